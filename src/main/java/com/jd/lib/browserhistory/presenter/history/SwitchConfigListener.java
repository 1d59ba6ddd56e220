/*
 * Handles the switchConfig reply and chains the first list load. When switches exists, its three
 * flags become a HistoryStatus posted as Get_History_Config_Success, and requestBrowseHistory is
 * then called with index 0 and the stored activity and pageSize. A missing switches object or a
 * network error posts Show_History_Error, and then no list is requested.
 */
package com.jd.lib.browserhistory.presenter.history;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.browserhistory.core.entity.HistoryStatus;
import com.jd.lib.browserhistory.core.event.HistoryEvent;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

final class SwitchConfigListener implements HttpGroup.OnAllListener{
    final HistoryInteractor interactor;
    final BaseActivity activity;
    final int pageSize;
    SwitchConfigListener(HistoryInteractor interactor, BaseActivity activity, int pageSize){
         this.interactor = interactor;
         this.activity = activity;
         this.pageSize = pageSize;
    }
    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();
        JDJSONObject data = jsonObject.optJSONObject("switches");
        // Each flag starts as false, and optBoolean also gives false for a missing key, so an
        // empty switches object turns every feature off.
        boolean showSelectAllButton = false;
        boolean showCartFloatIcon = false;
        boolean showSimilarProductIcon = false;
        if(data != null){
            showSelectAllButton = data.optBoolean("showSelectAllButton");
            showCartFloatIcon = data.optBoolean("showCartFloatIcon");
            showSimilarProductIcon = data.optBoolean("showSimilarProductIcon");
            EventBus.getDefault().post(new HistoryEvent("Get_History_Config_Success",
                    new HistoryStatus(showSelectAllButton,showCartFloatIcon,showSimilarProductIcon)));
            // The config event is posted before the list request is queued, so subscribers receive
            // the switches before any Show_History_List from this load.
            interactor.requestBrowseHistory(activity,0,pageSize);
        } else{
            EventBus.getDefault().post(new HistoryEvent("Show_History_Error"));
        }
    }

    @Override
    public void onError(HttpError httpError) {
        EventBus.getDefault().post(new HistoryEvent("Show_History_Error"));
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onStart() {

    }

}
