/*
 * Carries a kind, a target and a payload, and run casts both to the types that kind expects. Kind
 * 0 installs a completer on the camera control state. Kind 1 cancels the payload future when the
 * helper's result future holds a cancellation. Kind 2 starts the sensor listener unless the
 * integration is closed. Kind 3 reports the payload exception through the audio sink's event
 * dispatcher. Any other kind queues or resolves a token provider on a ChallengeApi.
 */
package app.camera2;

import challenge.ChallengeApi;

import concurrent.FutureSupport;

import inject.ValueProvider;

import layout.ColumnLayoutHelper;

import platform.AndroidVersion;

import sync.SyncQueue;

import io.sentry.SentryOptions;
import io.sentry.android.core.TempSensorBreadcrumbsIntegration;

import workfuture.BaseFuture;

public final class DispatchRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final Object payload;

	public DispatchRunnable(Object obj, int i, Object obj2) {
		kind = i;
		target = obj;
		payload = obj2;
	}

	@Override
	public final void run() {
		switch (kind) {
            case 0: {
				Camera2ControlState control = (Camera2ControlState) target;
				control.replaceCompleter((FutureSupport.FutureCompleter) payload);
                return;
			}
            case 1: {
				ColumnLayoutHelper tfLibInterpreter = (ColumnLayoutHelper) target;
                BaseFuture completableFuture = (androidx.work.impl.utils.futures.a_2) payload;
				if (tfLibInterpreter.resultFuture.value instanceof BaseFuture.Cancellation) {
					completableFuture.cancel(true);
				}
                return;
			}
            case 2: {
				TempSensorBreadcrumbsIntegration integration = (TempSensorBreadcrumbsIntegration) target;
				SentryOptions sentryOptions = (SentryOptions) payload;
				// isClosed is checked and the listener started while holding startLock, so the two
				// happen as one step relative to other holders of that lock.
				synchronized (integration.startLock) {
					if (!integration.isClosed) {
						integration.startSensorListener(sentryOptions);
					}
				}
                return;
            }
            case 3: {
				androidx.media3.exoplayer.audio.a_2 sink = (androidx.media3.exoplayer.audio.a_2) target;
				int sdkInt = AndroidVersion.sdkInt;
                SyncQueue.SinkListener audioTrack = sink.b;
				Exception exc = (Exception) payload;
				audioTrack.outer.eventDispatcher.dispatchError(exc);
                return;
			}
            default: {
				ChallengeApi challengeApi = (ChallengeApi) target;
				ValueProvider tokenTask = (ValueProvider) payload;
				// Before resolved exists, providers are only queued in pending. Afterwards their
				// value is fetched at once with get() and added directly, and both paths are
				// decided under the same monitor.
				synchronized (challengeApi) {
					if (challengeApi.resolved == null) {
						challengeApi.pending.add(tokenTask);
					} else {
						challengeApi.resolved.add(tokenTask.get());
					}
				}
				return;
            }
        }
	}
}
