/*
 * Stand-in for the host SDK's navigator base class; navigation itself goes through static helpers.
 */
package com.weltetia.cleanmvp.presenter;

public abstract class BaseNavigator {
}
