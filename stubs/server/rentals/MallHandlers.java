/*
 * Answers the mall's API calls, each a public static Group_Method(Call) that ApiServer finds by
 * name and runs under the Store lock, plus the two page handlers that pages registers. Handlers
 * read parameters through Call, work directly on Store's rows and answer with ok or page. Any
 * refusal, including one from a helper such as goods, sku, cartLine or order, throws out of the
 * call, so those helpers hand back only rows that exist. Stock moves with orders: SubmitMallOrder
 * subtracts each line's count from its Sku and CancelMallOrder adds it back. Prices go out as
 * strings with two decimals.
 */
package rentals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The mall on the stand-in: banners (SystemApi.GetBannerImageList), goods and their types,
 * attributes, stock and price by attribute, comments (GoodsApi.*), each member's cart
 * (ShoppingCartsApi.*) and mall orders (OrderApi's mall methods); also the goods and banner
 * pictures (/mall/pictures/, placeholder PNGs in stubs/mall/) and the parcel tracking page
 * (/mall/logistics) that GetLogisticsMallOrder hands out.
 *
 * Tables: "banners", "goodsTypes", "goods" (each with Props, its attributes, and Skus, one row
 * per choice of values: SaleProp = the value IDs in ascending order joined by ':', Price, Stock;
 * a goods without attributes has one Sku with SaleProp ""), "goodsComments", "carts" and
 * "mallOrders" (OrderNo, MemberID, OrderStatus, PayStatus, TotalMoney, ExpressFee, Lines...).
 * OrderStatus: 10 to pay, 20 to ship, 30 to receive, 40 done, 50 refund asked, 51 refund agreed,
 * 52 refunded, 60 cancelled, 70 done. Paying (10 to 20) is PaymentApi's; shipping (20 to 30,
 * with LogisticsNo/LogisticsCode/Tracks) is the seller's, outside the app's API.
 */
public class MallHandlers {

	static final String HOST = "http://api.rentals.example";
	/** the delivery addresses of the member centre (MemberApi.*DeliverAddress) */
	static final String ADDRESSES = "addresses";

	static final int TO_PAY = 10, TO_SHIP = 20, TO_RECEIVE = 30, DONE = 40, REFUND_ASKED = 50,
			REFUND_AGREED = 51, REFUNDED = 52, CANCELLED = 60, FINISHED = 70;

