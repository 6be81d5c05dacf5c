/*
 * A full-width bar that shows a bold message in the theme's header colours, with a check icon on
 * the right, and hides itself four seconds after it is built. The constructor posts a delayed
 * Runnable that sends a message carrying a "hideFooter" flag to a Handler. That Handler's
 * HideCallback then sets the bar GONE if it is still shown. Handler(Callback) binds to the
 * constructing thread's Looper, so the constructor must run on a thread that has one, such as the
 * main thread. The owner calls release() before discarding the bar so that no pending hide runs
 * later.
 */
package com.calldorado.android.view.cristian;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Logger;
import unnamed.ResourceLoader;
import unnamed.ThemeConfig;

public class FooterMessage extends RelativeLayout {
    /**
     * The constructor sets this id on the bar itself, and findViewById checks the view it is
     * called on first, so HideCallback's lookup finds this bar.
     */
    private final int          viewId      = 223;
    private final String       tag         = FooterMessage.class.getName();
    private final TextView     messageView;
    private final ImageView    iconView;
    private       Handler      handler;

    /**
     * Runs on the Handler's thread and always returns true, so every message counts as handled
     * whether or not it hid anything.
     */
    final class HideCallback implements Handler.Callback {
        private HideCallback() {
        }

        public final boolean handleMessage(Message msg) {
            // A message hides the bar only when it carries the flag and the bar is currently
            // shown; otherwise it is only logged.
            if (msg.getData().getBoolean("hideFooter") && FooterMessage.this.isShown()) {
                RelativeLayout view = (RelativeLayout) FooterMessage.this.findViewById(viewId);
                if (view != null && view.isShown()) {
                    view.setVisibility(View.GONE);
                    new StringBuilder().append(view.getContentDescription()).append(" was shown and is gone");
                    Logger.debug();
                }
            } else {
                Logger.debug();
            }
            return true;
        }
    }

    public FooterMessage(Context context, String message) {
        super(context);

        setId(viewId);
        setContentDescription("FooterMessage-" + message);
        Logger.debug();
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(mainParams);
        // Ten dp of left and right padding, rounded up to whole pixels: at density 1.5 this is
        // exactly 15 px, and at 2.625 it is 26.25, which becomes 27 px.
        setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        context.getResources().getDisplayMetrics())), 0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        context.getResources().getDisplayMetrics())), 0);
        setBackgroundColor(ThemeConfig.getInstance(context).listHeaderBgColorTop);

        // The text spans the full width and is centred vertically; the icon added after it is
        // pinned to the right edge and drawn on top of that span.
        RelativeLayout.LayoutParams centerTextParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        centerTextParams.addRule(CENTER_VERTICAL);
        messageView = new TextView(getContext());
        messageView.setContentDescription("Message text view");
        messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        messageView.setTextColor(ThemeConfig.getInstance(getContext()).listHeaderTextColor);
        messageView.setText(message);
        addView(messageView, centerTextParams);

        iconView = new ImageView(context);
        byte[] imageBytes = ResourceLoader.loadBytes(context, "message_icon_check");
        // The icon is decoded from raw bytes loaded by name rather than from a drawable resource.
        iconView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(iconView, imageParams);

        // Hide the footer again after four seconds
        handler = new Handler(new HideCallback());
        // After 4000 ms the Runnable sends the flagged message back into the same Handler, so the
        // hide happens through HideCallback on that thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putBoolean("hideFooter", true);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }, 4000);
    }

    /**
     * A null token makes the Handler drop both the still-pending delayed Runnable and any queued
     * hide message.
     */
    public final void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
