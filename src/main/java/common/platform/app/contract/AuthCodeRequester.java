/*
 * A single callback asking for an auth code for a phone.
 */
package common.platform.app.contract;

public interface AuthCodeRequester {
    void requestAuthCode(String phone);
}
