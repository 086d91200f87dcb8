/*
 * Stand-in backend server (test tool): the NC materiel endpoints that replace the real
 * http://203.0.113.10:15000/S-NC service: the user's materiel orders with their waybills (paged),
 * the arrival submission (a JSON array: each item records a waybill and raises the order's
 * arrived quantity) and the change of a waybill's quantity (refused once its arrival number has
 * been generated). All want the token header that login gave.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Store.s;

class NcApi {
    private final Store store;

    NcApi(StubServer server) {
        store = server.store;
        server.route("/S-NC/getOrderInquiry", req -> {
            JsonObject user = PlatformApi.user(store, req);
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            int pageNo = Math.max(1, Store.parse(req.p("pageNo"), 1));
            int size = Math.max(1, Store.parse(req.p("pageSize"), 20));
            List<JsonObject> mine = orders(s(user, "ncUserId"));
            JsonArray a = new JsonArray();
            for (int k = (pageNo - 1) * size; k < Math.min(mine.size(), pageNo * size); k++) {
                JsonObject o = mine.get(k).deepCopy();
                o.remove("ncUserId");
                a.add(o);
            }
            return StubServer.ok(a);
        });
        server.route("/S-NC/receiveBillOfLadingByRepair", this::receive);
        server.route("/S-NC/UpdateRevisedArrival", req -> {
            JsonObject user = PlatformApi.user(store, req);
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            int quantity = Store.parse(req.p("quantity"), 0);
            for (JsonObject o : orders(s(user, "ncUserId"))) {
                for (JsonElement w : o.getAsJsonArray("listWaybills")) {
                    JsonObject bill = w.getAsJsonObject();
                    if (s(bill, "orderId").equals(req.p("orderId")) && s(bill, "subOrderId").equals(req.p("subOrderId"))) {
                        if (!s(bill, "generating").isEmpty()) {
                            return StubServer.fail("到货单已生成，不能修改");
                        }
                        if (quantity < 1) {
                            return StubServer.fail("数量不正确");
                        }
                        JsonObject order = o.getAsJsonObject("listOrder");
                        int arrived = Store.parse(s(order, "quantityArrived"), 0) - Store.parse(s(bill, "quantity"), 0);
                        order.addProperty("quantityArrived", String.valueOf(arrived + quantity));
                        bill.addProperty("quantity", String.valueOf(quantity));
                        return StubServer.ok(bill.deepCopy());
                    }
                }
            }
            return StubServer.fail("运单不存在");
        });
    }

    private List<JsonObject> orders(String ncUserId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : store.nc) {
            if (s(o, "ncUserId").equals(ncUserId)) {
                r.add(o);
            }
        }
        return r;
    }

    /** Checks every item first, then records them all; an item already recorded (same dt) is skipped. */
    private JsonObject receive(StubServer.Req req) {
        JsonObject user = PlatformApi.user(store, req);
        if (user == null) {
            return nc(StubServer.fail("登录已失效，请重新登录"), false);
        }
        JsonArray items;
        try {
            items = StubServer.json(req.body).getAsJsonArray();
        } catch (RuntimeException e) {
            return nc(StubServer.fail("请求格式不正确"), false);
        }
        List<JsonObject[]> todo = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject match = null;
            for (JsonObject o : orders(s(user, "ncUserId"))) {
                JsonObject order = o.getAsJsonObject("listOrder");
                if (s(order, "orderId").equals(s(item, "orderId")) && s(order, "subOrderId").equals(s(item, "subOrderId"))) {
                    match = o;
                }
            }
            if (match == null || !s(item, "ncUserId").equals(s(user, "ncUserId"))) {
                return nc(StubServer.fail("订单不存在: " + s(item, "orderId") + "/" + s(item, "subOrderId")), false);
            }
            if (Store.parse(s(item, "quantity"), 0) < 1) {
                return nc(StubServer.fail("数量不正确"), false);
            }
            todo.add(new JsonObject[]{match, item});
        }
        if (todo.isEmpty()) {
            return nc(StubServer.fail("没有到货物料"), false);
        }
        JsonArray recorded = new JsonArray();
        for (JsonObject[] pair : todo) {
            JsonObject order = pair[0].getAsJsonObject("listOrder");
            JsonArray bills = pair[0].getAsJsonArray("listWaybills");
            boolean seen = false;
            for (JsonElement w : bills) {
                seen |= !s(pair[1], "dt").isEmpty() && s(w.getAsJsonObject(), "dt").equals(s(pair[1], "dt"));
            }
            if (seen) {
                continue;
            }
            int quantity = Store.parse(s(pair[1], "quantity"), 0);
            JsonObject bill = new JsonObject();
            bill.addProperty("orderId", s(order, "orderId"));
            bill.addProperty("subOrderId", s(order, "subOrderId") + "-" + (bills.size() + 1));
            bill.addProperty("quantity", String.valueOf(quantity));
            bill.addProperty("generating", s(pair[1], "generating"));
            bill.addProperty("dt", s(pair[1], "dt"));
            bills.add(bill);
            order.addProperty("quantityArrived",
                    String.valueOf(Store.parse(s(order, "quantityArrived"), 0) + quantity));
            recorded.add(bill.deepCopy());
        }
        return nc(StubServer.ok(recorded), true);
    }

    private static JsonObject nc(JsonObject answer, boolean done) {
        answer.addProperty("methodSuccess", done);
        return answer;
    }
}
