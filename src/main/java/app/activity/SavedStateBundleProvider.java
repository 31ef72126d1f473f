/*
 * Registers a saved-state provider whose saveState always returns a new, empty Bundle.
 */
package app.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.state.StateRegistry;

public final class SavedStateBundleProvider implements StateRegistry.StateProvider {
    public final ActivityRef activity;

    public SavedStateBundleProvider(ActivityRef activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        // The result is discarded; getClass throws NullPointerException if getDelegate returns
        // null, so a missing delegate fails the save.
        activity.getDelegate().getClass();
        return bundle;
    }
}
