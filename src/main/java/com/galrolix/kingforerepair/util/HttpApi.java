/*
 * Wraps the repair and platform server endpoints: each public method packs its arguments, often
 * with the logged-in user's id, name, phone or token from SessionManager, into a list of HttpParam
 * and hands it to one of five senders. The senders differ only in the NetworkClient call they make
 * (post or get), the tag string passed first ("data" or "noKey"), and whether a token header is
 * attached. Results reach the caller only through the given ResultCallback; none of these methods
 * returns data.
 */
package com.galrolix.kingforerepair.util;

import com.galrolix.hplib.http.HttpParam;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.bean.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpApi {

    /**
     * Sends the credentials through getData with no headers and reads nothing from SessionManager,
     * unlike the token-bearing calls.
     */
    public static void login(String phoneEmail, String password, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("phoneEmail", phoneEmail));
        params.add(new HttpParam("password", password));

        getData("https://platform.example:10099/Portal/S-Authorization/login", params, callback);
    }

    /**
     * The fixed type value is sent together with the session token in a header.
     */
    public static void getCompanyStructure(NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("type", "2"));
        postDataWithToken("https://platform.example:10099/Portal/S-Base/getCompanyStructureByRole", params, callback);
    }

    public static void findPageNoEquipGrid(String page, AreaBean area, NetworkClient.ResultCallback<String> callback) {
        // For the all-areas choice, areaName stays empty and areaIdList joins ids from
        // SessionManager.areaList starting at index 1, each followed by '|': ids 5 and 7 at
        // indexes 1 and 2 give "5|7|". Any other area sends its own name and its single id.
        StringBuffer areaIds = new StringBuffer();
        String areaName = "";
        if (area.getName().equals(AreaBean.ALL_AREA)) {
            // all areas: join the ids of every area after the first, separated by '|'
            for (int i = 1; i < SessionManager.areaList.size(); i++) {
                areaIds.append(SessionManager.areaList.get(i).getId());
                areaIds.append("|");
            }
        } else {
            areaName = area.getName();
            areaIds.append(area.getId());
        }
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("page", page));
        params.add(new HttpParam("areaName", areaName));
        params.add(new HttpParam("areaIdList", areaIds.toString()));

        postNoKey("http://repair.example:8606/equip/findPageNoEquipGridFn", params, callback);
    }

    public static void findPageNoOwnerGrid(String page, AreaBean area, NetworkClient.ResultCallback<String> callback) {
        // Builds the same page, areaName and areaIdList parameters as findPageNoEquipGrid, but
        // sends them to the owner grid endpoint.
        StringBuffer areaIds = new StringBuffer();
        String areaName = "";
        if (area.getName().equals(AreaBean.ALL_AREA)) {
            // all areas: join the ids of every area after the first, separated by '|'
            for (int i = 1; i < SessionManager.areaList.size(); i++) {
                areaIds.append(SessionManager.areaList.get(i).getId());
                areaIds.append("|");
            }
        } else {
            areaName = area.getName();
            areaIds.append(area.getId());
        }
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("page", page));
        params.add(new HttpParam("areaName", areaName));
        params.add(new HttpParam("areaIdList", areaIds.toString()));

        postNoKey("http://repair.example:8606/owner/findPageNoOwnerGridFn", params, callback);
    }

    /**
     * Hits the same endpoint as getEquipInfoById; here the id is sent as given.
     */
    public static void getEquipInfo(String id, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("Id", id));

        getData("http://repair.example:8606/equip/getEquipInfoByIdFn", params, callback);
    }

    /**
     * Sends an empty parameter list rather than null.
     */
    public static void findCountMsgOwnerNumber(NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        getData("http://repair.example:8606/owner/findCountMsgOwnerNumberFn", params, callback);
    }

    public static void getOwnerInfo(String id, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("Id", id));
        getData("http://repair.example:8606/owner/getOwnerInfoByIdFn", params, callback);
    }


    /**
     * Reads the session user three times, for id, name and phone, so SessionManager.getUser() must
     * return the logged-in user; the order is posted, not fetched.
     */
    public static void addEquipOrder(String equipId, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("userId", String.valueOf(SessionManager.getUser().getUserId())));

        params.add(new HttpParam("userName", SessionManager.getUser().getUserName()));
        params.add(new HttpParam("repamanTell", SessionManager.getUser().getPhone()));

        params.add(new HttpParam("equipId", equipId));

        postData("http://repair.example:8606/equip/addEquipOrderInfo", params, callback);
    }

    /**
     * Same user fields as addEquipOrder, with the owner id in place of the equipment id, posted to
     * the owner order endpoint.
     */
    public static void addOwnerOrder(String ownerId, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("userId", String.valueOf(SessionManager.getUser().getUserId())));
        params.add(new HttpParam("userName", SessionManager.getUser().getUserName()));
        params.add(new HttpParam("repamanTell", SessionManager.getUser().getPhone()));
        params.add(new HttpParam("ownerId", ownerId));

        postData("http://repair.example:8606/owner/addOwnerOrderInfo", params, callback);
    }

    /**
     * The count is scoped to the session user's id.
     */
    public static void getOwnerCountById(NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("userId", String.valueOf(SessionManager.getUser().getUserId())));

        getData("http://repair.example:8606/owner/getOwnerCountByIdFn", params, callback);
    }

    public static void getEquipCountById(NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("userId", String.valueOf(SessionManager.getUser().getUserId())));

        getData("http://repair.example:8606/equip/getEquipCountByIdFn", params, callback);
    }

    /**
     * rstate is sent as its decimal string; for example, 2 becomes "2".
     */
    public static void findFeedBackEquipList(int rstate, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("userId", String.valueOf(SessionManager.getUser().getUserId())));
        params.add(new HttpParam("rstate", String.valueOf(rstate)));

        getData("http://repair.example:8606/equip/findFeedBackEquipListFn", params, callback);
    }

    public static void findFeedBackOwnerList(int rstate, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("userId", String.valueOf(SessionManager.getUser().getUserId())));
        params.add(new HttpParam("rstate", String.valueOf(rstate)));

        getData("http://repair.example:8606/owner/findFeedBackOwnerListFn", params, callback);
    }

    /**
     * String.valueOf turns a null id into the text "null" rather than failing.
     */
    public static void getEquipInfoById(String id, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("Id", String.valueOf(id)));

        getData("http://repair.example:8606/equip/getEquipInfoByIdFn", params, callback);
    }

    public static void getOwnerInfoById(String id, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("Id", String.valueOf(id)));

        getData("http://repair.example:8606/owner/getOwnerInfoByIdFn", params, callback);
    }

    /**
     * Posts only the equipment id; no user data from the session is added.
     */
    public static void editEquipBeginState(String equipId, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("equipId", equipId));

        postData("http://repair.example:8606/equip/editEquipBeginRstateVal", params, callback);
    }

    /**
     * The phone number comes from the caller, not from the session user as in the order calls.
     */
    public static void editOwnerBeginState(String ownerId, String phone, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("ownerId", ownerId));
        params.add(new HttpParam("phone", phone));

        postData("http://repair.example:8606/owner/editOwnerBeginRstateVal", params, callback);
    }

    /**
     * Passes null params to postDataWithCors, which still attaches the session token.
     */
    public static void getUserByRole(NetworkClient.ResultCallback<String> callback) {
        postDataWithCors("https://platform.example:10099/Portal/S-Base/getUserByRole", null, callback);
    }

    /**
     * Passes null params and reads nothing from the session.
     */
    public static void findWayGrid(NetworkClient.ResultCallback<String> callback) {
        getData("http://repair.example:8606/way/findWayGridFn", null, callback);
    }

    /**
     * 根据结构id 查询物料
     */
    public static void getByStructureMatName(String structureId, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("structureId", structureId));
        postDataWithToken("https://platform.example:10099/Portal/S-Material/getByStructureMatName", params, callback);
    }

    /**
     * 查询工单
     */
    public static void getOrderInquiry(int pageNo, int pageSize, NetworkClient.ResultCallback<String> callback) {
        List<HttpParam> params = new ArrayList<>();
        // Page values go in as boxed Integers, unlike the string values every other builder here
        // passes.
        params.add(new HttpParam("pageNo", Integer.valueOf(pageNo)));
        params.add(new HttpParam("pageSize", Integer.valueOf(pageSize)));

        postDataWithToken("http://203.0.113.10:15000/S-NC/getOrderInquiry", params, callback);
    }

    public static void findPageSingularList(NetworkClient.ResultCallback<String> callback) {
        postNoKey("http://repair.example:8606/singular/findPageSingularListByFn", null, callback);
    }

    /**
     * 修改调整到货时间
     */
    public static void updateRevisedArrival(List<HttpParam> params, NetworkClient.ResultCallback<String> callback) {
        // The caller builds the whole parameter list; it is passed on unchanged, with the token
        // header added.
        postDataWithToken("http://203.0.113.10:15000/S-NC/UpdateRevisedArrival", params, callback);
    }


    public static void postRequest(String urlPath, List<HttpParam> params, NetworkClient.ResultCallback<String> callback) {
        // Public entry for posting to any URL without headers; it simply delegates to postData.
        postData(urlPath, params, callback);
    }

    public static void postDataWithToken(String urlPath, List<HttpParam> params, NetworkClient.ResultCallback callback) {
        Map<String, String> headers = new HashMap<>();
        // The token is read from the session user at call time, so a changed token is picked up on
        // the next request.
        headers.put("token", SessionManager.getUser().getToken());
        NetworkClient.getInstance().post("data", urlPath, headers, params, callback);
    }

    public static void postData(String urlPath, List<HttpParam> params, NetworkClient.ResultCallback callback) {
        // Posts under the "data" tag with no headers.
        NetworkClient.getInstance().post("data", urlPath, null, params, callback);
    }

    public static void getData(String urlPath, List<HttpParam> params, NetworkClient.ResultCallback callback) {
        // Same as postData but through NetworkClient.get.
        NetworkClient.getInstance().get("data", urlPath, null, params, callback);
    }


    public static void postDataWithCors(String urlPath, List<HttpParam> params, NetworkClient.ResultCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", SessionManager.getUser().getToken());
        headers.put("Allow-Control-Allow-Origin", "*");
        // Goes through NetworkClient.get, not post, sending the token plus a second fixed header.
        NetworkClient.getInstance().get("data", urlPath, headers, params, callback);
    }

    public static void postNoKey(String urlPath, List<HttpParam> params, NetworkClient.ResultCallback callback) {
        // Uses the "noKey" tag with no headers, so no session user is read; the area grid and
        // singular list requests go through here.
        NetworkClient.getInstance().get("noKey", urlPath, null, params, callback);
    }
}
