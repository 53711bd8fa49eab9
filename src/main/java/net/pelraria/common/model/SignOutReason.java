package net.pelraria.common.model;

/**
 * One sign-out reason of the list; type 6 asks for typed text.
 */
public class SignOutReason {

    public int type;
    public String reasonString;

    public SignOutReason(int type, String reasonString) {
        this.type = type;
        this.reasonString = reasonString;
    }
}
