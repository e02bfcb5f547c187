/*
 * Checks two custom widgets under Robolectric. For AnimButtonView, its children are sized from the
 * first measured space and its ripple and arrow animations run. For FlashBorderView, its measured
 * size follows the exact space given. A Robolectric shadow of Movie reads the width and height
 * from a GIF header, so FlashBorderView has a decoded size to scale.
 */
package com.dalnezo.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnezo.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTestSupport {

    /**
     * EXACTLY specs force the widget to the given size, so measured results can be checked
     * directly.
     */
    private static void measure(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * At xhdpi a dp is two pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void animButtonLaysOutItsPillRipplesAndArrowsOnceAndAnimatesThem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnimButtonView button = new AnimButtonView(activity);
        button.setText("Play");
        button.setButtonColor(Color.RED);
        button.setRipplesColor(Color.YELLOW);
        // The sizes checked below follow this first 300x90 pass: the pill is 240 = 0.8 of 300 wide
        // and 60 = two thirds of 90 tall, and the text is 120, half the pill. The larger second
        // pass must leave them as they are.
        measure(button, 300, 90);
        measure(button, 600, 300);

        // Children by index: 0 is the ripple, 2 the pill, 3 the label, and 4 to 6 the arrows.
        View pill = button.getChildAt(2);
        assertEquals(240, pill.getLayoutParams().width);
        assertEquals(60, pill.getLayoutParams().height);
        assertEquals(Color.RED, ((ColorDrawable) ((ImageView) pill).getDrawable()).getColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) ((ImageView) button.getChildAt(0)).getDrawable()).getColor());
        TextView text = (TextView) button.getChildAt(3);
        assertEquals("Play", text.getText().toString());
        assertEquals(120, text.getLayoutParams().width);
        assertEquals(18f, text.getTextSize(), 0f);
        for (int i = 4; i < 7; i++) {
            RelativeLayout.LayoutParams arrow = (RelativeLayout.LayoutParams) button.getChildAt(i).getLayoutParams();
            assertEquals(12, arrow.width);
            assertEquals(RelativeLayout.TRUE, arrow.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        }

        // One second in, the ripple has grown past its scale of 1 and the first arrow has moved
        // right.
        idleFor(1000);
        assertTrue(button.getChildAt(0).getScaleX() > 1f);
        assertTrue(button.getChildAt(4).getTranslationX() > 0f);
    }

    /**
     * The host has no native Movie decoder: this one reads a GIF's logical screen size.
     */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        /**
         * Size read from the header by decodeStream and returned by width() and height().
         */
        private int width;
        private int height;

        @Implementation
        protected static Movie decodeStream(InputStream is) throws IOException {
            // A GIF opens with a six-byte signature and version, then the logical screen width and
            // height as 16-bit little-endian values, so ten bytes are enough.
            byte[] header = new byte[10];
            // A short read or a missing GIF signature yields null, as a failed decode does.
            if (is.read(header) != 10 || !new String(header, 0, 6, "US-ASCII").startsWith("GIF")) {
                return null;
            }
            // The Movie is built through its long constructor by reflection with a non-zero
            // handle; no native decoding takes place.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowGifMovie shadow = Shadow.extract(movie);
            // Low byte first: header bytes 0x80 0x00 give 128.
            shadow.width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
            shadow.height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
            return movie;
        }

        @Implementation
        protected int width() {
            return width;
        }

        @Implementation
        protected int height() {
            return height;
        }
    }

    @Test
    @Config(shadows = ShadowGifMovie.class)
    public void flashBorderDecodesItsBorderAndScalesItToTheSpaceGiven() {
        FlashBorderView border = new FlashBorderView(Robolectric.setupActivity(Activity.class));
        // The border fills 128x96 and then shrinks to 32x32, so it scales to whatever space it is
        // given.
        measure(border, 128, 96);

        assertEquals(128, border.getMeasuredWidth());
        assertEquals(96, border.getMeasuredHeight());

        measure(border, 32, 32);
        assertEquals(32, border.getMeasuredWidth());
        assertEquals(32, border.getMeasuredHeight());
    }
}
