/*
 * Abstract FrameLayout subclass whose only constructor hands a context to FrameLayout.
 */
package com.calldorado.android.ad.interfaces;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class CiaAdView extends FrameLayout {
    public CiaAdView(Context context) {
        super(context);
    }
}
