/*
 * Once a context is available, installs the activity's compat delegate, takes the state saved
 * under "androidx:appcompat" from the saved-state registry, and then calls create on the delegate.
 */
package app.activity;

import androidx.annotation.NonNull;

import app.component.ComponentHost;
import app.contextaware.ContextAvailableListener;

public final class AppCompatContextListener implements ContextAvailableListener {
    public final ActivityRef activity;

    public AppCompatContextListener(ActivityRef activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(@NonNull ComponentHost context) {
        ActivityRef activityRef = activity;
        CompatDelegate appCompatDelegate = activityRef.getDelegate();
        appCompatDelegate.install();
        // The returned state is not used; this only takes the entry out of the registry before
        // create runs.
        activityRef.stateController.registry.consumeRestoredState("androidx:appcompat");
        appCompatDelegate.create();
    }
}
