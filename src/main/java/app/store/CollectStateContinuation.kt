/*
 * Feeds each state-flow value to action. It never returns, because StateFlow collection never
 * completes.
 */
package app.store

import app.mvi.UiState2

suspend fun <S : UiState2> ObservableState<S>.collect(
    action: (S) -> Unit,
): Nothing =
    stateFlow.collect(
        StateValueCollector(action),
    )
