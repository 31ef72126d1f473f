/*
 * Declares the types of a video-feed store: Action values are dispatched, a SideEffects of Action
 * to Event turns them into Event values, and a VideosFeedReducer folds those events into the
 * immutable State. VideosFeedStore has no body of its own. It only binds these types to BaseStore
 * and hands over the initial state, the state observable factory, the reducer and the side
 * effects. Effect lists view commands, but it is not one of the three type arguments given to
 * BaseStore, and nothing in this class produces or consumes it.
 */
package us.calrivo.app.videosfeed.controller

import collections.ItemList
import deletemedia.DeleteMediaArguments
import hidemedia.HideMediaUseCase
import mediaview.MediaViewedArguments
import observable.StateObservable
import profile.IsCurrentUserUseCase
import reducer.VideosFeedReducer
import store.BaseStore
import store.SideEffects
import us.calrivo.app.videosfeed.android.VideoFeedFilterType
import us.calrivo.videofeed.controller.Media

/**
 * All four parameters are forwarded unchanged. The super call takes them in a different order from
 * this constructor, with initialState first and reducer third, so check argument order if you
 * reshuffle them.
 */
class VideosFeedStore(
    reducer: VideosFeedReducer,
    stateObservableFactory: StateObservable.Factory,
    sideEffects: SideEffects<Action, Event>,
    initialState: State,
) : BaseStore<VideosFeedStore.Action, VideosFeedStore.Event, VideosFeedStore.State>(
    initialState,
    stateObservableFactory,
    reducer,
    sideEffects,
) {

    /**
     * The visibility flags are independent Booleans, so this type does not stop contentVisible and
     * errorVisible from both being true. Any consistency between them must come from whatever
     * builds the State, and the reducer is one such place.
     */
    data class State(
         val media: ItemList<Media>,

         val contentVisible: Boolean,

         val emptyVisible: Boolean,

         val emptyFollowingVisible: Boolean,

         val errorVisible: Boolean,

         val loadMoreErrorVisible: Boolean,

         val filterType: VideoFeedFilterType,

         val recommendationId: String?,

         val loadingState: LoadingState,

         val userId: String,
    ) {

        /**
         * Load, Refresh, LoadMore and ReloadAfterAuthorization each carry one of these values
         * explicitly. The dispatcher picks the mode instead of it being derived from State.
         */
        enum class LoadingState {

            LOADING,

            LOADING_MORE,

            REFRESHING,

            NONE,

            RELOADING,
        }
    }

    /** Intents dispatched to the store. */
    sealed class Action {

        /**
         * This is an object with no payload, so every dispatch is the same instance and equality
         * checks always match.
         */
        object InitializeAction : Action()

        /**
         * Supplies the filter, the error flag and the page size directly on the action. It carries
         * no page token, unlike LoadMore.
         */
        data class Load(

            val loadingState: State.LoadingState,
            val filterType: VideoFeedFilterType,
            val isErrorVisible: Boolean,
            val pageSize: Int
        ) : Action()


        data class Refresh(
             val filterType: VideoFeedFilterType,
             val loadingState: State.LoadingState,
             val isErrorVisible: Boolean,
             val pageSize: Int
        ) : Action()


        /**
         * This is the only load action with a pageToken, and the token is nullable. The handler of
         * this action decides what a null token means.
         */
        data class LoadMore(
             val filterType: VideoFeedFilterType,
             val loadingState: State.LoadingState,
             val isErrorVisible: Boolean,
             val pageSize: Int,
             val pageToken: String?
        ) : Action()

        data class CheckAuthorizationState(

            val userId: String,

            ) : Action()

        /**
         * currentMedia is nullable, so this action can be sent with no item selected. Unlike Load,
         * Refresh and LoadMore, it carries no isErrorVisible flag.
         */
        data class ReloadAfterAuthorization(
            val currentMedia: Media?,
            val filterType: VideoFeedFilterType,
            val loadingState: State.LoadingState,
            val pageSize : Int,
        ) : Action()

        object RetryAction : Action()

        data class MediaView(
             val mediaViewedArguments: MediaViewedArguments,
             val media: Media
        ) : Action()

        data class HideMediaClick(
             val media: Media
        ) : Action()

        /**
         * This is a plain class, not an object or a data class. Two instances are therefore never
         * equal under ==, so code reacting to it must match with is.
         */
        class DismissAction : Action()

        data class OnShareAppSelected(
            val media: Media?
        ) : Action()

        data class ReportMediaClick(
            val media: Media,
            val viewSource: ViewSource
        ) : Action()

        data class DeleteMediaClick(
            val media: Media
        ) : Action()

        /**
         * Carries IsCurrentUserUseCase.Arguments next to the target userId, so whoever handles it
         * has that use case's input in hand.
         */
        data class OpenProfileClick(
            val userId: String,
            val isCurrentUserUseCaseArguments: IsCurrentUserUseCase.Arguments,
            val viewSource: ViewSource
        ) : Action()

        data class OpenParent(
            val media: Media
        ) : Action()

        data class DeclineAuthorization(
            val filterType: VideoFeedFilterType
        ) : Action()

        /**
         * This and BlockUserConfirmed both hold only a userId, the same shape as
         * Effect.ShowBlockUserDialog. That allows a click, dialog and confirm sequence to pass the
         * id through unchanged.
         */
        data class BlockUserClick(
            val userId: String
        ) : Action()

        data class BlockUserConfirmed(
            val userId: String
        ) : Action()

        /**
         * The confirmation actions pair the use-case arguments with the Media itself, so the item
         * is still known after the dialog closes.
         */
        data class HideMediaConfirmationClick(
             val args: HideMediaUseCase.Arguments,
             val media: Media
        ) : Action()

        data class DeleteMediaConfirmationClick(
            val args: DeleteMediaArguments,
            val media: Media
        ) : Action()

        data class MediaLikeClick(
             val media: Media,
             val viewSource: ViewSource
        ): Action()

        data class MediaShareClick(
             val media: Media,
             val viewSource: ViewSource
        ) : Action()

        data class ShowCommentsClick(
             val media: Media,
             val filterType: VideoFeedFilterType
        ) : Action()

        /**
         * Holds the whole Media, whereas Event.CommentsCountChanged identifies the item only by
         * mediaId.
         */
        data class UpdateCommentsCount(
             val media: Media,
             val commentsCount: Long
        ) : Action()

        data class OpenLikes(
             val media: Media
        ) : Action()

        data class Vote(
             val media: Media
        ) : Action()

        data class ShowMediaMenuClick(
             val media: Media,
             val viewSource: ViewSource
        ) : Action()

        data class OpenMusicMediaClick(
             val audioId: String
        ) : Action()

        data class SubscribeToUserClick(
             val media: Media,
             val viewSource: ViewSource
        ) : Action()

        /**
         * Carries both the old and the new filter. Event.FilterSwitched keeps only the new one,
         * which becomes State.filterType through the reducer.
         */
        data class SwitchFilter(
             val currentFilterType: VideoFeedFilterType,
             val newFilterType: VideoFeedFilterType,
             val isErrorVisible: Boolean,
             val pageSize: Int
        ) : Action()

        data class SearchClick(
            val viewSource: ViewSource
        ) : Action()

        data class ButtonFollowClick(
            val viewSource: ViewSource
        ) : Action()

    }

    /** Results passed to the reducer to produce a new [State]. */
    sealed class Event {

        /**
         * LoadFinished, LoadMoreFinished, RefreshFinished and ReloadMediaFinished all hold an
         * ItemList<Media>. Their separate types let the reducer treat the result of each loading
         * mode differently.
         */
        data class LoadFinished(
            val media: ItemList<Media>
        ) : Event()

        data class LoadMoreFinished(
            val media: ItemList<Media>
        ) : Event()

        data class FilterSwitched(
            val filterType: VideoFeedFilterType
        ) : Event()

        data class RefreshFinished(
            val media: ItemList<Media>
        ) : Event()

        data class ReloadMediaFinished(
            val media: ItemList<Media>
        ) : Event()

        object IdleEvent : Event()

        object LoadingEvent : Event()

        object ClearedEvent : Event()

        object ErrorEvent : Event()

        object EmptyEvent : Event()

        data class AuthorizationStateChanged(
            val userId: String
        ) : Event()

        /**
         * Like the other update events below it, this one names the item by mediaId rather than by
         * Media. The reducer must therefore look the item up in State.media by id, and an id that
         * is not in the list matches nothing.
         */
        data class MediaLikeStateChanged(
            val mediaId: String,
            val likesCount: Long,
            val likeState: Media.LikeState,
        ) : Event()

        data class MediaVoteStateChanged(
            val mediaId: String,
            val voteState: Media.VoteState,
            val votesCount: Long,
        ) : Event()

        /**
         * Carries only the id of the item to drop from State.media. Media that is hidden or
         * deleted is reported through this same shape.
         */
        data class RemoveMedia(
            val mediaId: String
        ) : Event()

        data class SubscriptionChanged(
            val mediaId: String,
            val followingAuthorState: Media.FollowingAuthorState
        ) : Event()

        data class ChangeShareCountMedia(
             val mediaId: String,
             val shareCount: Long,
        ) : Event()

        data class CommentsCountChanged(
            val mediaId: String,
            val commentsCount: Long,
        ) : Event()

        /**
         * These payload-free singletons share one instance each, so the reducer can match them
         * with == or is.
         */
        object CancelledEvent : Event()
        object StartedEvent : Event()
        object StoppedEvent : Event()
        object ResetEvent : Event()
        object RetriedEvent : Event()
        object ResumedEvent : Event()
        object ClosedEvent : Event()
    }

    /** Commands for the view such as navigation and dialogs. */
    sealed class Effect {
        /**
         * Effects with no payload are objects, and those that need data are data classes, so two
         * data effects with equal fields compare equal.
         */
        object ShowLoadingEffect : Effect()

        object ShowEmptyStateEffect : Effect()

        object ShowErrorEffect : Effect()

        object NavigateBackEffect : Effect()

        object OpenRecommendationsEffect : Effect()

        object OpenCameraEffect : Effect()

        object OpenFeedEffect : Effect()

        data class OpenChallenge(
             val id: String
        ) : Effect()

        /**
         * Pairs the Media with the active filter, mirroring Action.ShowCommentsClick field for
         * field.
         */
        data class OpenComments(
             val media: Media,
             val filterType: VideoFeedFilterType
        ) : Effect()

        /**
         * Takes only an id, while Action.OpenLikes carries the whole Media, so the caller must
         * pick the id out.
         */
        data class OpenLikes(
             val id: String
        ) : Effect()

        data class OpenUserProfile(
            val userId: String
        ) : Effect()

        object OpenSettingsEffect : Effect()

        object OpenRulesEffect : Effect()

        object ShowReportSuccessEffect : Effect()

        data class ShowHideMediaConfirmDialog(
             val media: Media
        ) : Effect()

        data class ShowDeleteMediaConfirmDialog(
             val media: Media
        ) : Effect()

        data class ShowBlockUserDialog(
            val userId: String
        ) : Effect()

        object ShowAuthorizationEffect : Effect()

        object ShowPermissionDialogEffect : Effect()

        object ShowLoginScreenEffect : Effect()

        object OpenShareSheetEffect : Effect()

        /**
         * shareInfo is a single String. Building it from a Media happens outside these types.
         */
        data class ShareMedia(
             val shareInfo: String
        ) : Effect()

        data class OpenMusicMedia(
             val audioId: String
        ) : Effect()

        object OpenChallengeListEffect : Effect()

        object OpenStoryCommentsEffect : Effect()


        object FinishEffect : Effect()

        object ShowToastEffect: Effect()

        /**
         * Needs only mediaId, while Action.ReportMediaClick also carries the full Media and a
         * ViewSource.
         */
        data class OpenReportMediaScreen(

            val mediaId: String,

            ): Effect()

        /**
         * Carries the full Media, so the menu shown can offer item-specific choices such as hide,
         * delete or report.
         */
        data class ShowMediaMenu(

            val media: Media

        ): Effect()

        object OpenBlockedUsersEffect: Effect()

        object ShowErrorMessageEffect: Effect()

        object ShowNotAvailableEffect: Effect()

        /**
         * Together with ShowReportSuccessEffect, this gives a delete or report confirmation its
         * own effect, separate from the generic ShowToastEffect.
         */
        object ShowDeleteSuccessEffect: Effect()
    }
}
