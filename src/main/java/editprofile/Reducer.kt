package editprofile

/**
 * Computes the next state of a screen from its current state and an action.
 */
internal interface Reducer<S, A> : (S, A) -> S
