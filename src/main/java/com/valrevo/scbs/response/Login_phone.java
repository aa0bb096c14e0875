package com.valrevo.scbs.response;

/**
 * The body of a phone bind: the phone and its code, as in a code login.
 */
public class Login_phone extends Login_code {
    public Login_phone(String authcode, String phone) {
        super(authcode, phone);
    }
}
