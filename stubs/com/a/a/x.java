/*
 * Replacement for the image loader's request, handing on to Picasso's RequestCreator.
 */
package com.a.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class x {
    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(final ac transform) {
        request.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transform.a(source);
            }

            @Override
            public String key() {
                return transform.a();
            }
        });
        return this;
    }

    /** Loads the image, transforms it and sets it on the view. */
    public void a(ImageView view) {
        request.into(view);
    }
}
