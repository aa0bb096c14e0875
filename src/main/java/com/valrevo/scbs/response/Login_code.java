package com.valrevo.scbs.response;

/**
 * The body of a code login: the code the user typed for the phone.
 */
public class Login_code {
    private final String authcode;
    private final String phone;

    public Login_code(String authcode, String phone) {
        this.authcode = authcode;
        this.phone = phone;
    }
}
