/*
 * Counts down on a button, relabelling it each tick with the given text and seconds left, then
 * finishes the starter's activity when time runs out.
 */
package com.prilano.scan;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class CountdownButtonTimer extends CountDownTimer {
    final ResendCountdownStarter starter;
    final Button button;
    final CharSequence text;

    CountdownButtonTimer(ResendCountdownStarter starter, long millisInFuture, long countDownInterval, Button button, CharSequence text) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
        this.button = button;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncated seconds plus one keeps zero off the label while ticking: 1500 ms shows 2, 999
        // ms shows 1.
        button.setText(String.format(Locale.getDefault(),
                ScanActivity.decodeString(1677), text, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1L));
    }

    @Override
    public void onFinish() {
        starter.activity.finish();
    }
}
