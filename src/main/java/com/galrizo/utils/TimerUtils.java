package com.galrizo.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimerUtils {
    /**
     * Counts down on the view: it is not clickable and shows the seconds left until the time is
     * up, then shows its own text again and is clickable.
     */
    public static void setTimerToTextView(final TextView textView, long millis) {
        final CharSequence text = textView.getText();
        textView.setClickable(false);
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setClickable(true);
            }
        }.start();
    }
}
