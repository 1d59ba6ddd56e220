/*
 * Stand-in for the host SDK's cart controller: asks the personal host's "cart" function to add one
 * sku and calls the listener back on the request's thread.
 */
package com.weltetia.common.controller;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.cleanmvp.engine.HttpGroupUtil;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public class ShoppingBaseController {
    public interface ShoppingListener {
        void onReady();

        void onError(String error);

        void onEnd(CartResponse response);
    }

    public static void addToCart(Activity activity, CartSkuSummary summary, final ShoppingListener listener) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("cart");
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.putJsonParam("sku", summary.getSkuId());
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onStart() {
                listener.onReady();
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                listener.onEnd(new CartResponse(json.optInt("resultCode", -1), json.optString("resultMsg")));
            }

            @Override
            public void onError(HttpError error) {
                listener.onError(error.getMessage());
            }
        });
        new HttpGroupUtil().getHttpGroupaAsynPool(activity, null).add(httpSetting);
    }
}
