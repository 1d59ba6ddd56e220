/*
 * Stand-in for the host SDK's JSON parser: hands on to fastjson.
 */
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

public final class JDJSON {
    private JDJSON() {
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
