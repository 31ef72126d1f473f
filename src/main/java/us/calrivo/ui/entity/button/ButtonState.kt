/*
 * Three mutually exclusive button states, with one boolean helper that checks each state by
 * equality.
 */
package us.calrivo.ui.entity.button

enum class ButtonState {
    DISABLED, ACTIVE, LOADING;

    fun isActive(): Boolean = this == ACTIVE

    fun isDisabled(): Boolean = this == DISABLED

    fun isLoading(): Boolean = this == LOADING
}
