/*
 * Blocks the user named in a BlockUserConfirmed action through the repository and reports the
 * result as a feed intent: UserBlockedIntent on success, ShowCommonErrorIntent on failure.
 */
package videofeed.sideeffect

import app.feed.action.BlockUserConfirmed
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.ShowCommonErrorIntent
import app.feed.action.FeedIntent.UserBlockedIntent
import app.block.BlockUserRepository
import eventing.EventDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class BlockUserConfirmedSideEffect(
    private val eventDispatcher : EventDispatcher<FeedIntent>,
    private val blockUserRepository: BlockUserRepository
): SideEffect<BlockUserConfirmed> {

    override suspend fun handle(action: BlockUserConfirmed) {
        try {
            val user = blockUserRepository.blockUser(action.userId)
            // A null result counts as failure. The exception thrown here is caught by the catch
            // below, so it reaches the UI through the same error intent as repository errors.
            if (user != null)
                eventDispatcher.dispatch(UserBlockedIntent)
            else
                throw CommonException.SomethingWentWrongException()
        } catch (e: CommonException) {
            eventDispatcher.dispatch(ShowCommonErrorIntent(e))

        }
    }
}
