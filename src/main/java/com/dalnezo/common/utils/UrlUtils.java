/*
 * Percent-encodes text for use in a URL with UTF-8, and returns the input unchanged if that
 * charset is refused.
 */
package com.dalnezo.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {

    /**
     * URL-encodes the text in UTF-8.
     */
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
