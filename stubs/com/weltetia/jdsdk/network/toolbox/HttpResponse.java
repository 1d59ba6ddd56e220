/*
 * Stand-in for the host SDK's response: the body parsed as the setting asked, with fastjson
 * (getFastJsonObject) or with org.json (getJSONObject).
 */
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;
import com.jd.framework.json.JDJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private JDJSONObject fastJsonObject;
    private JSONObject jsonObject;

    HttpResponse(String body, boolean useFastJsonParser) throws JSONException {
        if (useFastJsonParser) {
            fastJsonObject = new JDJSONObject(JSON.parseObject(body));
        } else {
            jsonObject = new JSONObject(body);
        }
    }

    public JDJSONObject getFastJsonObject() {
        return fastJsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
