/*
 * A single callback asking for a code for a phone number.
 */
package app.project.main.contract;

public interface CodeRequester {
    void requestCode(String phoneNumber);
}
