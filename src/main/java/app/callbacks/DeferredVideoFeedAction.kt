/*
 * Packs several unrelated deferred callbacks into one zero-argument function. The constructor's
 * markerKind picks a branch, and target is cast to the type that branch expects. The caller must
 * therefore pair each kind with a matching target, or the cast throws ClassCastException. The
 * branches do things such as acquiring a player, showing a negative snackbar, opening the store
 * page or dispatching a challenge-open action. The function returns the branch's value, which is
 * Unit for branches run only for their side effect.
 */
package app.callbacks

import app.challenge.action.ChallengeAction
import kotlinx.coroutines.runBlocking
import navigation.openStorePage
import notifier.SnackbarNotifier
import preferences.EncryptedPreferencesProvider
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.forceupdate.android.ForceUpdateFragment
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment
import us.calrivo.core.preferences.MasterKeyInitError
import us.calrivo.coreui.SystemMessageContainer
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.twofa.ui.result.onResultAction
import us.calrivo.view.textinput.TextInput

internal class DeferredVideoFeedAction(private val markerKind: Int, private val target: Any?) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return kotlin.run {
            when (markerKind) {
                // Yields 0 when target is null or when its call returns null.
                0 -> {
                    (target as w0.b_2?)?.j() ?: 0
                }
                1 -> {
                    val fragment = target as LocalVideoFeedFragment
                    fragment.playerPool.acquire()
                }
                2 -> {
                    val input = target as TextInput
                    input.onEndIconClick?.invoke()
                    Unit
                }
                3 -> {
                    val provider = target as EncryptedPreferencesProvider
                    // If the first create throws, the error is reported and the master key is
                    // reset while blocking the current thread. Then create is tried once more, and
                    // a second failure is not caught, so it reaches the caller.
                    try {
                        provider.create()
                    } catch (e: Exception) {
                        provider.errorReporter.report(MasterKeyInitError(e))
                        runBlocking { provider.resetMasterKey() }
                        provider.create()
                    }
                }
                4 -> {
                    val notifier = target as SnackbarNotifier
                    (notifier.context as SystemMessageContainer).showMessage(2131952043, null, null, SnackbarType.NEGATIVE)
                    Unit
                }
                5 -> {
                    openStorePage(target as ForceUpdateFragment)
                    Unit
                }
                6 -> {
                    (target as () -> Unit).invoke()
                    Unit
                }
                7 -> {
                    onResultAction(target as (Any?) -> Unit)
                }
                else -> {
                    // Every markerKind outside 0 to 7 lands here. It opens the challenge using the
                    // challenge type from the view model's current state and the id from the
                    // screen arguments.
                    val fragment = target as ChallengeFragment
                    val viewModel = fragment.viewModel
                    val challengeType = fragment.viewModel.container.state.challengeType
                    val id = fragment.screenArgs.id
                    viewModel.dispatch(ChallengeAction.Open(challengeType, id))
                    Unit
                }
            }
        }
    }
}
