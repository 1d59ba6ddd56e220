/*
 * Stand-in for the host SDK's view model base: a LifeBaseViewModel whose UI is any LifeBaseUi.
 * EventBus delivers every event to onEventMainThread(Object) on the main thread; the typed
 * BaseEvent handlers do nothing here.
 */
package com.weltetia.sdk.aac.model;

import android.app.Activity;
import android.app.ActivityThread;

import com.jd.lib.browserhistory.life.base.LifeBaseUi;
import com.jd.lib.browserhistory.life.base.LifeBaseViewModel;
import com.weltetia.cleanmvp.common.BaseEvent;

public abstract class BaseViewModel extends LifeBaseViewModel<LifeBaseUi> {
    public BaseViewModel(String tag) {
        super(ActivityThread.currentApplication());
    }

    /** The activity of the attached UI, or null when none is attached. */
    public Activity getThisActivity() {
        LifeBaseUi ui = getUi();
        return ui == null ? null : ui.getThisActivity();
    }

    @Override
    protected LifeBaseUi createUi() {
        return null;
    }

    public void onEventMainThread(Object event) {
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
    }
}
