/*
 * Wraps Gson to turn JSON text into objects or lists of a given class, and objects back into JSON,
 * returning null on any failure instead of throwing. The parsing methods build a Gson that reads
 * Date fields in the yyyy-MM-dd HH:mm:ss pattern; toJson uses a default Gson without that pattern.
 */
package com.galrolix.hplib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json解析相关
 *
 */

public class JsonUtils {


    public static <T> T fromJson(String jsonStr , Class<T> cls){
        T obj = null;

        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            obj = gson.fromJson(jsonStr, cls);

        } catch (Exception e) {
        }
        return obj;
    }

    public static <T> List<T> fromJsonList(String jsonStr , Class<T> cls){
        List<T> list = null;

        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Input that isn't a JSON array fails getAsJsonArray and yields null, as does a
            // failure on any single element, so a partial list is never returned.
            JsonArray objs = new JsonParser().parse(jsonStr).getAsJsonArray();

            list = new ArrayList<>();
            for (JsonElement obj : objs){
                T bean = gson.fromJson(obj, cls);
                list.add(bean);
            }

        } catch (Exception e) {
            return null;
        }
        return list;
    }

    public static <T> T fromJsonSafe(String jsonStr, Class<T> cls) {

        T obj = null;
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            obj = gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
        }
        return obj;
    }

    public static String toJson(Object obj){
        String jsonstr = null;
        try {
            Gson gson = new Gson();
            jsonstr = gson.toJson(obj);
        } catch (Exception e) {
        }
        return jsonstr;
    }

}
