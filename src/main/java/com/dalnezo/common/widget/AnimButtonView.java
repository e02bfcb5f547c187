/*
 * Draws an animated call-to-action button: a filled button layer, two ripple layers that keep
 * scaling up and fading behind it, bold white text in the middle, and three arrows that sweep to
 * the right. All child views are created in the constructor, but nothing is sized or animated
 * until onMeasure has seen exact width and height specs. The first time both sizes are known, it
 * works out the button size and calls playAnimations once. The layout and animation helpers read
 * viewWidth and viewHeight, so they rely on onMeasure having stored them first.
 */
package com.dalnezo.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnezo.common.utils.DensityUtils;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

public class AnimButtonView extends RelativeLayout {
    private RippleCircleView rippleCircle;
    private RippleCircleView pulseCircle;
    private RippleCircleView rippleCircle2;
    private TextView btnText;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    /**
     * Set only from EXACTLY measure specs and stays 0 under wrap_content, which keeps the
     * animations from ever starting.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Makes sure playAnimations runs only once; each run starts animator sets that repeat forever,
     * so later measure passes would stack more of them.
     */
    private boolean isDraw;

    public AnimButtonView(Context context) {
        this(context, null);
    }

    public AnimButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rippleCircle = new RippleCircleView(getContext());
        rippleCircle2 = new RippleCircleView(getContext());
        pulseCircle = new RippleCircleView(getContext());
        btnText = new TextView(getContext());
        arrow1 = new ImageView(getContext());
        arrow2 = new ImageView(getContext());
        arrow3 = new ImageView(getContext());

        // Children are added back to front: both ripples, then the button layer, then the text and
        // arrows on top. Calling addView without params gives each child
        // RelativeLayout.LayoutParams, which the casts in sizeCircle and playAnimations depend on.
        addView(rippleCircle);
        addView(rippleCircle2);
        addView(pulseCircle);
        addView(btnText);
        addView(arrow1);
        addView(arrow2);
        addView(arrow3);

