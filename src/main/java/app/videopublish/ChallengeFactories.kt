/*
 * Koin definition function that builds one of four challenge-related objects, chosen by type.
 * Types 1 and 2 take no dependencies. Type 0 and the default branch resolve their constructor
 * arguments from the scope at call time.
 */
package app.videopublish

import app.fcm.FcmTokenProvider
import app.media2.MediaStore2
import app.onboarding2.OnBoardingPreferences
import app.schedule.UtcWindowHandler
import tracking.ConfigStore
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import storage.StorageSizeCleaner as MediaLoadStateHandler
import albera.AlbeRaStore
import usecase.IsAuthorizedUseCase

class ChallengeFactories(val type: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scoped: Scope, param: ParametersHolder): Any {
        return when (type) {
            // MediaLoadStateHandler is an import alias for StorageSizeCleaner; it takes the
            // EffectHandler, StateHolder and MediaStore2 in that order.
            0 -> MediaLoadStateHandler(scoped.get(EffectHandler::class, null, null), scoped.get(StateHolder::class, null, null), scoped.get(MediaStore2::class, null, null))
            1 -> FcmTokenProvider()
            2 -> UtcWindowHandler()
            else -> {
                // dependencies are resolved in this order before the preferences and config
                val effectHandler: EffectHandler<AlbeRaStore.PublishState> = scoped.get(EffectHandler::class, null, null)
                val isAuthorizedUseCase: IsAuthorizedUseCase = scoped.get(IsAuthorizedUseCase::class, null, null)
                // The OnBoardingPreferences lookup uses the ON_BOARDING_CREATE_CHALLENGE
                // qualifier, so only a binding declared with that name matches; every type of 3 or
                // more builds AlbeRaStore.
                AlbeRaStore(effectHandler, scoped.get(OnBoardingPreferences::class, named("ON_BOARDING_CREATE_CHALLENGE"), null), isAuthorizedUseCase, scoped.get(ConfigStore::class, null, null))
            }
        }
    }
}
