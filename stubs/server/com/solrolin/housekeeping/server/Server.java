// Stand-in for the app's backend (the .ashx handlers under ParseUitl.BASE_URL), which can't be
// had: a small working replacement on the JDK's HTTP server at 127.0.0.1, with its state in
// memory. Each handler dispatches on the form field activetype, as the app sends it.
package com.solrolin.housekeeping.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Server {
	public static final String RELOGIN = "参数不正确,访问不到数据,请重新登录";
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-M-d H:mm:ss");

	public static class Account {
		public String phone, name = "", sex = "", address = "", avatar;
		public double money;
		boolean shared;
		public final Set<String> favourites = new LinkedHashSet<>();
		public final List<Map<String, Object>> coupons = new ArrayList<>();
		public final List<Map<String, Object>> recharges = new ArrayList<>();
		int reviews;
	}

	public static class Worker {
		final String id, name, age, hometown, idNumber, color;
		int amount;
		final double stars;

		Worker(String id, String name, String age, String hometown, String idNumber, int amount, double stars, String color) {
			this.id = id; this.name = name; this.age = age; this.hometown = hometown;
			this.idNumber = idNumber; this.amount = amount; this.stars = stars; this.color = color;
		}
	}

	public static class Order {
		public String id, hao, phone, address, claim = "", workerId, renewalId;
		public LocalDateTime start, end, added = LocalDateTime.now(), addStart, addEnd;
		public double hours, money, paid, addHours, addMoney, discount;
		public int state = 1, reviewState, refundState;
		boolean renewed;
	}

	public static class Renewal {
		String id, hao, orderId;
		double hours, money;
	}

	private final String key;
	private final HttpServer http;
	private final Random random = new Random();
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	final Map<String, Account> accounts = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Worker> workers = new LinkedHashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<String, Renewal> renewals = new HashMap<>();
	final Map<String, Double> redeemCodes = new HashMap<>();
	public final List<Map<String, Object>> comments = new ArrayList<>();
	public final List<String[]> feedback = new ArrayList<>();
	public final List<String[]> ratings = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	private int serial = 1000;
	double price = 30;
	public String version = "1.0";

	/** Starts on a free port of 127.0.0.1; key is the request signing salt the app shares. */
	public Server(String key) throws IOException {
		this.key = key;
		workers.put("w1", new Worker("w1", "王阿姨", "45", "湖南长沙", "430102197901011234", 128, 4.5, "#E67E22"));
		workers.put("w2", new Worker("w2", "李阿姨", "38", "广东梅州", "441402198601012345", 86, 4.0, "#8E44AD"));
		workers.put("w3", new Worker("w3", "张阿姨", "50", "四川成都", "510104197401013456", 203, 5.0, "#16A085"));
		for (Worker w : workers.values())
			files.put("/img/" + w.id + ".png", png(w.color));
		comments.add(map("worker", "w1", "phone", "13912345678", "fen", 5, "content", "很细心，打扫得很干净",
				"time", LocalDateTime.now().minusDays(3).withNano(0).format(ISO)));
		redeemCodes.put("8888 6666 1234", 10.0);
		redeemCodes.put("1234 5678 9012", 20.0);
		files.put("/update/housekeeping.apk", "housekeeping update package".getBytes(StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String baseUrl() {
		return root() + "/AjaxSources/appInterface/";
	}

	// --- what tests read and what stands in for the people and services outside the app ---

	/** The last code "sent by SMS" to phone. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** Logs phone in as the SMS login does and gives the session id. */
	public synchronized String signIn(String phone) {
		Map<String, String> form = new HashMap<>();
		form.put("phone", phone);
		getCode(form);
		form.put("code", codes.get(phone));
		@SuppressWarnings("unchecked")
		Map<String, Object> reply = (Map<String, Object>) ((Map<String, Object>) login(form)).get("Obj");
		return (String) reply.get("SessionId");
	}

	public synchronized boolean hasSession(String id) {
		return sessions.containsKey(id);
	}

	public synchronized Account account(String phone) {
		return accounts.get(phone);
	}

	/** A recharge confirmed by the payment service. */
	public synchronized void credit(String phone, double money) {
		accounts.get(phone).money += money;
	}

	/** An order booked earlier, two hours from 14:00 on a day of its own past the next week, in the given state. */
	public synchronized Order placeOrder(String phone, int state) {
		Order o = new Order();
		o.id = UUID.randomUUID().toString();
		o.hao = next("HK2026");
		o.phone = phone;
		o.address = "广东省 广州市 天河区 体育西路1号";
		o.start = LocalDate.now().plusDays(serial - 990).atTime(14, 0);
		o.end = o.start.plusHours(2);
		o.hours = 2;
		o.money = o.hours * price;
		o.paid = state > 1 ? o.money : 0;
		o.state = state;
		orders.put(o.id, o);
		return o;
	}

	/** The company sends a worker to the paid order numbered hao. */
	public synchronized void assignWorker(String hao, String workerId) {
		Order o = orderByHao(hao);
		o.workerId = workerId;
		o.state = 3;
	}

	/** The user reviews the finished order numbered hao, as the order details screen does. */
	public synchronized void review(String phone, String hao, int fen, String content) {
		Map<String, String> form = new HashMap<>();
		form.put("EnCrypId", orderByHao(hao).id);
		form.put("fen", String.valueOf(fen));
		form.put("content", content);
		review(accounts.get(phone), form);
	}

	/** The worker has ended the service of the order numbered hao. */
	public synchronized void finishService(String hao) {
		for (Order o : orders.values())
			if (o.hao.equals(hao))
				o.state = 15;
	}

	public synchronized Order orderByHao(String hao) {
		for (Order o : orders.values())
			if (o.hao.equals(hao))
				return o;
		return null;
	}

	public synchronized List<Order> orders(String phone) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values())
			if (o.phone.equals(phone))
				list.add(o);
		return list;
	}

	public synchronized void endSessions(String phone) {
		sessions.values().removeIf(phone::equals);
	}

	// --- HTTP ---

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			if (files.containsKey(path)) {
				body = files.get(path);
				type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else {
				Map<String, String> form = form(ex);
				Object reply;
				try {
					reply = dispatch(path.substring(path.lastIndexOf('/') + 1), form);
				} catch (Failure f) {
					reply = error(f.getMessage());
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = error("服务器错误");
				}
				body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Map<String, String> form(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().getRawQuery();
		if ("POST".equals(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> form = new HashMap<>();
		if (raw != null && !raw.isEmpty())
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return form;
	}

	static class Failure extends RuntimeException {
		Failure(String message) {
			super(message);
		}
	}

	static Map<String, Object> ok(Object obj) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("IsOk", true);
		m.put("Error", "");
		m.put("Obj", obj);
		return m;
	}

	static Map<String, Object> error(String text) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("IsOk", false);
		m.put("Error", text);
		m.put("Obj", null);
		return m;
	}

	/** A page of a list, sent as "rows", which the app renames to Obj. */
	static Map<String, Object> rows(List<?> all, Map<String, String> f) {
		int size = f.containsKey("Maxlen") ? Integer.parseInt(f.get("Maxlen")) : all.size();
		int page = f.containsKey("Page") ? Integer.parseInt(f.get("Page")) : 1;
		int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("IsOk", true);
		m.put("Error", "");
		m.put("rows", new ArrayList<>(all.subList(from, to)));
		m.put("total", String.valueOf(all.size()));
		return m;
	}

	/** A field as the app reads it, wrapped as {"Value": value}. */
	static Map<String, Object> value(Object value) {
		Map<String, Object> m = new HashMap<>();
		m.put("Value", value);
		return m;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String money(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private String next(String prefix) {
		return prefix + (++serial);
	}

	private Account session(Map<String, String> f) {
		String phone = sessions.get(f.get("sessionId"));
		if (phone == null || !phone.equals(f.get("userName")))
			throw new Failure(RELOGIN);
		return accounts.get(phone);
	}

	private void sign(Map<String, String> f, String signed) {
		if (!md5(key + signed).equals(f.get("mesdd5enID")))
			throw new Failure("签名错误");
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(String color) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private Order order(Account a, String id) {
		Order o = orders.get(id);
		if (o == null || !o.phone.equals(a.phone))
			throw new Failure("订单不存在");
		return o;
	}

	private Object dispatch(String handler, Map<String, String> f) {
		String t = f.getOrDefault("activetype", "");
		switch (handler + ":" + t) {
		case "MemberCenter.ashx:1365": return getCode(f);
		case "MemberCenter.ashx:1366": return login(f);
		case "MemberCenter.ashx:1361": return ok(account(session(f)));
		case "MemberCenter.ashx:1364": session(f); sessions.remove(f.get("sessionId")); return ok(null);
		case "MemberCenter.ashx:1362": return alterData(session(f), f);
		case "MemberCenter.ashx:1363": return ok(map("Money", money(session(f).money)));
		case "MemberCenter.ashx:1368": return recharge(session(f), f);
		case "MemberCenter.ashx:1371": return avatar(session(f), f);
		case "MemberCenter.ashx:1372": return myComments(session(f), f);
		case "MemberCenter.ashx:1369": return startService(session(f), f);
		case "CompanyOrderClaim.ashx:1127": return ok(map("Price", money(price)));
		case "CompanyOrderClaim.ashx:1119": session(f); return ok(map("Hao", next("HK2026")));
		case "CompanyOrderClaim.ashx:1126": return ok(map("OrderEnCrypId", newOrder(session(f), f, false).id));
		case "CompanyOrderClaim.ashx:1120": return ok(map("EnCrypId", newOrder(session(f), f, true).id));
		case "CompanyOrderClaim.ashx:1123": return orderList(session(f), f);
		case "CompanyOrderClaim.ashx:1124": return ok(orderJson(order(session(f), f.get("orderEnCrypId"))));
		case "CompanyOrderClaim.ashx:1121": return recommend(session(f), f);
		case "CompanyOrderClaim.ashx:1122": return setWorker(session(f), f);
		case "CompanyOrderClaim.ashx:1134": return deleteOrder(session(f), f);
		case "CompanyOrderClaim.ashx:1125": return submitOrder(session(f), f);
		case "CompanyOrderClaim.ashx:1133": return refund(session(f), f);
		case "CompanyOrderClaim.ashx:1131": return renew(session(f), f);
		case "CompanyOrderClaim.ashx:1137": return deleteRenewal(session(f), f);
		case "CompanyOrderAdditionals.ashx:3360": return ok(renewalJson(renewal(session(f), f.get("orderAddEnCrypId"))));
		case "CompanyOrderAdditionals.ashx:3361": return payRenewal(session(f), f);
		case "CompanyRechargeRecord.ashx:1578": return rechargeList(session(f), f);
		case "NurseMemTypesettingRecord.ashx:1280": return slots(f, f.get("EnCrypId"), Double.parseDouble(f.get("hour")));
		case "NurseMemTypesettingRecord.ashx:1283": return slots(f, f.get("EnCrypId"), 2);
		case "CompanyCouponInit.ashx:884": return couponList(session(f), f);
		case "CompanyCouponInit.ashx:887": return redeem(session(f), f);
		case "CompanyCouponInit.ashx:880": return share(session(f));
		case "CompanyEmployersFavorites.ashx:100": return favourites(session(f), f);
		case "CompanyEmployersFavorites.ashx:101": session(f).favourites.add(worker(f.get("EnCrypId")).id); return ok(null);
		case "CompanyEmployersFavorites.ashx:103": session(f).favourites.remove(f.get("EnCrypId")); return ok(null);
		case "CompanyEmployersFavorites.ashx:105": return ok(map("IsHaveCollects", session(f).favourites.contains(f.get("EnCrypId")) ? 1 : 0));
		case "CompanyReview.ashx:1021": return workerComments(f);
		case "CompanyReview.ashx:1020": return review(session(f), f);
		case "CompanyNurseMemberCenter.ashx:1256": return workerList(new ArrayList<>(workers.values()), f);
		case "CompanyNurseMemberCenter.ashx:1257": return ok(workerJson(worker(f.get("EnCrypId"))));
		case "CompanyNurseMemberCenter.ashx:1254": return rows(List.of(map("Id", 1, "Name", "日常保洁")), f);
		case "OtherInformation.ashx:1860": return ok(map("Content", "<p><b>袖手家政</b>：专业上门保洁，阿姨实名认证。</p>"));
		case "OtherInformation.ashx:1861": return feedback(session(f), f);
		case "OtherInformation.ashx:1862": return rate(session(f), f);
		case "OtherInformation.ashx:1863": return ok(map("Version", version, "Url", root() + "/update/housekeeping.apk"));
		case "CompanyWeiPay.ashx:12610": return weChatOrder(session(f), f);
		case "CompanyWeiPay.ashx:12611": return weChatRecharge(session(f), f);
		default: throw new Failure("未知的请求");
		}
	}

	// --- accounts ---

	private Object getCode(Map<String, String> f) {
		// In this stub the code is not texted to anyone: it is kept in codes for smsCode and
		// signIn, and printed to standard output.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(f.get("phone"), code);
		System.out.println("SMS to " + f.get("phone") + ": " + code);
		return ok(null);
	}

	private Object login(Map<String, String> f) {
		String phone = f.get("phone");
		if (phone == null || codes.get(phone) == null || !codes.get(phone).equals(f.get("code")))
			throw new Failure("验证码错误");
		codes.remove(phone);
		Account a = accounts.get(phone);
		if (a == null) {
			a = new Account();
			a.phone = phone;
			accounts.put(phone, a);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, phone);
		Map<String, Object> m = account(a);
		m.put("SessionId", session);
		return ok(m);
	}

	private Map<String, Object> account(Account a) {
		return map("UserName", a.phone, "Name", a.name, "Sex", a.sex, "Phone", a.phone, "Address", a.address,
				"Avatar", a.avatar == null ? null : root() + a.avatar, "Money", money(a.money));
	}

	private Object alterData(Account a, Map<String, String> f) {
		a.name = f.getOrDefault("name", "");
		a.sex = "1".equals(f.get("sex")) ? "男" : "女";
		a.address = f.getOrDefault("address", "");
		return ok(null);
	}

	private Object avatar(Account a, Map<String, String> f) {
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(f.getOrDefault("bytes", ""));
		} catch (IllegalArgumentException e) {
			throw new Failure("图片格式错误");
		}
		if (bytes.length == 0)
			throw new Failure("图片格式错误");
		a.avatar = "/avatar/" + a.phone + "/" + (++serial) + "/" + f.get("img");
		files.put(a.avatar, bytes);
		return ok(null);
	}

	// --- orders ---

	private Order newOrder(Account a, Map<String, String> f, boolean accurate) {
		sign(f, f.get("hao"));
		Order o = new Order();
		o.id = UUID.randomUUID().toString();
		o.hao = f.get("hao");
		o.phone = a.phone;
		o.address = f.get("address");
		o.claim = f.getOrDefault("Claim", "");
		o.start = LocalDateTime.parse(f.get("startTime"), SENT);
		o.end = LocalDateTime.parse(f.get("endTime"), SENT);
		if (!o.end.isAfter(o.start))
			throw new Failure("服务时间不正确");
		o.hours = java.time.Duration.between(o.start, o.end).toMinutes() / 60.0;
		o.money = o.hours * price;
		orders.put(o.id, o);
		return o;
	}

	private Map<String, Object> orderJson(Order o) {
		String[] info = { "", "待付款", "已付款", "已派阿姨", "服务中", "续时待付款" };
		Worker w = o.workerId == null ? null : workers.get(o.workerId);
		Map<String, Object> m = map("EnCrypId", o.id, "Hao", value(o.hao), "StartTime", value(o.start.format(ISO)),
				"EndTime", value(o.end.format(ISO)), "Address", value(o.address), "Claim", value(o.claim),
				"Money", value(money(o.money)), "AllMoney", value(money(o.money)), "State", value(String.valueOf(o.state)),
				"StateInfo", o.state < info.length ? info[o.state] : o.state == 15 ? "已完成" : "已取消",
				"ReviewState", value(o.reviewState), "IsRefundState", value(o.refundState), "IsOrderAdd", value(o.renewed),
				"OrderAddYouHuiMoney", value(money(o.discount)), "NurseMemName", w == null ? null : w.name,
				"AddTime", value(o.added.format(ISO)), "TotalMoney", money(o.paid));
		if (o.renewed) {
			m.put("OrderAddMoney", value(money(o.addMoney)));
			m.put("OrderAddHour", value(money(o.addHours)));
			m.put("OrderAddStartTime", value(o.addStart.format(ISO)));
			m.put("OrderAddEndTime", value(o.addEnd.format(ISO)));
		}
		if (o.renewalId != null) {
			m.put("orderAddEnCrypId", o.renewalId);
			m.put("OrderAddMoney", value(money(renewals.get(o.renewalId).money)));
		}
		return m;
	}

	private Object orderList(Account a, Map<String, String> f) {
		List<Object> list = new ArrayList<>();
		String state = f.get("state");
		for (Order o : orders(a.phone)) {
			if (f.containsKey("addTimeStart")) {
				// spending: paid orders added between the two dates
				if (o.paid == 0 || o.added.isBefore(LocalDateTime.parse(f.get("addTimeStart") + "T00:00:00"))
						|| o.added.isAfter(LocalDateTime.parse(f.get("addTimeEnd"))))
					continue;
			} else if (f.containsKey("reviewState")) {
				if (o.state != 15 || o.reviewState != 0)
					continue;
			} else if (state != null && !state.equals(String.valueOf(o.state)))
				continue;
			list.add(0, orderJson(o));
		}
		return rows(list, f);
	}

	private Object deleteOrder(Account a, Map<String, String> f) {
		Order o = order(a, f.get("orderEnCrypId"));
		if (o.state != 1)
			throw new Failure("订单已付款，不能取消");
		orders.remove(o.id);
		return ok(null);
	}

	private Object submitOrder(Account a, Map<String, String> f) {
		Order o = order(a, f.get("orderEnCrypId"));
		String payment = f.get("payment"), couponHao = f.get("couponCodeHao");
		sign(f, payment + (couponHao == null ? "" : couponHao) + o.id);
		if (o.state != 1)
			throw new Failure("订单已付款");
		Map<String, Object> coupon = null;
		if (couponHao != null) {
			for (Map<String, Object> c : a.coupons)
				if (couponHao.equals(c.get("Hao")) && !Boolean.TRUE.equals(c.get("used")))
					coupon = c;
			if (coupon == null)
				throw new Failure("优惠券不可用");
		}
		double discount = coupon == null ? 0 : Double.parseDouble((String) coupon.get("Money"));
		double total = Math.max(0, o.money - discount);
		if ("2".equals(payment)) {
			if (a.money < total)
				throw new Failure("余额不足");
			a.money -= total;
			o.paid = total;
			o.discount = discount;
			o.state = o.workerId == null ? 2 : 3;
			if (coupon != null)
				coupon.put("used", true);
		}
		return ok(map("Money", money(total), "Payment", payment, "Hao", o.hao, "orderEnCrypId", o.id));
	}

	private Object refund(Account a, Map<String, String> f) {
		Order o = order(a, f.get("orderEnCrypId"));
		if (o.state < 2 || o.state > 4)
			throw new Failure("该订单不能退款");
		if (o.refundState != 0)
			throw new Failure("已申请退款");
		o.refundState = 1;
		return ok(null);
	}

	private Worker worker(String id) {
		Worker w = workers.get(id);
		if (w == null)
			throw new Failure("阿姨不存在");
		return w;
	}

	private boolean busy(String workerId, LocalDateTime start, LocalDateTime end, String except) {
		for (Order o : orders.values())
			if (workerId.equals(o.workerId) && !o.id.equals(except) && o.start.isBefore(end) && start.isBefore(o.end))
				return true;
		return false;
	}

	private Object recommend(Account a, Map<String, String> f) {
		Order o = order(a, f.get("orderEnCrypId"));
		List<Worker> free = new ArrayList<>();
		for (Worker w : workers.values())
			if (!busy(w.id, o.start, o.end, o.id))
				free.add(w);
		return workerList(free, f);
	}

	private Object setWorker(Account a, Map<String, String> f) {
		Order o = order(a, f.get("orderEnCrypId"));
		Worker w = worker(f.get("nurseMemEnCrypId"));
		if (busy(w.id, o.start, o.end, o.id))
			throw new Failure("该阿姨这个时间段已经有预约");
		o.workerId = w.id;
		if (o.state == 2)
			o.state = 3;
		return ok(null);
	}

	private Object startService(Account a, Map<String, String> f) {
		String code = f.get("userNameCode");
		for (Order o : orders(a.phone))
			if (o.state == 3 && code != null && code.equals(o.workerId)) {
				o.state = 4;
				return ok(null);
			}
		throw new Failure("没有可以开始服务的订单");
	}

	private Renewal renewal(Account a, String id) {
		Renewal r = renewals.get(id);
		if (r == null)
			throw new Failure("续时订单不存在");
		order(a, r.orderId);
		return r;
	}

	private Map<String, Object> renewalJson(Renewal r) {
		return map("EnCrypId", r.id, "Hao", value(r.hao), "Hour", value(money(r.hours)), "Money", value(money(r.money)));
	}

	private Object renew(Account a, Map<String, String> f) {
		Order o = order(a, f.get("orderEnCrypId"));
		if (o.state != 4)
			throw new Failure("该订单不能续时");
		Renewal r = new Renewal();
		r.id = UUID.randomUUID().toString();
		r.hao = next("XS2026");
		r.orderId = o.id;
		r.hours = Double.parseDouble(f.get("overtime"));
		r.money = r.hours * price;
		renewals.put(r.id, r);
		o.renewalId = r.id;
		o.state = 5;
		return ok(renewalJson(r));
	}

	private Object deleteRenewal(Account a, Map<String, String> f) {
		Renewal r = renewal(a, f.get("orderAddEnCrypId"));
		Order o = orders.get(r.orderId);
		renewals.remove(r.id);
		o.renewalId = null;
		o.state = 4;
		return ok(null);
	}

	private Object payRenewal(Account a, Map<String, String> f) {
		Renewal r = renewal(a, f.get("orderAddEnCrypId"));
		String payment = f.get("payment");
		sign(f, payment + r.id);
		if ("2".equals(payment)) {
			if (a.money < r.money)
				throw new Failure("余额不足");
			a.money -= r.money;
			Order o = orders.get(r.orderId);
			o.renewed = true;
			o.addHours += r.hours;
			o.addMoney += r.money;
			o.paid += r.money;
			o.addStart = o.end;
			o.end = o.end.plusMinutes((long) (r.hours * 60));
			o.addEnd = o.end;
			o.renewalId = null;
			o.state = 4;
			renewals.remove(r.id);
		}
		return ok(map("Money", money(r.money), "Payment", payment, "Hao", r.hao));
	}

	/** Slots of the given hours from 8:00 to 20:00; a slot is full when the worker, or every worker, is busy. */
	private Object slots(Map<String, String> f, String workerId, double hours) {
		LocalDate day = LocalDate.parse(f.get("dateTime"), DateTimeFormatter.ofPattern("yyyy-M-d"));
		List<Object> list = new ArrayList<>();
		for (LocalDateTime s = day.atTime(8, 0); !s.plusMinutes((long) (hours * 60)).isAfter(day.atTime(20, 0)); s = s.plusHours(1)) {
			LocalDateTime e = s.plusMinutes((long) (hours * 60));
			boolean full = true;
			for (Worker w : workers.values())
				if ((workerId == null || workerId.equals(w.id)) && !busy(w.id, s, e, ""))
					full = false;
			list.add(map("StartHour", s.toLocalTime() + ":00", "EndHour", e.toLocalTime() + ":00", "Isldle", full ? 1 : 0));
		}
		return rows(list, f);
	}

	// --- workers, favourites, comments ---

	private Map<String, Object> workerJson(Worker w) {
		int reviews = 0;
		for (Map<String, Object> c : comments)
			if (w.id.equals(c.get("worker")))
				reviews++;
		return map("EnCrypId", w.id, "NurseMemEnCrypId", w.id, "Name", value(w.name), "Age", value(w.age),
				"Hometown", value(w.hometown), "Amount", value(String.valueOf(w.amount)), "Xj", value(String.valueOf(w.stars)),
				"IDNumber", value(w.idNumber), "IsRealName", value("1"), "Img", value(root() + "/img/" + w.id + ".png"),
				"ReviewCount", reviews);
	}

	private Object workerList(List<Worker> list, Map<String, String> f) {
		List<Object> rows = new ArrayList<>();
		for (Worker w : list)
			rows.add(workerJson(w));
		return rows(rows, f);
	}

	private Object favourites(Account a, Map<String, String> f) {
		List<Object> rows = new ArrayList<>();
		for (String id : a.favourites) {
			Map<String, Object> m = workerJson(workers.get(id));
			m.put("NurseMemId", map("ClassInfo", map("Age", m.get("Age"), "Hometown", m.get("Hometown"), "Xj", m.get("Xj"), "Img", m.get("Img"))));
			rows.add(m);
		}
		return rows(rows, f);
	}

	private Object review(Account a, Map<String, String> f) {
		Order o = order(a, f.get("EnCrypId"));
		if (o.state != 15 || o.reviewState != 0)
			throw new Failure("该订单不能评价");
		int fen = Integer.parseInt(f.get("fen"));
		if (fen < 1 || fen > 5)
			throw new Failure("评分不正确");
		o.reviewState = 1;
		comments.add(0, map("worker", o.workerId, "phone", a.phone, "fen", fen, "content", f.getOrDefault("content", ""),
				"time", LocalDateTime.now().format(ISO)));
		// the first review and every third after it earn a coupon
		a.reviews++;
		boolean coupon = a.reviews % 3 == 1;
		if (coupon)
			a.coupons.add(coupon("PJ" + (++serial), 10));
		return ok(map("isHaveCoupon", String.valueOf(coupon), "ChaCount", 3 - (a.reviews - 1) % 3));
	}

	private Object workerComments(Map<String, String> f) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> c : comments)
			if (f.get("nurseMemEnCrypId").equals(c.get("worker")))
				rows.add(map("ReplyContent", value(c.get("phone")), "AddTime", value(c.get("time")), "Fen", value(String.valueOf(c.get("fen"))),
						"Content", value(c.get("content"))));
		return rows(rows, f);
	}

	private Object myComments(Account a, Map<String, String> f) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> c : comments)
			if (a.phone.equals(c.get("phone"))) {
				Worker w = workers.get((String) c.get("worker"));
				rows.add(map("NurseMemEnCrypId", w == null ? null : w.id, "NurseMenName", w == null ? "" : w.name,
						"Age", w == null ? 0 : Integer.parseInt(w.age), "Amount", w == null ? 0 : w.amount,
						"Img", w == null ? null : root() + "/img/" + w.id + ".png", "Fen", value(String.valueOf(c.get("fen"))),
						"Content", value(c.get("content")), "AddTime", value(c.get("time"))));
			}
		return rows(rows, f);
	}

	// --- coupons, balance, other ---

	private Map<String, Object> coupon(String hao, double money) {
		LocalDateTime now = LocalDateTime.now().withNano(0);
		return map("CouponId", 0, "Money", money(money), "Hao", hao, "InitTime", now.format(ISO),
				"OverTime", now.plusMonths(3).format(ISO), "used", false);
	}

	private Object couponList(Account a, Map<String, String> f) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> c : a.coupons)
			if (!Boolean.TRUE.equals(c.get("used")))
				rows.add(c);
		return rows(rows, f);
	}

	private Object redeem(Account a, Map<String, String> f) {
		String code = f.getOrDefault("hao", "").replace(" ", "");
		for (String known : redeemCodes.keySet())
			if (known.replace(" ", "").equals(code)) {
				Map<String, Object> c = coupon(code, redeemCodes.remove(known));
				a.coupons.add(c);
				return ok(c);
			}
		throw new Failure("兑换码无效或已使用");
	}

	private Object share(Account a) {
		boolean first = !a.shared;
		a.shared = true;
		if (first)
			a.coupons.add(coupon("FX" + (++serial), 5));
		return ok(map("isHaveCoupon", String.valueOf(first)));
	}

	private Object recharge(Account a, Map<String, String> f) {
		sign(f, f.get("money"));
		double amount = Double.parseDouble(f.get("money"));
		if (amount <= 0)
			throw new Failure("充值金额不正确");
		String hao = next("CZ2026");
		a.recharges.add(0, map("hao", hao, "Money", value(money(amount)), "AddTime", value(LocalDateTime.now().withNano(0).format(ISO)), "paid", false));
		return ok(map("hao", hao));
	}

	private Object rechargeList(Account a, Map<String, String> f) {
		LocalDateTime from = LocalDateTime.parse(f.get("addTimestar") + "T00:00:00"), to = LocalDateTime.parse(f.get("addTimeend"));
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> r : a.recharges) {
			@SuppressWarnings("unchecked")
			LocalDateTime at = LocalDateTime.parse((String) ((Map<String, Object>) r.get("AddTime")).get("Value"));
			if (Boolean.TRUE.equals(r.get("paid")) && !at.isBefore(from) && !at.isAfter(to))
				rows.add(r);
		}
		return rows(rows, f);
	}

	/** A recharge the payment service has confirmed: the balance grows and the record lists. */
	public synchronized void confirmRecharge(String phone, String hao) {
		Account a = accounts.get(phone);
		for (Map<String, Object> r : a.recharges)
			if (hao.equals(r.get("hao")) && !Boolean.TRUE.equals(r.get("paid"))) {
				r.put("paid", true);
				@SuppressWarnings("unchecked")
				String value = (String) ((Map<String, Object>) r.get("Money")).get("Value");
				a.money += Double.parseDouble(value);
			}
	}

	private Object feedback(Account a, Map<String, String> f) {
		if (f.getOrDefault("content", "").isEmpty())
			throw new Failure("请输入反馈内容");
		feedback.add(new String[] { a.phone, f.get("name"), f.get("content") });
		return ok(null);
	}

	private Object rate(Account a, Map<String, String> f) {
		ratings.add(new String[] { a.phone, f.get("fen"), f.getOrDefault("content", "") });
		return ok(null);
	}

	private Map<String, Object> prepay(String id) {
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		// The prepay id and paySign are built locally from the key here rather than obtained from
		// WeChat Pay; the stub WeChat SDK answers any request as cancelled without reading them.
		return map("partnerid", "1900000109", "prePayId", "wx" + id.replace("-", ""),
				"ToPayStr", map("appId", "WX_APP_ID", "nonceStr", nonce, "timeStamp", time, "paySign", md5(key + id + nonce + time)));
	}

	private Object weChatOrder(Account a, Map<String, String> f) {
		String id = f.get("orderEnCrypId");
		sign(f, id);
		if ("1".equals(f.get("orderType")))
			renewal(a, id);
		else if (order(a, id).state != 1)
			throw new Failure("订单已付款");
		return ok(prepay(id));
	}

	private Object weChatRecharge(Account a, Map<String, String> f) {
		sign(f, f.get("money"));
		if (Double.parseDouble(f.get("money")) <= 0)
			throw new Failure("充值金额不正确");
		return ok(prepay(next("CZ2026")));
	}
}
