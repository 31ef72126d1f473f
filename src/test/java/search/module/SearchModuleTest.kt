/*
 * Builds a separate Koin application in which a search scope runs defineModule under the name
 * users_search. It is backed by a repository that records queries, a session naming me as the
 * signed-in user, and a tracker that counts events. The test resolves the named store with a
 * Search collection as its parameter. It then drives the store in order through an initial page, a
 * row tap and a follow click, and each later step relies on the rows the first step loaded. The
 * application is closed after each test.
 */
package search.module

import analytics.events.EventBuilder
import analytics.events.Tracker
import app.mvi.Action
import app.paging.PagingAction
import app.paging.PagingState
import app.repository.api.ActionHandler
import app.repository.api.Fetchable
import app.repository.api.RepositoryList
import app.repository.api.TimedEventSink
import app.repository.api.UserRepository
import app.session.OtherUserEntity
import app.session.Result
import app.session.SessionEntity
import app.stats.Counters
import app.store.JetpackStatefulStore
import app.user.UserCollectionEntity
import app.users.Paging
import app.users.SubscribeClick
import app.users.UserClick
import app.users.UserProfileIntent
import app.users.UsersState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import usecase.GetCurrentUserIdUseCase
import usecase.IsCurrentUserUseCase

/**
 * A users list as defineModule declares it under one store name: the store is built for the
 * collection passed on resolution, pages users through the repository (the signed-in user gets no
 * follow button), tracks row taps and follows a user.
 */
class SearchModuleTest {

    private fun user(id: String, following: Boolean = false) = OtherUserEntity(
        id = id, userName = "user_$id", personName = null, bio = null, avatarUrl = null,
        counters = Counters(0, 0, 0, 0), isFollowing = following, isIdentityConfirmed = false,
        isBlockable = true, isReportable = true, isBlocked = false, isFollowable = true,
    )

    /**
     * Every query passed to execute, in order; the first page must produce a single text query
     * built from the Search collection's text.
     */
    private val queries = mutableListOf<UserRepository.UserQuery>()
    private val repository = object : UserRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun execute(query: UserRepository.UserQuery): Fetchable<OtherUserEntity> {
            queries += query
            // Returns me then ann for any query, so the row order is fixed.
            return Result.Success(RepositoryList(listOf(user("me"), user("ann")), null, "p2", null, "2")) as Fetchable<OtherUserEntity>
        }
        // As SubscribeSideEffectTest shows, the subscribe side effect follows through
        // fetchUserById and unfollows through searchUsers, so each returns the matching following
        // flag.
        override suspend fun searchUsers(text: String): OtherUserEntity = user(text, following = false)
        override suspend fun fetchUserById(userId: String): OtherUserEntity = user(userId, following = true)
    }
    private val session = object : ActionHandler {
        // The session's third field, me, is the id both user-id use cases read; process and run
        // throw, so any call to them fails the test.
        override suspend fun handle(): List<SessionEntity> = listOf(SessionEntity("access", "refresh", "me"))
        override suspend fun process(session: SessionEntity) = throw UnsupportedOperationException()
        override fun run() = throw UnsupportedOperationException()
    }
    /**
     * Counts track calls; invoke forwards to track, so both call styles count once.
     */
    private var trackedEvents = 0
    private val tracker = object : Tracker {
        override fun track(buildEvent: EventBuilder.() -> Unit) { trackedEvents++ }
        override fun invoke(p1: EventBuilder.() -> Unit) = track(p1)
    }
    private val sink = object : TimedEventSink {
        override fun report(successful: Int, totalInMillis: Long) = Unit
    }

    /**
     * koinApplication builds a Koin instance without registering it in GlobalContext, so closing
     * it in close() leaves no global state behind.
     */
    private val app = koinApplication {
        modules(module {
            single<UserRepository> { repository }
            single { GetCurrentUserIdUseCase(session) }
            single { IsCurrentUserUseCase(session) }
            single<Tracker> { tracker }
            single<TimedEventSink> { sink }
            // defineModule adds its definitions inside the search scope, so the store can be
            // resolved only from a scope created with that qualifier.
            scope(named("search")) { defineModule("users_search") }
        })
    }

    @After
    fun close() {
        app.close()
    }

    @Test
    fun theStorePagesFollowsAndTracksItsCollection() = runBlocking {
        val scope = app.koin.createScope("search-1", named("search"))
        // The parameter picks the collection; the screenName checked next follows from it being a
        // Search.
        val store = scope.get<JetpackStatefulStore<Action, UsersState, UserProfileIntent>>(named("users_search")) {
            parametersOf(UserCollectionEntity.Search("an"))
        }
        assertEquals("Search_Users", store.stateObservable.getState().screenName)

        // Awaited inside runBlocking, so the page is in state before the next assertions.
        store.handleAction(Paging(PagingAction.GetInitialPage))

        // A single query carrying the text an and a null second field.
        assertEquals(listOf<UserRepository.UserQuery>(UserRepository.UserQuery.ByTextQuery("an", null)), queries)
        val rows = store.stateObservable.getState().pagingState.items
        assertEquals(listOf("me", "ann"), rows.map { it.userId })
        // me matches the session's user id, so its row hides the follow button, while ann's row
        // shows it.
        assertFalse(rows[0].isFollowVisible)
        assertTrue(rows[1].isFollowVisible)
        assertEquals(PagingState.ContentState.Content, store.stateObservable.getState().pagingState.contentState)

        store.handleAction(UserClick("ann"))
        assertEquals(1, trackedEvents)
        // flow.first suspends until the dispatcher emits; the open-profile intent for ann is the
        // first event on the flow.
        assertEquals(UserProfileIntent.OpenOtherUserProfile("ann"), store.eventDispatcher.flow.first())

        // rows[1] is ann, not followed at load, so this click follows. The repository answers with
        // following true, the row in state flips, and a second event is tracked.
        store.handleAction(SubscribeClick(rows[1]))
        assertTrue(store.stateObservable.getState().pagingState.items[1].isFollowing)
        assertEquals(2, trackedEvents)
    }
}
