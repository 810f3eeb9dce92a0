// Stand-in for the app's server, which can't be had: the stand-in's own data (car models and
// prices, floor fees, surcharge items, time periods, rating tags, home banners and services, pages).
package yqjfserver;

import com.alibaba.fastjson.JSONArray;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {

	/** id, name, price per car on a weekday, kiloFee (per km past 10 km), discountPrice, fee per floor above the 1st. */
	static final String[][] CARS = {
			{ "154", "金杯", "200", "5", "0", "10" },
			{ "225", "标准箱货", "300", "8", "20", "15" },
			{ "327", "电动货车", "260", "6", "10", "10" } };
	/** Added to a car's price on Saturdays and Sundays. */
	static final int WEEKEND_EXTRA = 50;
	static final int DAYS = 7;
	static final int TOP_FLOOR = 30;

	/** time period, places (cars) per day. */
	static final String[][] PERIODS = {
			{ "08:00-10:00", "3" }, { "10:00-12:00", "3" }, { "13:00-15:00", "3" },
			{ "15:00-17:00", "3" }, { "17:00-19:00", "2" } };

	/** group, id, name, price. */
	static final String[][] ITEMS = {
			{ "大件搬运", "11", "钢琴", "300" }, { "大件搬运", "12", "保险柜", "200" }, { "大件搬运", "13", "红木家具", "150" },
			{ "拆装服务", "21", "空调拆装", "150" }, { "拆装服务", "22", "床拆装", "80" }, { "拆装服务", "23", "衣柜拆装", "100" },
			{ "其他服务", "31", "包装材料", "50" }, { "其他服务", "32", "夜间搬运", "100" } };

	/** Rating tags: one-digit ids, since the app finds a tag in tagIds with String.contains. */
	static final String[][] TAGS = {
			{ "1", "准时到达" }, { "2", "服务热情" }, { "3", "搬运专业" }, { "4", "物品完好" },
			{ "5", "价格合理" }, { "6", "车辆整洁" }, { "7", "动作麻利" }, { "8", "沟通顺畅" } };

	static final String[] CAR_PAGES = { "carModel_jinbei.html", "carModel_truck.html", "carModel_electric.html" };

	/** The update that version/update links to: 40 KB standing in for an APK (no real package). */
	static final byte[] APK = new byte[40 * 1024];
	/** A 1×1 orange PNG, served for every home image. */
	static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4X88AAAP/AX9RK7csAAAAAElFTkSuQmCC");

	/** The row of the table whose column col is key, or null. */
	static String[] find(String[][] rows, int col, String key) {
		for (String[] row : rows) {
			if (row[col].equals(key)) return row;
		}
		return null;
	}

	/** The days that can be booked: tomorrow and the six after it, "yyyy-MM-dd". */
	static List<String> days() {
		List<String> days = new ArrayList<String>();
		for (int i = 1; i <= DAYS; i++) {
			days.add(LocalDate.now().plusDays(i).toString());
		}
		return days;
	}

	static String dayPrice(String[] car, String day) {
		DayOfWeek d = LocalDate.parse(day).getDayOfWeek();
		int extra = d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY ? WEEKEND_EXTRA : 0;
		return String.valueOf(Integer.parseInt(car[2]) + extra);
	}

	static Map<String, String> dayPrices(String[] car) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String day : days()) {
			m.put(day, dayPrice(car, day));
		}
		return m;
	}

	/** Floor "1".."30" → fee for carrying by the stairs: (floor − 1) × the car's fee per floor. */
	static Map<String, String> floorFees(String[] car) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int f = 1; f <= TOP_FLOOR; f++) {
			m.put(String.valueOf(f), String.valueOf((f - 1) * Integer.parseInt(car[5])));
		}
		return m;
	}

	static JSONArray banners(String base) {
		JSONArray a = new JSONArray();
		a.add(Store.obj("atitle", "收费标准", "alink", base + "app_interface/apppage/fee_standard.html", "img", base + "app_interface/img/banner1.png"));
		a.add(Store.obj("atitle", "标准箱货", "alink", base + "app_interface/apppage/carModel_truck.html", "img", base + "app_interface/img/banner2.png"));
		a.add(Store.obj("atitle", "服务协议", "alink", base + "app_interface/apppage/reg_service.html", "img", base + "app_interface/img/banner3.png"));
		return a;
	}

	static JSONArray services(String base) {
		JSONArray a = new JSONArray();
		a.add(Store.obj("atitle", "收费标准", "alink", base + "app_interface/apppage/fee_standard.html", "img", base + "app_interface/img/service0.png"));
		for (int i = 0; i < CARS.length; i++) {
			a.add(Store.obj("atitle", CARS[i][1], "alink", base + "app_interface/apppage/" + CAR_PAGES[i], "img", base + "app_interface/img/service" + (i + 1) + ".png"));
		}
		return a;
	}

	/** The page of that name (under app_interface/apppage/), or null. */
	static String page(String name) {
		StringBuilder b = new StringBuilder();
		if (name.equals("reg_service.html")) {
			b.append("<h1>用户服务协议</h1><p>本协议是您与搬家服务之间就预约搬家服务所订立的协议。</p>")
					.append("<p>您提交的订单经审核后派车；审核前可取消订单。服务完成后可评价并申请发票。</p>");
		} else if (name.equals("fee_standard.html")) {
			b.append("<h1>收费标准</h1><table border=\"1\"><tr><th>车型</th><th>每车价格</th><th>周末价格</th><th>超过10公里每公里</th><th>无电梯每层</th><th>优惠</th></tr>");
			for (String[] c : CARS) {
				b.append("<tr><td>").append(c[1]).append("</td><td>").append(c[2]).append("元</td><td>")
						.append(Integer.parseInt(c[2]) + WEEKEND_EXTRA).append("元</td><td>").append(c[3]).append("元</td><td>")
						.append(c[5]).append("元</td><td>").append(c[4]).append("元</td></tr>");
			}
			b.append("</table><h2>附加收费项</h2><ul>");
			for (String[] i : ITEMS) {
				b.append("<li>").append(i[0]).append(" · ").append(i[2]).append(" ").append(i[3]).append("元</li>");
			}
			b.append("</ul>");
		} else {
			for (int i = 0; i < CARS.length; i++) {
				if (CAR_PAGES[i].equals(name)) {
					b.append("<h1>").append(CARS[i][1]).append("</h1><p>每车 ").append(CARS[i][2]).append("元起（周末加")
							.append(WEEKEND_EXTRA).append("元），10公里内不另收费，超出每公里").append(CARS[i][3]).append("元。</p>");
				}
			}
		}
		if (b.length() == 0) return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + b + "</body></html>";
	}
}
