/*
 * Stand-in for the Xiaomi ad mediation SDK's MMAdImage: an ad image's URL.
 */
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