        btnText.setGravity(Gravity.CENTER);
        btnText.setTypeface(Typeface.DEFAULT_BOLD);
        btnText.setTextColor(Color.WHITE);
        btnText.setTextSize(9);
    }

    public void setButtonColor(int color) {
        pulseCircle.setImageDrawable(new ColorDrawable(color));
    }

    public void setRipplesColor(int color) {
        // Both ripple layers share one ColorDrawable instance.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        rippleCircle.setImageDrawable(colorDrawable);
        rippleCircle2.setImageDrawable(colorDrawable);
    }

    public void setText(String text) {
        btnText.setText(text);
    }

    private void playAnimations(int width, int height) {
        //设置按钮层大小,在父view中居中对齐
        sizeCircle(pulseCircle, width, height);
        //设置第一个波纹圈的布局属性，大小，居中对齐
        sizeCircle(rippleCircle, width, height);
        animateScale(rippleCircle, 0, width, height);
        //设置第二个波纹圈布局属性，大小，居中对齐
        sizeCircle(rippleCircle2, width, height);
        // Both ripples run the same 2000 ms cycle, so starting the second one 1000 ms later keeps
        // them half a cycle apart.
        animateScale(rippleCircle2, 1000, width, height);


        // The text box is half the button's width and its full height, centred; a 300 px wide
        // button gives a 150 px text box.
        LayoutParams textLp = (LayoutParams) btnText.getLayoutParams();
        textLp.height = height;
        textLp.width = width / 2;
        textLp.addRule(CENTER_IN_PARENT);
        btnText.setLayoutParams(textLp);

        arrow1.setImageResource(R.drawable.arrow);
        arrow2.setImageResource(R.drawable.arrow);
        arrow3.setImageResource(R.drawable.arrow);
        // Start delays of 0, 400 and 800 ms stagger the three 2000 ms sweeps so the arrows trail
        // one another.
        layoutArrow(arrow1, 0, width, height);
        layoutArrow(arrow2, 400, width, height);
        layoutArrow(arrow3, 800, width, height);
    }

    //动画
    private void animateScale(RippleCircleView pulseCircle, long startDelay, int width, int height) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The ripple grows by 2/3 of the free vertical space on every side. For example,
        // viewHeight 90 gives height 60, freeHeight 30 and growth 20; with width 300, scaleX is
        // 320/300 and scaleY is 80/60.
        int freeHeight = this.viewHeight - height;
        int growth = freeHeight * 2 / 3;
        float maxScaleX = (growth + width) * 1.0f / width;
        float maxScaleY = (growth + height) * 1.0f / height;
        // The three keyframes are evenly spaced, so two thirds of the growth is reached halfway
        // through the cycle while alpha falls from 1 to 0.7, then to 0 at the end. The parameter
        // shadows the pulseCircle field, so the view passed in is the one that gets animated.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(pulseCircle, "scaleX", 1f, 1f + (maxScaleX - 1f) * 2 / 3, maxScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(pulseCircle, "scaleY", 1f, 1f + (maxScaleY - 1f) * 2 / 3, maxScaleY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(pulseCircle, "alpha", 1f, 0.7f, 0f);
        // AnimatorSet has no repeat count, so each child repeats on its own; the set's start delay
        // applies only before the first cycle, and the offset between the ripples holds on every
        // repeat.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(startDelay);
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.start();
    }

    //动画
    private void animateTranslation(View view, long startDelay, int width) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Builds 40 x positions for 40 evenly timed keyframes: the first 35 advance slowly from 0
        // to 34*step2, and the last 5 climb from right to width in fifths of step. For width 300,
        // step is 10 and step2 is about 8.29, so xes[34] is about 281.7, followed by 292, 294,
        // 296, 298 and 300.
        float step = width * 1.0f / 30;
        float step2 = 29 * step / 35;
        float right = (width - step);
        float[] xes = new float[40];

        for (int i = 0; i < xes.length; ++i) {
            if (i < 35) {
                xes[i] = i * step2;
            } else {
                xes[i] = right + (step * 1.0f / 5 * (i - 35 + 1));
            }
        }

        //先淡入，保持不透明，再逐渐淡出
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", xes);
        // The alpha list also has 40 values, so each one pairs with a position keyframe: it rises
        // over the first 11 values, holds at 1 through the 16th, then falls in 24ths to 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f,
                0.7f, 0.8f, 0.9f, 1f, 1f, 1f, 1f,
                1f, 1f, 23f / 24, 22f / 24, 21f / 24, 20f / 24, 19f / 24, 18f / 24, 17f / 24, 16f / 24, 15f / 24, 14f / 24,
                13f / 24, 12f / 24, 11f / 24, 10f / 24, 9f / 24, 8f / 24, 7f / 24, 6f / 24,
                5f / 24, 4f / 24, 3f / 24, 2f / 24, 1f / 24, 0f);

        translationX.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(startDelay);


        animatorSet.play(translationX).with(alpha);
        animatorSet.start();
    }

    //设置右箭头动画效果
    private void layoutArrow(ImageView arrow, long startTime, int btnWidth, int btnHeight) {
        int padding = DensityUtils.dpToPx(getContext(), 10);
        int width = btnHeight / 5, height = btnHeight / 5;
        LayoutParams lpArrow = new LayoutParams(width, height);
        // The arrow's right edge is set just past the text box. For viewWidth 400, btnWidth 300
        // and btnHeight 60, the margin is (400 - 150) / 2 - 15 = 110, while the text ends 125 px
        // from the right.
        lpArrow.rightMargin = (viewWidth - btnWidth / 2) / 2 - btnHeight / 4;
        lpArrow.addRule(ALIGN_PARENT_RIGHT);
        lpArrow.addRule(CENTER_VERTICAL);
        arrow.setLayoutParams(lpArrow);
        int endR = lpArrow.rightMargin;
        // This is how far the arrow travels, stopping padding short of the button's right edge; if
        // padding comes to 10 px, the example gives 110 - 10 - 50 = 50 px.
        int endMargin = endR - padding - (viewWidth - btnWidth) / 2;
        animateTranslation(arrow, startTime, endMargin);
    }

    //设置圈的布局属性
    private void sizeCircle(RippleCircleView circleView, int width, int height) {
        LayoutParams lp = (LayoutParams) circleView.getLayoutParams();
        lp.height = height;
        lp.width = width;
        lp.addRule(CENTER_IN_PARENT);
        circleView.setLayoutParams(lp);
        circleView.setRadius(height / 2);
    }

    //当view被测量的大小被确定了，运行动画
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With AT_MOST or UNSPECIFIED, the previous value, initially 0, is kept.
        if (widthMode == MeasureSpec.EXACTLY) {
            this.viewWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            this.viewHeight = heightSize;
        }

        if (!this.isDraw && (viewWidth > 0 && viewHeight > 0)) {
            this.isDraw = true;
            // The button is two thirds of the view height and five times that wide, capped at four
            // fifths of the view width. A 400 x 90 view gives height 60 and width min(300, 320) =
            // 300; a 250 x 90 view gives width 200.
            int width = viewHeight * 2 / 3;
            int height = viewHeight * 2 / 3;
            width = Math.min(width * 5, viewWidth * 4 / 5);
            playAnimations(width, height);
        }
    }
}
