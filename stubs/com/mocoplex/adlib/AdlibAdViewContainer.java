/*
 * Stand-in for Adlib's AdlibAdViewContainer (com.mocoplex.adlib, not served): the banner container
 * of the layouts, a plain empty FrameLayout.
 */
package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {

    public AdlibAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
