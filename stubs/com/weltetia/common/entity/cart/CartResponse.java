/*
 * Stand-in for the host SDK's cart answer: result code (0 is success) and the server's message.
 */
package com.weltetia.common.entity.cart;

public class CartResponse {
    private final int resultCode;
    private final String resultMsg;

    public CartResponse(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
