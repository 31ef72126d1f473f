/*
 * Builds a private koinApplication, not the global one, with a ChallengeRepository over a fake
 * MobileApi and registerChallengesModule inside a "profile" scope. It resolves the store and the
 * state holder by qualifier from one scope instance, so whatever the store writes is what state()
 * reads, and a test can seed the state directly. The fake answers only getChallengesByUserId and
 * records each call; every other endpoint throws, so the tests fail if the module calls anything
 * else. The application is closed after each test.
 */
package app.di

import app.fundraising.CreateArgs
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.paging.PagingAction
import app.paging.PagingState
import app.repository.api.RepositoryList
import app.store.JetpackStatefulStore
import app.store.ObservableState
import challenge.model.ChallengeFilter
import challenge.repository.ChallengeRepository
import challenges.ChallengesAction
import challenges.ChallengesState
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.KoinApplication
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import remote.api.MobileApi
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.entity.ChallengeEntity

/**
 * The challenge list as registerChallengesModule declares it in a screen scope: the store built
 * there loads the first page of the given source and drops a challenge the profile reports
 * deleted (ChallengesAction.Open).
 */
class ChallengesModuleTest {

    /** Answers the user's challenge list with [page] and records the calls. */
    private class UserChallengesApi(val page: RepositoryList<ChallengeEntity>) : MobileApi {
        /**
         * One entry per call: the method name, then its arguments in order.
         */
        val calls = mutableListOf<List<Any?>>()
        override suspend fun getChallengesBySearchType(query: String?, cursor: String?, sortValue: String, sortParameter: String): Any = error("unexpected")
        override suspend fun getChallengesByText(search: String, cursor: String?): Any = error("unexpected")
        override suspend fun getChallengesByUserId(userId: String, cursor: String?): Any {
            // Records the call before returning the same fixed page every time.
            calls += listOf("getChallengesByUserId", userId, cursor); return page
        }
        override suspend fun deleteChallenge(challengeId: String): Any = error("unexpected")
        override suspend fun followChallenge(challengeId: String): Any = error("unexpected")
        override suspend fun getChallenge(challengeId: String): Any = error("unexpected")
        override suspend fun incrementShareCount(challengeId: String): Any = error("unexpected")
        override suspend fun createChallenge(challengeCreateData: CreateArgs): Any = error("unexpected")
        override suspend fun retryRefill(challengeId: String): Any = error("unexpected")
    }

    /**
     * An empty page with no first-page token and "next" as its next-page token.
     */
    private val api = UserChallengesApi(RepositoryList(emptyList(), null, "next", null, "0"))
    private val app: KoinApplication = koinApplication {
        modules(module {
            single { ChallengeRepository(api) }
            // The module's bindings exist only inside "profile" scopes, so they are resolved from
            // scope below and not from the root.
            scope(named("profile")) { registerChallengesModule() }
        })
    }
    /**
     * JUnit creates a new instance for each test, so each test gets its own application, scope and
     * fake.
     */
    private val scope = app.koin.createScope("profile-1", named("profile"))

    @After
    fun close() {
        app.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun store() = scope.get<JetpackStatefulStore<Action, UiState2, UiEffect>>(named("CHALLENGES_STORE"))

    /**
     * The same scope instance as store(), so this holder is the one the store updates.
     */
    private fun state() = scope.get<ObservableState<ChallengesState>>(named("CHALLENGES_STATE_OBSERVABLE"))

    /**
     * Only the id varies; the three instants only need to be distinct and in order.
     */
    private fun challenge(id: String) = ChallengeItem(
        id = id, views = 0, reward = null, name = "challenge $id", description = "",
        duration = ChallengeItem.Duration(Instant.fromEpochMilliseconds(0), Instant.fromEpochMilliseconds(1), Instant.fromEpochMilliseconds(2)),
        mediaCount = 0, participantCount = 0, challengeState = ChallengeItem.ChallengeState.STARTED,
        isFree = true, authorAvatar = "", authorConfirmed = false,
    )

    @Test
    fun initializeLoadsTheFirstPageOfTheSource() = runBlocking {
        // The first load asks for the user's challenges with a null cursor.
        store().handleAction(ChallengesAction.Initialize(ChallengeFilter.ByUserId("u1")))

        assertEquals(listOf(listOf<Any?>("getChallengesByUserId", "u1", null)), api.calls)
        assertEquals(ChallengeFilter.ByUserId("u1"), state().getState().challengeSource)
        // The state keeps the filter and the next-page token of the page it loaded.
        assertEquals("next", state().getState().pagingState.nextPageKey)
    }

    @Test
    fun pullToRefreshAsksForTheFirstPageAgain() = runBlocking {
        store().handleAction(ChallengesAction.Initialize(ChallengeFilter.ByUserId("u1")))
        // Refresh repeats the null-cursor request instead of using "next".
        store().handleAction(ChallengesAction.Paging(PagingAction.Refresh))

        assertEquals(listOf<Any?>("getChallengesByUserId", "u1", null), api.calls.last())
    }

    @Test
    fun openOfADeletedChallengeDropsItFromTheList() = runBlocking {
        val holder = state()
        // Three items with both page tokens set, so the test can check that removing an item keeps
        // them.
        val loaded = RepositoryList(listOf(challenge("a"), challenge("b"), challenge("c")), "first", "next", null, "3")
        // Put into the state directly as loaded content, with no API call.
        holder.setState(holder.getState().copy(pagingState = holder.getState().pagingState.copy(
            contentState = PagingState.ContentState.Content, items = loaded)))

        // Per this class's own header, Open drops a challenge the profile reports deleted; here it
        // removes "b".
        store().handleAction(ChallengesAction.Open("b"))

        val items = holder.getState().pagingState.items
        // The remaining items keep their order, and both page tokens are carried over unchanged.
        assertEquals(listOf("a", "c"), items.map { it.id })
        assertEquals("next", items.nextPageToken)
        assertEquals("first", items.firstPageToken)
    }
}
