/*
 * Stand-in backend server (test tool): the in-memory data of StubServer, a fresh copy of
 * stubs/server/seed.json per start. Replaces the real backend's database. The seed gives times as
 * day offsets back from today ("send", "meet", "begin", "end"; "full" for the maintenance deadline,
 * negative = ahead; "purchaseDate" for NC orders), turned into dates here, so that "today" and
 * "this month" always hold data: offsets under 28 days never fall before the first of this month.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] OWNER_TEXT = {"id", "idno", "area", "areaid", "region", "papertype", "paperaman",
            "papertell", "remark", "sendtime", "meettime", "begintime", "endtime", "yytoptime", "yybacktime",
            "ilabel", "repaman", "repamantell", "createtime", "slarname", "slarcode"};
    static final String[] EQUIP_TEXT = {"id", "idno", "stepname", "area", "areaid", "repapro", "repaobj", "spec",
            "repatent", "fulltime", "sendtime", "meettime", "begintime", "endtime", "repaman", "remark",
            "createtime", "updateuser", "equiptype", "repamantell", "implremark"};

    final int sessionTime;
    final int pageSize;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> areas = new ArrayList<>();
    final List<JsonObject> ways = new ArrayList<>();
    final List<JsonObject> singulars = new ArrayList<>();
    final List<JsonObject> materials = new ArrayList<>();
    final List<JsonObject> owners = new ArrayList<>();
    final List<JsonObject> equips = new ArrayList<>();
    final List<JsonObject> nc = new ArrayList<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final LocalDate today = LocalDate.now();

    Store(String seedText) {
        JsonObject seed = StubServer.json(seedText).getAsJsonObject();
        sessionTime = seed.get("sessionTime").getAsInt();
        pageSize = seed.get("pageSize").getAsInt();
        fill(users, seed, "users");
        fill(areas, seed, "areas");
        fill(ways, seed, "ways");
        fill(singulars, seed, "singulars");
        fill(materials, seed, "materials");
        fill(owners, seed, "owners");
        fill(equips, seed, "equips");
        fill(nc, seed, "nc");
        for (JsonObject o : owners) {
            times(o);
            text(o, OWNER_TEXT);
            if (!o.has("tollman")) {
                o.addProperty("tollman", "off");
            }
            worker(o);
        }
        for (JsonObject e : equips) {
            times(e);
            e.addProperty("fulltime", date(e.remove("full").getAsInt()).toString());
            text(e, EQUIP_TEXT);
            for (String k : new String[]{"isback", "issuccess"}) {
                if (!e.has(k)) {
                    e.addProperty(k, 0);
                }
            }
            e.addProperty("unitname", e.has("unitname") ? s(e, "unitname") : "个");
            worker(e);
        }
        for (JsonObject o : nc) {
            JsonObject order = o.getAsJsonObject("listOrder");
            order.addProperty("purchaseDate", date(order.get("purchaseDate").getAsInt()).toString());
            int arrived = 0;
            int n = 0;
            for (JsonElement w : o.getAsJsonArray("listWaybills")) {
                JsonObject bill = w.getAsJsonObject();
                bill.addProperty("orderId", s(order, "orderId"));
                bill.addProperty("subOrderId", s(order, "subOrderId") + "-" + (++n));
                arrived += Integer.parseInt(s(bill, "quantity"));
            }
            order.addProperty("quantityArrived", String.valueOf(arrived));
        }
    }

    private static void fill(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
    }

    /** Day offsets send/meet/begin/end become sendtime/meettime/begintime/endtime (createtime = sendtime). */
    private void times(JsonObject o) {
        int hour = 8 + Math.abs(s(o, "id").hashCode()) % 9;
        String[][] keys = {{"send", "sendtime"}, {"meet", "meettime"}, {"begin", "begintime"}, {"end", "endtime"}};
        for (int i = 0; i < keys.length; i++) {
            if (o.has(keys[i][0])) {
                LocalDateTime t = date(o.remove(keys[i][0]).getAsInt()).atTime(Math.min(hour + i, 23), 10 * i + 5);
                LocalDateTime latest = LocalDateTime.now().minusMinutes(5 * (keys.length - i));
                t = t.isAfter(latest) ? latest : t;
                o.addProperty(keys[i][1], t.format(TIME));
            }
        }
        o.addProperty("createtime", s(o, "sendtime"));
    }

    /** The date that many days before today; recent offsets stay within this month. */
    LocalDate date(int daysAgo) {
        LocalDate d = today.minusDays(daysAgo);
        LocalDate first = today.withDayOfMonth(1);
        return daysAgo >= 0 && daysAgo < 28 && d.isBefore(first) ? first : d;
    }

    private static void text(JsonObject o, String[] keys) {
        for (String k : keys) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        if (!o.has("rstate")) {
            o.addProperty("rstate", 1);
        }
    }

    private void worker(JsonObject o) {
        JsonObject u = o.has("userId") ? user(o.get("userId").getAsInt()) : null;
        if (u != null) {
            o.addProperty("repaman", s(u, "userName"));
            o.addProperty("repamantell", s(u, "phone"));
        }
    }

    JsonObject user(int userId) {
        for (JsonObject u : users) {
            if (u.get("userId").getAsInt() == userId) {
                return u;
            }
        }
        return null;
    }

    JsonObject user(String userId) {
        try {
            return user(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean mine(JsonObject order, String userId) {
        return order.has("userId") && String.valueOf(i(order, "userId")).equals(userId.trim());
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    boolean isToday(String time) {
        return time.startsWith(today.toString());
    }

    boolean isThisMonth(String time) {
        return time.startsWith(today.toString().substring(0, 8));
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (s(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** An order as the lists and details show it: all its fields but the handling information. */
    static JsonObject row(JsonObject order) {
        JsonObject r = order.deepCopy();
        r.remove("handleInfo");
        return r;
    }

    static JsonArray rows(List<JsonObject> orders) {
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) {
            a.add(row(o));
        }
        return a;
    }

    /** A jqGrid page: page, records (row count), total (page count) as text, and that page's rows. */
    JsonObject page(List<JsonObject> orders, String pageText) {
        int page = Math.max(1, parse(pageText, 1));
        int from = Math.min(orders.size(), (page - 1) * pageSize);
        JsonObject o = new JsonObject();
        o.addProperty("page", String.valueOf(page));
        o.addProperty("records", String.valueOf(orders.size()));
        o.addProperty("total", String.valueOf((orders.size() + pageSize - 1) / pageSize));
        o.add("rows", rows(orders.subList(from, Math.min(orders.size(), from + pageSize))));
        return o;
    }

    static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
