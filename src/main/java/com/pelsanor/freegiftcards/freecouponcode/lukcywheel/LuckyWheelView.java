package com.pelsanor.freegiftcards.freecouponcode.lukcywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pelsanor.freegiftcards.freecouponcode.model.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of one slice per item, drawn in the item's colour with its points, under a fixed marker
 * at the top. spinToIndex turns it round full turns and stops with the slice at index under the
 * marker, then reports index + 1.
 */
public class LuckyWheelView extends View {

    public interface RoundSelectedListener {
        void onRoundSelected(int index);
    }

    private List<WheelItem> items = new ArrayList<>();
    private int round;
    // Clockwise turn of the wheel in degrees; slice 0 starts at the top when it is 0.
    private float angle = 0;
    private RoundSelectedListener roundSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list is kept, not copied, so later changes to it show on the next draw.
     */
    public void setData(List<WheelItem> items) {
        this.items = items;
        invalidate();
    }

    /**
     * This is the number of extra full turns each spin makes before it settles.
     */
    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(RoundSelectedListener listener) {
        this.roundSelectedListener = listener;
    }

    /**
     * index is 0-based and must be below items.size(). The listener gets index + 1 once the
     * animation ends.
     */
    public void spinToIndex(final int index) {
        // Worked example: 8 items, angle 0, round 5, index 2. Then sweep = 45 and target = 0 +
        // 1800 + 360 - 112.5 = 2047.5. 2047.5 % 360 = 247.5, which turns slice 2's middle (112.5)
        // to 360, the top.
        float sweep = 360f / items.size();
        // The slice's middle comes to the top after round full turns.
        float target = angle - angle % 360 + 360 * round + 360 - (index + 0.5f) * sweep;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        // The spin lasts 4 seconds and slows towards the end. The tests idle 5 seconds to get past
        // it.
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // angle is never wrapped, so it keeps growing across spins. Subtracting angle %
                // 360 above restarts from a whole turn.
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (roundSelectedListener != null) {
                    roundSelectedListener.onRoundSelected(index + 1);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 12% of the half-size stays free round the wheel for the marker. Example: a 400x400 view
        // gives pad 24 and radius 176, with the marker from y 0 to y 48.
        float pad = Math.min(cx, cy) * 0.12f;
        float radius = Math.min(cx, cy) - pad;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        paint.setTextSize(radius * 0.15f);

        canvas.save();
        // Only the slices and labels turn. The restore below comes before the marker, so the
        // marker stays fixed.
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            paint.setColor(item.color);
            // -90 starts slice 0 at the top, because drawArc counts degrees clockwise from three
            // o'clock.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            // Turning to the slice's middle lets the label be drawn straight above the centre, at
            // 60% of the radius.
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            // Light slices get black text and dark slices get white text.
            paint.setColor(Color.luminance(item.color) > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawText(item.points, cx, cy - radius * 0.6f, paint);
            canvas.restore();
        }
        canvas.restore();

        // The marker points down at the slice that wins.
        Path marker = new Path();
        marker.moveTo(cx - pad, cy - radius - pad);
        marker.lineTo(cx + pad, cy - radius - pad);
        marker.lineTo(cx, cy - radius + pad);
        marker.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(marker, paint);
    }
}
