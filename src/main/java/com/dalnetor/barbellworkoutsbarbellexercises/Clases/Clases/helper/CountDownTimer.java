package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every countDownInterval milliseconds with the time left,
 * then onFinish. Unlike the framework's timer, a cancel() from inside onTick stops it for good, which
 * is how the workout screens pause.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Time left is measured against a fixed deadline, so a late tick doesn't push back the
            // end.
            long millisLeft = stopTime - SystemClock.elapsedRealtime();
            // There is no onTick(0). The tick at or past the deadline calls only onFinish.
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft);
            // onTick may have called cancel(). Checking again keeps this run from posting the next
            // tick.
            if (!cancelled) {
                // The last wait is cut short to land on the deadline. With 2500 ms left and a 1000
                // ms interval, it ticks at 2500, 1500 and 500, then finishes 500 ms later.
                handler.postDelayed(this, Math.min(millisLeft, countDownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final CountDownTimer start() {
        cancelled = false;
        // Drops a pending tick, so a restart never runs two chains at once.
        handler.removeCallbacks(tick);
        // A zero or negative length finishes at once, inside start().
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        // The tick is posted rather than run, so the first onTick comes after start() returns.
        handler.post(tick);
        return this;
    }

    public final void cancel() {
        // This also stops a tick that is running now, since run checks the flag after onTick.
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
