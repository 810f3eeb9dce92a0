/*
 * Holds constant coordinate-system type strings and a public, non-final array of five float
 * weights for the starting stage of filtering.
 */
package ll.formwork.location.service;

public class Utils {
	// 坐标系
	public static final String CoorType_BD09MC = "bd09";// 百度墨卡托
	public static final String CoorType_BD09LL = "bd09ll";// 百度经纬度
	public static final String CoorType_GCJ02 = "gcj02";// 国测局
	// 滤波开始阶段的权重
	public static float EARTH_WEIGHT[] = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };
}
