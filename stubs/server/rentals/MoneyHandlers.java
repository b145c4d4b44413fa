/*
 * Serves balances, withdrawals, level upgrades, pay info and special-car order details from Store
 * tables. An account row is created at zero on its first read, and a withdrawal only raises
 * Frozen. payment() picks the PAYABLE row whose first entry matches OrderType, looks up that order
 * and inserts an unpaid payments row. The three pay-info handlers turn that row into their
 * replies.
 */
package rentals;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Money on the stand-in: account and integral balances and their changes, cash withdrawal,
 * member levels and the recharge order of an upgrade, the pay info of each pay way, and the
 * special-car order detail and its comment. Pay info is only handed out: nothing here marks an
 * order paid, so balances and levels never move by a payment.
 */
public class MoneyHandlers {

	/** What each OrderType pays: table, amount field, state field, the states that await payment. */
	static final String[][] PAYABLE = {
			{ "2", "mallOrders", "TotalMoney", "OrderStatus", "10", "商城订单" },
			{ "3", "specialOrders", "ClosingCost", "OrderStatus", "10,20", "专车订单" },
			{ "4", "rechargeOrders", "Money", "Status", "0", "会员升级" },
			{ "5", "carOrders", "RentDepositPrice", "OrderStatus", "15", "租车押金" },
			{ "6", "carOrders", "IllegalDepositPrice", "OrderStatus", "20", "违章押金" } };

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static double amount(String text) {
		try {
			return Math.round(Double.parseDouble(text) * 100) / 100.0;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** A new all-digit number (the app parses order numbers as JSON values). */
	static String number(String table) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", Store.table(table).size() + 1);
	}

	static JSONObject first(List<JSONObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The member's account, made empty on first use. */
	static JSONObject account(JSONObject member) {
		JSONObject account = first(Store.where("accounts", "MemberID", member.getIntValue("ID")));
		if (account == null) {
			account = new JSONObject(true);
			account.put("MemberID", member.getIntValue("ID"));
			account.put("Balance", 0);
			account.put("Frozen", 0);
			account.put("Score", 0);
			Store.insert("accounts", account);
		}
		return account;
	}

	public static Call MemberApi_GetAccountBanlance(Call c) {
		JSONObject account = account(c.member());
		double balance = account.getDoubleValue("Balance");
		double frozen = account.getDoubleValue("Frozen");
		JSONObject data = new JSONObject(true);
		data.put("AccountBalnace", money(balance));
		data.put("FrozenAccount", money(frozen));
		data.put("AvailableAccount", money(balance - frozen));
		return c.ok("", data);
	}

	public static Call MemberApi_GetScoreBanlance(Call c) {
		return c.ok("", account(c.member()).getIntValue("Score"));
	}

	/** The member's changes, newest first; Type 1 the income, 2 the expenses, 0 all. */
	static List<JSONObject> changes(Call c, String table, String field) {
		int type = c.intParam("Type", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : Store.where(table, "MemberID", c.member().getIntValue("ID"))) {
			boolean expense = row.getString(field).startsWith("-");
			if (type == 0 || type == 1 && !expense || type == 2 && expense) {
				rows.add(row);
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	public static Call MemberApi_GetAccountList(Call c) {
		return c.ok("", changes(c, "accountLogs", "Account"));
	}

	public static Call MemberApi_GetScoreList(Call c) {
		return c.ok("", changes(c, "scoreLogs", "Score"));
	}

	/** Applies to withdraw: the amount is frozen until the application is handled. */
	public static Call SystemApi_AddCashApplyInfo(Call c) {
		JSONObject account = account(c.member());
		double money = amount(c.param("Money"));
		if (money <= 0) {
			return Call.refuse(1, "请输入正确的提现金额");
		}
		if (c.param("Name").isEmpty() || c.param("BankNo").isEmpty() || c.param("BankName").isEmpty()) {
			return Call.refuse(1, "请填写完整的银行卡信息");
		}
		double frozen = account.getDoubleValue("Frozen");
		if (money > account.getDoubleValue("Balance") - frozen + 0.001) {
			return Call.refuse(1, "提现金额超出可用余额");
		}
		account.put("Frozen", Math.round((frozen + money) * 100) / 100.0);
		JSONObject apply = new JSONObject(true);
		apply.put("MemberID", account.getIntValue("MemberID"));
		apply.put("Money", money(money));
		for (String field : new String[] { "Name", "BankNo", "BankName", "Remark" }) {
			apply.put(field, c.param(field));
		}
		apply.put("Status", 0);
		apply.put("CreateTime", now());
		Store.insert("cashApplies", apply);
		return c.ok("提现申请已提交", null);
	}

	public static Call MemberApi_GetMemberLevelList(Call c) {
		List<JSONObject> levels = new ArrayList<JSONObject>(Store.table("memberLevels"));
		Collections.sort(levels, (a, b) -> a.getIntValue("Priority") - b.getIntValue("Priority"));
		return c.ok("", levels);
	}

	static JSONObject level(JSONObject member) {
		return first(Store.where("memberLevels", "LevelID", member.getIntValue("LevelID")));
	}

	public static Call MemberApi_GetMemberLevelByID(Call c) {
		JSONObject level = level(c.member());
		JSONObject data = new JSONObject(true);
		data.put("LevelID", level.getIntValue("LevelID"));
		data.put("LevelName", level.getString("Name"));
		data.put("Priority", level.getIntValue("Priority"));
		return c.ok("", data);
	}

	/** Makes the unpaid order of an upgrade; the level changes only once it is paid. */
	public static Call OrderApi_SubmitRechargeOrder(Call c) {
		JSONObject member = c.member();
		JSONObject level = first(Store.where("memberLevels", "LevelID", c.intParam("LevelID", 0)));
		if (level == null) {
			return Call.refuse(1, "会员等级不存在");
		}
		if (level.getIntValue("Priority") <= level(member).getIntValue("Priority")) {
			return Call.refuse(1, "只能升级到更高的会员等级");
		}
		if (amount(c.param("Money")) != level.getDoubleValue("Money")) {
			return Call.refuse(1, "升级费用有误");
		}
		JSONObject order = new JSONObject(true);
		order.put("OrderNo", number("rechargeOrders"));
		order.put("MemberID", member.getIntValue("ID"));
		order.put("LevelID", level.getIntValue("LevelID"));
		order.put("Money", level.getString("Money"));
		order.put("Status", 0);
		order.put("CreateTime", now());
		Store.insert("rechargeOrders", order);
		return c.ok("充值订单已生成", order.getString("OrderNo"));
	}

	/**
	 * The payment of the order that OrderNo and OrderType name: the member's own, awaiting
	 * payment, for the price asked. It is kept, unpaid, under its trade number.
	 */
	static JSONObject payment(Call c, String way) {
		JSONObject member = c.member();
		String[] kind = null;
		for (String[] k : PAYABLE) {
			if (k[0].equals(c.param("OrderType"))) {
				kind = k;
			}
		}
		if (kind == null) {
			Call.refuse(1, "订单类型有误");
		}
		JSONObject order = first(Store.where(kind[1], "OrderNo", c.param("OrderNo")));
		if (order == null || order.getIntValue("MemberID") != member.getIntValue("ID")) {
			Call.refuse(1, "订单不存在");
		}
		if (!Arrays.asList(kind[4].split(",")).contains(order.getString(kind[3]))) {
			Call.refuse(1, "该订单不是待支付状态");
		}
		double price = order.getDoubleValue(kind[2]);
		if (price <= 0) {
			Call.refuse(1, "订单金额为0，无须支付");
		}
		if (Math.abs(amount(c.param("OrderPrice")) - price) > 0.001) {
			Call.refuse(1, "支付金额与订单金额不符");
		}
		JSONObject payment = new JSONObject(true);
		payment.put("MemberID", member.getIntValue("ID"));
		payment.put("OrderNo", order.getString("OrderNo"));
		payment.put("OrderType", Integer.parseInt(kind[0]));
		payment.put("Subject", kind[5]);
		payment.put("Way", way);
		payment.put("Amount", money(price));
		payment.put("TradeNo", number("payments"));
		payment.put("Paid", false);
		payment.put("CreateTime", now());
		return Store.insert("payments", payment);
	}

	static String sign(String text) {
		try {
			// The signature is an MD5 hex digest of the JSON text with a fixed local key appended.
			// Only this stub can produce or check it, whereas Alipay and WeChat Pay replies are
			// signed with keys issued to a merchant.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(text + "&key=rentals-stand-in").getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Call PaymentApi_GetAlipayInfo(Call c) {
		JSONObject payment = payment(c, "alipay");
		JSONObject data = new JSONObject(true);
		// The partner and seller values are fixed placeholders, not identifiers that Alipay
		// assigned to a merchant.
		data.put("partner", "2088000000000000");
		data.put("seller_id", "pay@rentals.example");
		data.put("out_trade_no", payment.getString("TradeNo"));
		data.put("subject", payment.getString("Subject"));
		data.put("total_fee", payment.getString("Amount"));
		data.put("sign", sign(data.toJSONString()));
		return c.ok("", data);
	}

	public static Call PaymentApi_GetWeixinInfo(Call c) {
		JSONObject payment = payment(c, "weixin");
		JSONObject data = new JSONObject(true);
		data.put("appid", "wx0000000000000000");
		data.put("partnerid", "1900000000");
		// prepayid is built from the local trade number, whereas a real one is returned by WeChat
		// Pay's unified order API. appid and partnerid are fixed placeholders.
		data.put("prepayid", "wx" + payment.getString("TradeNo"));
		data.put("noncestr", sign(payment.getString("TradeNo")).substring(0, 16));
		data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		data.put("packageValue", "Sign=WXPay");
		data.put("sign", sign(data.toJSONString()));
		return c.ok("", data);
	}

	public static Call PaymentApi_GetUnionpayInfo(Call c) {
		JSONObject data = new JSONObject(true);
		// tn is the local trade number, not a transaction number issued by UnionPay.
		data.put("tn", payment(c, "unionpay").getString("TradeNo"));
		return c.ok("", data);
	}

	/** The special-car order, for its customer or its driver. */
	public static Call SpecialCarApi_GetSpecialOrderDetail(Call c) {
		int id = c.member().getIntValue("ID");
		JSONObject order = first(Store.where("specialOrders", "OrderNo", c.param("OrderNo")));
		if (order == null || order.getIntValue("MemberID") != id && order.getIntValue("DriverID") != id) {
			return Call.refuse(1, "订单不存在");
		}
		return c.ok("", order);
	}

	/** Type 1: the customer rates the driver of a finished special-car ride, once. */
	public static Call MemberApi_AddComment(Call c) {
		JSONObject member = c.member();
		int star = c.intParam("Star", 0);
		if (c.intParam("Type", 0) != 1) {
			return Call.refuse(1, "评价类型有误");
		}
		if (star < 1 || star > 5) {
			return Call.refuse(1, "请给司机评分！");
		}
		JSONObject order = first(Store.where("specialOrders", "OrderNo", c.param("OrderNo")));
		if (order == null || order.getIntValue("MemberID") != member.getIntValue("ID")) {
			return Call.refuse(1, "订单不存在");
		}
		int state = order.getIntValue("OrderStatus");
		if (state != 25 && !(state == 20 && order.getDoubleValue("ClosingCost") == 0)) {
			return Call.refuse(1, "行程未完成，暂不能评价");
		}
		if (order.getIntValue("IsComment") == 1) {
			return Call.refuse(1, "该订单已评价");
		}
		order.put("IsComment", 1);
		JSONObject comment = new JSONObject(true);
		comment.put("MemberID", member.getIntValue("ID"));
		comment.put("Type", 1);
		comment.put("OrderNo", order.getString("OrderNo"));
		comment.put("TargetID", c.intParam("TargetID", 0));
		comment.put("Star", star);
		comment.put("Content", c.param("Content"));
		comment.put("CreateTime", now());
		Store.insert("comments", comment);
		return c.ok("评论成功", null);
	}
}
