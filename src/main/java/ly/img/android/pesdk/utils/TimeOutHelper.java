package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A simple helper to inform you if your last inform dont be called again in a given time.
 */
public final class TimeOutHelper<T extends Enum<?>> {
  public final ListenerList listeners;
  public final T type;
  public final Handler handler;

  public volatile long timeOutTime;
  public volatile TimeOutThread thread;

  public TimeOutHelper(T type) {
    this.type = type;
    this.listeners = new ListenerList();
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * At most one waiting thread runs at a time; calls made while it runs only move timeOutTime.
   */
  public synchronized void startThread() {
    if (thread == null) {
      thread = new TimeOutThread();
      thread.start();
    }
  }

  public final class TimeOutThread extends Thread implements Runnable {
    @Override
    public void run() {
      super.run();
      //noinspection InfiniteLoopStatement
      while (true) {
        // timeOutTime is re-read on every loop pass, so pushing it later while the thread sleeps
        // extends the wait.
        long sleepTime = timeOutTime - System.currentTimeMillis();
        if (sleepTime < 1) {
          break;
        }
        try {
          Thread.sleep(sleepTime);
        } catch (InterruptedException ignore) {

        }
      }

      synchronized (TimeOutHelper.this) {
        // inform the listeners on the main thread
        handler.post(() -> {
          // thread is cleared on the main thread, so a startThread call before this post runs
          // starts no new thread.
          thread = null;
          for (TimeOutListener<T> listener : listeners) {
            listener.onTimeOut(type);
          }
        });
      }
    }
  }

  public final class ListenerList extends LockedList<TimeOutListener<T>> {
  }

  /**
   * Callback invoked when the timeout has passed.
   */
  public interface TimeOutListener<T extends Enum<?>> {
    void onTimeOut(T type);
  }
}
