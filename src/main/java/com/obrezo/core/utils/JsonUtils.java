/*
 * Converts Java objects to and from JSON strings using static, stateless helpers. Serializing uses
 * Json-lib, with JsonPropertyFilter leaving out the named properties. Parsing uses Gson for a
 * single typed object and Json-lib for generic maps and typed bean lists.
 */
package com.obrezo.core.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class JsonUtils {

    /**
     * 将具有简单属性（即只含有普通类型的属性）的Object对象转化成String
     *
     * @param obj
     * @param filterProperty
     * @return
     */
    public static String converJsonStr(Object obj, String[] filterProperty) {
        // A null exclusion list is replaced by an empty one, so every property is kept.
        filterProperty = filterProperty == null ? new String[0] : filterProperty;

        JsonConfig config = new JsonConfig();
        PropertyFilter propertyFilter = new JsonPropertyFilter(filterProperty);
        config.setJsonPropertyFilter(propertyFilter);

        // fromObject expects something that maps to a JSON object, such as a bean, a Map or object
        // text; use converJsonList for arrays and collections.
        return JSONObject.fromObject(obj, config).toString();
    }

    /**
     * 将具有简单属性（即只含有普通类型的属性）的Object对象的List集合转化成String
     *
     * @param obj
     * @param filterProperty
     * @return
     */
    public static String converJsonList(Object obj, String[] filterProperty) {
        filterProperty = filterProperty == null ? new String[0] : filterProperty;

        JsonConfig config = new JsonConfig();
        PropertyFilter propertyFilter = new JsonPropertyFilter(filterProperty);
        config.setJsonPropertyFilter(propertyFilter);

        // JSONArray.fromObject accepts arrays and collections and applies the same exclusion
        // filter to each element.
        return JSONArray.fromObject(obj, config).toString();
    }

    /**
     * 功能描述：converObjectFromJson——将Json字符串转换成对象
     *
     * @param jsonStr 字符串
     * @param <T>    转换成的对象类型
     * @return the t
     */
    public static <T> T converObjectFromJson(String jsonStr, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, clazz);
    }

    /**
     * * 功能描述：将json格式的字符串转换成map对象
     *
     * @param jsonString json仓
     * @return the map
     */
    public static Map<String, Object> converMapFromJson(String jsonString) {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject jsonObject = JSONObject.fromObject(jsonString);
        // Array values become Lists, and object elements inside them are converted recursively
        // through their string form. All other values, including nested objects and arrays nested
        // inside arrays, are stored as Json-lib types. For example, {"a":[{"b":1},2]} gives
        // a=[{b=1}, 2].
        for (Object k : jsonObject.keySet()) {
            Object v = jsonObject.get(k);
            if (v instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                Iterator<Object> it = ((JSONArray) v).iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    list.add(element instanceof JSONObject ? converMapFromJson(element.toString()) : element);
                }
                map.put(k.toString(), list);
            } else {
                map.put(k.toString(), v);
            }
        }
        return map;
    }

    /**
     * 功能描述：将json格式的字符串转换成list，list中存的是转换后的对象
     *
     * @param <T> 泛型对象
     * @param clz the clz
     * @param jsonStr the json str
     * @return the list
     */
    public static <T> List<T> converListFromJson(Class<T> clz, String jsonStr) {
        List<T> list = null;
        // The text must be a JSON array; object text makes this cast throw ClassCastException.
        JSONArray array = (JSONArray) JSONSerializer.toJSON(jsonStr);
        if (array != null) {
            list = new ArrayList<T>();
            // Each element of the Java list is wrapped again as a JSONObject so that toBean can
            // map its properties onto clz.
            List l = (List) JSONSerializer.toJava(array);
            for (Object o : l) {
                JSONObject jsonObject = JSONObject.fromObject(o);
                T bean = (T) JSONObject.toBean(jsonObject, clz);
                list.add(bean);
            }
            return list;
        } else {
            return list;
        }
    }
}
