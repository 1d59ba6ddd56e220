/*
 * Stand-in for the host SDK's request group: each added setting is sent on a background thread as
 * an HTTP POST of its JSON parameters to http://<host>/client.action?functionId=<id>, and its
 * listener is called back on that thread.
 */
package com.weltetia.jdsdk.network.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpGroup {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpGroup");
        thread.setDaemon(true);
        return thread;
    });

    public interface OnAllListener {
        void onStart();

        void onProgress(int progress, int total);

        void onEnd(HttpResponse response);

        void onError(HttpError error);
    }

    public void add(HttpSetting setting) {
        POOL.execute(() -> send(setting));
    }

    private static void send(HttpSetting setting) {
        OnAllListener listener = setting.getListener();
        listener.onStart();
        HttpResponse response;
        try {
            URL url = new URL("http://" + setting.getHost() + "/client.action?functionId="
                    + URLEncoder.encode(setting.getFunctionId(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(setting.getJsonParams().toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString(StandardCharsets.UTF_8);
            }
            response = new HttpResponse(body, setting.isUseFastJsonParser());
        } catch (Exception e) {
            listener.onError(new HttpError(e));
            return;
        }
        listener.onEnd(response);
    }
}
