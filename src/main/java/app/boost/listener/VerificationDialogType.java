/*
 * The three screens of the verification dialog; each value's string is passed in the fragment's
 * arguments.
 */
package app.boost.listener;

public enum VerificationDialogType {

    SENDVERIFICATIONCODE("SENDVERIFICATIONCODE"),
    VERIFYOTP("VERIFYOTP"),
    WHYVERIFY("WHYVERIFY");

    public final String value;
    private VerificationDialogType(String s) {
        value = s;
    }
    @Override
    public String toString() {
        return this.value;
    }

}
