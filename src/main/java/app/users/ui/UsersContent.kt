package app.users.ui

import D1.d_2
import M0.k_2
import app.search.ScreenRecomposeUpdater
import app.store.JetpackStatefulStore
import app.twofa.ui.ScreenCallbackWrapper
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState
import navigation.bar.ui.NavigationBar
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.users.ui.UsersScreen

/**
 * Stateless content for the Users screen.
 *
 * @param usersStore The store instance for managing users state.
 * @param sendExternal Function to send external intents.
 */
fun UsersRoute(
    usersStore: JetpackStatefulStore<Any, UsersState, UserProfileIntent>,
    sendExternal: (UsersIntent) -> Unit,
    composer: k_2,
    changed: Int
) {
    val restartComposer = composer.o(1229105797)
    var dirty = changed
    // Bits 14 track usersStore and bits 112 track sendExternal. Each is compared only when the
    // caller left its bits at zero.
    if ((changed and 14) == 0) {
        val flag = if (restartComposer.I(usersStore)) 4 else 2
        dirty = dirty or flag
    }
    if ((changed and 112) == 0) {
        val flag = if (restartComposer.k(sendExternal)) 32 else 16
        dirty = dirty or flag
    }
    // Skips recomposition when neither argument changed.
    if ((dirty and 91) == 18 && restartComposer.r()) {
        restartComposer.x()
    } else {
        StatelessContentScreen(null, null, U0.d_2.c(1731098619, object : Function2<k_2, Int, Unit> {
            override fun invoke(composer: k_2, changed: Int) {
                if ((changed and 11) == 2 && composer.r()) {
                    composer.x()
                } else {
                    val string = d_2.b(composer, R.string.users)
                    composer.J(-155008104)
                    // The callback is compared by instance, so a new lambda each time forces a new
                    // wrapper.
                    val callback = sendExternal
                    val changedInstance = composer.I(callback)
                    var rememberedValue = composer.f()
                    // Keeps the click handler between recompositions while the callback is the same.
                    if (changedInstance || rememberedValue === k_2.a_2.a) {
                        rememberedValue = ScreenCallbackWrapper(2, callback)
                        composer.C(rememberedValue)
                    }
                    val onClick = rememberedValue as Function0<Unit>
                    composer.B()
                    NavigationBar(string, false, null, onClick, null, composer, 0, 22)
                }
            }
        }, restartComposer), null, false, false, U0.d_2.c(-454171785, object : Function2<k_2, Int, Unit> {
            override fun invoke(composer: k_2, changed: Int) {
                if ((changed and 11) == 2 && composer.r()) {
                    composer.x()
                } else {
                    // The store and external sender are passed through unchanged to the screen
                    // body.
                    UsersScreen(usersStore, sendExternal, false, composer, 0, 4)
                }
            }
        }, restartComposer), restartComposer, 1573248, 59)
    }
    val endRestartGroup = restartComposer.V()
    if (endRestartGroup != null) {
        // On restart, recomposes with the same store and callback.
        endRestartGroup.d = ScreenRecomposeUpdater(usersStore, sendExternal, changed, 1)
    }
}
