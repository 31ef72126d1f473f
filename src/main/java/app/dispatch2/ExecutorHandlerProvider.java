/*
 * Abstract source of an Executor and an Android Handler, both declared non-null, for subclasses to
 * supply.
 */
package app.dispatch2;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public abstract class ExecutorHandlerProvider {
    @NonNull
    public abstract Executor getExecutor();

    @NonNull
    public abstract Handler getHandler();
}
