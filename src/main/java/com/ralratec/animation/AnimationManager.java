/*
 * Runs each registered Runnable again and again on the main thread's Handler, each at its own
 * period, but only between start and stop. add and remove may be called at any time: a step added
 * while stopped waits for start, and start schedules each step's first run one full period later,
 * not at once.
 */
package com.ralratec.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The clock of a screen's animations: each added step runs once per its period while the manager
 * runs, and nothing moves while it is stopped.
 */
public class AnimationManager
{
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Long> mSteps = new HashMap<Runnable, Long>();
    private boolean mRunning = false;

    void add(Runnable step, long periodMillis) {
        mSteps.put(step, periodMillis);
        if (mRunning) schedule(step);
    }

    void remove(Runnable step) {
        mSteps.remove(step);
        mHandler.removeCallbacksAndMessages(step);
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        for (Runnable step : mSteps.keySet()) schedule(step);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each run schedules the next from the moment it ran: a 140 ms step started at uptime 1000
     * runs at 1140, then at 1280.
     */
    private void schedule(final Runnable step) {
        // The step itself is the token, so remove() cancels only its own next run.
        mHandler.postAtTime(new Runnable() { public void run() {
            step.run();
            schedule(step);
        }}, step, SystemClock.uptimeMillis() + mSteps.get(step));
    }
}
