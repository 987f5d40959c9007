/*
 * Stand-in for LitePal's SaveExecutor: hands the result of saveAsync to its SaveCallback on the
 * main thread, whether the save ends before or after listen is called.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SaveCallback callback;
    private Boolean success;

    public synchronized void listen(SaveCallback callback) {
        this.callback = callback;
        deliver();
    }

    public synchronized void finish(boolean success) {
        this.success = success;
        deliver();
    }

    private void deliver() {
        if (callback != null && success != null) {
            final SaveCallback target = callback;
            final boolean result = success;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onFinish(result);
                }
            });
        }
    }
}
