/*
 * Stand-in backend server (test tool): the platform endpoints that replace the real
 * https://platform.example:10099/Portal service: login, company structure (areas), workers by
 * role and materials by structure. All but login want the token header that login gave.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import static standin.server.Store.s;

class PlatformApi {
    private final Store store;

    PlatformApi(StubServer server) {
        store = server.store;
        server.route("/Portal/S-Authorization/login", this::login);
        server.route("/Portal/S-Base/getCompanyStructureByRole", req -> {
            if (user(store, req) == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JsonArray a = new JsonArray();
            for (JsonObject area : store.areas) {
                a.add(area.deepCopy());
            }
            return StubServer.ok(a);
        });
        server.route("/Portal/S-Base/getUserByRole", req -> {
            if (user(store, req) == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : store.users) {
                JsonObject o = new JsonObject();
                o.add("userId", u.get("userId"));
                o.addProperty("name", s(u, "userName"));
                o.addProperty("phone", s(u, "phone"));
                o.addProperty("position", s(u, "position"));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.ok(data);
        });
        server.route("/Portal/S-Material/getByStructureMatName", req -> {
            if (user(store, req) == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JsonArray result = new JsonArray();
            for (JsonObject m : store.materials) {
                if (s(m, "structureId").equals(req.p("structureId"))) {
                    result.add(m.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return StubServer.ok(data);
        });
    }

    /** The user whose token the request carries, or null. */
    static JsonObject user(Store store, StubServer.Req req) {
        return store.tokens.get(req.header("token"));
    }

    private JsonObject login(StubServer.Req req) {
        String account = req.p("phoneEmail").trim();
        String password = req.p("password");
        if (account.isEmpty() || password.isEmpty()) {
            return StubServer.fail("账号或密码不能为空");
        }
        for (JsonObject u : store.users) {
            if ((account.equals(s(u, "phone")) || account.equalsIgnoreCase(s(u, "email")))
                    && password.equals(s(u, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                store.tokens.put(token, u);
                JsonObject m = new JsonObject();
                m.add("userId", u.get("userId"));
                m.addProperty("userName", s(u, "userName"));
                m.addProperty("phone", s(u, "phone"));
                m.addProperty("email", s(u, "email"));
                m.addProperty("token", token);
                m.addProperty("ncUserId", s(u, "ncUserId"));
                m.addProperty("position", s(u, "position"));
                m.addProperty("sessionTime", store.sessionTime);
                return StubServer.ok(m);
            }
        }
        return StubServer.fail("用户名或密码错误");
    }
}
