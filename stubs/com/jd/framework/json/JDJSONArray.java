/*
 * Stand-in for the host SDK's JSON array: hands on to fastjson. optJSONObject never throws.
 */
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

public class JDJSONArray extends JSONArray {
    public JDJSONArray() {
    }

    public JDJSONArray(List<Object> list) {
        super(list);
    }

    @SuppressWarnings("unchecked")
    public JDJSONObject optJSONObject(int index) {
        Object value = index >= 0 && index < size() ? get(index) : null;
        return value instanceof Map ? new JDJSONObject((Map<String, Object>) value) : null;
    }
}
