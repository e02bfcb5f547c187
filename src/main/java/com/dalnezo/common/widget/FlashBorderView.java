/*
 * Plays an animated image resource in a loop with android.graphics.Movie, stretched to the space
 * the view is measured into. The constructor decodes the movie once. onMeasure derives the scale
 * factors for each axis and the scaled size, and onLayout centres that size in the view. onDraw
 * picks the frame from the elapsed time and then asks to be drawn again, so frames keep coming.
 */
package com.dalnezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlashBorderView extends View {
    private boolean started;
    private InputStream is;
    private Movie movie;
    private long movieStart;
    private Paint paint;
    private int movieWidth, movieHeight;
    private float scale_x = 1f;
    private float scale_y = 1f;
    private float offset_x, offset_y;

    public FlashBorderView(Context context) {
        this(context, null);
    }

    public FlashBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.debug("FlashBorderView", "do FlashBorderView");
        started = false;
        is = null;
        movie = null;
        movieStart = 0L;
        scale_y = 1.0F;
        scale_x = 1.0F;
        // Puts the view on a software layer so the Movie is drawn onto a software canvas rather
        // than a hardware-accelerated one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint();
        started = true;
        try {
            is = context.getResources().openRawResource(R.drawable.ym_native_falsh_border);
            try {
                // If decoding the stream throws, the stream is read into a byte array and decoded
                // from that; the finally block closes the stream either way.
                this.movie = Movie.decodeStream(this.is);
            } catch (Exception e) {
                e.printStackTrace();
                byte[] bytes = FlashBorderView.readStreamBytes(this.is);
                this.movie = Movie.decodeByteArray(bytes, 0, bytes.length);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1, then returns everything collected; an
     * IOException is printed and the loop reads again.
     */
    private static byte[] readStreamBytes(InputStream input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                int len = input.read(buffer);
                if (len < 0) {
                    return output.toByteArray();
                }
                output.write(buffer, 0, len);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (started) {
            long now = SystemClock.uptimeMillis();
            // The clock starts on the first draw, so the animation begins at time 0 whenever the
            // view is first drawn.
            if (this.movieStart == 0L)
                this.movieStart = now;
            if (movie != null) {
                // A movie duration of 0 falls back to a 1000 ms period. With a duration of 1500
                // and 4000 ms elapsed, setTime gets 4000 % 1500 = 1000.
                long period = 1000L;
                paint.setAntiAlias(true);
                int duration = movie.duration();
                if (duration != 0)
                    period = duration;
                movie.setTime((int) ((now - this.movieStart) % period));
                // The saveLayer overload without flags exists from API 21; older versions use the
                // one that takes ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), this.paint);
                } else {
                    canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
                }
                canvas.scale(this.scale_x, this.scale_y);
                // The offsets are divided by the scale because the canvas is already scaled, so
                // they land in unscaled view pixels once drawn.
                movie.draw(canvas, this.offset_x / this.scale_x, this.offset_y / this.scale_y);
                canvas.restore();
                // Invalidating from inside onDraw schedules the next frame, which keeps the loop
                // running.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie: a 500 px wide view with movieWidth 400 gives offset_x 50; when
        // layout matches the measured size, both offsets are 0.
        this.offset_x = (getWidth() - this.movieWidth) / 2.0F;
        this.offset_y = (getHeight() - this.movieHeight) / 2.0F;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth, measuredHeight;
        if (this.movie != null) {
            int width = this.movie.width();
            int height = this.movie.height();
            Logger.debug("FlashBorderView", "width" + width + " height=" + height);
            float scaleX, scaleY;
            // Each axis is scaled on its own, so the aspect ratio is not kept, and AT_MOST is
            // treated like EXACTLY. For a 200 x 100 movie with 400 EXACTLY by 300 AT_MOST, scaleX
            // is 2, scaleY is 3 and the view measures 400 x 300.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int size = MeasureSpec.getSize(widthMeasureSpec);
                // The movie is scaled to the space given, shrunk when larger and enlarged when
                // smaller.
                scaleX = (float) size / width;
            } else {
                scaleX = 1.0F;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                scaleY = (float) size / height;
            } else {
                scaleY = 1.0F;
            }
            this.scale_y = scaleY;
            this.scale_x = scaleX;
            measuredWidth = (int) (width * scaleX);
            this.movieWidth = measuredWidth;
            measuredHeight = (int) (height * scaleY);
            this.movieHeight = measuredHeight;
        } else {
            // Without a decoded movie, the view falls back to its suggested minimum size and
            // onDraw draws nothing.
            measuredWidth = getSuggestedMinimumWidth();
            measuredHeight = getSuggestedMinimumHeight();
            Logger.debug("FlashBorderView", "i4=" + measuredHeight + ", i5=" + measuredWidth);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
