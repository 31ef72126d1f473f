package app.di2

import app.push2.PushNotificationChannel
import app.tablayout.events.TabListener
import app.work.WorkManagerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect2.RequestCodeAgainSideEffect
import us.calrivo.core.firebase.push.PushMessageHandler

/**
 * Koin definition bodies of app.functions.SwitchLambda's modules; [index] selects what is built:
 * 9 the e-mail code screen's resend, 14 the push message handler, 17 the WorkManager provider.
 */
class DefinitionProvider(val index: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (index) {
            // Resolved in the AuthEmailCodeConfirmScreen scope, which holds the store, timer and track.
            9 -> RequestCodeAgainSideEffect(
                timerManager = scope.get(),
                stateUpdater = scope.get(),
                eventDispatcher = scope.get(),
                requestAuthorizationByEmailUseCase = scope.get(),
                stateObservable = scope.get(),
                authEmailCodeConfirmTrack = scope.get(),
            )
            // Pushes are posted on the push notification channel's spec, bound by its own class.
            14 -> PushMessageHandler(
                scope.get<TabListener.TabHost>(PushNotificationChannel::class, null, null),
                scope.get(),
                scope.get(),
            )
            17 -> WorkManagerProvider(scope.androidContext())
            else -> throw IllegalArgumentException("definition $index")
        }
}
