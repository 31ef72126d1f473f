/*
 * Reports whether a timer is running, both as a query and a StateFlow.
 */
package timer

import kotlinx.coroutines.flow.StateFlow

interface TimerState {
    fun isRunning(): Boolean
    val state: StateFlow<Boolean>
}
