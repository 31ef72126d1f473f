/*
 * Activity lifecycle stages, with creation split by saved state.
 */
package tech.galdero.startup_instrumentation.internals.data

internal enum class ActivityState {
    CREATED_NO_STATE,

    CREATED_WITH_STATE,

    STARTED,

    RESUMED
}
