/*
 * Holds three untyped arguments, saved change flags and a variant number, and on each call with a
 * composer re-runs one of three composables with those arguments cast back.
 */
package ui.tabbar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.store.JetpackStatefulStore
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.twofa.ui.disable.invokeBrateNexScreen
import us.calrivo.user.video.domain.model.UserVideoEntity

class ComposeLambdaWrapper(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val changedFlags: Int,
    private val variant: Int
): Function2<Composer, Int, Unit> {
    /**
     * Casts are unchecked, so arguments that don't fit the variant fail with a ClassCastException
     * only at this call.
     */
    public override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // variant picks which composable this lambda re-invokes
        when (variant) {
            0 -> {
                // Sets the lowest bit of the saved flags; the incoming changed value is not used.
                TabBar(first as List<TabBarItem>, second as TabBarItem, third as Function1<TabBarItem, Unit>, composer, updateChangedFlags(changedFlags or 1))
            }
            1 -> {
                UserVideoLikeRotateAnimation(first as UserVideoEntity, second as Function1<UserVideoEntity, Unit>, third as Function0<Unit>, composer, updateChangedFlags(changedFlags or 1))
            }
            else -> {
                // Here third is the first store and second the callback; both flag values pass
                // through as they are.
                invokeBrateNexScreen(first as JetpackStatefulStore, third as JetpackStatefulStore, second as Function1<Any?, Unit>, changedFlags, composer, changed)
            }
        }
    }
}
