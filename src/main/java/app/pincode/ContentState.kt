/*
 * Closed set of four content states, each a singleton object.
 */
package app.pincode

sealed interface ContentState {

    object IdleState : ContentState

    object LoadingState : ContentState

    object ErrorState : ContentState

    object SuccessState : ContentState
}
