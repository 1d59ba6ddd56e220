/*
 * Stand-in for the host's personal server: a small HTTP server (the JDK's own) on a free loopback
 * port, keeping the history records in memory. It answers the functions that this module calls:
 * switchConfig, browseHistory (operation 1 clears, 2 deletes the given skus, 3 gives a page),
 * extUserInfo (the record count, 3DES-encrypted or plain) and cart (adds an available sku).
 * Its data file holds {"switches": {...}, "historyList": [records]}.
 */
package com.weltetia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weltetia.common.entity.DesCommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HistoryServer {
    private final JSONObject switches;
    private final List<JSONObject> records = new ArrayList<>();
    private HttpServer server;
    /** Whether extUserInfo answers encrypted (enc 1) or plain. */
    public volatile boolean encryptCount = true;
    /** Functions that answer HTTP 500 while listed here. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Each request received, as "functionId body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public HistoryServer(String data) {
        JSONObject json = JSON.parseObject(data);
        JSONObject givenSwitches = json.getJSONObject("switches");
        switches = givenSwitches == null ? new JSONObject() : givenSwitches;
        JSONArray list = json.getJSONArray("historyList");
        for (int i = 0; list != null && i < list.size(); i++) {
            records.add(list.getJSONObject(i));
        }
    }

    public static HistoryServer fromFile(Path file) throws IOException {
        return new HistoryServer(Files.readString(file));
    }

    /** Starts on a free loopback port and returns the host ("address:port") to point the setting at. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Long> skus() {
        List<Long> skus = new ArrayList<>();
        for (JSONObject record : records) {
            skus.add(record.getLongValue("sku"));
        }
        return skus;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String functionId = query == null ? "" : query.replaceFirst("^.*functionId=([^&]*).*$", "$1");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(functionId + " " + body);
        Object answer = null;
        if (!failing.contains(functionId)) {
            try {
                answer = answer(functionId, body.isEmpty() ? new JSONObject() : JSON.parseObject(body));
            } catch (Exception e) {
                answer = null;
            }
        }
        byte[] bytes = answer == null ? new byte[0] : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object answer(String functionId, JSONObject body) throws Exception {
        switch (functionId) {
            case "switchConfig":
                return new JSONObject().fluentPut("switches", switches);
            case "browseHistory":
                return browseHistory(body);
            case "extUserInfo":
                JSONArray list = new JSONArray();
                list.add(new JSONObject().fluentPut("functionId", "liulanjilu").fluentPut("value", records.size()));
                return encryptCount
                        ? new JSONObject().fluentPut("enc", 1).fluentPut("extUserInfoList",
                                DesCommonUtils.encryptThreeDESECB(list.toJSONString(), DesCommonUtils.key))
                        : new JSONObject().fluentPut("enc", 0).fluentPut("extUserInfoList", list);
            case "cart":
                JSONObject record = find(body.getLongValue("sku"));
                boolean added = record != null && record.getBooleanValue("available") && record.getBooleanValue("onshelf");
                return new JSONObject().fluentPut("resultCode", added ? 0 : 1)
                        .fluentPut("resultMsg", added ? "已加入购物车" : "该商品暂时无法购买");
            default:
                return null;
        }
    }

    private Object browseHistory(JSONObject body) {
        switch (body.getIntValue("operation")) {
            case 1:
                records.clear();
                return new JSONObject().fluentPut("success", true);
            case 2:
                Set<String> skus = Set.copyOf(Arrays.asList(body.getString("skus").split(",")));
                boolean removed = records.removeIf(record -> skus.contains(record.getString("sku")));
                return new JSONObject().fluentPut("success", removed);
            case 3:
                int from = Math.min(body.getIntValue("from"), records.size());
                int to = Math.min(from + body.getIntValue("count"), records.size());
                return new JSONObject().fluentPut("historyList", new JSONArray(new ArrayList<>(records.subList(from, to))))
                        .fluentPut("hasNext", to < records.size());
            default:
                return null;
        }
    }

    private JSONObject find(long sku) {
        for (JSONObject record : records) {
            if (record.getLongValue("sku") == sku) {
                return record;
            }
        }
        return null;
    }
}
