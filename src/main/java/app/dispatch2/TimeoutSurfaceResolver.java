/*
 * Completes a future with the results of several surface futures, with the wait bounded by a
 * timeout. attach combines the surfaces through FutureHelpers.successfulAsList and schedules a
 * TimeoutRunnable for 5000 ms. If the outer future is cancelled, the combined future is cancelled
 * too. SurfaceListCallback then completes the outer future and cancels the pending timer.
 */
package app.dispatch2;

import adapters.FutureAdapter;

import androidx.camera.core.impl.utils.executor.SequentialExecutor;

import app.media.tasks.CancelRunnable;
import app.ui.text.TimeoutRunnable;

import futures.CombinedFuture;
import futures.FutureHelpers;

import scheduling.ScheduledHandlerExecutor;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutSurfaceResolver implements FutureAdapter.Resolver {
    public final ArrayList surfaces;
    public final ScheduledHandlerExecutor scheduler;
    public final SequentialExecutor executor;

    public TimeoutSurfaceResolver(ArrayList surfaces, ScheduledHandlerExecutor scheduler, SequentialExecutor executor) {
        this.surfaces = surfaces;
        this.scheduler = scheduler;
        this.executor = executor;
    }

    @Override
    public final Object attach(FutureAdapter.Completer completer) {
        CombinedFuture surfaceListFuture = FutureHelpers.successfulAsList(this.surfaces);
        SequentialExecutor executor = this.executor;
        // Gives up on the surface list after 5000 ms.
        ScheduledFuture scheduledFutureSchedule = this.scheduler.schedule(new TimeoutRunnable(executor, surfaceListFuture, completer, 1), 5000L, TimeUnit.MILLISECONDS);
        // Cancelling the outer future runs a CancelRunnable against the combined future, on the
        // sequential executor.
        completer.addCancellationListener(new CancelRunnable(1, surfaceListFuture), executor);
        // The callback and the cancel listener both run on the same SequentialExecutor, and the
        // timeout task is given that executor as well.
        FutureHelpers.addCallback(surfaceListFuture, new SurfaceListCallback(completer, scheduledFutureSchedule), executor);
        // Returns the fixed tag "surfaceList". The real value reaches the completer only through
        // the callback or the timeout task.
        return "surfaceList";
    }
}
