/*
 * A no-argument function object whose work is picked by an integer index; the stored target is
 * cast to the type that index expects. If the target's type does not match the index, invoke
 * throws ClassCastException. Only indices 0 and 1 return a real value; the other branches fall
 * through to return Unit.
 */
package app.navigation3

import androidx.navigation.NavController
import app.feed.action.RemoveAppRateFrame
import app.store.StoreLambda
import app.ui.loader.SearchChallengesListFragment
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import java.io.File
import us.calrivo.app.instruction.challenge.ui.BannerDismissReference
import us.calrivo.app.profile.my.onNavigateBack
import us.calrivo.app.twofa.result.PinCreateResultFragment

class NavigationThunk(
    private val index: Int,
    private val target: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> return (target as NavController).onNavigateBack()
            1 -> {
                // External media directory, or a cache subdirectory when external storage is unavailable
                val context = (target as Scope).androidContext()
                // getExternalFilesDir can return null, hence the cache fallback.
                return context.getExternalFilesDir("media") ?: File(context.cacheDir, "media")
            }

            2 -> {
                val fragment = target as SearchChallengesListFragment
                // Reads the current state's content item and dispatches it back into the same view
                // model.
                fragment.getViewModel().dispatch(fragment.getViewModel().getState().content.item)
            }

            3 -> (target as PinCreateResultFragment).m0()
            4 -> (target as BannerDismissReference).invoke()
            else -> (target as StoreLambda).invoke(RemoveAppRateFrame)
        }
        return Unit
    }
}
