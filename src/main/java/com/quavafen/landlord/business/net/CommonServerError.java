package com.quavafen.landlord.business.net;

/**
 * A failed request: the server's code and message. Code -1 is a business refusal that carries
 * data; then getLocalizedMessage() is the server's raw JSON answer. Code -2 is a connection
 * failure or time-out.
 */
public class CommonServerError extends Exception {

    private final int code;
    private final String msg;
    private final String body;

    public CommonServerError(int code, String msg) {
        this(code, msg, null);
    }

    public CommonServerError(int code, String msg, String body) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getLocalizedMessage() {
        if (code == -1 && body != null) {
            return body;
        }
        return super.getLocalizedMessage();
    }
}
