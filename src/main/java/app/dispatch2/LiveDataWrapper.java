/*
 * Observable over one fixed value held in an already completed future. getState returns that
 * future, and each added observer becomes a listener on it. EMPTY wraps null.
 */
package app.dispatch2;

import androidx.annotation.NonNull;

import app.ui.text.CallbackRunnable;

import futures.CompletedFuture;
import futures.FutureHelpers;

import listenable.ListenableResult;

import java.util.concurrent.Executor;

public final class LiveDataWrapper<T> implements Observable<T> {
    public static final LiveDataWrapper<Object> EMPTY = new LiveDataWrapper<>(null);
    public final CompletedFuture.Success liveData;

    @Override
    public final void removeObserver(@NonNull Observable.Observer<? super T> observer) {
    }

    @Override
    public final void addObserver(@NonNull Executor executor, @NonNull Observable.Observer<? super T> observer) {
        // The observer is wrapped in a CallbackRunnable together with this wrapper and mode 2. It
        // is registered on the stored future and run on the caller's executor.
        this.liveData.addListener(new CallbackRunnable(this, 2, observer), executor);
    }

    @NonNull
    @Override
    public final ListenableResult<T> getState() {
        return this.liveData;
    }

    public LiveDataWrapper(androidx.camera.video.e_2 value) {
        this.liveData = FutureHelpers.immediateFuture(value);
    }
}
