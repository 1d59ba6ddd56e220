/*
 * Stand-in for the host SDK's JSON object: hands on to fastjson. The opt* getters never throw;
 * a missing or mistyped value gives the default (0, false, "", or null for objects and arrays).
 */
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class JDJSONObject extends JSONObject {
    public JDJSONObject() {
    }

    public JDJSONObject(Map<String, Object> map) {
        super(map);
    }

    public String optString(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    public long optLong(String key) {
        try {
            return getLongValue(key);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defaultValue) {
        try {
            Integer value = getInteger(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean optBoolean(String key) {
        try {
            return getBooleanValue(key);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public JDJSONObject optJSONObject(String key) {
        Object value = get(key);
        return value instanceof Map ? new JDJSONObject((Map<String, Object>) value) : null;
    }

    @SuppressWarnings("unchecked")
    public JDJSONArray optJSONArray(String key) {
        Object value = get(key);
        return value instanceof List ? new JDJSONArray((List<Object>) value) : null;
    }

    @Override
    public JDJSONArray getJSONArray(String key) {
        JSONArray array = super.getJSONArray(key);
        return array == null ? null : new JDJSONArray(array);
    }
}
