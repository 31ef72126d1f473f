package app.di.modules

import app.challenge.sideeffect.ChallengeShareClickSideEffect
import logging.Logger
import app.media.VideoDurationReader
import app.repository.api.RepositoryLists
import app.schedule.CreateChallengeHandler
import app.schedule.PaymentRegistrationDeepLinks
import challenge.StringMapper
import definitions.DefinitionSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import player.VideoPlayer
import remote.api.MobileApi
import remote.api.RequestSender
import sharelink.WebLinkRepository
import udf.composite.ActionDispatcher
import video.composition.CompositionPartMapper
import video.data.OverlayStateStorage
import app.repository.api.VideoRepository
import video.editor.VideoEditorStateManager

/**
 * Koin definitions; [definitionId] selects which instance is created.
 */
class DataDefinitions(@JvmField val definitionId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Each id maps to exactly one type; any id outside 0..5 builds a CreateChallengeHandler, so a
     * typo never fails here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (definitionId) {
            0 -> WebLinkRepository(scope.get<RepositoryLists>())
            // Delegates to DefinitionSupport with the receiver and parameter names passed as plain
            // strings.
            1 -> DefinitionSupport.createScoped(scope, "\$this\$scoped", params, "it")
            2 -> ChallengeShareClickSideEffect(
                scope.get<ActionDispatcher>(),
                scope.get<StringMapper>(),
            )
            // The editor gets its own IO scope with a SupervisorJob, so one failed child job does
            // not cancel its siblings; nothing shown here ever cancels this scope.
            3 -> VideoEditorStateManager(
                scope.get<VideoRepository>(),
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                scope.get<CompositionPartMapper>(),
                scope.get<OverlayStateStorage>(),
                scope.get<Logger>(),
            )
            // Needs an Android context, so this id only resolves after androidContext is set up in
            // Koin.
            4 -> VideoPlayer.Builder(scope.androidContext()).build()
            5 -> VideoDurationReader(scope.androidContext(), scope.get<Logger>())
            else -> {
                // Resolved in this order; the constructor takes the sender before the api.
                val actionDispatcher = scope.get<ActionDispatcher>()
                val mobileApi = scope.get<MobileApi>()
                val requestSender = scope.get<RequestSender>()
                val deepLinks = scope.get<PaymentRegistrationDeepLinks>()
                // Argument order differs from resolution order: the sender goes second and the api
                // third.
                CreateChallengeHandler(actionDispatcher, requestSender, mobileApi, deepLinks)
            }
        }
}
