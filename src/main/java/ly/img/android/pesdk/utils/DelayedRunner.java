/*
 * Holds a main-thread Handler and a worker thread that waits until timeOutTime, then posts a
 * TimeOutRunnable for this runner to the main looper.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DelayedRunner<T> {
  public final ListenerSet listeners = new ListenerSet();
  public final Handler handler = new Handler(Looper.getMainLooper());
  public volatile long timeOutTime;
  public volatile DelayThread thread;

  public callback.Listener listener;

  public final class DelayThread extends Thread implements Runnable {
    @Override
    public void run() {
      super.run();
      //noinspection InfiniteLoopStatement
      while (true) {
        // timeOutTime is re-read on each pass, so moving it later during a sleep extends the wait,
        // and an interrupt just re-checks.
        final long sleepTime = timeOutTime - System.currentTimeMillis();
        if (sleepTime < 1) {
          break;
        }
        try {
          Thread.sleep(sleepTime);
        } catch (InterruptedException ignore) {

        }
      }

      synchronized (DelayedRunner.this) {
        handler.post(new TimeOutRunnable(DelayedRunner.this));
      }
    }
  }
}
