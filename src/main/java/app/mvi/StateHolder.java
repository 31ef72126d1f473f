package app.mvi;

import kotlin.jvm.functions.Function1;

/**
 * Owns the current UiState for one store; the Factory creates one per store.
 * (Java, so Kotlin callers may read it both as getState() and as the property state.)
 */
public interface StateHolder<S> {

    S getState();

    void setState(S newState);

    void update(Function1<S, S> update);

    interface Factory {

        <S extends UiState> StateHolder<S> create(S initialState);
    }
}
