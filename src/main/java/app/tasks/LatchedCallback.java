/*
 * Completes an EmptyBitmap once an operation finishes: an exception becomes its error, otherwise
 * it gets the executor as its result. When waitEnabled is set, the result waits until a new thread
 * has run DispatchRunnable type 0 for the screen state and counted down the latch, or until two
 * seconds have passed.
 */
package app.tasks;

import transport.Completion;

import common.Pools;
import common.TaskExecutor;

import graphics.EmptyBitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class LatchedCallback implements Completion {
    public final EmptyBitmap listener;
    public final ScreenState task;
    public final boolean waitEnabled;
    public final TaskExecutor executor;

    public LatchedCallback(ScreenState screenState, EmptyBitmap emptyBitmap, boolean waitEnabled, TaskExecutor taskExecutor) {
        this.task = screenState;
        this.listener = emptyBitmap;
        this.waitEnabled = waitEnabled;
        this.executor = taskExecutor;
    }

    @Override
    public final void onComplete(Exception exc) {
        ScreenState screenState = this.task;
        screenState.getClass();
        EmptyBitmap bitmap = this.listener;
        if (exc != null) {
            bitmap.setError(exc);
            return;
        }
        if (this.waitEnabled) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new DispatchRunnable(screenState, 0, latch)).start();
            TimeUnit unit = TimeUnit.SECONDS;
            ExecutorService executorService = Pools.executor;
            // Waits up to two seconds, ignoring interrupts and restoring the interrupt flag afterwards
            boolean interrupted = false;
            try {
                // Two seconds is 2,000,000,000 ns; if an interrupt arrives after 0.5 s, the loop
                // waits again for the remaining 1,500,000,000 ns, and once the deadline has passed
                // await returns at once.
                long remaining = unit.toNanos(2L);
                long deadline = System.nanoTime() + remaining;
                while (true) {
                    try {
                        latch.await(remaining, TimeUnit.NANOSECONDS);
                        // The boolean from await is ignored, so the result is set whether the
                        // latch opened or the time ran out.
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                        remaining = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        bitmap.setResult(this.executor);
    }
}
