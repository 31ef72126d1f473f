package app.mvi

/**
 * Owns the current UiState for one store; the Factory creates one per store.
 */
interface StateHolder<S : UiState> {

    fun getState(): S

    fun setState(newState: S)

    fun update(update: S.() -> S)

    interface Factory {

        fun <S : UiState> create(initialState: S): StateHolder<S>
    }
}
