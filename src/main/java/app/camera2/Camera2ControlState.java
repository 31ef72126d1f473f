/*
 * Keeps the capture-request options for a camera control, along with at most one completer still
 * waiting on them. buildCaptureRequestOptions stamps that completer's hash code into the built
 * options so CaptureResultListener can match a finished capture to it. While enabled is false,
 * replaceCompleter only sets pendingUpdate, and ControlActivator later flushes the update to the
 * camera when it enables the control.
 */
package app.camera2;

import concurrent.FutureSupport;

import control.CameraController;

import daldatix.ApiService;

import options.RequestOptions;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.s_2;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;

public final class Camera2ControlState {

    public final CameraController camera;

    public final SequentialExecutor executor;

    public boolean enabled = false;
    public boolean pendingUpdate = false;
    public final Object lock = new Object();
    /**
     * Options are gathered in this mutable builder and copied out under lock by
     * buildCaptureRequestOptions.
     */
    public RequestOptions.Builder optionsBuilder = new RequestOptions.Builder();

    public final CaptureResultListener captureResultListener = new CaptureResultListener(this);
    public FutureSupport.FutureCompleter<Void> completer;

    public Camera2ControlState(@NonNull CameraController camera, @NonNull SequentialExecutor executor) {
        this.camera = camera;
        this.executor = executor;
    }

    @NonNull
    public final RequestOptions buildCaptureRequestOptions() {
        RequestOptions options;
        synchronized (this.lock) {
            FutureSupport.FutureCompleter<Void> current = this.completer;
            if (current != null) {
                this.optionsBuilder.bundle.R(RequestOptions.completerTagOption, current.hashCode());
            }
            RequestOptions.Builder builder = this.optionsBuilder;
            builder.getClass();
            options = new RequestOptions(s_2.N(builder.bundle));
        }
        return options;
    }

    /**
     * Runs on the sequential executor via DispatchRunnable. The new completer is installed before
     * the old one fails, so the cancellation sent to the old waiter never leaves the slot empty.
     * When disabled, pendingUpdate stays true for ControlActivator.
     */
    public final void replaceCompleter(FutureSupport.FutureCompleter<Void> newCompleter) {
        this.pendingUpdate = true;
        FutureSupport.FutureCompleter<Void> previous = this.completer;
        if (previous == null) {
            previous = null;
        }
        this.completer = newCompleter;
        if (this.enabled) {
            CameraController camera2 = this.camera;
            camera2.getClass();
            // ApiService kind 4 on the camera's own executor asks the camera to pick up the
            // changed options.
            ApiService task = new ApiService(4, camera2);
            camera2.executor.execute(task);

            this.pendingUpdate = false;
        }
        if (previous != null) {
            previous.setException(new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options."));
        }
    }
}
