/*
 * Counts down beside its message, once a second, and closes itself when the count runs out.
 * onCreate builds a plain, centred TextView as the whole content. onStart resets the count, draws
 * it and posts the first tick on the main looper. Each tick then decrements, redraws and reposts
 * itself, or dismisses at 0. onStop removes the pending tick, so a hidden dialog stops counting.
 */
package com.google.android.gms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog that shows its message with the seconds left, counting down from 3, and dismisses itself
 * at 0.
 */
public class SafeCount3Dialog extends Dialog {

    private static final int START_SECONDS = 3;

    private final String message;
    /**
     * Bound to the main looper, so ticks and text updates run on the UI thread whichever thread
     * built the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private int secondsLeft = START_SECONDS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Trace: it is shown at 3, the first tick after 1 s shows 2, the next shows 1, and the
            // third reaches 0 and dismisses without redrawing. So 0 is never displayed, and the
            // dialog lasts about 3 s.
            secondsLeft--;
            if (secondsLeft <= 0) {
                dismiss();
                return;
            }
            updateText();
            handler.postDelayed(this, 1000);
        }
    };

    public SafeCount3Dialog(Context context, String message, boolean cancelable) {
        super(context);
        this.message = message;
        setCancelable(cancelable);
    }

    public SafeCount3Dialog(Context context, String message) {
        this(context, message, true);
    }

    public SafeCount3Dialog(Context context) {
        this(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Converts 24 dp to pixels: at density 2.0 this gives 48 px on each side.
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset here, so a dialog shown again after being dismissed starts from 3 rather than the
        // 0 it stopped on.
        secondsLeft = START_SECONDS;
        updateText();
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing stops the dialog, so this also cancels the reposted tick, which would
        // otherwise keep counting and keep the dialog referenced.
        handler.removeCallbacks(tick);
    }

    private void updateText() {
        String seconds = String.valueOf(secondsLeft);
        // A null message shows the number alone; otherwise the number sits on a line below the
        // message.
        textView.setText(message == null ? seconds : message + "\n" + seconds);
    }
}
