/*
 * A single Function0 type that runs one of several bodies, chosen by kind, with arg cast to what
 * that body needs. A mismatched arg fails with ClassCastException. Kind 0 pops a NavController,
 * kind 1 refreshes an enabled RefreshMode, kind 2 returns the Koin scope tied to an owner
 * (creating it on first use), and any other kind builds Koin parameters from a ChallengeFragment's
 * challenge.
 */
package app.profile.settings

import androidx.navigation.NavController
import app.extensions.navigatePopSafely
import org.koin.core.component.KoinComponent
import org.koin.core.component.getScopeId
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode

// Several small lambdas share this class; kind selects which body runs.
class SettingsLambda(val kind: Int, val arg: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> { (arg as NavController).navigatePopSafely(); Unit }
            1 -> { (arg as RefreshMode.Enabled).refresh(); Unit }
            2 -> {
                val activity = arg as me.c_2
                // Owners that are Koin components use their own container, and all others fall
                // back to the global one.
                val koin = if (activity is KoinComponent) activity.getKoin() else GlobalContext.get()
                // The lookup uses the owner's scope id, so repeated calls for the same owner find
                // the same scope.
                var scope = koin.getScopeOrNull(activity.getScopeId())
                if (scope == null) {
                    // No scope yet: create one and tie it to the owner's lifecycle
                    val scopeKoin = if (activity is KoinComponent) activity.getKoin() else GlobalContext.get()
                    // The scope is qualified by the owner's runtime class and keeps the owner as
                    // its source.
                    scope = scopeKoin.createScope(activity.getScopeId(), TypeQualifier(activity::class), activity)
                    scope.registerCallback(me.a_2())
                    activity.lifecycle.addObserver(me.b_2(scope))
                }
                // Either the existing scope or the one just created is returned.
                scope
            }
            else -> parametersOf((arg as ChallengeFragment).navArgs.challenge)
        }
    }
}
