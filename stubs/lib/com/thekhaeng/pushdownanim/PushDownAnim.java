// Stand-in for the PushDownAnim library: shrinks views slightly while pressed and sets their click listener.
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

public final class PushDownAnim {
    /**
     * Fixed here, whereas the real library lets callers set the pressed scale and the push and
     * release durations.
     */
    private static final float PRESSED_SCALE = 0.97f;
    private static final long DURATION_MS = 50;

    private final View[] views;

    private PushDownAnim(View[] views) {
        this.views = views;
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        View.OnTouchListener touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION_MS);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS);
                        break;
                    default:
                        break;
                }
                return false; // let the click still happen
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(touch);
            }
        }
        return new PushDownAnim(views);
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
        return this;
    }
}
