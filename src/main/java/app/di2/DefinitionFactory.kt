package app.di2

import app.gateway.Gateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect2.RequestCodeAgainStartTimer
import uploads.UpdateChecker

/**
 * Koin definition bodies of app.functions.SwitchLambda's modules; [index] selects what is built:
 * 9 the e-mail code screen's resend timer start, 12 the push gateway, 15 the upload restarter.
 */
class DefinitionFactory(val index: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (index) {
            // Resolved in the AuthEmailCodeConfirmScreen scope, which holds the store, timer and track.
            9 -> RequestCodeAgainStartTimer(
                stateUpdater = scope.get(),
                timerManager = scope.get(),
                authEmailCodeConfirmTrack = scope.get(),
            )
            // Gateway declares no members; GatewayImpl holds this one as its action mapper.
            12 -> object : Gateway {}
            15 -> UpdateChecker(scope.get())
            else -> throw IllegalArgumentException("definition $index")
        }
}
