/*
 * Holds one failed Result, built by Result.newFaild from the API_ERROR code with a circuit-breaker
 * message, for fallback subclasses to return.
 */
package com.valdanix.ans.ui;

import com.valdanix.dto.Result;
import com.valdanix.platform.error.ErrorCode;

public abstract class AbstractClientCallback {

    public static final Result callbackResult = Result.newFaild(ErrorCode.API_ERROR.getCode(), String.format(ErrorCode.API_ERROR.getMessage(), "触发熔断"));

}
