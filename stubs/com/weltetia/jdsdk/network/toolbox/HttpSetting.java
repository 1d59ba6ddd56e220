/*
 * Stand-in for the host SDK's request settings: function id, host, JSON body parameters, parser
 * choice and listener. The loading effect and user notification are the host's UI and are not shown.
 */
package com.weltetia.jdsdk.network.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSetting {
    private String functionId;
    private String host;
    private final JSONObject jsonParams = new JSONObject();
    private boolean useFastJsonParser;
    private HttpGroup.OnAllListener listener;

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void putJsonParam(String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setUseFastJsonParser(boolean useFastJsonParser) {
        this.useFastJsonParser = useFastJsonParser;
    }

    public boolean isUseFastJsonParser() {
        return useFastJsonParser;
    }

    public void setListener(HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }

    public HttpGroup.OnAllListener getListener() {
        return listener;
    }

    public void setNotifyUser(boolean notifyUser) {
    }

    public void setEffect(int effect) {
    }
}
