/*
 * Handles the extUserInfo reply that carries the browse-history count. When enc is 1,
 * extUserInfoList is a string that is decrypted with DesCommonUtils.decryptThreeDESECB under
 * DesCommonUtils.key and parsed into a JSON array. Otherwise the array is read directly. Either
 * array goes to HistoryInteractor.postMtaCount, which posts the count. Exceptions in parsing or
 * decrypting, and network errors, post mta_count_error.
 */
package com.jd.lib.browserhistory.presenter.history;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.browserhistory.core.event.HistoryEvent;
import com.weltetia.common.entity.DesCommonUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

final class ExtUserInfoListener implements HttpGroup.OnAllListener{
    final HistoryInteractor interactor;
    ExtUserInfoListener(HistoryInteractor interactor){
            this.interactor = interactor;
    }
    @Override
    public void onEnd(HttpResponse httpResponse) {
     // A null response posts no event at all, so subscribers get neither a count nor an error.
     if(httpResponse != null){
         try {
                 JDJSONObject jsonObj = httpResponse.getFastJsonObject();
                int enc =jsonObj.optInt("enc");
                // optInt gives 0 when enc is missing, so the plain-array branch is taken by
                // default.
                if(enc==1){
                   String extUserInfoList = DesCommonUtils.decryptThreeDESECB(jsonObj.optString("extUserInfoList"), DesCommonUtils.key);
                    // An empty decrypted string is skipped without posting anything.
                    if(!TextUtils.isEmpty(extUserInfoList)){
                        HistoryInteractor.postMtaCount(JDJSON.parseObject(extUserInfoList,JDJSONArray.class));
                    }
                }else {
                    HistoryInteractor.postMtaCount(jsonObj.optJSONArray("extUserInfoList"));
                }
          }catch (Exception e){
              if(Log.D){
                  Log.d("HistoryInteractor","parseHttpResponse exception") ;
              }
              EventBus.getDefault().post(new HistoryEvent("mta_count_error"));
          }

     }
    }

    @Override
    public void onError(HttpError httpError) {
          EventBus.getDefault().post(new HistoryEvent("mta_count_error"));
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onStart() {

    }

}