	public static void pages(Map<String, HttpHandler> pages) {
		pages.put("/mall/pictures/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = new File(exchange.getRequestURI().getPath()).getName();
				File file = new File("stubs/mall", name);
				if (!name.endsWith(".png") || !file.isFile()) {
					ApiServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
				ApiServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			}
		});
		pages.put("/mall/logistics", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = ApiServer.query(exchange.getRequestURI().getRawQuery());
				JSONObject order = shipped(query.get("type"), query.get("postid"));
				StringBuilder html = new StringBuilder(
						"<html><head><meta charset=\"utf-8\"><title>物流跟踪</title></head><body>");
				if (order == null) {
					html.append("<p>暂无物流信息</p>");
				} else {
					html.append("<h3>").append(order.getString("LogisticsName")).append(" ")
							.append(order.getString("LogisticsNo")).append("</h3><ul>");
					JSONArray tracks = order.getJSONArray("Tracks");
					for (int i = tracks.size() - 1; i >= 0; i--) {
						JSONObject track = tracks.getJSONObject(i);
						html.append("<li>").append(track.getString("Time")).append(" ")
								.append(track.getString("Text")).append("</li>");
					}
					html.append("</ul>");
				}
				html.append("</body></html>");
				ApiServer.send(exchange, 200, "text/html; charset=utf-8",
						html.toString().getBytes("UTF-8"));
			}
		});
	}

	// ---------------------------------------------------------------- banners and goods

	public static Call SystemApi_GetBannerImageList(Call c) {
		return c.ok("", Store.where("banners", "Type", c.intParam("Type", 0)));
	}

	public static Call GoodsApi_GetGoodsTypeList(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject type : Store.where("goodsTypes", "ParentID", c.intParam("ParentID", 0))) {
			if (type.getIntValue("Status") == 1) {
				rows.add(type);
			}
		}
		sort(rows, "RowID", false);
		return c.ok("", rows);
	}

	public static Call GoodsApi_GetGoodsList(Call c) {
		int typeId = c.intParam("TypeID", 0);
		String name = c.param("GoodsName").toLowerCase();
		String min = c.param("MinPrice"), max = c.param("MaxPrice");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject goods : Store.table("goods")) {
			if (typeId != 0 && !inType(goods.getIntValue("TypeID"), typeId)) {
				continue;
			}
			if (name.length() > 0 && !goods.getString("Name").toLowerCase().contains(name)) {
				continue;
			}
			double price = goods.getDoubleValue("SalePrice");
			if (min.length() > 0 && price < Double.parseDouble(min)
					|| max.length() > 0 && price > Double.parseDouble(max)) {
				continue;
			}
			found.add(goods);
		}
		switch (c.intParam("SortType", 0)) {
		case 1: // price, low first
			sort(found, "SalePrice", false);
			break;
		case 2:
			sort(found, "SalePrice", true);
			break;
		case 3: // popularity: how many were sold
			sort(found, "SaleCount", false);
			break;
		case 4:
			sort(found, "SaleCount", true);
			break;
		default:
			break;
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject goods : found) {
			JSONObject row = new JSONObject(true);
			row.put("ID", goods.get("ID"));
			row.put("Name", goods.get("Name"));
			row.put("SalePrice", money(goods.getDoubleValue("SalePrice")));
			row.put("MarketPrice", money(goods.getDoubleValue("MarketPrice")));
			row.put("SmallPicture", picture(goods.getJSONArray("Pictures").getString(0)));
			row.put("Stock", stock(goods));
			row.put("SimpleDesc", goods.get("SimpleDesc"));
			rows.add(row);
		}
		return c.page(rows);
	}

	/** whether the goods' type is the type asked for or one of its sub-types */
	static boolean inType(int goodsType, int typeId) {
		for (int id = goodsType; id != 0;) {
			if (id == typeId) {
				return true;
			}
			JSONObject type = Store.byId("goodsTypes", id);
			id = type == null ? 0 : type.getIntValue("ParentID");
		}
		return false;
	}

	public static Call GoodsApi_GetGoodsDetail(Call c) {
		JSONObject goods = goods(c.intParam("GoodsID", 0));
		JSONObject detail = new JSONObject(true);
		detail.put("ID", goods.get("ID"));
		detail.put("Name", goods.get("Name"));
		detail.put("SalePropList", goods.getJSONArray("Props"));
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < goods.getJSONArray("Pictures").size(); i++) {
			String name = goods.getJSONArray("Pictures").getString(i);
			JSONObject picture = new JSONObject(true);
			picture.put("SmallPicture", picture(name));
			picture.put("LargePicture", picture(name));
			picture.put("IsTop", i == 0 ? "1" : "0");
			pictures.add(picture);
		}
		detail.put("Picture", pictures);
		detail.put("Stock", stock(goods));
		detail.put("ExpressFee", money(goods.getDoubleValue("ExpressFee")));
		detail.put("MarketPrice", money(goods.getDoubleValue("MarketPrice")));
		detail.put("SalePrice", money(goods.getDoubleValue("SalePrice")));
		detail.put("SimpleDesc", goods.get("SimpleDesc"));
		detail.put("Description", goods.get("Description"));
		return c.ok("", detail);
	}

	public static Call GoodsApi_GetGoodsStockAndPriceByProp(Call c) {
		JSONObject sku = sku(goods(c.intParam("GoodsID", 0)), c.param("SaleProp"));
		JSONObject answer = new JSONObject(true);
		answer.put("Stock", sku.getString("Stock"));
		answer.put("Price", money(sku.getDoubleValue("Price")));
		return c.ok("", answer);
	}

	public static Call GoodsApi_GetGoodsCommentInfoByID(Call c) {
		List<JSONObject> comments = Store.where("goodsComments", "GoodsID", c.intParam("GoodsID", 0));
		sort(comments, "ID", true);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			JSONObject row = new JSONObject(true);
			JSONObject member = Store.byId("members", comment.getIntValue("MemberID"));
			String mobile = member == null ? "" : member.getString("MobileNo");
			row.put("MobileNo", mobile.length() == 11 ? mobile.substring(0, 3) + "****"
					+ mobile.substring(7) : mobile);
			row.put("CommentContent", comment.get("CommentContent"));
			row.put("CommentTime", comment.get("CommentTime"));
			row.put("Star", comment.getString("Star"));
			row.put("SalePropName", comment.get("SalePropName"));
			row.put("ReplyContent", comment.get("ReplyContent"));
			row.put("ReplyTime", comment.get("ReplyTime"));
			rows.add(row);
		}
		return c.page(rows);
	}

	/** OrderID names one goods line of a finished order of the member */
	public static Call GoodsApi_AddGoodsComment(Call c) {
		JSONObject member = c.member();
		int lineId = c.intParam("OrderID", 0);
		for (JSONObject order : Store.where("mallOrders", "MemberID", member.get("ID"))) {
			for (JSONObject line : lines(order)) {
				if (line.getIntValue("ID") != lineId) {
					continue;
				}
				if (order.getIntValue("OrderStatus") != DONE) {
					return Call.refuse(1, "确认收货后才能评价");
				}
				if (line.getIntValue("IsComment") == 1) {
					return Call.refuse(1, "该商品已评价");
				}
				if (c.param("Content").length() == 0) {
					return Call.refuse(1, "请填写评价内容");
				}
				JSONObject comment = new JSONObject(true);
				comment.put("GoodsID", line.get("GoodsID"));
				comment.put("MemberID", member.get("ID"));
				comment.put("CommentContent", c.param("Content"));
				comment.put("CommentTime", Store.now());
				comment.put("Star", c.intParam("Star", 0));
				comment.put("SalePropName", line.get("PropName"));
				comment.put("ReplyContent", "");
				comment.put("ReplyTime", "");
				Store.insert("goodsComments", comment);
				line.put("IsComment", 1);
				return c.ok("评价成功", null);
			}
		}
		return Call.refuse(1, "没有找到该商品的订单");
	}

	// ---------------------------------------------------------------- the cart

	public static Call ShoppingCartsApi_AddShoppingCart(Call c) {
		JSONObject member = c.member();
		JSONObject goods = goods(c.intParam("GoodsID", 0));
		if (goods.getJSONArray("Props").size() > 0 && c.param("SaleProp").length() == 0) {
			return Call.refuse(1, "请选择完属性");
		}
		JSONObject sku = sku(goods, c.param("SaleProp"));
		int count = c.intParam("Count", 1);
		if (count < 1) {
			return Call.refuse(1, "商品数量至少为1");
		}
		for (JSONObject line : Store.where("carts", "MemberID", member.get("ID"))) {
			if (line.getIntValue("GoodsID") == goods.getIntValue("ID")
					&& line.getString("SaleProp").equals(sku.getString("SaleProp"))) {
				if (line.getIntValue("Count") + count > sku.getIntValue("Stock")) {
					return Call.refuse(112, "库存不足");
				}
				line.put("Count", line.getIntValue("Count") + count);
				return c.ok("添加成功", null);
			}
		}
		if (count > sku.getIntValue("Stock")) {
			return Call.refuse(112, "库存不足");
		}
		JSONObject line = new JSONObject(true);
		line.put("MemberID", member.get("ID"));
		line.put("GoodsID", goods.get("ID"));
		line.put("SaleProp", sku.getString("SaleProp"));
		line.put("Count", count);
		Store.insert("carts", line);
		return c.ok("添加成功", null);
	}

	public static Call ShoppingCartsApi_GetShoppingCartList(Call c) {
		JSONObject member = c.member();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject line : Store.where("carts", "MemberID", member.get("ID"))) {
			rows.add(cartRow(line));
		}
		return c.page(rows);
	}

	public static Call ShoppingCartsApi_UpdateShoppingCart(Call c) {
		JSONObject line = cartLine(c.member(), c.param("CartID"));
		int count = c.intParam("Count", 0);
		if (count < 1) {
			return Call.refuse(1, "商品数量至少为1");
		}
		JSONObject sku = sku(goods(line.getIntValue("GoodsID")), line.getString("SaleProp"));
		if (count > sku.getIntValue("Stock")) {
			return Call.refuse(112, "库存不足");
		}
		line.put("Count", count);
		return c.ok("修改成功", null);
	}

	public static Call ShoppingCartsApi_DeleteShoppingCart(Call c) {
		JSONObject member = c.member();
		List<JSONObject> lines = cartLines(member, c.param("CartIDs"));
		Store.table("carts").removeAll(lines);
		return c.ok("删除成功", null);
	}

	// ---------------------------------------------------------------- checkout and orders

	public static Call OrderApi_GetPrepayOrderInfo(Call c) {
		JSONObject member = c.member();
		List<JSONObject> lines = cartLines(member, c.param("CartIDs"));
		JSONObject info = new JSONObject(true);
		info.put("DefaultAddress", address(member, 0));
		JSONArray goodsList = new JSONArray();
		double total = 0, fee = 0;
		int count = 0;
		for (JSONObject line : lines) {
			JSONObject row = cartRow(line);
			goodsList.add(row);
			total += row.getDoubleValue("SalePrice") * line.getIntValue("Count");
			fee = Math.max(fee, goods(line.getIntValue("GoodsID")).getDoubleValue("ExpressFee"));
			count += line.getIntValue("Count");
		}
		info.put("TotalMoney", money(total));
		info.put("ExpressFee", money(fee));
		info.put("TotalCount", String.valueOf(count));
		info.put("GoodsList", goodsList);
		return c.ok("", info);
	}

	/** Makes an order to pay from the chosen cart lines (and takes them out of the cart). */
	public static Call OrderApi_SubmitMallOrder(Call c) {
		JSONObject member = c.member();
		List<JSONObject> lines = cartLines(member, c.param("CartIDs"));
		JSONObject address = address(member, c.intParam("DeliverAddressID", 0));
		if (address == null) {
			return Call.refuse(1, "请选择收货地址");
		}
		for (JSONObject line : lines) {
			JSONObject goods = goods(line.getIntValue("GoodsID"));
			if (line.getIntValue("Count") > sku(goods, line.getString("SaleProp")).getIntValue("Stock")) {
				return Call.refuse(112, goods.getString("Name") + " 库存不足");
			}
		}
		JSONObject order = new JSONObject(true);
		String orderNo = "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", Store.table("mallOrders").size() + 1);
		order.put("OrderNo", orderNo);
		order.put("MemberID", member.get("ID"));
		order.put("OrderStatus", TO_PAY);
		order.put("PayStatus", 0);
		order.put("OrderTime", Store.now());
		order.put("OrderRemark", "");
		order.put("ConsigneeName", address.get("ConsigneeName"));
		order.put("ConsigneeMobileNo", address.get("ConsigneeMobileNo"));
		order.put("DetailsAddress", place(address));
		order.put("ZipCode", address.get("ZipCode"));
		order.put("LogisticsNo", "");
		order.put("LogisticsCode", "");
		order.put("LogisticsName", "");
		order.put("LogisticsStatus", 0);
		order.put("Tracks", new JSONArray());
		JSONArray orderLines = new JSONArray();
		int nextLine = nextLineId();
		double total = 0, fee = 0;
		int count = 0;
		for (JSONObject line : lines) {
			JSONObject goods = goods(line.getIntValue("GoodsID"));
			JSONObject sku = sku(goods, line.getString("SaleProp"));
			sku.put("Stock", sku.getIntValue("Stock") - line.getIntValue("Count"));
			goods.put("SaleCount", goods.getIntValue("SaleCount") + line.getIntValue("Count"));
			JSONObject row = cartRow(line);
			JSONObject orderLine = new JSONObject(true);
			orderLine.put("ID", nextLine++);
			orderLine.put("GoodsID", goods.get("ID"));
			orderLine.put("GoodsName", goods.get("Name"));
			orderLine.put("SmallPicture", row.get("SmallPicture"));
			orderLine.put("SaleProp", line.getString("SaleProp"));
			orderLine.put("PropName", row.get("PropName"));
			orderLine.put("SalePrice", row.get("SalePrice"));
			orderLine.put("Count", line.getIntValue("Count"));
			orderLine.put("IsComment", 0);
			orderLines.add(orderLine);
			total += sku.getDoubleValue("Price") * line.getIntValue("Count");
			fee = Math.max(fee, goods.getDoubleValue("ExpressFee"));
			count += line.getIntValue("Count");
		}
		order.put("Lines", orderLines);
		order.put("TotalCount", count);
		order.put("ExpressFee", fee);
		order.put("TotalMoney", total + fee);
		Store.insert("mallOrders", order);
		Store.table("carts").removeAll(lines);
		return c.ok("下单成功", orderNo);
	}

	/** Status is the tab: 0 (or -100) all, 1 to pay, 2 to ship, 3 to receive, 4 to comment. */
	public static Call OrderApi_GetMallOrderList(Call c) {
		JSONObject member = c.member();
		int tab = c.intParam("Status", 0);
		List<JSONObject> orders = Store.where("mallOrders", "MemberID", member.get("ID"));
		sort(orders, "ID", true);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			int status = order.getIntValue("OrderStatus");
			boolean shown;
			switch (tab) {
			case 1:
				shown = status == TO_PAY;
				break;
			case 2:
				shown = status == TO_SHIP;
				break;
			case 3:
				shown = status == TO_RECEIVE;
				break;
			case 4:
				shown = status == DONE && !allCommented(order);
				break;
			default:
				shown = true;
				break;
			}
			if (!shown) {
				continue;
			}
			JSONObject row = new JSONObject(true);
			for (String field : Arrays.asList("OrderStatus", "PayStatus", "OrderNo", "TotalCount",
					"LogisticsNo", "LogisticsCode", "LogisticsStatus", "OrderRemark", "OrderTime")) {
				row.put(field, order.get(field));
			}
			row.put("TotalMoney", order.getDoubleValue("TotalMoney"));
			JSONArray details = new JSONArray();
			for (JSONObject line : lines(order)) {
				JSONObject detail = new JSONObject(true);
				detail.put("OrderNo", order.get("OrderNo"));
				detail.put("GoodsID", line.get("GoodsID"));
				detail.put("GoodsName", line.get("GoodsName"));
				detail.put("SmallPicture", line.get("SmallPicture"));
				detail.put("SaleProp", line.get("PropName"));
				detail.put("SalePrice", line.get("SalePrice"));
				detail.put("Count", line.get("Count"));
				detail.put("TotalPrice", money(line.getDoubleValue("SalePrice") * line.getIntValue("Count")));
				detail.put("IsComment", line.get("IsComment"));
				details.add(detail);
			}
			row.put("MallOrderDetail", details);
			rows.add(row);
		}
		return c.page(rows);
	}

	public static Call OrderApi_GetMallOrderDetailsInfo(Call c) {
		JSONObject order = order(c.member(), c.param("OrderNo"));
		JSONObject info = new JSONObject(true);
		info.put("OrderNo", order.get("OrderNo"));
		info.put("OrderStatus", stateName(order.getIntValue("OrderStatus")));
		info.put("OrderTime", order.get("OrderTime"));
		info.put("TotalMoney", money(order.getDoubleValue("TotalMoney")));
		for (String field : Arrays.asList("ConsigneeName", "ConsigneeMobileNo", "DetailsAddress",
				"ZipCode", "LogisticsNo", "LogisticsCode", "LogisticsName")) {
			info.put(field, order.get(field));
		}
		JSONArray goods = new JSONArray();
		for (JSONObject line : lines(order)) {
			JSONObject row = new JSONObject(true);
			row.put("OrderID", String.valueOf(line.get("ID")));
			row.put("GoodsID", String.valueOf(line.get("GoodsID")));
			row.put("GoodsName", line.get("GoodsName"));
			row.put("SmallPicture", line.get("SmallPicture"));
			row.put("PropName", line.get("PropName"));
			row.put("SalePrice", line.get("SalePrice"));
			row.put("Number", String.valueOf(line.get("Count")));
			row.put("IsComment", line.get("IsComment"));
			goods.add(row);
		}
		JSONObject detail = new JSONObject(true);
		detail.put("MallOrderInfo", info);
		detail.put("GoodsDetailsList", goods);
		return c.ok("", detail);
	}

	/** An order not paid yet is cancelled and its goods go back in stock. */
	public static Call OrderApi_CancelMallOrder(Call c) {
		JSONObject order = order(c.member(), c.param("MallOrderNo"));
		if (order.getIntValue("OrderStatus") != TO_PAY) {
			return Call.refuse(1, "该订单不能取消");
		}
		for (JSONObject line : lines(order)) {
			JSONObject goods = Store.byId("goods", line.getIntValue("GoodsID"));
			if (goods != null) {
				JSONObject sku = sku(goods, line.getString("SaleProp"));
				sku.put("Stock", sku.getIntValue("Stock") + line.getIntValue("Count"));
				goods.put("SaleCount", goods.getIntValue("SaleCount") - line.getIntValue("Count"));
			}
		}
		order.put("OrderStatus", CANCELLED);
		order.put("CancelReason", c.param("CancelReason"));
		return c.ok("订单已取消", null);
	}

	/** Asks the seller to ship a paid order, once. */
	public static Call OrderApi_AddMallRemindSend(Call c) {
		JSONObject order = order(c.member(), c.param("OrderNo"));
		if (order.getIntValue("OrderStatus") != TO_SHIP) {
			return Call.refuse(1, "该订单不需要提醒发货");
		}
		if (order.getBooleanValue("Reminded")) {
			return Call.refuse(1, "已提醒卖家发货，请耐心等待");
		}
		order.put("Reminded", true);
		return c.ok("提醒成功", null);
	}

	public static Call OrderApi_ConfirmMallGoods(Call c) {
		JSONObject order = order(c.member(), c.param("MallOrderNo"));
		if (order.getIntValue("OrderStatus") != TO_RECEIVE) {
			return Call.refuse(1, "该订单不能确认收货");
		}
		order.put("OrderStatus", DONE);
		order.put("LogisticsStatus", 2);
		return c.ok("已确认收货", null);
	}

	/** Only orders that are over (done, refunded, cancelled) can be deleted. */
	public static Call OrderApi_DeleteMallOrder(Call c) {
		JSONObject order = order(c.member(), c.param("MallOrderNo"));
		int status = order.getIntValue("OrderStatus");
		if (status != DONE && status != FINISHED && status != CANCELLED && status != REFUNDED) {
			return Call.refuse(1, "该订单不能删除");
		}
		Store.table("mallOrders").remove(order);
		return c.ok("删除成功", null);
	}

	/** A paid order, shipped or not, can ask for its money back, with a reason. */
	public static Call OrderApi_ApplyOrderReturn(Call c) {
		JSONObject order = order(c.member(), c.param("MallOrderNo"));
		int status = order.getIntValue("OrderStatus");
		if (status != TO_SHIP && status != TO_RECEIVE) {
			return Call.refuse(1, "该订单不能申请退款");
		}
		if (c.param("Remark").length() == 0) {
			return Call.refuse(1, "请填写退款理由");
		}
		order.put("OrderStatus", REFUND_ASKED);
		order.put("ReturnRemark", c.param("Remark"));
		return c.ok("已提交退款申请", null);
	}

	/** type is the carrier's code, postid the parcel number of one of the member's orders. */
	public static Call OrderApi_GetLogisticsMallOrder(Call c) {
		JSONObject member = c.member();
		JSONObject order = shipped(c.param("type"), c.param("postid"));
		if (order == null || order.getIntValue("MemberID") != member.getIntValue("ID")) {
			return Call.refuse(1, "暂无物流信息");
		}
		JSONObject answer = new JSONObject();
		answer.put("LogisticsUrl", HOST + "/mall/logistics?type=" + order.getString("LogisticsCode")
				+ "&postid=" + order.getString("LogisticsNo"));
		return c.ok("", answer);
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject shipped(String type, String postid) {
		if (type == null || postid == null || postid.length() == 0) {
			return null;
		}
		for (JSONObject order : Store.table("mallOrders")) {
			if (postid.equals(order.getString("LogisticsNo"))
					&& type.equals(order.getString("LogisticsCode"))) {
				return order;
			}
		}
		return null;
	}

	static JSONObject goods(int id) {
		JSONObject goods = Store.byId("goods", id);
		if (goods == null) {
			Call.refuse(1, "商品不存在或已下架");
		}
		return goods;
	}

	/** The goods' row for a choice of attribute values, given as IDs joined by ':' or ','. */
	static JSONObject sku(JSONObject goods, String saleProp) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : saleProp.split("[:,]")) {
			if (id.trim().length() > 0) {
				ids.add(Integer.valueOf(id.trim()));
			}
		}
		Collections.sort(ids);
		StringBuilder key = new StringBuilder();
		for (Integer id : ids) {
			key.append(key.length() > 0 ? ":" : "").append(id);
		}
		for (int i = 0; i < goods.getJSONArray("Skus").size(); i++) {
			JSONObject sku = goods.getJSONArray("Skus").getJSONObject(i);
			if (sku.getString("SaleProp").equals(key.toString())) {
				return sku;
			}
		}
		Call.refuse(1, "没有该规格的商品");
		return null;
	}

	static int stock(JSONObject goods) {
		int stock = 0;
		for (int i = 0; i < goods.getJSONArray("Skus").size(); i++) {
			stock += goods.getJSONArray("Skus").getJSONObject(i).getIntValue("Stock");
		}
		return stock;
	}

	/** "颜色:黑色 | 版本:高清版" for a Sku's value IDs */
	static String propName(JSONObject goods, String saleProp) {
		StringBuilder name = new StringBuilder();
		List<String> ids = Arrays.asList(saleProp.split(":"));
		JSONArray props = goods.getJSONArray("Props");
		for (int i = 0; i < props.size(); i++) {
			JSONArray values = props.getJSONObject(i).getJSONArray("Values");
			for (int j = 0; j < values.size(); j++) {
				if (ids.contains(values.getJSONObject(j).getString("ValueID"))) {
					name.append(name.length() > 0 ? " | " : "")
							.append(props.getJSONObject(i).getString("AttributeName")).append(":")
							.append(values.getJSONObject(j).getString("ValueName"));
				}
			}
		}
		return name.toString();
	}

	static JSONObject cartRow(JSONObject line) {
		JSONObject goods = goods(line.getIntValue("GoodsID"));
		JSONObject row = new JSONObject(true);
		row.put("CartID", String.valueOf(line.get("ID")));
		row.put("GoodsID", goods.getString("ID"));
		row.put("GoodsName", goods.get("Name"));
		row.put("SmallPicture", picture(goods.getJSONArray("Pictures").getString(0)));
		row.put("SalePrice", money(sku(goods, line.getString("SaleProp")).getDoubleValue("Price")));
		row.put("PropName", propName(goods, line.getString("SaleProp")));
		row.put("Count", line.getString("Count"));
		return row;
	}

	static JSONObject cartLine(JSONObject member, String cartId) {
		for (JSONObject line : Store.where("carts", "MemberID", member.get("ID"))) {
			if (line.getString("ID").equals(cartId)) {
				return line;
			}
		}
		Call.refuse(1, "购物车中没有该商品");
		return null;
	}

	/** the member's cart lines named in "1,2,3"; none named is refused */
	static List<JSONObject> cartLines(JSONObject member, String cartIds) {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (String id : cartIds.split(",")) {
			if (id.trim().length() > 0) {
				lines.add(cartLine(member, id.trim()));
			}
		}
		if (lines.isEmpty()) {
			Call.refuse(1, "请选择商品");
		}
		return lines;
	}

	/** The member's address with this ID, or (id 0) the default one, or null. */
	static JSONObject address(JSONObject member, int id) {
		JSONObject found = null;
		for (JSONObject address : Store.where(ADDRESSES, "MemberID", member.get("ID"))) {
			if (id != 0 ? address.getIntValue("ID") == id
					: found == null || address.getBooleanValue("IsDefault")) {
				found = address;
			}
		}
		if (found == null || id != 0) {
			return found;
		}
		JSONObject answer = new JSONObject(true);
		answer.put("ID", found.get("ID"));
		answer.put("ConsigneeName", found.get("ConsigneeName"));
		answer.put("ConsigneeMobileNo", found.get("ConsigneeMobileNo"));
		answer.put("Address", place(found));
		answer.put("ZipCode", found.get("ZipCode"));
		answer.put("IsDefault", found.getBooleanValue("IsDefault") ? 1 : 0);
		return answer;
	}

	/** province, city, district (the member centre's regions) and the street */
	static String place(JSONObject address) {
		String[] names = MemberCentreHandlers.region(address.getIntValue("ProvinceID"),
				address.getIntValue("CityID"), address.getIntValue("DistrictID"));
		return (names == null ? "" : names[0] + names[1] + names[2]) + address.getString("Address");
	}

	static JSONObject order(JSONObject member, String orderNo) {
		for (JSONObject order : Store.where("mallOrders", "MemberID", member.get("ID"))) {
			if (order.getString("OrderNo").equals(orderNo)) {
				return order;
			}
		}
		Call.refuse(1, "订单不存在");
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static List<JSONObject> lines(JSONObject order) {
		JSONArray lines = order.getJSONArray("Lines");
		return lines == null ? new ArrayList<JSONObject>() : (List) lines;
	}

	static boolean allCommented(JSONObject order) {
		for (JSONObject line : lines(order)) {
			if (line.getIntValue("IsComment") == 0) {
				return false;
			}
		}
		return true;
	}

	static int nextLineId() {
		int id = 0;
		for (JSONObject order : Store.table("mallOrders")) {
			for (JSONObject line : lines(order)) {
				id = Math.max(id, line.getIntValue("ID"));
			}
		}
		return id + 1;
	}

	static String stateName(int status) {
		switch (status) {
		case TO_PAY:
			return "待付款";
		case TO_SHIP:
			return "待发货";
		case TO_RECEIVE:
			return "待收货";
		case DONE:
		case FINISHED:
			return "已完成";
		case REFUND_ASKED:
			return "申请退款";
		case REFUND_AGREED:
			return "同意退款";
		case REFUNDED:
			return "已退款";
		case CANCELLED:
			return "已取消";
		default:
			return "";
		}
	}

	static String picture(String name) {
		return HOST + "/mall/pictures/" + name;
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static void sort(List<JSONObject> rows, final String field, final boolean descending) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int order = Double.compare(a.getDoubleValue(field), b.getDoubleValue(field));
				return descending ? -order : order;
			}
		});
	}
}
