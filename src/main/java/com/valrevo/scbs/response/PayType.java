/*
 * An immutable holder of one pay type value.
 */
package com.valrevo.scbs.response;

public class PayType {
    private final String payType;

    public PayType(String payType) {
        this.payType = payType;
    }
}
