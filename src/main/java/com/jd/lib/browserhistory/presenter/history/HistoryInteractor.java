/*
 * Builds and sends the browse-history requests. Each method fills an HttpSetting with a
 * functionId, JSON params and a host, attaches one of the listener classes, and queues it on a
 * fresh async HttpGroup obtained for the activity. Results never return from these methods; they
 * arrive only as HistoryEvents posted by the listeners. The HistoryState held here is shared with
 * HistoryListListener, which writes each loaded page into it. requestSwitchConfig starts the
 * chain, because its listener requests the first page once the switches arrive.
 */
package com.jd.lib.browserhistory.presenter.history;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.browserhistory.core.event.HistoryEvent;
import com.jd.lib.browserhistory.core.state.HistoryState;
import com.weltetia.cleanmvp.engine.HttpGroupUtil;
import com.weltetia.cleanmvp.presenter.BaseInteractor;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.config.HostConfig;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 浏览历史相关的Request
 */

public final class HistoryInteractor extends BaseInteractor {
    /**
     * Written by HistoryListListener after each successful page load and read through
     * getHistoryModel; one instance lives for the life of this interactor.
     */
    private HistoryState historyModel;

    public HistoryInteractor() {
        historyModel = new HistoryState();
    }

    public HistoryState getHistoryModel() {
        return historyModel;
    }

    public void cancleIO() {

    }

    public void clearState(int i) {

    }


    /**
     * pageSize is not sent with this request; SwitchConfigListener keeps it and passes it on to
     * the first-page request it issues.
     */
    public void requestSwitchConfig(BaseActivity activity, final int pageSize){
        final HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("switchConfig");
        httpSetting.setNotifyUser(false);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setEffect(1);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setListener(new SwitchConfigListener(this, activity, pageSize));
        HttpGroup mHttpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(activity, null);
        mHttpGroup.add(httpSetting);
    }
    /**
     * 请求数据api
     */
    public void requestBrowseHistory(BaseActivity activity, final int startIndex,
                                     final int pageSize) {

        if (Log.D) {
            Log.d("HistoryInteractor", "startIndex:" + startIndex + ",pageSize:" + pageSize);
        }
        final HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("browseHistory");
        // The browseHistory operation codes used in this class are 3 to list, 2 to delete by skus
        // and 1 to clear everything.
        httpSetting.putJsonParam("operation", 3);
        // 开始index
        httpSetting.putJsonParam("from", startIndex);
        // 数量
        httpSetting.putJsonParam("count", pageSize);
        httpSetting.setNotifyUser(false);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setUseFastJsonParser(true);

        // Only the first page uses effect 1; for example, loading from index 20 sends effect 0.
        if (startIndex == 0) {
            httpSetting.setEffect(1);
        } else {
            httpSetting.setEffect(0);
        }

        HttpGroup mHttpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(activity, null);
        httpSetting.setListener(new HistoryListListener(this));
        mHttpGroup.add(httpSetting);

    }


    /**
     * 删除浏览历史api
     *
     * @param longList 商品id列表
     */
    public void deleteHistoryBySkus(BaseActivity activity, List<Long> longList, final String sku) {

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("browseHistory");
        httpSetting.setNotifyUser(false);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.putJsonParam("operation", 2);

        // Joins the ids with commas and then drops the trailing comma, so [101, 202] becomes
        // "101,202"; a null or empty list sends an empty skus string.
        StringBuffer sb = new StringBuffer();
        if (null != longList && longList.size() > 0) {
            for (Long l : longList) {
                sb.append(l.longValue()).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        httpSetting.putJsonParam("skus", sb.toString());
        httpSetting.setEffect(1);

        HttpGroup mHttpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(activity, null);
        // The listener gets sku rather than the list, so the success event carries only that one
        // key.
        httpSetting.setListener(new BatchDeleteListener(this, sku));
        mHttpGroup.add(httpSetting);
    }

    public void clearHistory(BaseActivity activity, final String sku){
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("browseHistory");
        httpSetting.setNotifyUser(false);
        // Operation 1 sends no skus; sku is only echoed back in the success event.
        httpSetting.putJsonParam("operation", 1);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setEffect(1);

        HttpGroup mHttpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(activity, null);
        httpSetting.setListener(new DeleteHistoryListener(this, sku));
        mHttpGroup.add(httpSetting);
    }

    /**
     * MTA浏览历史
     */
    public void requestMtaCount(BaseActivity activity){
        HttpSetting httpSetting = new HttpSetting();
        // The host comes from HostConfig under personal_host, unlike the other requests, which use
        // Configuration.getPersonalHost.
        httpSetting.setHost(HostConfig.getInstance().getHost("personal_host"));
        httpSetting.setFunctionId("extUserInfo");
        ArrayList<String> ids = new ArrayList<String>();
        ids.add("liulanjilu");
        httpSetting.putJsonParam("functionIds", new JSONArray(ids));
        httpSetting.putJsonParam("sourceLevel", 1);
        httpSetting.setEffect(0);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setListener(new ExtUserInfoListener(this));
        HttpGroup mHttpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(activity, null);
        mHttpGroup.add(httpSetting);
    }

    /**
     * Scans for the first element whose functionId is liulanjilu and posts mta_count_success with
     * its value, or with -1 when value is missing. A null array or no match posts nothing.
     */
    static void  postMtaCount(JDJSONArray array){
          if(array != null){
              for(int i=0;i<array.size();i++){
                JDJSONObject object = array.optJSONObject(i);
                  if(TextUtils.equals("liulanjilu",object.optString("functionId"))){
                      int value = object.optInt("value",-1);
                      HistoryEvent historyEvent = new HistoryEvent("mta_count_success");
                      historyEvent.mtaCount = value;
                      EventBus.getDefault().post(historyEvent);
                      // Returning here means later elements with the same functionId are ignored.
                      return ;
                  }
               }
          }
    }

}
