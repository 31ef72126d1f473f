/*
 * Runs one of five small jobs chosen by type, casting target and payload to the types that job
 * needs. Type 0 schedules a screen state's sender at highest priority and then releases a latch
 * that LatchedCallback waits on. Types 1 to 3 forward an audio request, hand playback counters to
 * a collector and store a performance reading. Any other type detaches a header binding from a
 * camera controller.
 */
package app.tasks;

import app.dispatch2.HeaderBinding;

import runtime.DefaultTransport;
import runtime.PriorityContext;
import runtime.TransportHub;

import events.Event;

import android.database.SQLException;
import android.util.Log;

import androidx.camera.video.internal.audio.AudioSource;

import media.Platform;

import com.google.android.datatransport.Priority;
import com.google.firebase.perf.util.Timer;

import playback.SyncQueue;
import playback.Counters;

import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import capture.CameraController;

import metrics.ReadingCollector;

import transport.Sender;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * Target comes before type and payload after, so LatchedCallback builds its job as
     * (screenState, 0, latch).
     */
    public DispatchRunnable(Object obj, int type, Object obj2) {
        this.type = type;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ScreenState screenState = (ScreenState) this.target;
                screenState.getClass();
                // The try covers only the scheduling, so the latch below is counted down after a
                // normal run or an SQLException. This lets the waiting caller continue before its
                // two-second timeout.
                try {
                    Sender<Event> sender = screenState.sender;
                    Priority priority = Priority.HIGHEST;
                    // Only a DefaultTransport exposes the context needed for scheduling. Any other
                    // sender is skipped with a warning, logged only when the tag is loggable at
                    // level 5, which is Log.WARN.
                    if (sender instanceof DefaultTransport) {
                        PriorityContext priorityContext = ((DefaultTransport) sender).context.withPriority(priority);
                        TransportHub.getInstance().scheduler.schedule(priorityContext, 1);
                    } else {
                        String strConcat = "TRuntime.".concat("ForcedSender");
                        if (Log.isLoggable(strConcat, 5)) {
                            Log.w(strConcat, String.format("Expected instance of `TransportImpl`, got `%s`.", sender));
                        }
                    }
                } catch (SQLException e) {
                    // ignored
                }
                ((CountDownLatch) this.payload).countDown();
                return;
            case 1:
                AudioSource audioSource = (AudioSource) this.target;
                audioSource.getClass();
                // Only the CONFIGURED and STARTED states act. The requested value is passed to b
                // only when it is a different reference from the one held in l. A released source
                // fails with an AssertionError.
                switch (audioSource.g) {
                    case CONFIGURED:
                    case STARTED:
                        androidx.camera.video.internal.encoder.a_2.a_3 current = audioSource.l;
                        androidx.camera.video.internal.encoder.a_2.a_3 requested = (androidx.camera.video.internal.encoder.a_2.a_3) this.payload;
                        if (current != requested) {
                            audioSource.b(requested);
                        }
                        break;
                    case RELEASED:
                        throw new AssertionError("AudioSource is released");
                    default:
                        break;
                }
                return;
            case 2:
                androidx.media3.exoplayer.audio.a_2 renderer = (androidx.media3.exoplayer.audio.a_2) this.target;
                Counters counters = (Counters) this.payload;
                renderer.getClass();
                // Synchronizes with writers of the counters
                synchronized (counters) {
                }
                // The counters reach the collector of the callbacks' outer instance only after the
                // lock on them has been taken and released.
                SyncQueue.Callbacks callbacks = renderer.b;
                int platformLevel = Platform.level;
                callbacks.this$0.collector.accept(counters);
                return;
            case 3:
                ReadingCollector collector = (ReadingCollector) this.target;
                com.google.firebase.perf.v1.d_2 reading = collector.read((Timer) this.payload);
                // A null reading is dropped, so this path adds only non-null entries to readings.
                if (reading != null) {
                    collector.readings.add(reading);
                    return;
                }
                return;
            default:
                CameraController.AttachState attachState = ((CameraController) this.target).attachState;
                HashSet hashSet = attachState.attached;
                HeaderBinding headerBinding = (HeaderBinding) this.payload;
                // The binding is removed from both the attached and the active sets, so neither
                // keeps it after detaching.
                hashSet.remove(headerBinding);
                attachState.active.remove(headerBinding);
                return;
        }
    }
}
