package app.di2

import app.push2.GatewayImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect2.UpdateCodeSideEffect
import upload2.UploadStatusObservable

/**
 * Koin definition bodies of app.functions.SwitchLambda's modules; [index] selects what is built:
 * 9 the e-mail code screen's code update, 13 the push gateway holder, 16 the upload status observable.
 */
class DefinitionSupplier(val index: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (index) {
            // Resolved in the AuthEmailCodeConfirmScreen scope, which holds the store, effects and track.
            9 -> UpdateCodeSideEffect(
                eventDispatcher = scope.get(),
                stateUpdater = scope.get(),
                stateObservable = scope.get(),
                performEmailVerificationUseCase = scope.get(),
                authEmailCodeConfirmTrack = scope.get(),
                analytic = scope.get(),
            )
            13 -> GatewayImpl(scope.get())
            16 -> UploadStatusObservable(scope.get())
            else -> throw IllegalArgumentException("definition $index")
        }
}
