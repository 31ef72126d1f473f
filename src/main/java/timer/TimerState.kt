package timer

import flows.ReadOnlyBooleanFlow

interface TimerState {
    fun isRunning(): Boolean
    fun getState(): ReadOnlyBooleanFlow
}
