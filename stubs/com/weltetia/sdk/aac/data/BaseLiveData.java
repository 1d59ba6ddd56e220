/*
 * Stand-in for the host SDK's LiveData: the architecture library's MutableLiveData.
 */
package com.weltetia.sdk.aac.data;

import android.arch.lifecycle.MutableLiveData;

public class BaseLiveData<T> extends MutableLiveData<T> {
}
