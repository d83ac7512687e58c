/*
 * Stand-in for the maker's platform library (no registry serves it): the members this project calls.
 */
package com.valdanix.platform.error;

public enum ErrorCode {

    API_ERROR(1001, "接口调用失败: %s");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * A format that takes one argument, the detail.
     */
    public String getMessage() {
        return message;
    }
}
