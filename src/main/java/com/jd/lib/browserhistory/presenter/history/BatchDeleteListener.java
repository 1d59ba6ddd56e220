/*
 * Turns the reply to a batch delete request into a HistoryEvent on the default EventBus. A reply
 * whose JSON has success true posts Delete_History_Success carrying deletedKey. A false or missing
 * flag, an exception while reading the reply, or a network error all post Delete_History_Failed
 * instead.
 */
package com.jd.lib.browserhistory.presenter.history;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

import com.jd.lib.browserhistory.core.event.HistoryEvent;

final class BatchDeleteListener implements HttpGroup.OnAllListener{
    final HistoryInteractor interactor;
    final String deletedKey;
    BatchDeleteListener(HistoryInteractor interactor,String deletedKey) {
        this.interactor = interactor;
        this.deletedKey = deletedKey;
    }
    public void onEnd(HttpResponse httpResponse) {
        try {
            // optBoolean gives false when the success key is absent, so a reply without it counts
            // as a failure.
            boolean success = httpResponse.getJSONObject().optBoolean("success");
            if (success) {
                EventBus.getDefault().post(
                        new HistoryEvent("Delete_History_Success", deletedKey));
            } else {
                EventBus.getDefault().post(new HistoryEvent("Delete_History_Failed"));
            }
        } catch (Exception e){
            if (Log.E) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new HistoryEvent("Delete_History_Failed"));
        }

    }

    @Override
    public void onError(HttpError httpError) {
        EventBus.getDefault().post(new HistoryEvent("Delete_History_Failed"));
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onStart() {

    }
}
