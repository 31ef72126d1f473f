/*
 * Holds the CameraDetails passed in at construction.
 */
package app.camera2;

import androidx.annotation.NonNull;

import control.CameraDetails;

public final class ControlHolder {

    public final CameraDetails details;

    public ControlHolder(@NonNull CameraDetails details) {
        this.details = details;
    }
}
