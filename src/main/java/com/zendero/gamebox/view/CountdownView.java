/*
 * TextView button that counts down the seconds after a tap and stays disabled until it resets. It
 * runs itself as a Runnable, reposting every second through the view's own handler. resetState
 * ends the count early or at zero and restores the text the view was inflated with.
 */
package com.zendero.gamebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// counts down from 60 once tapped
public class CountdownView extends TextView implements Runnable {
    /**
     * Field initializers run after super(context, attrs), so this captures the label from the
     * layout XML.
     */
    private final CharSequence text = getText();
    private int second;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        second = 60;
        // Disabled views ignore touch taps, so another tap cannot restart the count while it is
        // running.
        setEnabled(false);
        run();
        // The listener runs after the first tick, so it already sees the view disabled and showing
        // "60s".
        return super.performClick();
    }

    @Override
    public void run() {
        // Trace: the tap sets 60 and shows "60s". Each tick shows the value and then decrements
        // it, so "1s" appears 59 seconds later. The next tick finds 0 and resets.
        if (second == 0) {
            resetState();
        } else {
            setText(second-- + "s");
            postDelayed(this, 1000);
        }
    }

    public void resetState() {
        // Removing the pending tick lets callers stop the count early without a stale run later
        // changing the label.
        removeCallbacks(this);
        setText(text);
        setEnabled(true);
    }
}
