/*
 * Stand-in backend server (test tool): the order endpoints that replace the real repair service
 * (/owner = owner repairs, /equip = equipment maintenance, /way, /singular, /handle): the pools,
 * details, accepting (rstate 1 -> 3), starting (3 -> 2), the accepted lists, today's reminder
 * counts, the feedback and abnormal-report submissions (2 -> 4 finished / waiting for check, or
 * 5 abnormal, with the photos and voice kept and served back) and the "my" details.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static standin.server.Store.i;
import static standin.server.Store.mine;
import static standin.server.Store.s;

class OrderApi {
    private final StubServer server;
    private final Store store;

    OrderApi(StubServer server) {
        this.server = server;
        store = server.store;
        for (final String kind : new String[]{"owner", "equip"}) {
            final List<JsonObject> list = kind.equals("owner") ? store.owners : store.equips;
            final String upper = kind.equals("owner") ? "Owner" : "Equip";
            server.route("/" + kind + "/findPageNo" + upper + "GridFn", req -> store.page(pool(list, req), req.p("page")));
            server.route("/" + kind + "/get" + upper + "InfoByIdFn", req -> {
                JsonObject o = Store.find(list, req.p("Id"));
                return o == null ? StubServer.fail("工单不存在") : StubServer.ok(Store.row(o));
            });
            server.route("/" + kind + "/getMy" + upper + "InfoByIdFn", req -> {
                JsonObject o = Store.find(list, req.p("Id"));
                if (o == null) {
                    return StubServer.fail("工单不存在");
                }
                JsonObject r = Store.row(o);
                r.add("handleInfo", o.has("handleInfo") ? o.get("handleInfo").deepCopy() : JsonNull.INSTANCE);
                return StubServer.ok(r);
            });
            server.route("/" + kind + "/add" + upper + "OrderInfo", req -> accept(list, req, kind + "Id"));
            server.route("/" + kind + "/edit" + upper + "BeginRstateVal", req -> begin(list, req.p(kind + "Id")));
            server.route("/" + kind + "/findFeedBack" + upper + "ListFn", req -> {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject o : list) {
                    if (mine(o, req.p("userId")) && i(o, "rstate") == Store.parse(req.p("rstate"), -1)) {
                        r.add(o);
                    }
                }
                r.sort(Comparator.comparing((JsonObject o) -> s(o, "createtime")));
                return StubServer.ok(Store.rows(r));
            });
        }
        server.route("/owner/findCountMsgOwnerNumberFn", req -> remind());
        server.route("/way/findWayGridFn", req -> StubServer.ok(copy(store.ways)));
        server.route("/singular/findPageSingularListByFn", req -> store.page(store.singulars, "1"));
        server.route("/handle/adHandleInfoFileFn", req -> submit(req, false));
        server.route("/handle/adHandleErrorFileFn", req -> submit(req, true));
    }

    private static JsonArray copy(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o.deepCopy());
        }
        return a;
    }

    /** Pool orders (rstate 1) in the areas named by areaIdList ("id|id|…|" or one id) or areaName. */
    private List<JsonObject> pool(List<JsonObject> list, StubServer.Req req) {
        Set<String> ids = new HashSet<>(Arrays.asList(req.p("areaIdList").split("\\|")));
        ids.remove("");
        String name = req.p("areaName");
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list) {
            boolean inArea = ids.isEmpty() ? s(o, "area").startsWith(name) : ids.contains(s(o, "areaid"));
            if (i(o, "rstate") == 1 && inArea) {
                r.add(o);
            }
        }
        r.sort(Comparator.comparing((JsonObject o) -> s(o, "sendtime")).reversed()
                .thenComparing(o -> s(o, "id")));
        return r;
    }

    private JsonObject accept(List<JsonObject> list, StubServer.Req req, String idKey) {
        JsonObject user = store.user(req.p("userId"));
        JsonObject o = Store.find(list, req.p(idKey));
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        if (o == null) {
            return StubServer.fail("工单不存在");
        }
        if (i(o, "rstate") != 1) {
            boolean retried = mine(o, req.p("userId")) && i(o, "rstate") == 3;
            return retried ? StubServer.ok(Store.row(o)) : StubServer.fail("该工单已被接单");
        }
        o.add("userId", user.get("userId"));
        o.addProperty("repaman", req.p("userName").isEmpty() ? s(user, "userName") : req.p("userName"));
        o.addProperty("repamantell", req.p("repamanTell").isEmpty() ? s(user, "phone") : req.p("repamanTell"));
        o.addProperty("rstate", 3);
        o.addProperty("meettime", Store.now());
        return StubServer.ok(Store.row(o));
    }

    private JsonObject begin(List<JsonObject> list, String id) {
        JsonObject o = Store.find(list, id);
        if (o == null) {
            return StubServer.fail("工单不存在");
        }
        if (i(o, "rstate") == 3) {
            o.addProperty("rstate", 2);
            o.addProperty("begintime", Store.now());
        } else if (i(o, "rstate") != 2) {
            return StubServer.fail("工单不是待开始状态");
        }
        return StubServer.ok(Store.row(o));
    }

    /** Per worker: orders finished today (successnum) and taken today but not finished (flagnum). */
    private JsonObject remind() {
        JsonArray a = new JsonArray();
        for (JsonObject u : store.users) {
            int done = 0;
            int open = 0;
            String id = s(u, "userId");
            for (List<JsonObject> list : Arrays.asList(store.owners, store.equips)) {
                for (JsonObject o : list) {
                    if (!mine(o, id)) {
                        continue;
                    }
                    int rstate = i(o, "rstate");
                    if (rstate == 4 && store.isToday(s(o, "endtime"))) {
                        done++;
                    } else if ((rstate == 2 || rstate == 3) && store.isToday(s(o, "meettime"))) {
                        open++;
                    }
                }
            }
            JsonObject n = new JsonObject();
            n.addProperty("username", s(u, "userName"));
            n.addProperty("successnum", String.valueOf(done));
            n.addProperty("flagnum", String.valueOf(open));
            a.add(n);
        }
        return StubServer.ok(a);
    }

    /** A result (or abnormal report) for an order in progress, with its photos and voice note. */
    private JsonObject submit(StubServer.Req req, boolean abnormal) {
        boolean equip = req.p("tables").equals("equip");
        JsonObject o = Store.find(equip ? store.equips : store.owners, req.p("xid"));
        if (o == null) {
            return StubServer.fail("工单不存在");
        }
        if (!mine(o, req.p("userId"))) {
            return StubServer.fail("该工单不属于当前用户");
        }
        int rstate = i(o, "rstate");
        if ((rstate == 4 || rstate == 5) && o.has("handleInfo")) {
            return StubServer.ok(Store.row(o)); // a retried request
        }
        if (rstate != 2) {
            return StubServer.fail("工单不在处理中，不能提交");
        }
        List<StubServer.Upload> images = req.files("imgFile");
        if (images.isEmpty()) {
            return StubServer.fail("请上传照片");
        }
        StringBuilder urls = new StringBuilder();
        for (StubServer.Upload image : images) {
            urls.append(urls.length() == 0 ? "" : ",").append(server.saveFile(image));
        }
        List<StubServer.Upload> music = req.files("musicFile");
        JsonObject h = new JsonObject();
        h.addProperty("mode", req.p("mode"));
        h.addProperty("nums", Math.max(1, Store.parse(req.p("nums"), 1)));
        h.addProperty("unitname", req.p("unitName"));
        h.addProperty("equipcode", req.p("equipCode"));
        h.addProperty("owerusers", req.p("owerUsers"));
        h.addProperty("remark", req.p("remark"));
        h.addProperty("material", materials(req.p("useMaterials")));
        h.addProperty("usematerials", req.p("useMaterials"));
        h.addProperty("paymoney", req.p("paymoney"));
        h.addProperty("musicfile", music.isEmpty() ? "" : server.saveFile(music.get(0)));
        h.addProperty("images", urls.toString());
        h.addProperty("handletime", Store.now());
        if (abnormal) {
            h.addProperty("slarname", req.p("slarname"));
            h.addProperty("slarcode", req.p("slarcode"));
            o.addProperty("slarname", req.p("slarname"));
            o.addProperty("slarcode", req.p("slarcode"));
        }
        o.add("handleInfo", h);
        o.addProperty("rstate", abnormal ? 5 : 4);
        o.addProperty("endtime", Store.now());
        if (equip) {
            o.addProperty("issuccess", 0);
            o.addProperty("isback", 1);
            if (!req.p("unitName").isEmpty()) {
                o.addProperty("unitname", req.p("unitName"));
            }
        }
        return StubServer.ok(Store.row(o));
    }

    /** The materials used, as text: "name spec ×num unit" joined by "；". */
    private static String materials(String json) {
        StringBuilder b = new StringBuilder();
        try {
            for (JsonElement e : StubServer.json(json).getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                b.append(b.length() == 0 ? "" : "；").append(s(m, "materialname")).append(' ')
                        .append(s(m, "specifications")).append(" ×").append(s(m, "num")).append(s(m, "mainunit"));
            }
        } catch (RuntimeException notAList) {
            return "";
        }
        return b.toString();
    }
}
