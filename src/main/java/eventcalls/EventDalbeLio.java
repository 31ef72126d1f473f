/*
 * Fixed registry of event calls: three maps keyed by event name plus an init call, built once in
 * the static initializer and returned as the same shared instances by every getter. Only the
 * synchronous map has an entry, which binds the tool-stack-change event to a MinTimeCall; the
 * main-thread and worker-thread maps stay empty.
 */
package eventcalls;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;

public final class EventDalbeLio implements CallsProvider {
	public static final TreeMap<String, Call> synchronyCalls;
	public static final TreeMap<String, Call> mainThreadCalls;
	public static final TreeMap<String, Call> workerThreadCalls;
	public static final StateEventHandler initCall;

	@NonNull
	@Override
	public final Call getInitCall() {
		return initCall;
	}

	@NonNull
	@Override
	public final Map<String, Call> getMainThreadCalls() {
		return mainThreadCalls;
	}

	@NonNull
	@Override
	public final Map<String, Call> getSynchronyCalls() {
		return synchronyCalls;
	}

	@NonNull
	@Override
	public final Map<String, Call> getWorkerThreadCalls() {
		return workerThreadCalls;
	}

	static {
		// TreeMap keeps the event names in sorted order for any caller that iterates them.
		synchronyCalls = new TreeMap<>();
		synchronyCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new MinTimeCall(0));
		mainThreadCalls = new TreeMap<>();
		workerThreadCalls = new TreeMap<>();
		initCall = new StateEventHandler(0);
	}
}
