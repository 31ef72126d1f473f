package app.dispatch2;

import adapters.FutureAdapter;

import androidx.annotation.NonNull;

import futures.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class SurfaceListCallback implements ResultCallback {
    public final FutureAdapter.Completer completer;
    public final ScheduledFuture timeoutFuture;

    public SurfaceListCallback(FutureAdapter.Completer completer, ScheduledFuture timeoutFuture) {
        this.completer = completer;
        this.timeoutFuture = timeoutFuture;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The delivered list is copied into a new ArrayList before it completes the outer future.
        // The timeout is then cancelled with interruption allowed.
        this.completer.set(new ArrayList((List) obj));
        this.timeoutFuture.cancel(true);
    }

    @Override
    public final void onFailure(@NonNull Throwable th) {
        // On failure the completer still gets a value, an unmodifiable empty list, instead of the
        // error. Waiters therefore see no surfaces rather than an exception.
        this.completer.set(Collections.unmodifiableList(Collections.emptyList()));
        this.timeoutFuture.cancel(true);
    }
}
