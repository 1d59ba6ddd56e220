/*
 * Stand-in for the host SDK's lifecycle navigator base class, made for one page (uid).
 */
package com.weltetia.sdk.aac.navigator;

public abstract class BaseNavigator extends com.weltetia.cleanmvp.presenter.BaseNavigator {
    public BaseNavigator(String uid) {
    }
}
