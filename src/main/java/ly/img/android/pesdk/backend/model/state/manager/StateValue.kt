/*
 * Sealed: each StateValue is either the NullValue object or a Value wrapper.
 */
package ly.img.android.pesdk.backend.model.state.manager

sealed interface StateValue {
    object NullValue : StateValue
    data class Value<T>(val value: T) : StateValue
}
