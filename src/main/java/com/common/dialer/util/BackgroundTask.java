/*
 * Runs work off the main thread while holding its activity only through a weak reference, so a
 * pending task does not keep the activity alive. Subclasses implement the variants that take the
 * activity, and the final overrides fetch the activity and pass it on.
 */
package com.common.dialer.util;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its activity weakly: the work and its result are handed the activity,
 * and a result that arrives after the activity is gone or finishing is dropped.
 */
public abstract class BackgroundTask<A extends Activity, P, R> extends AsyncTask<P, Void, R> {
    private final WeakReference<A> activityRef;

    protected BackgroundTask(A activity) {
        activityRef = new WeakReference<>(activity);
    }

    @SuppressWarnings("unchecked")
    protected abstract R doInBackground(A activity, P... params);

    protected void onPostExecute(A activity, R result) {
    }

    @SafeVarargs
    @Override
    protected final R doInBackground(P... params) {
        final A activity = activityRef.get();
        // If the activity has already been collected, the work is skipped and the result is null.
        return activity == null ? null : doInBackground(activity, params);
    }

    @Override
    protected final void onPostExecute(R result) {
        final A activity = activityRef.get();
        // A finishing activity also drops the result, so it is never applied to a screen that is
        // closing.
        if (activity != null && !activity.isFinishing()) {
            onPostExecute(activity, result);
        }
    }
}
