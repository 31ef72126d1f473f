package search.module

import usercollection.UserCollectionEntity
import app.store.buildStore
import flux.Flux
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import challenge.state.CreateCampaignAction

// Variant 0 builds the search store; any other variant dispatches a two-value update for the fragment's challenge.
class DispatchFunction(val variant: Int, val target: Any) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        // Casts depend on variant: 0 expects Scope, ParametersHolder and SearchQualifiers; any
        // other value expects two Ints and a CreateChallengeFragment.
        when (variant) {
            0 -> {
                val scope = first as Scope
                val parameterHolder = second as ParametersHolder
                val names = target as SearchQualifiers
                // Destructures the first injected parameter, so the caller must pass a
                // UserCollectionEntity as parameter one or this throws.
                val (userCollection: UserCollectionEntity) = parameterHolder
                return buildStore(Flux(scope, names, userCollection, 2))
            }
            else -> {
                val firstValue = first as Int
                val secondValue = second as Int
                val fragment = target as CreateChallengeFragment
                // The challenge id is read from current store state at dispatch time, not captured
                // when this function was built.
                fragment.viewModel.dispatch(
                        CreateCampaignAction.SelectionChanged(fragment.viewModel.store.state.challengeId, firstValue, secondValue)
                )
                return Unit
            }
        }
    }
}
