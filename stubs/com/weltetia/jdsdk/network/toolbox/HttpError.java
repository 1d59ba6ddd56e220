/*
 * Stand-in for the host SDK's request error: what made the request fail.
 */
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {
    public HttpError(Throwable cause) {
        super(cause);
    }
}
