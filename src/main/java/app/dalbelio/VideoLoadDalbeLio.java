/*
 * Supplies the event-call tables for loading a video: a synchrony call for "LoadSettings.SOURCE",
 * a main-thread call for "LoadState.SOURCE_INFO", an empty worker-thread table, and
 * StateEventHandler(0) as init call. That handler's branch 0 reacts to the same two event names,
 * so the init call and these tables answer the same source events.
 */
package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;
import calls.CallsProvider.Call;
import app.editor.events.ToolPanelEventCall;
import app.editor.events.BackgroundEventCall;
import java.util.Map;
import java.util.TreeMap;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoLoadDalbeLio implements CallsProvider {
    public static final TreeMap<String, Call> synchronyCalls;
    public static final TreeMap<String, Call> mainThreadCalls;
    public static final TreeMap<String, Call> workerThreadCalls;
    public static final StateEventHandler initCall;

    static {
        // The final static fields have no initializers, so this block must assign each one exactly
        // once and create every map before its put.
        synchronyCalls = new TreeMap();
        synchronyCalls.put("LoadSettings.SOURCE", new ToolPanelEventCall(1));
        mainThreadCalls = new TreeMap();
        mainThreadCalls.put("LoadState.SOURCE_INFO", new BackgroundEventCall(1));
        workerThreadCalls = new TreeMap();
        // Type 0 selects the VideoCompositionSettings branch of StateEventHandler.
        initCall = new StateEventHandler(0);
    }

    @Override
    public final @NonNull Call getInitCall() {
        return VideoLoadDalbeLio.initCall;
    }

    @Override
    public final @NonNull Map<String, Call> getMainThreadCalls() {
        return VideoLoadDalbeLio.mainThreadCalls;
    }

    @Override
    public final @NonNull Map<String, Call> getSynchronyCalls() {
        return VideoLoadDalbeLio.synchronyCalls;
    }

    @Override
    public final @NonNull Map<String, Call> getWorkerThreadCalls() {
        return VideoLoadDalbeLio.workerThreadCalls;
    }

    /**
     * Calls onLoaded() on the settings when run; StateEventHandler posts it to the main thread.
     */
    public static final class VideoSettingsNotifyTask extends ThreadUtils.ProgressTask {
        public final VideoCompositionSettings settings;

        /**
         * settings must not be null, since run dereferences it without a check.
         */
        public VideoSettingsNotifyTask(VideoCompositionSettings settings) {
            super();
            this.settings = settings;
        }

        @Override
        public final void run() {
            this.settings.onLoaded();
        }
    }

}
