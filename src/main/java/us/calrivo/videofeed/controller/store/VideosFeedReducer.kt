/*
 * Computes the next feed state from the current state and one event, and holds no state of its
 * own. Every branch returns a copy of the state. frames holds the card list inside a Result,
 * paginationError tracks load-more failures, and filterTypes keeps a filter choice per frame until
 * that frame is viewed. Branches that edit cards read the current list, build a new RepositoryList
 * from it and wrap that list in Result.Success. Callers must pass the returned state into the next
 * call, because nothing is stored here.
 */
package us.calrivo.videofeed.controller.store

import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.repository.api.RepositoryLists.plus
import app.session.Result
import app.session.getSuccessValue
import app.videoview.SystemCard
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.viewdata.Likes

/**
 * A plain function object, so it can be passed wherever a (state, event) -> state function is
 * expected; it has no fields, so one instance can be reused.
 */
class VideosFeedReducer : (VideosFeedState, VideoFeedEvent) -> VideosFeedState {

    /**
     * Returns the next state for newAction; any field a branch does not name in copy keeps its
     * value from currentState.
     */
    override fun invoke(currentState: VideosFeedState, newAction: VideoFeedEvent): VideosFeedState {
        // The compiler rejects this when unless every event type has a branch, so a new
        // VideoFeedEvent needs a case here. LoadStarted shows Loading and clears both errors.
        // LoadError leaves videoStateError as it was. LoadCanceled restores the event's
        // previousContentState, and LoadEmpty stores an empty Success list. Load-more events
        // change only paginationError, except LoadMoreFinished, which appends. Refresh events
        // leave frames in place until RefreshFinished replaces them.
        val newState = when (newAction) {
            is VideoFeedEvent.LoadStarted -> currentState.copy(
                frames = Result.Loading,
                paginationError = false,
                videoStateError = VideosFeedState.VideoStateError.None
            )

            is VideoFeedEvent.LoadFinished -> currentState.copy(
                frames = Result.Success(newAction.frames),
                paginationError = false,
                shouldSelectFirstVideo = newAction.initialPosition
            )

            is VideoFeedEvent.LoadCanceled -> currentState.copy(
                frames = newAction.previousContentState
            )

            is VideoFeedEvent.LoadError -> currentState.copy(
                frames = Result.Error(newAction.exception),
                paginationError = false
            )

            is VideoFeedEvent.LoadEmpty -> currentState.copy(
                frames = Result.Success(RepositoryLists.listOf()),
                paginationError = false
            )

            is VideoFeedEvent.LoadMoreStarted -> currentState.copy(paginationError = false)

            is VideoFeedEvent.LoadMoreFinished -> currentState.copy(
                paginationError = false,
                frames = Result.Success(currentState.frames.getSuccessValue() + newAction.frames)
            )

            is VideoFeedEvent.LoadMoreError -> currentState.copy(paginationError = true)

            is VideoFeedEvent.LoadMoreEmpty -> currentState.copy(paginationError = false)

            is VideoFeedEvent.RefreshStarted -> currentState.copy(
                isRefreshing = true,
                videoStateError = VideosFeedState.VideoStateError.None,
            )

            is VideoFeedEvent.RefreshFinished -> currentState.copy(
                isRefreshing = false,
                frames = Result.Success(newAction.frames),
            )

            is VideoFeedEvent.RefreshCanceled -> currentState.copy(
                isRefreshing = false
            )

            is VideoFeedEvent.RemoveFrame -> {
                // Keeps every card whose id differs from frameId, in order: for [a, b, c] with
                // frameId b the new list holds a then c. If several cards share that id, all of
                // them are removed.
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        currentList.filter { it.id != newAction.frameId }
                            .forEach { add(it) }
                    }
                }

                // An emptied list is replaced by the one from RepositoryLists.listOf(), the same
                // call LoadEmpty uses, so both paths end in an empty Success state built the same
                // way.
                val newFrames = if (updatedList.isNotEmpty()) {
                    Result.Success(updatedList)
                } else {
                    Result.Success(RepositoryLists.listOf())
                }

                currentState.copy(
                    frames = newFrames
                )
            }

            is VideoFeedEvent.FilterSwitched -> currentState.copy(
                filterType = newAction.filterType
            )

            is VideoFeedEvent.RememberFrameFilterType -> currentState.copy(
                filterTypes = currentState.filterTypes + (newAction.frame.id to newAction.filterType)
            )

            is VideoFeedEvent.AuthorizationStateChanged -> currentState.copy(
                userId = newAction.userId
            )

