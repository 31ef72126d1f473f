package event.messaging;

import com.google.firebase.messaging.n_2;

import java.util.concurrent.Executor;

/**
 * Adds and removes listeners.
 */
public interface ListenerRegistry {

    /**
     * Registers a new listener.
     *
     * @param executor the {@link Executor}
     * @param listener the {@link Listener}
     */
    void addListener(Executor executor, Listener listener);

    /**
     * Removal takes a registration object, not the Listener passed to addListener.
     */
    void removeListener(n_2 registration);
}
