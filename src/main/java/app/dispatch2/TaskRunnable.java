/*
 * Runs one of five deferred actions, chosen by kind, on a target object with a payload, so one
 * Runnable class serves several callers. Kind 0 checks how a DeferrableSurface ended. Kind 1 hands
 * a startup metric to Firebase Performance. Kind 2 stores and broadcasts a new snapshot. Kind 3
 * passes a list to a camera inside an operation guard. Any other kind forwards a configured
 * capture session.
 */
package app.dispatch2;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.core.impl.DeferrableSurface;

import app.media.tasks.ChallengeSearchUseCase;

import callbacks.ValueUpdate;

import camera.OperationGuard;

import capture.SessionCallbacks;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.ApplicationProcessState;

import common.Environment;

import core.ValueHolder;

import model.Snapshot;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;

    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String stackTrace = (String) payload;
                deferrableSurface.getClass();
                try {
                    // Waits on the surface's future. If it completes normally, the run logs
                    // termination with the two static counters, the first one decremented, and
                    // returns.
                    deferrableSurface.e.get();
                    deferrableSurface.e("Surface terminated", DeferrableSurface.n.decrementAndGet(), DeferrableSurface.m.get());
                    return;
                } catch (Exception e) {
                    // Any exception from the wait is logged with the stack-trace text passed as
                    // payload and then rethrown as IllegalArgumentException. The closed flag and
                    // use count shown in the message are read under the surface's lock.
                    ChallengeSearchUseCase.error("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferrableSurface.a) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, Boolean.valueOf(deferrableSurface.c), Integer.valueOf(deferrableSurface.b)), e);
                    }
                }
            case 1:
                Timer timer = AppStartTrace.M;
                AppStartTrace appStartTrace = (AppStartTrace) target;
                // The payload's o() result is the metric passed on, tagged with the
                // FOREGROUND_BACKGROUND process state.
                com.google.firebase.perf.v1.i_2 metric = ((com.google.firebase.perf.v1.i_2.b_2) payload).o();
                appStartTrace.b.c(metric, ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            case 2:
                ValueUpdate update = (ValueUpdate) target;
                update.getClass();
                int level = Environment.LEVEL;
                ValueHolder holder = update.listener.this$0;
                // The snapshot is stored as the holder's latest value before event 25 is sent, so
                // a listener that reads latestValue sees the new snapshot.
                Snapshot value = holder.latestValue = (Snapshot) payload;
                holder.listeners.send(25, new com.google.firebase.messaging.K_2(value));
                return;
            case 3:
                ArrayList arrayList = (ArrayList) payload;
                Camera2CameraImpl camera2CameraImpl = (Camera2CameraImpl) target;
                OperationGuard guard = camera2CameraImpl.v;
                try {
                    camera2CameraImpl.H(arrayList);
                    return;
                } finally {
                    // finish runs on every path out of H, including when H throws.
                    guard.finish();
                }
            default:
                ((SessionCallbacks.Forwarder) target).callback.onConfigured((CameraCaptureSession) payload);
                return;
        }
    }
}
