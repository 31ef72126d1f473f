package myprofile.sideeffect

import app.mvi.StateHolder

/**
 * Replaces the held state with what [reducer] makes of it; the reducer must return the same
 * state type (shared reducers are typed loosely, so the result is cast).
 */
@Suppress("UNCHECKED_CAST")
internal infix fun <S> StateHolder<S>.modifyStateFrom(reducer: (S) -> Any) {
    update { state -> reducer(state) as S }
}
