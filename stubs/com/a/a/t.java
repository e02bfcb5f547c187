/*
 * Replacement for the image loader the ad views call (t.a(context).a(url).a(transform).a(view)),
 * handing on to Picasso: t is the loader, x a request, ac a bitmap transform.
 */
package com.a.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** A request for the image at this URL or path; an empty one throws. */
    public x a(String path) {
        return new x(picasso.load(path));
    }
}
