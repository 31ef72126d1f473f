/*
 * Acts as a Koin definition function: when Koin invokes it with a scope and parameters, it builds
 * the one dependency chosen by the index fixed at construction. Most cases take their constructor
 * arguments from the scope, some through named qualifiers, so those definitions must be registered
 * or resolution fails. The parameters argument is never read. Any index without a case throws
 * IllegalArgumentException.
 */
package app.di2

import sideeffect.ChallengeDetailsSideEffect as ChallengeSideEffect
import app.commentlike.MentionInsertSideEffect
import udf.composite.ActionDispatcher
import app.mvi.UiState
import app.mvi.ViewState
import app.notification2.MediaDoneNotification
import app.data.DataSource
import app.profile.sideeffect.OpenLogoutDialogSideEffect
import app.store.ObservableState
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import survey.SurveyGenderState
import analytics.instanceid.DrmDeviceIdProvider
import jobs.JobStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import pincode.sideeffect.PinCodeRepeatedSideEffect
import timer.CoroutineTimer
import timer.DurationTimerManager
import app.analytics3.UserSettings

// Koin definition factory; the index selects which dependency is built.
class ServiceDefinition(
    val index: Int
) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when (index) {
            1 -> MentionInsertSideEffect(scope.get(), scope.get())
            9 -> {
                val profileNavigator: DataSource = scope.get()
                OpenLogoutDialogSideEffect(scope.get(), profileNavigator)
            }
            // The second and fourth arguments use the same qualifier, resolved once with an
            // inferred type and once explicitly as String.
            15 -> MediaDoneNotification(
                scope.get<Int>(named("notificationPostMediaNotificationId")),
                scope.get(named("notificationChannelPostMedia")),
                scope.androidContext(),
                scope.get<String>(named("notificationChannelPostMedia"))
            )
            // The explicit type argument fixes which definition is looked up for the wrapped
            // state.
            20 -> ObservableState(scope.get<SurveyGenderState>())
            25 -> UserSettings(scope.get())
            26 -> ActionDispatcher<UiState, ViewState>(scope.get(), scope.get())
            28 -> ChallengeSideEffect(scope.get(), scope.get(), scope.get(named("ON_BOARDING_ACCEPT_CHALLENGE")))
            // Built without the scope: each call creates its own timer, job and IO-dispatched
            // scope, whose SupervisorJob stops one failed child from cancelling the others.
            11 -> DurationTimerManager(
                CoroutineTimer(),
                JobStore.CoroutineJob(),
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
            )

            14 -> DrmDeviceIdProvider(scope.get(), scope.get(), scope.get(named("DEVICE_FINGERPRINT_ID")))

            19 -> PinCodeRepeatedSideEffect(scope.get(), scope.get(), scope.get(), scope.get())

            else -> throw IllegalArgumentException("kind $index")
        }
    }
}
