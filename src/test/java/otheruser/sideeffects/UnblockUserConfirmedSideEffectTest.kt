/*
 * Runs the unblock-confirmation side effect against three in-memory collaborators: a state holder,
 * a repository that records unblock calls, and an effect handler that collects emitted effects
 * into a list. Each test starts from user u1 shown as blocked, with the follow button loading. It
 * calls handle once and then checks the repository calls, the stored profile, the button state and
 * the collected effects. The two tests differ only in whether the server's answer still marks the
 * user blocked.
 */
package otheruser.sideeffects

import app.block.BlockUserRepository
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.session.OtherUserEntity
import app.session.Result
import app.stats.Counters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserState
import profile.otheruser.UnblockOtherUserConfirmed
import us.calrivo.ui.entity.button.ButtonState

/**
 * Confirming the unblock asks the server to unblock the shown user, writes the returned blocked
 * flag into the profile and reports the outcome.
 */
class UnblockUserConfirmedSideEffectTest {

    /**
     * Keeps state in a plain var, so update applies its lambda at once and the assertions read the
     * result straight from current after handle returns.
     */
    private class Holder(var current: OtherUserState) : StateHolder<OtherUserState> {
        override fun getState() = current
        override fun setState(newState: OtherUserState) { current = newState }
        override fun update(update: (OtherUserState) -> OtherUserState) { current = update(current) }
    }

    /**
     * The blocked flag of the returned user comes from stillBlocked, not from the call made, so a
     * test can make an unblock request come back still blocked.
     */
    private class Repository(private val stillBlocked: Boolean) : BlockUserRepository {
        /**
         * Records each id passed to unblockUser, in call order; blockUser does not add to it.
         */
        val unblocked = ArrayList<String>()
        override suspend fun unblockUser(userId: String): OtherUserEntity {
            unblocked += userId
            return user(userId, isBlocked = stillBlocked)
        }
        override suspend fun blockUser(userId: String): OtherUserEntity = user(userId, isBlocked = true)
    }

    /**
     * JUnit 4 creates a new instance of the test class for each test method, so each test starts
     * with an empty list.
     */
    private val effects = ArrayList<OtherUserEffect>()
    private val effectHandler = object : EffectHandler<OtherUserEffect> {
        override suspend fun handleEffect(effect: OtherUserEffect) { effects += effect }
    }

    /**
     * The content is a successful load of u1 with isBlocked true, and the button is LOADING. The
     * ACTIVE checks below therefore show that the side effect resets the button on both outcomes.
     */
    private fun blockedState() = OtherUserState(
        userId = "u1",
        contentState = Result.Success(user("u1", isBlocked = true)),
        followingButtonState = ButtonState.LOADING,
        screenName = "OtherUser",
    )

    @Test
    fun unblockedUserIsStoredAndReported() = runBlocking {
        val holder = Holder(blockedState())
        val repository = Repository(stillBlocked = false)

        // handle is awaited inside runBlocking, so every state write and effect is done before the
        // assertions run.
        UnblockUserConfirmedSideEffect(effectHandler, repository, holder).handle(UnblockOtherUserConfirmed)

        assertEquals(listOf("u1"), repository.unblocked)
        // The cast holds only while the side effect keeps contentState a Result.Success; any other
        // type fails the test with ClassCastException.
        assertEquals(false, (holder.current.contentState as Result.Success).content.isBlocked)
        assertEquals(ButtonState.ACTIVE, holder.current.followingButtonState)
        // The success effect carries the new blocked flag, false here.
        assertEquals(listOf<OtherUserEffect>(OtherUserEffect.ShowBlockUserStateChangedSuccess(false)), effects)
    }

    @Test
    fun stillBlockedUserIsACommonError() = runBlocking {
        val holder = Holder(blockedState())

        UnblockUserConfirmedSideEffect(effectHandler, Repository(stillBlocked = true), holder)
            .handle(UnblockOtherUserConfirmed)

        assertEquals(true, (holder.current.contentState as Result.Success).content.isBlocked)
        assertEquals(ButtonState.ACTIVE, holder.current.followingButtonState)
        // single() also fails if the side effect emitted no effect or more than one.
        assertTrue(effects.single() is OtherUserEffect.ShowCommonError)
    }

    private companion object {
        /**
         * Fixes every other field, so profiles built here differ only in id and isBlocked.
         */
        fun user(id: String, isBlocked: Boolean) = OtherUserEntity(
            id = id,
            userName = "name",
            personName = null,
            bio = null,
            avatarUrl = null,
            counters = Counters(0, 0, 0, 0),
            isFollowing = false,
            isIdentityConfirmed = false,
            isBlockable = true,
            isReportable = true,
            isBlocked = isBlocked,
            isFollowable = true,
        )
    }
}
