package app.di11

import api.ChallengeApi
import app.analytics3.ChallengeTrackingConfig
import app.analytics3.MoneyTracker
import app.di2.ChargeChallengeRepositoryImpl as DefinitionFactory3
import app.di4.DefinitionFactory as TrackerDefinitions
import app.di4.DefinitionFactory2 as SideEffectDefinitions
import app.di4.DefinitionLambda as EmptySearchDefinitions
import app.mvi.EffectHandler
import app.myprofile.SwitchFunction
import app.repository.api.RepositoryLists
import app.store.JetpackStatefulStore
import app.ui.loader.SearchChallengesListFragment
import app.ui.loader.SearchChallengesViewModel
import challenges.ui2.ChallengeAdapter
import discovery.challenges.search.ChallengeSearchEvent
import discovery.challenges.search.ChallengeSearchReducer
import discovery.challenges.search.ChallengeSearchResult
import discovery.challenges.search.SearchChallengeState
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import ralsaria.SearchTabItemDomainToControllerMapper
import retrofit2.Retrofit
import sideeffect3.ClickOnChallengeItemSideEffect
import sideeffect3.OnChallengeSearchTypeSelectedSideEffect
import sideeffect3.SearchMoreTopicDataSideEffect
import sideeffect3.SearchNewTopicDataSideEffect
import sideeffect3.SearchNewTopicDataWithEmptySideEffect
import udf.composite.StatefulStore
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus

/**
 * The object initializer builds the service once, on first access.
 */
object ServiceHolder {
    @Suppress("UNCHECKED_CAST")
    val service = module {
        (SwitchFunction(5) as Module.() -> Unit)(this)
        // The tracker the Discover tab's MoneyTrackHandler reports to, on the shared Tracker (the body the
        // analytics module app.modules.CollapseFilter registers for it, a module no list loads).
        single<MoneyTracker>(definition = DefinitionFactory3(23) as Definition<MoneyTracker>)
        // The challenge endpoints the pages' ChallengeRepository reaches through ChallengeRepositoryImpl (the
        // MobileApi single), on the client whose calls answer in ApiResult.
        single<ChallengeApi> { get<Retrofit>(named("LightRetrofit")).create(ChallengeApi::class.java) }
        // The Discover tab's pages: one challenge list per status (SearchChallengesListFragment, each with
        // its own scope). Its store runs the search side effects and folds their results into the state.
        scope<SearchChallengesListFragment> {
            scoped { CommonDataEventDispatcher<ChallengeSearchEvent>() } binds
                arrayOf(CommonDataEventDispatcher::class, EffectHandler::class)
            scoped { SearchTabItemDomainToControllerMapper() }
            scoped<ChallengeTrackingConfig>(definition = TrackerDefinitions(26) as Definition<ChallengeTrackingConfig>)
            scoped<SearchNewTopicDataSideEffect>(definition = SideEffectDefinitions(26) as Definition<SearchNewTopicDataSideEffect>)
            scoped<SearchNewTopicDataWithEmptySideEffect>(
                definition = EmptySearchDefinitions(26) as Definition<SearchNewTopicDataWithEmptySideEffect>
            )
            scoped { SearchMoreTopicDataSideEffect(get(), get(), get()) }
            scoped { OnChallengeSearchTypeSelectedSideEffect(get(), get(), get()) }
            scoped { ClickOnChallengeItemSideEffect(get(), get()) }
            // Before the page's first search: no results, the skeleton shown, the popular sort and no
            // status filter until the page's own arguments and the tab's chip are dispatched.
            scoped<StatefulStore> {
                StatefulStore.Builder<SearchChallengeState, ChallengeSearchResult>()
                    .setReducer(ChallengeSearchReducer())
                    .setInitialState(
                        SearchChallengeState(
                            result = RepositoryLists.emptyList(),
                            previousSearchChallengeSort = null,
                            searchChallengeSort = ChallengeSort.POPULAR,
                            searchChallengeStatus = ChallengeStatus.UNSPECIFIED,
                            topic = "",
                            resultVisible = false,
                            refreshVisible = false,
                            refreshEnabled = false,
                            loadingVisible = true,
                            loadMoreVisible = false,
                            errorLoadingVisible = false,
                            errorEmptyResultVisible = false,
                            needEmptySearch = false,
                            screenName = arrayOf("Search", "Challenges").joinToString("_"),
                        )
                    )
                    .setStateObservableFactory(JetpackStatefulStore.Factory())
                    .addSideEffect(get<SearchNewTopicDataSideEffect>())
                    .addSideEffect(get<SearchNewTopicDataWithEmptySideEffect>())
                    .addSideEffect(get<SearchMoreTopicDataSideEffect>())
                    .addSideEffect(get<OnChallengeSearchTypeSelectedSideEffect>())
                    .addSideEffect(get<ClickOnChallengeItemSideEffect>())
                    .build()
            }
            scoped { ChallengeAdapter(get()) }
            // The store's state holder is the LiveData one its factory makes.
            factory {
                SearchChallengesViewModel(
                    get(),
                    get(),
                    get<StatefulStore>().stateObservable as LiveDataStateObservable<SearchChallengeState>,
                )
            }
        }
    }
}
