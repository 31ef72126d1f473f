// Stand-in for the editor SDK's state change listener (imported as events.OnStateChangeListener),
// not served here: told the key of each event a state it was added to dispatches.
package events

interface OnStateChangeListener {
    fun onStateChangeEvent(event: String)
}
