/*
 * Supplies Koin factory functions: each instance captures an integer id, and invoking it with a
 * scope and parameters builds the object for that id from dependencies looked up in the scope. Ids
 * 0, 1 and 3 throw, 2 builds the share-click side effect, 4 an ExoPlayer, 5 a video duration
 * reader, and every other id a CreateChallengeHandler. The parameters holder is never read, so all
 * inputs come from scope lookups.
 */
package app.di.modules

import app.challenge.sideeffect.ChallengeShareClickSideEffect
import logging.Logger
import app.media.VideoDurationReader
import app.repository.api.RepositoryLists
import app.schedule.CreateChallengeHandler
import app.schedule.PaymentRegistrationDeepLinks
import challenge.StringMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.media3.exoplayer.ExoPlayer as VideoPlayer
import remote.api.MobileApi
import remote.api.RequestSender
import udf.composite.ActionDispatcher
import app.repository.api.VideoRepository
import app.challenge.action.ChallengeEffect
import app.logging.Logger2
import app.mvi.EffectHandler
import challenge.state.CreateCampaignEffect

/**
 * Koin definitions; [definitionId] selects which instance is created.
 */
class DataDefinitions(@JvmField val definitionId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Dependencies are looked up only when this runs, so a binding missing from the scope fails at
     * invoke time rather than when the instance is created.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (definitionId) {
            // Ids 0, 1 and 3 were dropped: nothing builds them; they need sharelink.WebLinkRepositoryImpl, definitions.DefinitionSupport, video.composition.CompositionPartMapper and video.data.OverlayStateStorage, which exist nowhere.
            0, 1, 3 -> throw IllegalArgumentException("unknown id $definitionId")
            2 -> ChallengeShareClickSideEffect(
                scope.get<EffectHandler<ChallengeEffect>>(),
                scope.get<StringMapper>(),
            )
            // Uses the Android context registered with Koin, and each call builds a new player.
            4 -> VideoPlayer.Builder(scope.androidContext()).build()
            5 -> VideoDurationReader(scope.androidContext(), scope.get<Logger2>())
            else -> {
                // Resolved in this order; the constructor takes the sender before the api.
                val actionDispatcher = scope.get<EffectHandler<CreateCampaignEffect>>()
                // Any id outside 0 to 5, such as -1 or 6, reaches this branch; the value named
                // actionDispatcher above is the CreateCampaignEffect handler.
                val mobileApi = scope.get<MobileApi>()
                val requestSender = scope.get<RequestSender>()
                val deepLinks = scope.get<PaymentRegistrationDeepLinks>()
                CreateChallengeHandler(actionDispatcher, requestSender, mobileApi, deepLinks)
            }
        }
}
