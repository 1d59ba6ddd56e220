/*
 * Parses one page of the browse-history reply. Each historyList element becomes a HistoryProduct,
 * the hasNext flag and the new list are stored in the interactor's HistoryState, and
 * Show_History_List is posted so subscribers read the state. A missing list, any exception while
 * parsing, or a network error posts Show_History_Error instead.
 */
package com.jd.lib.browserhistory.presenter.history;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.jd.lib.browserhistory.core.event.HistoryEvent;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

final class HistoryListListener implements HttpGroup.OnAllListener{
    final HistoryInteractor interactor;
    HistoryListListener(HistoryInteractor interactor){
        this.interactor = interactor;
    }
    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();

        try {
            // A missing hasNext reads as false, which marks this page as the last one.
            boolean hasNext = jsonObject.optBoolean("hasNext");
            JDJSONArray jsonArray = jsonObject.getJSONArray("historyList");
            // A null array is treated as a failed load rather than as an empty page; an empty
            // array still yields an empty list and Show_History_List.
            if (null != jsonArray) {
                ArrayList<HistoryProduct> hpList = new ArrayList<HistoryProduct>();
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JDJSONObject json = jsonArray.optJSONObject(i);
                        HistoryProduct hp = new HistoryProduct(json);
                        hpList.add(hp);
                    }
                }
                if (Log.D) {
                    Log.d("HistoryInteractor", "hasNext:" + hasNext);
                    Log.d("HistoryInteractor", "net List.size:" + hpList.size());
                }
                // The state is written before the event is posted, so a subscriber that calls
                // getHistoryModel on Show_History_List sees this page and its hasNext flag.
                interactor.getHistoryModel().setHasNextPage(hasNext);
                interactor.getHistoryModel().setProducts(hpList);
                EventBus.getDefault().post(
                        new HistoryEvent("Show_History_List"));
            } else {
                EventBus.getDefault().post(new HistoryEvent("Show_History_Error"));
            }
        } catch (Exception e){
            if (Log.E) {
                e.printStackTrace();
            }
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
