/*
 * Stand-in for the maker's platform library (no registry serves it): the members this project calls.
 */
package com.valdanix.dto;

import java.io.Serializable;

/**
 * The answer of a call: code 0 and the data on success, another code and a message on failure.
 */
public class Result<T> implements Serializable {

    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    private int code;
    private String msg;
    private T data;

    public Result() {
    }

    private Result(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Result<T> newSuccess() {
        return newSuccess(null);
    }

    public static <T> Result<T> newSuccess(T data) {
        return new Result<>(SUCCESS, "success", data);
    }

    public static <T> Result<T> newFaild() {
        return newFaild("failed");
    }

    public static <T> Result<T> newFaild(String msg) {
        return newFaild(FAILED, msg);
    }

    public static <T> Result<T> newFaild(int code, String msg) {
        return new Result<>(code, msg, null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
