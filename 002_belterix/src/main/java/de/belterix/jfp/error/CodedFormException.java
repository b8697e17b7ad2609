/*
 * Checked form exception that adds a numeric error code and a detail string to the message; both
 * are set once in the constructor and only read afterwards.
 */
package de.belterix.jfp.error;

/**
 * Coded Formular Ausnahme.
 */
public class CodedFormException extends BaseFormException {

    private int errorCode = 0;
    private String detail = "";

    public CodedFormException(String detail, int errorCode, String pMessage) {
        super(pMessage);
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getDetail() {
        return this.detail;
    }
}
