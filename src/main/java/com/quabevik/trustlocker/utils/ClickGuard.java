/*
 * Wraps a view's existing click listener so that clicks coming less than INTERVAL_MS after the
 * last accepted one are dropped. guard reads the listener that is already set, through reflection
 * on View's private fields, and installs a wrapper that forwards to it. It must therefore be
 * called after setOnClickListener; any later setOnClickListener replaces the wrapper.
 */
package com.quabevik.trustlocker.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Makes a view's own click listener ignore a click that follows the last accepted one within
 * {@link #INTERVAL_MS}.
 */
public class ClickGuard {

    public static final long INTERVAL_MS = 1000;

    public static void guard(View view) {
        final View.OnClickListener listener = getOnClickListener(view);
        view.setOnClickListener(new View.OnClickListener() {
            // Starts at minus INTERVAL_MS so that a first click is accepted even at
            // elapsedRealtime 0, because 0 - (-1000) = 1000 is not below 1000.
            private long lastClick = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Dropped clicks do not move lastClick. With clicks at 5000, 5600 and 6000 ms:
                // 5000 passes, 5600 is dropped (600 < 1000), and 6000 passes (1000 is not below
                // 1000).
                if (now - lastClick < INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }

    // View keeps its click listener in mListenerInfo.mOnClickListener and has no getter for it.
    private static View.OnClickListener getOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (ReflectiveOperationException e) {
            // Wraps reflection failures, such as a missing field, so the caller gets an unchecked
            // exception at guard time rather than at click time.
            throw new IllegalStateException("No click listener to guard", e);
        }
    }
}
