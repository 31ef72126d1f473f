/*
 * Registers one synchronous call, a CallDispatcher of kind 0 under
 * "SmartStickerConfig.WEATHER_PROVIDER_UPDATE", and a ViewEventHandler of kind 1 as the init call.
 * The other two maps stay empty.
 */
package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import app.editor.events.ViewEventHandler;

import java.util.Map;
import java.util.TreeMap;

public final class WeatherDalbeLio implements CallsProvider {

    public final static TreeMap<String, Call> synchronyCalls = new TreeMap();
    public final static TreeMap<String, Call> mainThreadCalls;
    public final static TreeMap<String, Call> workerThreadCalls;
    public final static ViewEventHandler initCall;

    static {
        // Kind 0 makes CallDispatcher cast the target to SmartStickerConfig and call
        // onWeatherProviderUpdate, so the target of this event must be that type.
        synchronyCalls.put(
                "SmartStickerConfig.WEATHER_PROVIDER_UPDATE",
                new CallDispatcher(0)
        );
        mainThreadCalls = new TreeMap();
        workerThreadCalls = new TreeMap();
        initCall = new ViewEventHandler(1);
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
