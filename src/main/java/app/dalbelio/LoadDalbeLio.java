/*
 * Supplies the event-call tables for a load step through the CallsProvider getters. It holds one
 * main-thread call keyed by "LoadState.SOURCE_INFO", empty synchrony and worker-thread tables, and
 * an AspectCall as init call. The getters hand out the static maps themselves, so every instance
 * and caller shares the same tables. TransformSettingsLoadTask is a ProgressTask that, when run,
 * passes the listener's LoadState to the settings as the image size.
 */
package app.dalbelio;

import androidx.annotation.NonNull;
import calls.CallsProvider;
import calls.CallsProvider.Call;
import app.editor.events.AspectCall;
import app.editor.events.EditorEventCall;
import events.Listener;
import java.util.Map;
import java.util.TreeMap;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class LoadDalbeLio implements CallsProvider {
    public static final TreeMap<String, Call> synchronyCalls    = new TreeMap();
    public static final TreeMap<String, Call> mainThreadCalls   = new TreeMap();

    static {
        // Static initializers run in textual order, and calling put on a field declared further
        // down is an illegal forward reference, so this block must stay below mainThreadCalls.
        mainThreadCalls.put("LoadState.SOURCE_INFO", new EditorEventCall(1));
    }

    public static final TreeMap<String, Call> workerThreadCalls = new TreeMap();
    public static final AspectCall            initCall          = new AspectCall(1);

    @Override
    public final @NonNull Call getInitCall() {
        return initCall;
    }

    @Override
    public final @NonNull Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final @NonNull Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final @NonNull Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    public static final class TransformSettingsLoadTask extends ThreadUtils.ProgressTask {
        public final TransformSettings settings;
        public final Listener listener;

        public TransformSettingsLoadTask(TransformSettings settings, Listener listener) {
            super();
            this.settings = settings;
            this.listener = listener;
        }

        @Override
        public final void run() {
            this.settings.setImageSize(this.listener.getState(LoadState.class));
        }
    }

}
