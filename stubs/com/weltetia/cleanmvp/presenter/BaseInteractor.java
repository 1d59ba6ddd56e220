/*
 * Stand-in for the host SDK's interactor base class; the module's interactor holds all it needs itself.
 */
package com.weltetia.cleanmvp.presenter;

public abstract class BaseInteractor {
}
