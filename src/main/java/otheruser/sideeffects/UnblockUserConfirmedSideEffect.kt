/*
 * Unblocks the viewed user after confirmation and reflects the outcome in OtherUserState. The
 * repository returns the updated user; its isBlocked flag is stored, then checked, and a success
 * effect is sent only when the user is no longer blocked.
 */
package otheruser.sideeffects

import app.block.BlockUserRepository
import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserState
import profile.otheruser.UnblockOtherUserConfirmed
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class UnblockUserConfirmedSideEffect(
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
    private val blockUserRepository: BlockUserRepository,
    private val stateObservable: StateHolder<OtherUserState>,
) : SideEffect<UnblockOtherUserConfirmed> {

    override suspend fun handle(action: UnblockOtherUserConfirmed) {
        runUnblockUserConfirmed()
    }

    private suspend fun runUnblockUserConfirmed() {
        try {
            val user = blockUserRepository.unblockUser(stateObservable.state.userId)

            stateObservable.update {
                it.setIsBlockedState(user.isBlocked)
            }

            // A user still blocked after the call is treated as a failure by throwing into the
            // catch below, which finishes loading and shows the error; the blocked flag was
            // already saved above.
            if (user.isBlocked) {
                throw CommonException.SomethingWentWrongException()
            }

            stateObservable.update {
                // Loading is finished here on success; the failure path finishes it in the catch.
                it.setBlockingLoadingFinished()
            }

            eventDispatcher.handleEffect(OtherUserEffect.ShowBlockUserStateChangedSuccess(false))
        } catch (exception: CommonException) {
            stateObservable.update {
                it.setBlockingLoadingFinished()
            }
            eventDispatcher.handleEffect(OtherUserEffect.ShowCommonError(exception))
        }
    }
}
