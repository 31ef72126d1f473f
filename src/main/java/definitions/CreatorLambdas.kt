package definitions

import discover.DiscoverState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import usecase.BannersUseCase

/**
 * Koin definition bodies of the discover screen scope (app.myprofile.SwitchFunction case 5);
 * [kind] picks the definition.
 */
class CreatorLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The discover screen starts sorted by popularity, the first sort chip.
        19 -> DiscoverState(sortType = ChallengeSort.POPULAR.name, screenName = "Discover")
        26 -> BannersUseCase()
        else -> throw IllegalArgumentException("CreatorLambdas has no kind $kind")
    }
}
