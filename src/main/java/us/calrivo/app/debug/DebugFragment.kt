/*
 * Builds a debug settings screen. onCreatePreferences creates an empty screen backed by its own
 * shared-preferences file. Once the view exists, a coroutine clears that screen. It then lets each
 * category creator, resolved from the Koin scope under a single qualifier, add its category.
 */
package us.calrivo.app.debug

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import kotlinx.coroutines.launch
import timer.LifecycleDelegate
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.debug.preferences.PreferencesCreator

class DebugFragment : PreferenceFragmentCompat() {
    private val scope: Scope by LifecycleDelegate { lifecycle }

    private val qualifier = named("DEBUG_CATEGORY_CREATORS")
    /**
     * The list is resolved on first access, which happens inside the coroutine in onViewCreated,
     * so the Koin lookup waits until a view exists. SYNCHRONIZED makes that lookup run once.
     */
    private val categories: List<PreferencesCreator> by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        CategoryCreatorsProvider(scope, qualifier)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        viewLifecycleOwner.lifecycleScope.launch {
            // Clearing first means a second run of onViewCreated on the same screen rebuilds the
            // categories rather than appending duplicates.
            preferenceManager.preferenceScreen.removeAll()
            categories.forEach {
                it.createCategory(preferenceManager.preferenceScreen)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.buildPreferenceScreen(requireContext())
    }

    private fun PreferenceManager.buildPreferenceScreen(context: Context) {
        // This must be set before createPreferenceScreen so that preferences on this screen read
        // and write this named file instead of the default shared preferences.
        sharedPreferencesName = "us_calrivo_debug_preferences"
        this@DebugFragment.preferenceScreen = createPreferenceScreen(context)
    }

    private class CategoryCreatorsProvider(
        private val scope: Scope,
        private val qualifier: Qualifier,
    ) : () -> List<PreferencesCreator> {
        /**
         * Runs as the lazy initializer and returns whatever list the scope has bound under the
         * qualifier.
         */
        override fun invoke(): List<PreferencesCreator> {
            return scope.get(qualifier)
        }
    }
}
