// Stand-in for the InMobi SDK's banner view: a plain blank view; the real ad network is not rebuilt.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType {
        ANIMATION_ALPHA,
        ROTATE_HORIZONTAL_AXIS
    }

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setAnimationType(AnimationType animationType) {
    }

    /** Nothing to fetch: the blank banner is already in place. */
    public void load() {
    }
}
