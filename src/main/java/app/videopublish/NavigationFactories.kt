/*
 * Builds one of three objects, chosen by type, from a ye.a_2 scope and a ve.a_2 parameter holder.
 * Types 1 and 2 get their constructor arguments through scoped.b calls given a class.
 */
package app.videopublish

import app.marketing.MarketingAgreementHolder
import app.schedule.LoadChallengeSideEffect
import app.ui.about.StringAppender
import app.mvi.EffectHandler
import marketing.agreement.AcceptMarketingAgreementScheduler
import usecase.GetServerSettingsUseCase

class NavigationFactories(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        return when (type) {
            // Type 0 hands the scope and parameters to StringAppender.create together with the two
            // fixed name strings.
            0 -> StringAppender.create(scoped, "\$this\$scoped", param, "it")
            1 -> LoadChallengeSideEffect(scoped.b(EffectHandler::class, null, null), scoped.b(GetServerSettingsUseCase::class, null, null))
            else -> MarketingAgreementHolder(scoped.b(AcceptMarketingAgreementScheduler::class, null, null))
        }
    }
}
