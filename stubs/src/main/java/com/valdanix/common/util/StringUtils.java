/*
 * Stand-in for the maker's platform library (no registry serves it): the members this project calls.
 */
package com.valdanix.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
