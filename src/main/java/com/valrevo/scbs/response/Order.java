/*
 * An immutable holder of one order number.
 */
package com.valrevo.scbs.response;

public class Order {
    private final String orderNo;

    public Order(String orderNo) {
        this.orderNo = orderNo;
    }
}
