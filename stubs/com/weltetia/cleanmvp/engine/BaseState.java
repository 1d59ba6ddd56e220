/*
 * Stand-in for the host SDK's state base class; the module's state holds all it needs itself.
 */
package com.weltetia.cleanmvp.engine;

public abstract class BaseState {
}
