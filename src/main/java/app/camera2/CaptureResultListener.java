/*
 * Completes the control state's waiting completer when a capture result comes back. This happens
 * only if the result's request tag is a TagBundle whose Camera2CameraControl entry equals that
 * completer's hash code. The slot is cleared before set(null), so a later result cannot complete
 * the same completer twice.
 */
package app.camera2;

import app.dispatch2.TagBundle;

import concurrent.FutureSupport;

import control.CameraController;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultListener implements CameraController.ResultCallback {
    public final Camera2ControlState state;

    public CaptureResultListener(Camera2ControlState state) {
        this.state = state;
    }

    @Override
    public final boolean onCaptureCompleted(TotalCaptureResult result) {
        Camera2ControlState controlState = this.state;

        FutureSupport.FutureCompleter<Void> impl = null;
        if (controlState.completer != null) {
            Object tag = result.getRequest().getTag();
            if (tag instanceof TagBundle) {
                Integer integer =
                        (Integer) ((TagBundle) tag).tagMap.get("Camera2CameraControl");

                // A result from a request built before the current completer was installed holds a
                // different hash, or none, and leaves the completer waiting.
                if (integer != null && integer.equals(controlState.completer.hashCode())) {
                    impl = controlState.completer;
                    controlState.completer = null;
                }
            }
        }
        FutureSupport.FutureCompleter<Void> completer = impl;
        if (completer != null) {
            completer.set(null);
        }
        return false;
    }
}
