/*
 * Builds Koin definition objects from one shared lambda class, where caseIndex picks which object
 * invoke constructs from the scope and passed parameters. Every dependency comes from scope.get,
 * so it must be resolvable from this scope when invoke runs.
 */
package app.di3

import app.commentlike.CommentsPagingSideEffect
import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.feed2.SystemVideoApi
import app.payment.SupportViewModel
import app.ui.about.StringAppender
import comments3.GetCommentsUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import udf.composite.ActionDispatcher
import us.calrivo.app.challenge.android.ChallengeMediaTab
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

class DefinitionLambda(@JvmField val caseIndex: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any? {
        // Only the caseIndex values the modules register have a branch; any other one throws.
        return when (caseIndex) {
            1 -> {
                // The null qualifiers resolve the unqualified definitions of these types.
                val actionDispatcher: ActionDispatcher<CommentsState, CommentsAction> = scope.get(ActionDispatcher::class, null, null)
                val effectHandler: EffectHandler<CommentAction> = scope.get(EffectHandler::class, null, null)
                val stateHolder: StateHolder<CommentsState> = scope.get(StateHolder::class, null, null)
                val getComments: GetCommentsUseCase = scope.get(GetCommentsUseCase::class, null, null)
                CommentsPagingSideEffect(actionDispatcher, getComments, effectHandler, stateHolder)
            }
            // Only the Retrofit registered under the "LightRetrofit" name is used to build this
            // API.
            2 -> scope.get<Retrofit>(Retrofit::class, named("LightRetrofit"), null).create(SystemVideoApi::class.java) as SystemVideoApi
            // The caller must pass a ProfileSettingsNavAction as the first parameter.
            8 -> SupportViewModel(it.elementAt(0, ProfileSettingsNavAction::class))
            21 -> StringAppender.create(scope, "\$this\$scoped", it, "it")
            // Each call returns a new list of all entries in declaration order.
            26 -> ChallengeMediaTab.entries.toList()
            // Cases 12 and 21 make the same call.
            12 -> StringAppender.create(scope, "\$this\$scoped", it, "it")

            else -> throw IllegalArgumentException("kind $caseIndex")
        }
    }
}
