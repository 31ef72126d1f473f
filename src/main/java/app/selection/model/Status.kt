package app.selection.model

sealed class Status {
    /** Whether this status asks for focus; only [Active] and [Error] can. */
    val isFocusRequested: Boolean
        get() = when (this) {
            is Inactive, is Idle -> false
            is Active -> shouldFocus
            is Error -> shouldFocus
        }

    object Inactive : Status()
    /**
     * Both flags default to false, so focus is only requested when asked for.
     */
    data class Active(val shouldFocus: Boolean = false):Status()
    data class Error(val shouldFocus: Boolean = false):Status()
    object Idle : Status()
}
