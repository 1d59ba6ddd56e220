/*
 * Base ViewModel that keeps a weak reference to its UI and subscribes itself to the default
 * EventBus once a UI is attached. Subclasses supply createUi and the onEvent handlers. onCleared
 * ends the subscription and drops the reference.
 */
package com.jd.lib.browserhistory.life.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.weltetia.cleanmvp.common.BaseEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : ViewModel基类
 * </pre>
 */

public abstract class LifeBaseViewModel<UI extends LifeBaseUi> extends AndroidViewModel {
    /**
     * Weak, so the ViewModel, which can outlive an activity, does not keep the UI alive; null
     * until attachUi runs.
     */
    protected WeakReference<UI> uiRef = null;


    public LifeBaseViewModel(@NonNull Application app) {
        super(app);
    }

    /** 返回已绑定的 UI，未绑定或已被回收时通过 {@link #createUi()} 创建。 */

    public final synchronized UI getUi() {
        if (uiRef == null || uiRef.get() == null) {
            // The created UI is returned but not stored, so each call while unbound creates
            // another one.
            return createUi();
        }
        return uiRef.get();
    }

    protected abstract UI createUi();


    // region 生命周期绑定.

    public final void attachUi(UI ui) {
        // A null UI is ignored: nothing is registered and any previous reference stays.
        if (ui != null) {
            // 添加检测.
            if (!EventBus.getDefault().isRegistered(this)) {
                // Checked first because EventBus throws when the same subscriber registers twice,
                // so attachUi may be called repeatedly.
                EventBus.getDefault().register(this);
            }
            uiRef = new WeakReference<>(ui);
        }
    }

    private synchronized void detachUi() {
        EventBus.getDefault().unregister(this);
        uiRef = null;
    }

    // 响应数据.
    public abstract void onEvent(BaseEvent baseEvent);

    public abstract void onEventMainThread(BaseEvent baseEvent);

    // endregion



    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregisters from EventBus here so the bus stops delivering events to a cleared
        // ViewModel.
        detachUi();
    }
}
