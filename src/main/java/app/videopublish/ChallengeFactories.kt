package app.videopublish

import app.fcm.FcmTokenProvider
import app.media2.MediaStore2
import app.onboarding2.OnBoardingPreferences
import app.schedule.UtcWindowHandler
import config.ConfigStore
import app.mvi.EffectHandler
import eventing.StateHolder
import mediaload.MediaLoadStateHandler
import albera.AlbeRaStore
import usecase.IsAuthorizedUseCase

class ChallengeFactories(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        return when (type) {
            0 -> MediaLoadStateHandler(scoped.b(EffectHandler::class, null, null), scoped.b(StateHolder::class, null, null), scoped.b(MediaStore2::class, null, null))
            1 -> FcmTokenProvider()
            2 -> UtcWindowHandler()
            else -> {
                // dependencies are resolved in this order before the preferences and config
                val effectHandler: EffectHandler = scoped.b(EffectHandler::class, null, null)
                val isAuthorizedUseCase: IsAuthorizedUseCase = scoped.b(IsAuthorizedUseCase::class, null, null)
                // The preferences are looked up under the qualifier
                // "ON_BOARDING_CREATE_CHALLENGE", so an unqualified binding is not used here.
                AlbeRaStore(effectHandler, scoped.b(OnBoardingPreferences::class, we.b_2.a("ON_BOARDING_CREATE_CHALLENGE"), null), isAuthorizedUseCase, scoped.b(ConfigStore::class, null, null))
            }
        }
    }
}
