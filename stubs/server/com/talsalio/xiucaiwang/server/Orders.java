package com.talsalio.xiucaiwang.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BiFunction;

import static com.talsalio.xiucaiwang.server.CourseServer.fail;
import static com.talsalio.xiucaiwang.server.CourseServer.notSignedIn;
import static com.talsalio.xiucaiwang.server.CourseServer.ok;
import static com.talsalio.xiucaiwang.server.CourseServer.page;
import static com.talsalio.xiucaiwang.server.CourseServer.pageCount;
import static com.talsalio.xiucaiwang.server.Home.find;

/**
 * Orders, payment and learning cards. An order (the user record's "orders", oldest first) is made for a product:
 * a priced series, whose id is the product id and whose price the data file gives, or the live card. It starts
 * unpaid (1 等待付款); cancelling makes it 4 (已取消) and keeps the reason. Payment is a billing service that can't
 * be had here: WX and ZFB give the pay details and note the chosen way, but nothing ever confirms a payment, so no
 * order reaches 2.
 * A user's learning cards are his record's "cards" (of the data's "card_batches"); every activation code is refused.
 * The order lists count pages from 0, as UserOrder_AC asks for them; the card list from 1, as CardVoucher_AC does.
 */
final class Orders {

    static final int UNPAID = 1;
    static final int CANCELLED = 4;
    private static final String WX_APP_ID = "wx5c1e2b7a9d3f4e60";
    private static final String WX_PARTNER_ID = "1480000001";

    private Orders() {
    }

    /** 可购买的商品：有价格的专题（商品号即专题号），或直播卡（按专题的字段名给出）；没有时为 null */
    static JsonObject product(CourseServer s, String id) {
        JsonObject card = s.data().getAsJsonObject("live_card");
        if (card.get("id").getAsString().equals(id)) {
            JsonObject out = pick(card, "id");
            out.add("title", card.get("product_name"));
            out.add("product_price", card.get("price"));
            return out;
        }
        JsonObject series = find(s.data().getAsJsonArray("series"), id);
        if (series == null || Float.parseFloat(series.get("product_price").getAsString()) == 0) return null;
        return series;
    }

    static JsonArray orders(JsonObject user) {
        if (!user.has("orders")) user.add("orders", new JsonArray());
        return user.getAsJsonArray("orders");
    }

