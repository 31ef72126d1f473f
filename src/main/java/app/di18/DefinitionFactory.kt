/*
 * Acts as a Koin definition lambda that builds one of two objects, chosen by kind. 0 builds
 * OpenDatePickerSideEffect, and any other value builds AcceptMarketingAgreementScheduler. Every
 * call creates a new instance, and the parameters are never read.
 */
package app.di18

import app.repository.api.InstantProvider
import app.schedule.OpenDatePickerSideEffect
import app.work.WorkManagerProvider
import app.mvi.EffectHandler
import marketing.agreement.AcceptMarketingAgreementScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionFactory(
    val kind: Int,
) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when (kind) {
            // The first scope.get() takes its type from the constructor's first parameter.
            0 -> OpenDatePickerSideEffect(scope.get(), scope.get<InstantProvider>())
            else -> AcceptMarketingAgreementScheduler(scope.get<WorkManagerProvider>())
        }
    }
}
