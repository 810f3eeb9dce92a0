// Stand-in for the app's server, which can't be had: its in-memory state (users, sessions, SMS
// codes, orders, messages, ratings, invoices) and the logic of every app_interface call.
package yqjfserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class User {
		public String id, phoneNum, name, email = "", password;
	}

	public static class Message {
		public String id, userId, content, createDate, status = "0";
	}

	public static class Order {
		public String id, userId, orderNum, createTime, state = "0", commentFlag = "0", invoiceId = "", platenum = "";
		public String carModelId, carModelName, moveDay, period, from, fromDetail, outFloor, outLift, to, toDetail, inFloor, inLift;
		public String tel, linkMan, remark, aboutKilo, otherProjectId, score, tagIds, tagNames, comment;
		public int cars;
		/** The parts of the price for the whole order (all cars), and the price as MyBanJiaActivity.getAllPrice makes it. */
		public double carPrice, kiloFee, floorPrice, floorFee, discount, price, totalChange;
		public boolean changed;
		public JSONArray otherProjects = new JSONArray(), changes = new JSONArray();

		/** The price with the back office's changes, as text ("568.0"). */
		public String finalPrice() {
			return String.valueOf(price + totalChange);
		}
	}

	public static class InvoiceInfo {
		public String id, userId, invoiceTitle, taxCode, email, invoiceAddr, phoneNum;
	}

	public static class Invoice {
		public String id, orderId, userId, goodsName, invoiceKind, invoiceUser, invoiceType, invoiceTitle, taxCode, email,
				invoiceAddr, phoneNum, status = "0", applyStatus = "0", invoiceUrl = "";
	}

	/** What AppServer hands over: the merged params, the session from the cookie, and the session to set. */
	static class Call {
		Map<String, String> p;
		String sid, newSid;
	}

	interface Route {
		String run(Call c, User u);
	}

	static final String[][] STATES = { { "0", "待审核" }, { "1", "待审核" }, { "2", "审核不通过" }, { "3", "等待派工" },
			{ "4", "已派工" }, { "5", "已完成" }, { "8", "已取消" } };
	static final String PHONE = "1\\d{10}";

	private final String base;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/**
	 * All state lives in these in-memory maps and lists, so users, sessions, orders, messages and
	 * invoices are lost when the process stops, and each start begins with none.
	 */
	private final Map<String, User> users = new LinkedHashMap<String, User>(); // by phone
	private final Map<String, String> sessions = new HashMap<String, String>(); // session → phone
	private final Map<String, String> codes = new HashMap<String, String>(); // phone → SMS code
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<InvoiceInfo> infos = new ArrayList<InvoiceInfo>();
	private final Map<String, Invoice> invoices = new LinkedHashMap<String, Invoice>();
	private int seq;
	private String version = "v1.0.0";

	Store(String base) {
		this.base = base;
		open("member/sendCheckCode", this::sendCheckCode);
		open("member/register", this::register);
		open("member/login", this::login);
		open("member/resetPwd", this::resetPwd);
		open("member/logout", (c, u) -> {
			sessions.remove(c.sid);
			return ok("已退出登录", arr());
		});
		open("version/update", (c, u) -> ok("", arr(obj("versionNumber", version, "link", base + "app_interface/download/yqjf.apk"))));
		open("order/getPrice", (c, u) -> ok("", prices()));
		open("order/getDayList", (c, u) -> ok("", new JSONArray(new ArrayList<Object>(Catalogue.days()))));
		open("order/getByDay", this::getByDay);
		open("order/otherProjectList", (c, u) -> ok("", groups()));
		open("order/save", this::saveOrder);
		open("home/news", (c, u) -> obj("data", Catalogue.banners(base)).toJSONString());
		open("home/service", (c, u) -> obj("data", Catalogue.services(base)).toJSONString());
		user("member/updateInfo", this::updateInfo);
		user("message/unreadCount", (c, u) -> {
			int n = 0;
			for (Message m : messages) {
				n += m.userId.equals(u.id) && "0".equals(m.status) ? 1 : 0;
			}
			return ok("", arr(n));
		});
		user("message/getList", this::messageList);
		user("message/read", this::read);
		user("order/list", this::orderList);
		user("order/cancel", this::cancel);
		user("order/detail", (c, u) -> own(u, s(c, "id")) == null ? err("订单不存在") : ok("", arr(detail(own(u, s(c, "id"))))));
		user("comment/toComment", (c, u) -> {
			JSONArray tags = new JSONArray();
			for (String[] t : Catalogue.TAGS) {
				tags.add(obj("id", t[0], "name", t[1]));
			}
			return own(u, s(c, "orderId")) == null ? err("订单不存在") : ok("", arr(obj("tags", tags)));
		});
		user("comment/save", this::saveComment);
		user("comment/get", (c, u) -> {
			Order o = own(u, s(c, "orderId"));
			String bad = o == null ? "订单不存在" : o.score == null ? "该订单尚未评价" : null;
			return bad != null ? err(bad) : ok("", arr(obj("content", o.comment, "score", o.score, "tagIds", o.tagIds, "tagNames", o.tagNames)));
		});
		user("invoice/toInvoice", this::toInvoice);
		user("invoice/orderInvoice", this::orderInvoice);
		user("invoice/view", this::viewInvoice);
		user("invoice/sendEmail", this::sendEmail);
		user("invoice/cancel", this::cancelInvoice);
	}

	private void open(String path, Route r) {
		routes.put("app_interface/" + path, r);
	}

	private void user(String path, Route r) {
		routes.put("app_interface/" + path, (c, u) -> u == null ? err("请先登录") : r.run(c, u));
	}

	/** The reply to a call on that path, or null when there is no such path. */
	synchronized String handle(String path, Call c) {
		Route r = routes.get(path);
		return r == null ? null : r.run(c, c.sid == null ? null : users.get(sessions.get(c.sid)));
	}

	// ---- for tests and the back office ----

	/** The last SMS code sent to that phone and not used yet, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** Adds a user; password null means none (log in only after resetPwd). */
	public synchronized User addUser(String phone, String name, String password) {
		User u = new User();
		u.id = next();
		u.phoneNum = phone;
		u.name = name;
		u.password = password;
		users.put(phone, u);
		return u;
	}

	public synchronized User user(String phone) {
		return users.get(phone);
	}

	public synchronized Message addMessage(String phone, String content) {
		return tell(users.get(phone).id, content);
	}

	public synchronized Order order(String id) {
		return orders.get(id);
	}

	/** That user's orders, newest first. */
	public synchronized List<Order> orders(String phone) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (users.containsKey(phone) && o.userId.equals(users.get(phone).id)) {
				list.add(0, o);
			}
		}
		return list;
	}

	/** Sets an order's state as the back office does ("2".."5", "8"), and tells the user; "4" gives it a plate. */
	public synchronized void setOrderState(String orderId, String state) {
		Order o = orders.get(orderId);
		o.state = state;
		if ("4".equals(state) && o.platenum.isEmpty()) {
			// A made-up plate, not a real vehicle's: it is derived from the order id, so order "7"
			// gets 京A10007.
			o.platenum = "京A" + (10000 + Integer.parseInt(o.id));
		}
		tell(o.userId, "您的订单" + o.orderNum + "状态：" + stateDesc(state) + ("4".equals(state) ? "，车牌 " + o.platenum : "") + "。");
	}

	/** A price change by the back office (changePriceDetail type "1", remark "name,amount"), added to the final price. */
	public synchronized void changePrice(String orderId, String name, String amount) {
		Order o = orders.get(orderId);
		o.totalChange += Double.parseDouble(amount);
		o.changed = true;
		o.changes.add(obj("type", "1", "changePrice", amount, "remark", name + "," + amount, "changeRemarks", ""));
	}

	public synchronized Invoice invoice(String id) {
		return invoices.get(id);
	}

	/** Sets an invoice's status as the back office does; "2" issues it: a file to fetch, and applyStatus "1" (reissue allowed). */
	public synchronized void setInvoiceStatus(String invoiceId, String status) {
		Invoice i = invoices.get(invoiceId);
		i.status = status;
		if ("2".equals(status)) {
			i.invoiceUrl = base + "app_interface/invoice/file/" + i.id + ".pdf";
			i.applyStatus = "1";
			tell(i.userId, "您的订单" + orders.get(i.orderId).orderNum + "的发票已开具。");
		}
	}

	public synchronized void setApplyStatus(String invoiceId, String applyStatus) {
		invoices.get(invoiceId).applyStatus = applyStatus;
	}

	/** The versionNumber that version/update answers (at first "v1.0.0"). */
	public synchronized void setVersion(String versionNumber) {
		version = versionNumber;
	}

	/** Places left on that day in that period: the period's places less the cars of orders not refused or cancelled. */
	public synchronized int placesLeft(String day, String period) {
		int left = Integer.parseInt(Catalogue.find(Catalogue.PERIODS, 0, period)[1]);
		for (Order o : orders.values()) {
			left -= o.moveDay.equals(day) && o.period.equals(period) && !"2".equals(o.state) && !"8".equals(o.state) ? o.cars : 0;
		}
		return Math.max(left, 0);
	}

	/** The issued invoice's file, for its owner's session, or null. */
	synchronized byte[] invoiceFile(String id, String sid) {
		Invoice i = invoices.get(id);
		User u = sid == null ? null : users.get(sessions.get(sid));
		if (i == null || u == null || !u.id.equals(i.userId) || i.invoiceUrl.isEmpty()) return null;
		String text = "BT /F1 10 Tf 10 50 Td (Invoice " + i.id + " " + orders.get(i.orderId).orderNum + " " + orders.get(i.orderId).finalPrice() + ") Tj ET";
		// Not an issued invoice but a minimal one-page PDF built on each request, whose only text
		// is the invoice id, the order number and the final price.
		return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj 3 0 obj<</Type/Page"
				+ "/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>"
				+ "endobj 4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes();
	}

	// ---- members ----

	private String sendCheckCode(Call c, User u) {
		String phone = s(c, "phoneNum"), type = s(c, "type");
		String bad = why(!phone.matches(PHONE), "请输入正确的手机号", "0".equals(type) && users.containsKey(phone), "该手机号已注册",
				"2".equals(type) && !users.containsKey(phone), "该手机号未注册");
		if (bad != null) return err(bad);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[yqjf stand-in] SMS to " + phone + " (type " + type + "): 验证码 " + code);
		return ok("验证码已发送", arr());
	}

	/** True when the code is the one last sent to the phone, which is then used up. */
	private boolean checkCode(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone)) && codes.remove(phone) != null;
	}

	private String register(Call c, User u) {
		String phone = s(c, "phoneNum"), name = s(c, "name");
		String bad = why(!phone.matches(PHONE), "请输入正确的手机号", name.isEmpty(), "请输入名称", users.containsKey(phone), "该手机号已注册");
		if (bad != null || !checkCode(phone, s(c, "randomCode"))) return err(bad != null ? bad : "验证码错误");
		u = addUser(phone, name, null);
		c.newSid = session(u);
		return ok("注册成功", arr(member(u)));
	}

	private String login(Call c, User u) {
		u = users.get(s(c, "phoneNum"));
		if (u == null || u.password == null || !u.password.equals(c.p.get("password"))) return err("手机号或密码错误");
		c.newSid = session(u);
		return ok("登录成功", arr(member(u)));
	}

	private String resetPwd(Call c, User u) {
		u = users.get(s(c, "phoneNum"));
		String pwd = c.p.containsKey("pwd") ? c.p.get("pwd") : "";
		String bad = why(u == null, "该手机号未注册", pwd.isEmpty(), "请输入密码");
		if (bad != null || !checkCode(u.phoneNum, s(c, "randomCode"))) return err(bad != null ? bad : "验证码错误");
		u.password = pwd;
		return ok("密码重置成功", arr());
	}

	private String updateInfo(Call c, User u) {
		String type = s(c, "type"), name = s(c, "name"), email = s(c, "email");
		String bad = why(!"1".equals(type) && !"2".equals(type), "修改类型不正确", "1".equals(type) && name.isEmpty(), "名称不能为空",
				"2".equals(type) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
		if (bad != null) return err(bad);
		u.name = "1".equals(type) ? name : u.name;
		u.email = "2".equals(type) ? email : u.email;
		return ok("修改成功", arr(member(u)));
	}

	private String session(User u) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(sid, u.phoneNum);
		return sid;
	}

	// ---- messages ----

	private String messageList(Call c, User u) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Message m : messages) {
			if (m.userId.equals(u.id)) {
				rows.add(0, obj("id", m.id, "content", m.content, "createDate", m.createDate, "status", m.status));
			}
		}
		return page(c, rows);
	}

	private String read(Call c, User u) {
		for (Message m : messages) {
			if (m.id.equals(s(c, "id")) && m.userId.equals(u.id)) {
				m.status = "1";
				return ok("", arr());
			}
		}
		return err("消息不存在");
	}

	private Message tell(String userId, String content) {
		Message m = new Message();
		m.id = next();
		m.userId = userId;
		m.content = content;
		m.createDate = now();
		messages.add(m);
		return m;
	}

	/** d [{content: the rows of page `number` (from 0) of `size` rows}], empty past the end. */
	private String page(Call c, List<JSONObject> rows) {
		int number = Math.max(integer(s(c, "number"), 0), 0), size = Math.max(integer(s(c, "size"), 20), 1);
		int from = (int) Math.min((long) number * size, rows.size());
		return ok("", arr(obj("content", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size())))))));
	}

	// ---- catalogue replies ----

	private JSONArray prices() {
		JSONArray d = new JSONArray();
		for (String[] car : Catalogue.CARS) {
			d.add(obj("carModelId", car[0], "name", car[1], "kiloFee", car[3], "discountPrice", car[4],
					"floorFee", JSON.toJSONString(Catalogue.floorFees(car)), "carModelPrice", JSON.toJSONString(Catalogue.dayPrices(car))));
		}
		return d;
	}

	private JSONArray groups() {
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (String[] i : Catalogue.ITEMS) {
			groups.computeIfAbsent(i[0], k -> new JSONArray()).add(obj("id", i[1], "name", i[2], "price", i[3]));
		}
		JSONArray d = new JSONArray();
		groups.forEach((name, childs) -> d.add(obj("name", name, "childs", childs)));
		return d;
	}

	private String getByDay(Call c, User u) {
		if (!Catalogue.days().contains(s(c, "dayTime"))) return err("该日期不可预约");
		JSONArray d = new JSONArray();
		for (String[] p : Catalogue.PERIODS) {
			d.add(obj("time", p[0], "count", String.valueOf(placesLeft(s(c, "dayTime"), p[0]))));
		}
		return ok("", d);
	}

	// ---- orders ----

	/** saveOrder (with the session) and saveOrder1 (with tel and randomCode: logs the phone in, registering it if new). */
	private String saveOrder(Call c, User u) {
		boolean withCode = c.p.containsKey("randomCode");
		Order o = new Order();
		String bad = !withCode && u == null ? "请先登录" : fill(o, c);
		bad = bad == null && withCode ? why(!o.tel.matches(PHONE), "请输入正确的手机号", !checkCode(o.tel, s(c, "randomCode")), "验证码错误") : bad;
		if (bad != null) return err(bad);
		if (withCode) {
			u = users.containsKey(o.tel) ? users.get(o.tel) : addUser(o.tel, o.linkMan.isEmpty() ? o.tel : o.linkMan, null);
			c.newSid = session(u);
		}
		o.id = next();
		o.userId = u.id;
		o.createTime = now();
		o.orderNum = "BJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(o.id));
		orders.put(o.id, o);
		tell(u.id, "您的搬家订单" + o.orderNum + "已提交（" + o.moveDay + " " + o.period + "，" + o.finalPrice() + "元），等待审核。");
		return ok("订单提交成功", arr(member(u)));
	}

	/** Reads the order and prices it as MyBanJiaActivity.getAllPrice does; the reason when it can't be taken, else null. */
	private String fill(Order o, Call c) {
		String[] car = Catalogue.find(Catalogue.CARS, 0, s(c, "carModelId"));
		o.moveDay = s(c, "moveDay");
		o.period = s(c, "orderTimePeriod");
		o.from = s(c, "moveFromDetail");
		o.fromDetail = s(c, "moveOutDetail");
		o.outFloor = s(c, "moveOutFloor");
		o.outLift = s(c, "moveOutHasLift");
		o.to = s(c, "moveToDetail");
		o.toDetail = s(c, "moveIntoDetail");
		o.inFloor = s(c, "moveIntoFloor");
		o.inLift = s(c, "moveIntoHasLift");
		o.tel = s(c, "tel");
		o.linkMan = s(c, "linkMan");
		o.remark = s(c, "mRemark");
		o.otherProjectId = s(c, "otherProjectId");
		String carnum = s(c, "useCarCount");
		o.cars = integer(carnum, 0);
		String bad = why(car == null, "请选择车型", !Catalogue.days().contains(o.moveDay), "请选择搬家日期",
				Catalogue.find(Catalogue.PERIODS, 0, o.period) == null, "请选择搬家时间段", o.cars < 1, "用车数量不正确",
				o.from.isEmpty(), "请填写搬出地址", o.to.isEmpty(), "请填写搬入地址");
		if (bad != null || placesLeft(o.moveDay, o.period) < o.cars) return bad != null ? bad : "该时间段已约满";
		o.carModelId = car[0];
		o.carModelName = car[1];
		try {
			double km = Double.parseDouble(s(c, "aboutKilo"));
			o.aboutKilo = String.valueOf(km);
			double kilo = Double.parseDouble(car[3]);
			double allCarPrice = Double.parseDouble(Catalogue.dayPrice(car, o.moveDay)) * Double.parseDouble(carnum);
			double jiansong = km > 10 ? (km - 10) * kilo : 0.0;
			double moveI = Double.parseDouble(o.inFloor), moveOut = Double.parseDouble(o.outFloor);
			moveI = moveI < 0 ? 1 : moveI; // a negative floor is priced as floor 1
			moveOut = moveOut < 0 ? 1 : moveOut;
			Map<String, String> fees = Catalogue.floorFees(car);
			String feeIn = "1".equals(o.inLift) ? null : fees.get((int) moveI + ""), feeOut = "1".equals(o.outLift) ? null : fees.get((int) moveOut + "");
			double dangban = 0.0;
			if (!"1".equals(o.inLift) && moveI > 0) {
				dangban = feeIn == null ? 0.0 : Double.parseDouble(feeIn);
			}
			if (!"1".equals(o.outLift) && moveOut > 0) {
				dangban = dangban + (feeOut == null ? 0.0 : Double.parseDouble(feeOut));
			}
			double zje = 0;
			for (String part : o.otherProjectId.isEmpty() ? new String[0] : o.otherProjectId.split(";")) {
				String[] f = part.split(",");
				String[] item = Catalogue.find(Catalogue.ITEMS, 1, f[0].trim());
				if (item == null || f.length < 2 || Double.parseDouble(f[1]) <= 0) return item == null ? "附加项不存在" : "附加项数量不正确";
				zje = zje + Double.parseDouble(f[1]) * Double.parseDouble(item[3]);
				o.otherProjects.add(obj("id", item[1], "name", item[2], "count", f[1].trim(), "price", item[3]));
			}
			o.discount = Double.parseDouble(car[4]);
			double all = Double.valueOf(carnum) * dangban + allCarPrice + Double.valueOf(carnum) * jiansong + zje - o.discount;
			o.price = all > 0 ? all : 0;
			// The detail screen adds carModelPrice + (km − 10) × kiloFee + floorFee for each side without a lift
			// + surcharges − discount, so the parts are given for the whole order.
			o.carPrice = allCarPrice;
			o.kiloFee = kilo * Double.parseDouble(carnum);
			o.floorPrice = Double.valueOf(carnum) * dangban;
			int sides = ("1".equals(o.inLift) ? 0 : 1) + ("1".equals(o.outLift) ? 0 : 1);
			o.floorFee = sides == 0 ? 0.0 : o.floorPrice / sides;
			return null;
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return "搬家信息有误";
		}
	}

	private String orderList(Call c, User u) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Order o : orders(u.phoneNum)) {
			rows.add(obj("id", o.id, "orderNum", o.orderNum, "createTime", o.createTime, "moveFromDetail", o.from, "moveToDetail", o.to,
					"price", o.finalPrice(), "orderState", o.state, "commentFlag", o.commentFlag, "invoiceId", o.invoiceId));
		}
		return page(c, rows);
	}

	private String cancel(Call c, User u) {
		Order o = own(u, s(c, "id"));
		String bad = why(o == null, "订单不存在", o != null && !"0".equals(o.state) && !"1".equals(o.state), "订单当前状态不能取消");
		if (bad != null) return err(bad);
		setOrderState(o.id, "8");
		return ok("订单已取消", arr());
	}

	private JSONObject detail(Order o) {
		return obj("id", o.id, "memberId", o.userId, "orderNum", o.orderNum, "createTime", o.createTime,
				"orderState", o.state, "orderStateDesc", stateDesc(o.state), "moveDay", o.moveDay + " " + o.period,
				"carModelId", o.carModelId, "carModelName", o.carModelName, "useCarCount", String.valueOf(o.cars),
				"moveFromDetail", (o.from + " " + o.fromDetail).trim(), "moveToDetail", (o.to + " " + o.toDetail).trim(),
				"moveOutFloor", o.outFloor, "moveIntoFloor", o.inFloor, "moveOutHasLift", o.outLift, "moveIntoHasLift", o.inLift,
				"moveOutFloorDesc", floorDesc(o.outFloor, o.outLift), "moveIntoFloorDesc", floorDesc(o.inFloor, o.inLift),
				"platenum", o.platenum, "linkMan", o.linkMan, "memberRemark", o.remark, "mRemark", o.remark,
				"aboutKilo", o.aboutKilo, "carModelPrice", String.valueOf(o.carPrice), "kiloFee", String.valueOf(o.kiloFee),
				"floorFee", String.valueOf(o.floorFee), "floorPrice", String.valueOf(o.floorPrice), "discountPrice", String.valueOf(o.discount),
				"otherProjectIds", o.otherProjectId, "otherProjects", o.otherProjects, "initPrice", String.valueOf(o.price),
				"finalPrice", o.finalPrice(), "shishouPrice", o.finalPrice(),
				"totalChangePrice", o.changed ? String.valueOf(o.totalChange) : "", "changePriceDetail", o.changes);
	}

	private String saveComment(Call c, User u) {
		Order o = own(u, s(c, "orderId"));
		String score = s(c, "score"), content = s(c, "content");
		List<String> names = new ArrayList<String>();
		boolean unknownTag = false;
		for (String id : s(c, "tagIds").isEmpty() ? new String[0] : s(c, "tagIds").split(",")) {
			String[] tag = Catalogue.find(Catalogue.TAGS, 0, id.trim());
			unknownTag |= tag == null;
			names.add(tag == null ? "" : tag[1]);
		}
		double points = score.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(score) : 0;
		String bad = why(o == null, "订单不存在", o != null && !"5".equals(o.state), "订单完成后才能评价",
				o != null && "1".equals(o.commentFlag), "该订单已评价", points <= 0 || points > 5, "请评价搬运服务",
				unknownTag, "评价标签不存在", names.isEmpty(), "请评价搬运印象", content.isEmpty(), "请填写搬运经验");
		if (bad != null) return err(bad);
		o.score = score;
		o.tagIds = s(c, "tagIds");
		o.tagNames = String.join(",", names);
		o.comment = content;
		o.commentFlag = "1";
		return ok("评价成功", arr());
	}

	// ---- invoices ----

	private String toInvoice(Call c, User u) {
		Order o = own(u, s(c, "orderId"));
		if (o == null) return err("订单不存在");
		JSONArray list = new JSONArray();
		for (InvoiceInfo i : infos) {
			if (i.userId.equals(u.id)) {
				list.add(obj("id", i.id, "invoiceTitle", i.invoiceTitle, "taxCode", i.taxCode, "email", i.email,
						"invoiceAddr", i.invoiceAddr, "phoneNum", i.phoneNum));
			}
		}
		return ok("", arr(obj("orderNum", o.orderNum, "price", o.finalPrice(), "invoiceInfos", list)));
	}

	private String orderInvoice(Call c, User u) {
		Order o = own(u, s(c, "orderId"));
		String kind = s(c, "invoiceKind"), title = s(c, "invoiceTitle");
		String bad = why(o == null, "订单不存在", o != null && !"5".equals(o.state), "订单完成后才能开发票",
				o != null && !o.invoiceId.isEmpty(), "该订单已申请发票", !"151".equals(kind) && !"102".equals(kind), "发票种类不正确",
				title.isEmpty(), "请填写发票抬头", "1".equals(s(c, "invoiceType")) && s(c, "taxCode").isEmpty(), "请填写纳税人识别号",
				"151".equals(kind) && s(c, "email").isEmpty(), "请填写邮箱地址", "102".equals(kind) && s(c, "invoiceAddr").isEmpty(), "请填写发票邮寄地址",
				"102".equals(kind) && s(c, "invoiceUser").isEmpty(), "请填写联系人", s(c, "phoneNum").isEmpty(), "请填写联系手机号");
		if (bad != null) return err(bad);
		InvoiceInfo info = null; // the saved title picked (invoiceInfoId) or typed again, else a new one
		for (InvoiceInfo i : infos) {
			info = i.userId.equals(u.id) && (i.id.equals(s(c, "invoiceInfoId")) || i.invoiceTitle.equals(title)) ? i : info;
		}
		if (info == null) {
			info = new InvoiceInfo();
			info.id = next();
			info.userId = u.id;
			infos.add(info);
		}
		Invoice i = new Invoice();
		i.id = next();
		i.orderId = o.id;
		i.userId = u.id;
		i.goodsName = s(c, "goodsName");
		i.invoiceKind = kind;
		i.invoiceUser = s(c, "invoiceUser");
		i.invoiceType = "1".equals(s(c, "invoiceType")) ? "1" : "0";
		i.invoiceTitle = info.invoiceTitle = title;
		i.taxCode = info.taxCode = s(c, "taxCode");
		i.email = info.email = s(c, "email");
		i.invoiceAddr = info.invoiceAddr = s(c, "invoiceAddr");
		i.phoneNum = info.phoneNum = s(c, "phoneNum");
		invoices.put(i.id, i);
		o.invoiceId = i.id;
		tell(u.id, "您的订单" + o.orderNum + "已申请发票，等待开具。");
		return ok("发票申请已提交", arr());
	}

	private Invoice ownInvoice(User u, String id) {
		Invoice i = invoices.get(id);
		return i != null && i.userId.equals(u.id) ? i : null;
	}

	private String viewInvoice(Call c, User u) {
		Invoice i = ownInvoice(u, s(c, "invoiceId"));
		if (i == null) return err("发票不存在");
		Order o = orders.get(i.orderId);
		return ok("", arr(obj("orderNum", o.orderNum, "price", o.finalPrice(), "orderInvoice", obj("id", i.id,
				"invoiceUrl", i.invoiceUrl, "applyStatus", i.applyStatus, "goodsName", i.goodsName, "invoiceType", i.invoiceType,
				"invoiceTitle", i.invoiceTitle, "taxCode", i.taxCode, "email", i.email, "invoiceAddr", i.invoiceAddr,
				"phoneNum", i.phoneNum, "invoiceUser", i.invoiceUser, "status", i.status, "invoiceKind", i.invoiceKind))));
	}

	private String sendEmail(Call c, User u) {
		Invoice i = ownInvoice(u, s(c, "invoiceId"));
		String bad = why(i == null, "发票不存在", i != null && (!"2".equals(i.status) || i.invoiceUrl.isEmpty()), "发票尚未开具",
				i != null && i.email.isEmpty(), "该发票没有邮箱地址");
		if (bad != null) return err(bad);
		// Nothing is mailed here; the address and the file link are only printed, yet the reply
		// still tells the app that the invoice was sent.
		System.out.println("[yqjf stand-in] e-mail to " + i.email + ": invoice " + i.invoiceUrl);
		return ok("发票已发送至" + i.email, arr());
	}

	private String cancelInvoice(Call c, User u) {
		Invoice i = ownInvoice(u, s(c, "invoiceId"));
		String bad = why(i == null, "发票不存在", i != null && !"1".equals(i.applyStatus), "该发票不能重开");
		if (bad != null) return err(bad);
		i.status = "4";
		i.applyStatus = "2";
		orders.get(i.orderId).invoiceId = "";
		tell(u.id, "您的订单" + orders.get(i.orderId).orderNum + "的发票已作废，可重新申请。");
		return ok("已申请重开发票", arr());
	}

	// ---- helpers ----

	/** The message after the first true condition (condition, message, condition, message…), or null. */
	static String why(Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if ((Boolean) pairs[i]) return (String) pairs[i + 1];
		}
		return null;
	}

	private Order own(User u, String id) {
		Order o = orders.get(id);
		return o != null && o.userId.equals(u.id) ? o : null;
	}

	private String next() {
		return String.valueOf(++seq);
	}

	static String stateDesc(String state) {
		String[] row = Catalogue.find(STATES, 0, state);
		return row == null ? state : row[1];
	}

	static String floorDesc(String floor, String lift) {
		return floor + "层，" + ("1".equals(lift) ? "有电梯" : "无电梯");
	}

	static int integer(String s, int otherwise) {
		return s.matches("\\d{1,9}") ? Integer.parseInt(s) : otherwise;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String s(Call c, String key) {
		String v = c.p.get(key);
		return v == null ? "" : v.trim();
	}

	static JSONObject member(User u) {
		return obj("id", u.id, "phoneNum", u.phoneNum, "name", u.name, "email", u.email);
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	static JSONArray arr(Object... items) {
		JSONArray a = new JSONArray();
		Collections.addAll(a, items);
		return a;
	}

	static String ok(String desc, JSONArray d) {
		return obj("r", obj("code", "1", "desc", desc), "d", d).toJSONString();
	}

	static String err(String desc) {
		return obj("r", obj("code", "0", "desc", desc), "d", new JSONArray()).toJSONString();
	}
}
