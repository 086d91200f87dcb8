/*
 * Stand-in backend server (test tool): the personal endpoints that replace the real repair
 * service's statistics and history: this month's counts per state, the five lists by user (this
 * month, so they agree with the counts) and the five dated history lists (timeVal/endTime in the
 * app's yyyy/M/d form: none = all dates, timeVal alone = that day, both = the inclusive range), all
 * over the orders this user finished (rstate 4; equipment then issuccess 0 waiting for check,
 * 1 qualified, 2 unqualified) or reported abnormal (rstate 5), newest first.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Store.i;
import static standin.server.Store.mine;
import static standin.server.Store.s;

class PersonalApi {
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy/M/d");
    private final Store store;

    PersonalApi(StubServer server) {
        store = server.store;
        server.route("/owner/getOwnerCountByIdFn", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("isSuccess", String.valueOf(month(owners(req.p("userId"), 4)).size()));
            o.addProperty("isError", String.valueOf(month(owners(req.p("userId"), 5)).size()));
            return StubServer.ok(o);
        });
        server.route("/equip/getEquipCountByIdFn", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("inspect", String.valueOf(month(equips(req.p("userId"), "0")).size()));
            o.addProperty("okHeGe", String.valueOf(month(equips(req.p("userId"), "1")).size()));
            o.addProperty("noHeGe", String.valueOf(month(equips(req.p("userId"), "2")).size()));
            return StubServer.ok(o);
        });
        server.route("/equip/findUserWaitEquipGridFn",
                req -> store.page(month(equips(req.p("userId"), "0")), req.p("page")));
        server.route("/equip/findUserSuccessEdEquipGridFn",
                req -> store.page(month(equips(req.p("userId"), req.p("isHege"))), req.p("page")));
        server.route("/owner/findOwnerUserSuccessGridFn",
                req -> store.page(month(owners(req.p("userId"), 4)), req.p("page")));
        server.route("/owner/findOwnerUserErrorGridFn",
                req -> store.page(month(owners(req.p("userId"), 5)), req.p("page")));
        server.route("/equip/findUserTimeWaitEquipGridFn",
                req -> store.page(dated(equips(req.p("userId"), "0"), req), req.p("page")));
        server.route("/equip/findUserTimeSuccessEdEquipGridFn",
                req -> store.page(dated(equips(req.p("userId"), req.p("isHege")), req), req.p("page")));
        server.route("/owner/findOwnerTimeUserSuccessGridFn",
                req -> store.page(dated(owners(req.p("userId"), 4), req), req.p("page")));
        server.route("/owner/findOwnerTimeUserErrorGridFn",
                req -> store.page(dated(owners(req.p("userId"), 5), req), req.p("page")));
    }

    private List<JsonObject> owners(String userId, int rstate) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : store.owners) {
            if (mine(o, userId) && i(o, "rstate") == rstate) {
                r.add(o);
            }
        }
        return newest(r);
    }

    /** Equipment orders this user submitted, at the given check result ("0" waiting, "1", "2"). */
    private List<JsonObject> equips(String userId, String issuccess) {
        int check = Store.parse(issuccess, 0);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : store.equips) {
            if (mine(o, userId) && i(o, "rstate") == 4 && i(o, "issuccess") == check) {
                r.add(o);
            }
        }
        return newest(r);
    }

    private static List<JsonObject> newest(List<JsonObject> r) {
        r.sort(Comparator.comparing((JsonObject o) -> s(o, "endtime")).reversed());
        return r;
    }

    private List<JsonObject> month(List<JsonObject> orders) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : orders) {
            if (store.isThisMonth(s(o, "endtime"))) {
                r.add(o);
            }
        }
        return r;
    }

    private static List<JsonObject> dated(List<JsonObject> orders, StubServer.Req req) {
        LocalDate from = date(req.p("timeVal"));
        LocalDate to = date(req.p("endTime"));
        if (from == null) {
            from = to;
        }
        if (to == null) {
            to = from;
        }
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : orders) {
            String end = s(o, "endtime");
            LocalDate day = end.length() < 10 ? null : LocalDate.parse(end.substring(0, 10));
            if (from == null || day != null && !day.isBefore(from) && !day.isAfter(to)) {
                r.add(o);
            }
        }
        return r;
    }

    private static LocalDate date(String text) {
        text = text.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text.replace('-', '/'), APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
