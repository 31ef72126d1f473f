package app.ui.callbacks

import challenge.state.CreateCampaignAction
import app.modules.CommentsAction
import app.commentlike.CommentsPagingSideEffect
import app.ui.binding.ConversationItemBinding
import keyboard.OnDoneListener
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.model.LegacyUserVideoResponse
import us.calrivo.user.video.model.VideoFeedResponse
import app.users.UsersState
import app.repository.api.RepositoryLists
import kotlin.jvm.functions.Function1

/**
 * Shared Function1 with several unrelated bodies picked by caseIndex; capture's type and the
 * meaning of arg depend on the case.
 */
class DispatchLambda(
    private val caseIndex: Int,
    private val capture: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            // A null listener is allowed, and the done action is then a no-op.
            val onDoneListener = capture as OnDoneListener?
            if (onDoneListener != null) {
                onDoneListener.onDone()
            }
            Unit
        }
        1 -> {
            val page = arg as VideoFeedResponse
            val query = capture as UserVideoRepository.SearchQuery.ByChallengeId
            val documents = page.videos as Iterable<LegacyUserVideoResponse>
            // Presizes the list to the document count when it is known, or 10 otherwise.
            val result = kotlin.collections.ArrayList<Any>(
                if (documents is Collection<*>) documents.size else 10,
            )
            for (doc in documents) {
                result.add(
                    doc.toUserVideoEntity(
                        page.details,
                        query.stage == UserVideoRepository.SearchQuery.ByChallengeId.Stage.SECOND,
                    ),
                )
            }
            RepositoryLists.create(16, page.total, page.cursor, page.nextCursor, result)
        }
        2 -> {
            val state = arg as UsersState
            // Returns a copy of the users state with the captured Throwable stored as a paging
            // error; the input state is not changed.
            state.copy(pagingState = state.pagingState.withError(capture as Throwable))
        }
        3 -> {
            val forceRefresh = arg as Boolean
            val commentsPagingSideEffect = capture as CommentsPagingSideEffect
            // Starts from the current paging, sets only the force-refresh flag, and dispatches the
            // result.
            val commentsPaging = commentsPagingSideEffect.getCommentsUseCase.current().paging.withForceRefresh(forceRefresh)
            commentsPagingSideEffect.stateUpdater.dispatch(
                CommentsAction.Paging(commentsPaging),
            )
            Unit
        }
        4 -> ConversationItemBinding.bind(
            (capture as ChallengeFragment).binding.itemLayout,
        )
        else -> {
            val f = capture as CreateChallengeFragment
            f.viewModel.onAction(CreateCampaignAction.ScreenOpened)
            Unit
        }
    }
}