            is VideoFeedEvent.ChangeShareCountVideo -> {
                // Only a card that matches videoId and is also a UserVideoCard gets the new
                // shareCount. Other card types with that id, and all other cards, are carried over
                // unchanged, so the mapped list has the same length and order as the current one.
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard.id == newAction.videoId && frameCard is SystemCard.UserVideoCard) {
                                    // Nested copy replaces only shareCount, so every other field
                                    // of the card and its video keeps its value.
                                    frameCard.copy(
                                        video = frameCard.video.copy(
                                            shareCount = newAction.shareCount
                                        )
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(frames = Result.Success(updatedList))
            }

            is VideoFeedEvent.SubscriptionChanged -> {
                // Uses the same match rule as share counts. Only the UserVideoCard with this
                // videoId changes, even if other cards show the same author.
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard.id == newAction.videoId && frameCard is SystemCard.UserVideoCard) {
                                    frameCard.copy(
                                        video = frameCard.video.copy(
                                            followingAuthorState = newAction.followingAuthorState
                                        )
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(frames = Result.Success(updatedList))
            }

            is VideoFeedEvent.CommentsCountChanged -> {
                // Sets commentsCount to the event's value rather than adding to it: an old count
                // of 4 and an event count of 5 give 5.
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard.id == newAction.videoId && frameCard is SystemCard.UserVideoCard) {
                                    frameCard.copy(
                                        video = frameCard.video.copy(
                                            commentsCount = newAction.commentsCount
                                        )
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(frames = Result.Success(updatedList))
            }

            is VideoFeedEvent.VideoLikeStateChanged -> {
                // Likes.isLiked is taken from likeState, so the two fields cannot disagree:
                // isLiked is true only when likeState is LIKED.
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard.id == newAction.videoId && frameCard is SystemCard.UserVideoCard) {
                                    // likes and likeState are both rebuilt from the event: a LIKED
                                    // state with likesCount 12 yields Likes(12, true) and
                                    // likeState LIKED, whatever the card held before.
                                    frameCard.copy(
                                        video = frameCard.video.copy(
                                            likes = Likes(
                                                count = newAction.likesCount,
                                                isLiked = newAction.likeState == UserVideoEntity.LikeState.LIKED
                                            ),
                                            likeState = newAction.likeState
                                        )
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(
                    frames = Result.Success(updatedList)
                )
            }

            is VideoFeedEvent.VideoVoteStateChanged -> {
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard.id == newAction.videoId && frameCard is SystemCard.UserVideoCard) {
                                    // voteInfo is copied through ?. so a card with no voteInfo
                                    // keeps null, and the event's votesCount and voteState are
                                    // dropped for that card. Only cards that already carry vote
                                    // info are updated.
                                    frameCard.copy(
                                        video = frameCard.video.copy(
                                            voteInfo = frameCard.video.voteInfo?.copy(
                                                votesCount = newAction.votesCount,
                                                voteState = newAction.voteState,
                                            )
                                        )
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(
                    frames = Result.Success(updatedList)
                )
            }

            is VideoFeedEvent.ReloadFrameFinished -> currentState.copy(
                frames = Result.Success(newAction.frame),
                paginationError = false
            )

            is VideoFeedEvent.ReloadFrameCanceled -> currentState.copy(paginationError = false)

            is VideoFeedEvent.FrameViewed -> {
                // Copies filterTypes into a mutable map, drops the viewed frame's entry and turns
                // the result back into a read-only Map. The state therefore never holds the
                // mutable copy, and the old map stays unchanged. Viewing a frame with no stored
                // filter leaves the contents as they were.
                val newFilterTypes = currentState.filterTypes.toMutableMap().apply {
                    // The key removed here is the one written by RememberFrameFilterType; that
                    // branch uses Map plus a pair, so a second call for the same frame id
                    // overwrites the earlier type.
                    remove(newAction.frameId)
                }.toMap()

                currentState.copy(
                    filterTypes = newFilterTypes
                )
            }

            is VideoFeedEvent.SelectedRatingChanged -> {
                // Unlike the video branches, this one matches by type, not by id: every
                // RatingRateCard in the list gets selectedRating, so if there are two rating
                // cards, both change.
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard is SystemCard.RatingRateCard) {
                                    frameCard.copy(
                                        selectedButton = newAction.selectedRating
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(
                    frames = Result.Success(updatedList)
                )
            }

            is VideoFeedEvent.SwitchRateToFeedback -> {
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        addAll(
                            currentList.map { frameCard: SystemCard ->
                                if (frameCard is SystemCard.RatingRateCard) {
                                    // Each RatingRateCard is replaced in its position by a
                                    // RatingFeedbackCard built only from the event's data; nothing
                                    // from the rating card, such as its selected button, carries
                                    // over. SelectedRatingChanged then has no card to act on until
                                    // a new RatingRateCard arrives.
                                    SystemCard.RatingFeedbackCard(
                                        image = newAction.data.image,
                                        buttonUrl = newAction.data.buttonUrl,
                                        buttonText = newAction.data.buttonText,
                                        title = newAction.data.title,
                                        text = newAction.data.text,
                                    )
                                } else frameCard
                            }
                        )
                    }
                }

                currentState.copy(
                    frames = Result.Success(updatedList)
                )
            }

            is VideoFeedEvent.RemoveRateFrame -> {
                val updatedList = currentState.frames.getSuccessValue().let { currentList ->
                    RepositoryList<SystemCard>(currentList.size, currentList).apply {
                        // Drops every RatingRateCard and keeps all other cards, including any
                        // RatingFeedbackCard made by SwitchRateToFeedback. Unlike RemoveFrame, an
                        // emptied list is kept as it is and not replaced by
                        // RepositoryLists.listOf().
                        addAll(
                            currentList.filter { frameCard: SystemCard -> (frameCard is SystemCard.RatingRateCard).not() }
                        )
                    }
                }

                currentState.copy(
                    frames = Result.Success(updatedList)
                )
            }
        }

        // The state is returned exactly as the branch built it; nothing here publishes it, so the
        // caller decides when it takes effect.
        return newState
    }
}
