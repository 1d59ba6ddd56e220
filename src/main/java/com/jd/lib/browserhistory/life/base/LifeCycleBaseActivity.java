/*
 * Base Activity that gets its ViewModel and navigator from abstract factory methods in onCreate,
 * then inflates the layout id from createLayout unless it is 0. getViewModel and getNavigator call
 * the factories again if the field is still null. They throw NullPointerException when the factory
 * returns null.
 */
package com.jd.lib.browserhistory.life.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

/**
 * <pre>
 * desc   : Activity基类
 * </pre>
 */

public abstract class LifeCycleBaseActivity<VM extends LifeBaseViewModel, N extends BaseNavigator> extends BaseActivity {

    protected VM viewModel = null;
    protected N navigator = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value assigned before onCreate, such as in a subclass constructor, is kept; otherwise
        // the factory runs. Unlike the getters, a null result is not rejected here.
        this.viewModel = viewModel == null ? createViewModel() : viewModel;
        this.navigator = navigator == null ? createNavigator() : navigator;

        // createLayout() is called twice and should return the same value both times. Zero skips
        // setContentView().
        if (createLayout() == 0) {
            Log.d("LifeCycle","createLayout() returned 0, If you don't want to use createLayout(), but implement your own view,you have to override setContentView();");
        } else {
             setContentView(createLayout());
        }
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Log.D) {
            Log.d("LifeCycle"," onDestroy  --->  : ");
        }
    }

    // region 生命周期绑定.

    /**
     *  创建layout，返回0时不设置布局，需自行重写setContentView()
     * */
    protected abstract int createLayout();
    @Override
    @Deprecated
    public void setContentView(int layoutResID) {
        // Calls through unchanged; marked deprecated so subclasses give their layout through
        // createLayout.
        super.setContentView(layoutResID);
    }

    /** 创建ViewModel */
    protected abstract VM createViewModel();

    /** 创建Navigator*/
    protected abstract N createNavigator();


    /**
     * 获取viewModel. 为空时通过 {@link #createViewModel()} 创建，仍为空则抛出异常。
     */
    public final VM getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }

        // Catches a factory that returned null; the field stays null, so the next call tries the
        // factory again.
        if (viewModel == null) {
            throw new NullPointerException("viewModel is null ! you should create a viewModel.");
        }

        return viewModel;
    }

    public final N getNavigator() {
        if (navigator == null) {
            navigator = createNavigator();
        }
        // Same retry-then-throw rule as getViewModel, applied to the navigator.
        if (navigator == null) {
            throw new NullPointerException("navigator is null ! you should create a navigator.");
        }
        return navigator;
    }


    // endregion


}
