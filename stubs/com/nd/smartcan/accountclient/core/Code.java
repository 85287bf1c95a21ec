// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient): an error code of the account service.
package com.nd.smartcan.accountclient.core;

public class Code {
    public static final Code NO_CODE = new Code("NO_CODE");
    public static final Code ACCOUNT_NOT_EXIST = new Code("UC/ACCOUNT_NOT_EXIST");
    public static final Code PASSWORD_NOT_CORRECT = new Code("UC/PASSWORD_NOT_CORRECT");
    public static final Code PASSWORD_INVALID = new Code("UC/PASSWORD_INVALID");
    public static final Code PHONE_HAS_REGISTER = new Code("UC/PHONE_HAS_REGISTER");
    public static final Code SMS_EXPIRED = new Code("UC/SMS_EXPIRED");
    public static final Code SMS_INVALID = new Code("UC/SMS_INVALID");
    public static final Code SMS_SEND_FAILURE = new Code("UC/SMS_SEND_FAILURE");

    private final String code;

    public Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Code && (code == null ? ((Code) o).code == null : code.equals(((Code) o).code));
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
