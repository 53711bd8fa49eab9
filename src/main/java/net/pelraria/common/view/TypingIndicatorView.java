package net.pelraria.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "partner is typing" row of the chat: once started, shows one to three dots in turn until
 * the view is detached.
 */
public class TypingIndicatorView extends TextView {

    private static final long STEP_MILLIS = 400;

    private int dots = 0;

    private final Runnable step = new Runnable() {
        @Override public void run() {
            dots = dots % 3 + 1;
            setText("...".substring(0, dots));
            postDelayed(this, STEP_MILLIS);
        }
    };

    public TypingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(step);
        step.run();
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