    static JsonObject order(JsonObject user, String id) {
        for (JsonElement e : orders(user)) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static int status(JsonObject order) {
        return order.get("order_status").getAsInt();
    }

    /** An endpoint on one of the user's unpaid orders (order_id); any other order is refused. */
    private static void onUnpaid(CourseServer s, String path, BiFunction<CourseServer.Request, JsonObject, JsonObject> answer) {
        s.on(path, r -> {
            if (r.user == null) return notSignedIn();
            JsonObject order = order(r.user, r.param("order_id"));
            if (order == null) return fail(1010, "订单不存在");
            if (status(order) == CANCELLED) return fail(1010, "订单已取消");
            if (status(order) != UNPAID) return fail(1010, "订单已支付");
            return answer.apply(r, order);
        });
    }

    static void register(CourseServer s) {
        s.on("/app/order/create/series/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject product = product(s, r.param("product_id"));
            if (product == null) return fail(1010, "商品不存在");
            JsonArray orders = orders(r.user);
            JsonObject order = new JsonObject();
            // 订单号：日期、会员号、该会员的第几单
            order.addProperty("order_id", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                    + r.user.get("member_id").getAsString() + String.format(Locale.ROOT, "%03d", orders.size() + 1));
            order.add("product_id", product.get("id"));
            order.add("product_name", product.get("title"));
            order.add("price", product.get("product_price"));
            order.addProperty("order_status", UNPAID);
            order.addProperty("add_date", Home.time(System.currentTimeMillis()));
            order.addProperty("pay_bank", "");
            orders.add(order);
            return ok(pick(order, "order_id", "price"));
        });
        onUnpaid(s, "/app/order/getwxpayinfo/", (r, order) -> {
            order.addProperty("pay_bank", "微信支付");
            JsonObject out = new JsonObject();
            out.addProperty("appid", WX_APP_ID);
            out.addProperty("partnerid", WX_PARTNER_ID);
            out.addProperty("prepayid", "wx" + order.get("order_id").getAsString());
            out.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("packagevalue", "Sign=WXPay");
            StringBuilder signed = new StringBuilder();
            for (String key : new String[]{"appid", "noncestr", "packagevalue", "partnerid", "prepayid", "timestamp"}) {
                signed.append(key).append('=').append(out.get(key).getAsString()).append('&');
            }
            out.addProperty("sign", md5(signed.append("key=").append(WX_PARTNER_ID).toString()));
            return ok(out);
        });
        // 支付宝：本服务器上的付款页，它从不确认付款
        onUnpaid(s, "/app/order/getalipayinfo/", (r, order) -> {
            order.addProperty("pay_bank", "支付宝");
            JsonObject out = new JsonObject();
            out.addProperty("pay_url", "/m/pay/alipay/?order_id=" + order.get("order_id").getAsString()
                    + "&total_fee=" + order.get("price").getAsString());
            return ok(out);
        });
        s.on("/app/order/my/series/", r -> {
            if (r.user == null) return notSignedIn();
            JsonArray all = new JsonArray();
            JsonArray orders = orders(r.user);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject row = pick(orders.get(i).getAsJsonObject(), "order_id", "product_name", "price", "add_date");
                row.addProperty("order_status", String.valueOf(status(orders.get(i).getAsJsonObject())));
                all.add(row);
            }
            int size = r.intParam("page_size", 10);
            JsonArray out = page(all, r.intParam("page_index", 0) + 1, size);
            for (JsonElement row : out) row.getAsJsonObject().addProperty("page_count", pageCount(all.size(), size));
            return ok(out);
        });
        s.on("/app/order/series/detail/", r -> {
            if (r.user == null) return notSignedIn();
            JsonObject order = order(r.user, r.param("order_id"));
            if (order == null) return fail(1010, "订单不存在");
            JsonObject out = pick(order, "order_id", "product_name", "price", "add_date", "pay_bank", "order_status");
            out.addProperty("remain_days", "0");
            JsonObject series = find(s.data().getAsJsonArray("series"), order.get("product_id").getAsString());
            out.addProperty("series_id", series == null ? "0" : series.get("id").getAsString());
            out.addProperty("type", series != null && "jineng".equals(series.get("type").getAsString()) ? "pro" : "course");
            return ok(out);
        });
        onUnpaid(s, "/app/order/cancel/", (r, order) -> {
            order.addProperty("order_status", CANCELLED);
            order.addProperty("reason", r.param("reason"));
            order.addProperty("cancel_date", Home.time(System.currentTimeMillis()));
            return ok(new JsonPrimitive("true"));
        });
        Cards.register(s);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) out.add(key, from.get(key));
        return out;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Learning cards. A card in the user's record names its batch (type 1 计次: watch_course_num courses; type 2
     * 计时: use_duration days), its code, the day it was activated and its uses (the courses or lives it paid for).
     * It is valid valid_days from its activation.
     */
    private static final class Cards {

        private Cards() {
        }

        private static JsonArray cards(JsonObject user) {
            return user.has("cards") ? user.getAsJsonArray("cards") : new JsonArray();
        }

        private static JsonObject batch(CourseServer s, JsonObject card) {
            return find(s.data().getAsJsonArray("card_batches"), card.get("batch_id").getAsString());
        }

        private static JsonArray uses(JsonObject card) {
            return card.has("uses") ? card.getAsJsonArray("uses") : new JsonArray();
        }

        /** A card as the card list shows it: its batch's terms, its dates, what is left and whether it still holds. */
        private static JsonObject row(CourseServer s, JsonObject card) {
            JsonObject batch = batch(s, card);
            JsonObject out = pick(batch, "batch_title", "scope_of_use", "use_duration");
            String start = card.get("activate_date").getAsString();
            long end = millis(start) + batch.get("valid_days").getAsLong() * 86_400_000L;
            int left = batch.get("watch_course_num").getAsInt() - uses(card).size();
            out.addProperty("start_use_date", start);
            out.addProperty("end_use_date", Home.time(end));
            out.addProperty("surplus_num", String.valueOf(Math.max(0, left)));
            boolean used = "1".equals(batch.get("card_type").getAsString()) && left <= 0;
            out.addProperty("use_status", System.currentTimeMillis() > end ? "已失效" : used ? "已用完" : "使用中");
            return out;
        }

        private static long millis(String time) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The user's cards of one type ("1" 计次, "2" 计时), newest activation first. */
        private static JsonArray ofType(CourseServer s, JsonObject user, String type) {
            JsonArray out = new JsonArray();
            JsonArray cards = cards(user);
            for (int i = cards.size() - 1; i >= 0; i--) {
                JsonObject card = cards.get(i).getAsJsonObject();
                if (type.equals(batch(s, card).get("card_type").getAsString())) out.add(card);
            }
            return out;
        }

        /** One page of a card list as {totalPage, key: rows}; first is the number the screen gives the first page. */
        private static JsonObject cardPage(JsonArray all, CourseServer.Request r, String key, int first) {
            int size = r.intParam("page_size", 10);
            JsonObject out = new JsonObject();
            out.addProperty("totalPage", pageCount(all.size(), size));
            out.add(key, page(all, r.intParam("page_index", first) - first + 1, size));
            return ok(out);
        }

        static void register(CourseServer s) {
            s.on("/app/learningCard/myCard/", r -> {
                if (r.user == null) return notSignedIn();
                String type = r.param("cardType");
                if (!type.equals("1") && !type.equals("2")) return fail(1010, "卡券类型不正确");
                JsonArray all = new JsonArray();
                for (JsonElement card : ofType(s, r.user, type)) all.add(row(s, card.getAsJsonObject()));
                return cardPage(all, r, "myCardList", 1);
            });
            // 计次卡的扣次记录：每门用卡学的课程或直播一条，新的在前
            s.on("/app/learningCard/deductionRecord/", r -> {
                if (r.user == null) return notSignedIn();
                JsonArray all = new JsonArray();
                for (JsonElement card : ofType(s, r.user, "1")) {
                    JsonArray uses = uses(card.getAsJsonObject());
                    for (int i = uses.size() - 1; i >= 0; i--) {
                        JsonObject use = uses.get(i).getAsJsonObject();
                        String id = use.get("course_id").getAsString();
                        JsonObject course = find(s.data().getAsJsonArray("courses"), id);
                        JsonObject item = new JsonObject();
                        item.addProperty("course_type", course != null ? "1" : "2");
                        item.add("title", (course != null ? course : find(s.data().getAsJsonArray("lives"), id)).get("title"));
                        item.add("create_time", use.get("date"));
                        item.add("batch_title", batch(s, card.getAsJsonObject()).get("batch_title"));
                        all.add(item);
                    }
                }
                return cardPage(all, r, "list", 0);
            });
            // 计时卡的开通记录
            s.on("/app/learningCard/deductingTimeCard/", r -> {
                if (r.user == null) return notSignedIn();
                JsonArray all = new JsonArray();
                for (JsonElement card : ofType(s, r.user, "2")) {
                    JsonObject item = new JsonObject();
                    item.add("batch_title", batch(s, card.getAsJsonObject()).get("batch_title"));
                    item.add("used_date", card.getAsJsonObject().get("activate_date"));
                    all.add(item);
                }
                return cardPage(all, r, "list", 0);
            });
            // 激活：没有有效的卡号，已激活过的卡号和其他卡号都被拒绝
            s.on("/app/learningCard/activateCard/", r -> {
                if (r.user == null) return notSignedIn();
                boolean held = false;
                for (JsonElement card : cards(r.user)) {
                    held |= card.getAsJsonObject().get("card_code").getAsString().equalsIgnoreCase(r.param("card_code").trim());
                }
                JsonObject out = new JsonObject();
                out.addProperty("code", held ? "1002" : "1001");
                out.addProperty("msg", held ? "该卡已激活" : "卡号不存在或已失效");
                return ok(out);
            });
        }
    }
}
