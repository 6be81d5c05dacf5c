package com.calldorado.android.ui.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame on a screen that the loaded banner is moved into.
 */
public class AdViewContainer extends FrameLayout {
    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
