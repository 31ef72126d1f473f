/*
 * Applies a new enabled flag to a Camera2ControlState and does nothing if the flag is unchanged,
 * so repeated posts of the same value have no effect. Enabling flushes an update deferred by
 * replaceCompleter to the camera. Disabling fails any waiting completer with
 * OperationCanceledException and clears it, so no caller waits on a control that will not apply
 * options.
 */
package app.camera2;

import concurrent.FutureSupport;

import control.CameraController;

import daldatix.ApiService;

import androidx.camera.core.CameraControl;

public final class ControlActivator implements Runnable {

    // Reference to the owner object
    public final Camera2ControlState state;

    public final boolean enabled;

    public ControlActivator(Camera2ControlState state, boolean enabled) {
        this.state = state;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Camera2ControlState state = this.state;

        if (state.enabled != enabled) {
            state.enabled = enabled;

            // Returning here keeps the completer alive on enable, since its request can still
            // produce a matching result.
            if (state.enabled) {
                if (state.pendingUpdate) {
                    CameraController camera2 = state.camera;
                    camera2.getClass();
                    ApiService task = new ApiService(4, camera2);
                    camera2.executor.execute(task);

                    state.pendingUpdate = false;
                }
                return;
            }

            FutureSupport.FutureCompleter<Void> completer = state.completer;
            if (completer != null) {
                completer.setException(new CameraControl.OperationCanceledException("The camera control has became inactive."));
                state.completer = null;
            }
        }
    }
}
