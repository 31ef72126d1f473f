/*
 * Supplies the event-call tables for trimming: seven synchrony calls keyed by load, export and
 * trim-time event names, empty main-thread and worker-thread tables, and an AudioEngine as init
 * call. The getters return the static maps themselves, so all instances share them. Unlike
 * LoadDalbeLio and VideoLoadDalbeLio, it maps "LoadState.SOURCE_INFO" to a synchrony call rather
 * than a main-thread one.
 */
package app.dalbelio;

import calls.CallsProvider;
import calls.CallsProvider.Call;

import androidx.annotation.NonNull;

import events.AudioEngine;
import app.editor.events.BackdropExportDoneCall;
import app.editor.events.ButtonAndPanelEventCall;
import eventcalls.BlendModeCall;
import eventcalls.EndTimeCall;
import eventcalls.MinTimeCall;
import eventcalls.StartTimeCall;
import eventcalls.ToolPanelUpdateEventCall;

import java.util.Map;
import java.util.TreeMap;

public final class TrimDalbeLio implements CallsProvider {
    public static final TreeMap<String, Call> synchronyCalls    = new TreeMap();

    static {
        // TreeMap orders entries by key, so lookup and iteration follow the string order of the
        // event names, whatever the order of these put calls.
        synchronyCalls.put("EditorSaveState.EXPORT_START", new BackdropExportDoneCall(1));
        synchronyCalls.put("LoadSettings.SOURCE", new ButtonAndPanelEventCall(1));
        synchronyCalls.put("LoadState.SOURCE_INFO", new BlendModeCall(2));
        synchronyCalls.put("TrimSettings.END_TIME", new EndTimeCall(3));
        synchronyCalls.put("TrimSettings.MAX_TIME", new ToolPanelUpdateEventCall(2));
        synchronyCalls.put("TrimSettings.MIN_TIME", new MinTimeCall(3));
        synchronyCalls.put("TrimSettings.START_TIME", new StartTimeCall(2));
    }

    public static final TreeMap<String, Call> mainThreadCalls   = new TreeMap();
    public static final TreeMap<String, Call> workerThreadCalls = new TreeMap();
    public static final AudioEngine           initCall          = new AudioEngine(1);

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

}
