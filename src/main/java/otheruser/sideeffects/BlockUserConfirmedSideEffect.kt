/*
 * Blocks the user whose id is in state, stores the user the repository returns, then reports
 * success or a common error as an effect. handle only delegates to execute, which can also be
 * called on its own.
 */
package otheruser.sideeffects

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.block.BlockUserRepository
import profile.otheruser.BlockOtherUserConfirmed
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserEffect.ShowBlockUserStateChangedSuccess
import profile.otheruser.OtherUserEffect.ShowCommonError
import profile.otheruser.OtherUserState
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.CommonException.SomethingWentWrongException

internal class BlockUserConfirmedSideEffect(
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
    private val blockUserRepository: BlockUserRepository,
    private val stateObservable: StateHolder<OtherUserState>,
) : SideEffect<BlockOtherUserConfirmed> {

    override suspend fun handle(action: BlockOtherUserConfirmed) {
        execute()
    }

    suspend fun execute() {
        // Only CommonException is caught; any other exception leaves execute and goes to the
        // caller.
        try {
            val user = blockUserRepository.blockUser(stateObservable.state.userId)
            // The returned user is stored before the check, so state shows the repository's answer
            // even when the block did not take. A still-unblocked user becomes
            // SomethingWentWrongException and is caught below.
            stateObservable.update(SetUser(user))
            if (!user.isBlocked) {
                throw SomethingWentWrongException()
            }
            eventDispatcher.handleEffect(ShowBlockUserStateChangedSuccess(true))
        } catch (ce: CommonException) {
            eventDispatcher.handleEffect(ShowCommonError(ce))
        }
    }
}
