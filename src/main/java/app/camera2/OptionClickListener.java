/*
 * Serves several callback interfaces through one owner object and a kind tag. Each method casts
 * owner to its own type, so only the method matching the constructor's owner can be called without
 * a ClassCastException. Only attachCompleter and onItemClick branch on kind. apply starts a timed
 * wait for focus results, then turns a messaging task's result bundle into a token or an
 * IOException, and transform inverts a two-piece transfer curve.
 */
package app.camera2;

import app.media.tasks.TaskRunnable;

import app.selection.gesture.IndexedCheck;

import color.TransferFunction;
import color.TransferParameters;

import concurrent.FutureSupport;

import control.CameraController;
import control.FocusControl;

import future.ResultFuture;

import android.os.Bundle;
import android.util.Log;

import androidx.camera.core.impl.CameraCaptureMetaData$AfState;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.o_2;

import io.sentry.SentryOptions;

import java.io.IOException;
import java.util.Set;

import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

import tasks.TaskContinuation;

import transform.AsyncTransform;

public final class OptionClickListener
        implements FutureSupport.FutureResolver,
        ly.img.android.pesdk.ui.adapter.a_2.l_2,
        TaskContinuation,
        TransferFunction,
        io.sentry.util.e_2.a_2,
        AsyncTransform {
    public final int kind;
    public final Object owner;

    public OptionClickListener(int i, Object obj) {
        kind = i;
        owner = obj;
    }

    @Override
    public final ResultFuture apply(Object obj) {
        Void ignored = (Void) obj;

        IndexedCheck check = new IndexedCheck(9);
        long timeout = FocusControl.FocusTask.timeoutMillis;
        CameraController controller = ((FocusControl.FocusTask) owner).controller;
        Set<CameraCaptureMetaData$AfState> set = FocusControl.focusedStates;

        FocusControl.ResultWaiter waiter = new FocusControl.ResultWaiter(timeout, check);
        controller.addCaptureResultListener(waiter);
        return waiter.future;
    }

    @Override
    public final Object attachCompleter(FutureSupport.FutureCompleter completer) {
        switch (kind) {
            case 0:
                Camera2ControlState camera2ControlState = (Camera2ControlState) owner;
                camera2ControlState.getClass();
                camera2ControlState.executor.execute(new IndexedRunnable(camera2ControlState, 0, completer));
                return "clearCaptureRequestOptions";
            default:
                CameraController controller = (CameraController) owner;
                controller.getClass();
                controller.executor.execute(new TaskRunnable(controller, 4, completer));
                return "updateSessionConfigAsync";
        }
    }

    @Override
    public final Object then(Task task) throws IOException {
        ((o_2) owner).getClass();
        Bundle bundle = (Bundle) task.getResult();
        if (bundle != null) {
            String str = bundle.getString("registration_id");
            if (str == null) {
                str = bundle.getString("unregistered");
                if (str == null) {
                    String str2 = bundle.getString("error");
                    if ("RST".equals(str2)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (str2 != null) {
                        throw new IOException(str2);
                    }
                    Log.w(
                            "FirebaseMessaging",
                            "Unexpected response: " + bundle,
                            new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return str;
        }
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    @Override
    public final Object g() {
        return SentryOptions.c((SentryOptions) owner);
    }

    @Override
    public final double transform(double d) {
        TransferParameters params = (TransferParameters) owner;
        return d >= params.threshold * params.linearSlope
                ? (Math.pow(d, 1.0d / params.gamma) - params.offset) / params.scale
                : d / params.linearSlope;
    }

    @Override
    public final void onItemClick(DataSourceInterface dataSourceInterface) {
        switch (kind) {
            case 1:
                GardeRioToolPanel.d((GardeRioToolPanel) owner, dataSourceInterface);
                break;
            default:
                VideoCompositionTrimToolPanel.d((VideoCompositionTrimToolPanel) owner, dataSourceInterface);
                break;
        }
    }
}
