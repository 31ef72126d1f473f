/*
 * Tests SubscribeSideEffect directly against an in-memory repository, a counting tracker and sink,
 * and an effect recorder, over a UsersState held in ObservableState. Each test builds rows,
 * handles one SubscribeClick for the first row and reads the rows back from state. A not-followed
 * row is followed through fetchUserById, and a followed row is unfollowed through searchUsers. An
 * exception from the repository becomes a ShowCommonError effect, with the row's flag unchanged
 * and the row usable again.
 */
package sideeffect

import analytics.events.EventBuilder
import analytics.events.Tracker
import app.mvi.EffectHandler
import app.paging.PagingState
import app.repository.api.Fetchable
import app.repository.api.RepositoryLists
import app.repository.api.TimedEventSink
import app.repository.api.UserRepository
import app.session.OtherUserEntity
import app.stats.Counters
import app.store.ObservableState
import app.user.UserCollectionEntity
import app.user.UserEntity
import app.users.PlaylistController
import app.users.SubscribeClick
import app.users.UserProfileIntent
import app.users.UsersState
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import us.calrivo.entity.exceptions.CommonException

class SubscribeSideEffectTest {

    private fun otherUser(id: String, following: Boolean) = OtherUserEntity(
        id = id, userName = "user_$id", personName = null, bio = null, avatarUrl = null,
        counters = Counters(0, 0, 0, 0), isFollowing = following, isIdentityConfirmed = false,
        isBlockable = true, isReportable = true, isBlocked = false, isFollowable = true,
    )

    /**
     * failWith makes both user calls throw before recording anything, so in the failing test the
     * followed and unfollowed lists stay empty.
     */
    private class FakeRepository(private val failWith: CommonException? = null) : UserRepository {
        val followed = mutableListOf<String>()
        val unfollowed = mutableListOf<String>()
        // Builds the returned user from the id and the flag the called method passes; it throws
        // until a test sets it.
        var users: (String, Boolean) -> OtherUserEntity = { _, _ -> throw IllegalStateException() }
        // A call to execute throws and fails the test.
        override suspend fun execute(query: UserRepository.UserQuery): Fetchable<OtherUserEntity> = throw UnsupportedOperationException()
        override suspend fun searchUsers(text: String): OtherUserEntity {
            failWith?.let { throw it }
            unfollowed += text
            return users(text, false)
        }
        override suspend fun fetchUserById(userId: String): OtherUserEntity {
            failWith?.let { throw it }
            followed += userId
            return users(userId, true)
        }
    }

    /**
     * Counts track calls; invoke forwards to track.
     */
    private class RecordingTracker : Tracker {
        var events = 0
        override fun track(buildEvent: EventBuilder.() -> Unit) { events++ }
        override fun invoke(p1: EventBuilder.() -> Unit) = track(p1)
    }

    /**
     * Counts report calls: one is expected after a follow, none after an unfollow.
     */
    private class RecordingSink : TimedEventSink {
        var reports = 0
        override fun report(successful: Int, totalInMillis: Long) { reports++ }
    }

    /**
     * Records each emitted intent in order.
     */
    private class RecordingEffects : EffectHandler<UserProfileIntent> {
        val effects = mutableListOf<UserProfileIntent>()
        override suspend fun handleEffect(effect: UserProfileIntent) { effects += effect }
    }

    /**
     * Wraps the rows in a content state with idle load-more and null list fields, for a Search on
     * us, so only the rows differ between tests.
     */
    private fun stateWith(vararg rows: UserEntity) = ObservableState(
        UsersState(
            pagingState = PagingState(
                PagingState.ContentState.Content,
                PagingState.LoadingMoreState.Idle,
                RepositoryLists.create(null, null, null, rows.toList()),
                null,
            ),
            screenName = "Search_Users",
            userCollectionEntity = UserCollectionEntity.Search("us"),
        )
    )

    @Test
    fun followingAUserUpdatesOnlyItsRowAndVibrates() = runTest {
        val repository = FakeRepository().apply { users = { id, following -> otherUser(id, following) } }
        val sink = RecordingSink()
        val tracker = RecordingTracker()
        // other keeps the same shape as target and is used to check that the side effect leaves it
        // equal to its original.
        val target = UserEntity(otherUser("1", false), false)
        val other = UserEntity(otherUser("2", false), false)
        val state = stateWith(target, other)
        // The tracker reaches the side effect only through PlaylistController, and the count of 1
        // after the click shows the follow was tracked once.
        val sideEffect = SubscribeSideEffect(RecordingEffects(), repository, state, PlaylistController(tracker), sink)

        sideEffect.handle(SubscribeClick(target))

        assertEquals(listOf("1"), repository.followed)
        // Exactly one sink report for a follow.
        assertEquals(1, sink.reports)
        assertEquals(1, tracker.events)
        val rows = state.getState().pagingState.items
        assertTrue(rows[0].isFollowing)
        assertFalse(rows[0].isSubscriptionsLoading)
        assertTrue(rows[0].isSubscriptionsEnabled)
        // Equality with the original object shows that only the clicked row was rewritten.
        assertEquals(other, rows[1])
    }

    @Test
    fun unfollowingDoesNotVibrate() = runTest {
        val repository = FakeRepository().apply { users = { id, following -> otherUser(id, following) } }
        val sink = RecordingSink()
        val target = UserEntity(otherUser("1", true), false)
        val state = stateWith(target)
        val sideEffect = SubscribeSideEffect(RecordingEffects(), repository, state, PlaylistController(RecordingTracker()), sink)

        sideEffect.handle(SubscribeClick(target))

        assertEquals(listOf("1"), repository.unfollowed)
        // No sink report on an unfollow, unlike the follow case.
        assertEquals(0, sink.reports)
        assertFalse(state.getState().pagingState.items[0].isFollowing)
    }

    @Test
    fun aFailedFollowReportsTheError() = runTest {
        // FakeRepository throws this from fetchUserById, so the emitted effect must be equal to
        // one built from the same error.
        val error = CommonException.SomethingWentWrongException()
        val effects = RecordingEffects()
        val target = UserEntity(otherUser("1", false), false)
        val state = stateWith(target)
        val sideEffect = SubscribeSideEffect(effects, FakeRepository(error), state, PlaylistController(RecordingTracker()), RecordingSink())

        sideEffect.handle(SubscribeClick(target))

        assertEquals(listOf<UserProfileIntent>(UserProfileIntent.ShowCommonError(error)), effects.effects)
        // The flag stays not-following because no user came back from the repository.
        assertFalse(state.getState().pagingState.items[0].isFollowing)
        // The row is usable again: not loading and enabled.
        assertFalse(state.getState().pagingState.items[0].isSubscriptionsLoading)
        assertTrue(state.getState().pagingState.items[0].isSubscriptionsEnabled)
    }
}
