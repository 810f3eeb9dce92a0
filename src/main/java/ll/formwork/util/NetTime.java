/*
 * Given a recorded time as "yyyy-MM-dd HH:mm:ss", the constructor immediately works out how long
 * ago it was. It calls returnLogin when the gap is at least one day, or at least 23 hours and 58
 * minutes.
 */
package ll.formwork.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类：网路时间计算
 * 
 */
public class NetTime {
	public String recordtime;

	public NetTime(String recordtime) {
		this.recordtime = recordtime;
		getTime();
	}

	public void getTime() {
		try {
			// The current time is formatted and parsed back with the same pattern, so both times
			// drop milliseconds. A recordtime that does not match throws ParseException, which the
			// empty catch swallows.
			DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String date = sDateFormat.format(new java.util.Date());
			Date d1 = formart.parse(date);// 系统当前时间
			Date d2 = formart.parse(recordtime);// 上次记录时间
			// 毫秒ms
			long diff = d1.getTime() - d2.getTime();// 间隔时间
			// For example, a 23 h 59 min gap is 86,340,000 ms, giving days 0, hours 23 and minutes
			// 59, so returnLogin is called. A 22 h 59 min gap gives hours 22 and does not.
			long days = diff / (1000 * 60 * 60 * 24);// 天
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 小时
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);// 分钟
			if (days > 0) {
				System.out.println("大于0直接退出登录");
				returnLogin();
			} else {
				// A recorded time in the future gives a negative difference, so neither branch
				// fires.
				if (hours >= 23 && minutes >= 58) {
					System.out.println("大于等于58秒直接退出登录");
					returnLogin();
				}
			}
		} catch (Exception e) {
		}
	}

	public void returnLogin() {
	}
}
