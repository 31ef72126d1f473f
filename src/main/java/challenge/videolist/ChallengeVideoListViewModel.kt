/*
 * Drives a paged list of a challenge's user videos for one stage. onAction takes Actions, queries
 * UserVideoRepository with ByChallengeId searches and emits Commands through produceNextAction,
 * and reduce turns each Command into a new immutable ChallengeVideoState. The videos list in state
 * carries the nextPageToken that LoadMore continues from, so a load must reach Loaded before
 * paging or video clicks do anything. Loading again while videos are shown refetches from the
 * first page until the earlier count is reached. Only CommonException from the repository becomes
 * error state, and a click stores the current list in localMediaCache before sending an OpenVideo
 * effect.
 */
package challenge.videolist

import app.mvi.BaseStore
import eventing.DefaultAction
import eventing.EventStore
import app.mvi.StateHolder
import app.mvi.UiEffect
import app.mvi.UiState2
import app.mvi.ViewState
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import timer.ValueHolder
import us.calrivo.app.challenge.controller.models.ChallengeStage
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery.ByChallengeId
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * Starts Idle with no videos, no load-more indicators, zero required likes and
 * ChallengeStage.FIRST. The screen name is the three words joined with underscores, giving
 * Challenge_Video_List.
 */
class ChallengeVideoListViewModel(
    stateObservableFactory: StateHolder.Factory,
    private val eventDispatcher: EventStore<ChallengeVideoListViewModel.Event>,
    private val userVideoRepository: UserVideoRepository,
    private val challengeStageControllerToDomainMapper: ChallengeStageMapper,
    private val localMediaCache: ValueHolder<RepositoryList<UserVideoEntity>>,
) : BaseStore<ChallengeVideoListViewModel.Action, ChallengeVideoListViewModel.Command, ChallengeVideoListViewModel.ChallengeVideoState>(
    ChallengeVideoListViewModel.ChallengeVideoState(
        contentState = ChallengeVideoListViewModel.ChallengeVideoState.ContentState.Idle,
        loadMoreProgressVisible = false,
        loadMoreErrorVisible = false,
        requiredLikesCount = 0,
        targetStage = ChallengeStage.FIRST,
        videos = RepositoryLists.listOf(),
        screenName = arrayOf("Challenge","Video","List").joinToString("_"),
    ), stateObservableFactory) {

    sealed class Action : DefaultAction {
        /**
         * Fetches the first page if nothing is shown yet; otherwise it refetches as many videos as
         * are already shown.
         */
        data class Load(val stage: ChallengeStage, val challengeId: String) : Action()

        /**
         * Asks for the next page, but the page token comes from state, not from this action.
         */
        data class LoadMore(val stage: ChallengeStage, val challengeId: String) : Action()

        data class UpdateParameters(val requiredLikesCount: Long) : Action()

        data class VideoClick(
            val video: UserVideoEntity,
            val challengeId: String,
            val stage: ChallengeStage,
        ) : Action()
    }

    sealed class Event : UiEffect {
        class OpenVideo(
            val video: UserVideoEntity,
            val challengeId: String,
            val challengeStage: ChallengeStage,
            videos: RepositoryList<UserVideoEntity>,
        ) : Event()
    }

    /**
     * Each Command is an input to reduce and maps to exactly one copy of the state there.
     */
    sealed class Command : ViewState {
        object ShowEmpty : Command()

        object ShowError : Command()

        class ShowVideos(val videos: RepositoryList<UserVideoEntity>) : Command()

        object ShowEmptyResult : Command()

        object HideLoadMoreError : Command()

        class AppendVideos(val videos: RepositoryList<UserVideoEntity>) : Command()

        object ShowLoadingMore : Command()

        object RequestLoad : Command()

        data class SetTargetStage(val targetStage: ChallengeStage) : Command()

        data class UpdateRequiredLikesCount(val requiredLikesCount: Long) : Command()
    }

    /**
     * videos also holds the paging token that LoadMore reads. Appends and load-more commands leave
     * contentState untouched.
     */
    data class ChallengeVideoState(
        val contentState: ContentState,
        val loadMoreProgressVisible: Boolean,
        val loadMoreErrorVisible: Boolean,
        val requiredLikesCount: Long,
        val targetStage: ChallengeStage,
        val videos: RepositoryList<UserVideoEntity>,
        val screenName: String,
    ) : UiState2 {

        sealed class ContentState {
            object Loaded : ContentState()

            object Empty : ContentState()

            object Error : ContentState()

            object Idle : ContentState()
        }
    }

    override suspend fun onAction(action: Action) {
        when (action) {
            is Action.Load -> {
                // The target stage is stored before any fetch, so it is set even when the fetch
                // then fails.
                produceNextAction(Command.SetTargetStage(action.stage))
                try {
                    when (stateHolder.state.videos.size) {
                        0 -> loadFirstPage(action)
                        else -> loadUntilFilled(action)
                    }
                } catch (e: CommonException) {
                    // Only CommonException is handled here. The earlier videos stay in state and
                    // only contentState becomes Error, while other exceptions leave this method.
                    produceNextAction(Command.ShowError)
                }
            }
            is Action.LoadMore -> {
                // Paging is ignored unless a load has ended in Loaded, so the Idle, Empty and
                // Error states never fetch more.
                when (stateHolder.state.contentState) {
                    is ChallengeVideoState.ContentState.Loaded -> Unit
                    else -> return
                }
                // A null token means no further page exists, so nothing is requested and no
                // progress is shown.
                if (stateHolder.state.videos.nextPageToken == null) return

                produceNextAction(Command.ShowLoadingMore)
                try {
                    // ShowLoadingMore leaves videos unchanged, so the token read here is the one
                    // just checked.
                    val page = userVideoRepository.execute(ByChallengeId(
                        action.challengeId,
                        stateHolder.state.videos.nextPageToken,
                        challengeStageControllerToDomainMapper.toSearchStage(action.stage)
                    ))
                    when (page.isEmpty()) {
                        true -> produceNextAction(Command.ShowEmptyResult)
                        // The existing list and the new page are combined with the plus operator
                        // that RepositoryLists puts in scope. AppendVideos then replaces videos
                        // with the result, so the next LoadMore uses whatever token that result
                        // carries.
                        false -> produceNextAction(Command.AppendVideos(RepositoryLists.run { stateHolder.state.videos + page }))
                    }
                } catch (e: CommonException) {
                    // A failed page keeps the loaded videos, and the reducer turns progress off
                    // and sets loadMoreErrorVisible to true.
                    produceNextAction(Command.HideLoadMoreError)
                }
            }
            is Action.UpdateParameters ->
                produceNextAction(Command.UpdateRequiredLikesCount(action.requiredLikesCount))
            is Action.VideoClick -> {
                // Clicks count only while Loaded. In any other content state they are dropped with
                // no caching and no event.
                when (stateHolder.state.contentState) {
                    is ChallengeVideoState.ContentState.Loaded -> {
                        // The cache is written before the effect is sent, so it already holds this
                        // list when OpenVideo goes out.
                        localMediaCache.set(stateHolder.state.videos)
                        eventDispatcher.handleEffect(Event.OpenVideo(
                            video = action.video,
                            challengeId = action.challengeId,
                            challengeStage = action.stage,
                            videos = stateHolder.state.videos,
                        ))
                    }
                    else -> return
                }
            }
        }
    }

    private suspend fun loadFirstPage(action: Action.Load) {
        // contentState is set back to Idle before the request, even if a previous load ended in
        // Empty or Error.
        produceNextAction(Command.RequestLoad)
        // A null token asks for the first page.
        val result = userVideoRepository.execute(ByChallengeId(
            action.challengeId,
            null,
            challengeStageControllerToDomainMapper.toSearchStage(action.stage)
        ))
        // An empty first page ends in Empty and clears videos. A non-empty page replaces the list
        // and ends in Loaded.
        when (result.isEmpty()) {
            true -> produceNextAction(Command.ShowEmpty)
            false -> produceNextAction(Command.ShowVideos(result))
        }
    }

    // Reloads pages from the start until at least as many videos as were already shown are loaded.
    private suspend fun loadUntilFilled(action: Action.Load) {
        // The target is the size of the list shown before the refetch, for example 25.
        val requiredSize = stateHolder.state.videos.size
        var videos = RepositoryLists.listOf<UserVideoEntity>()

        var nextPageToken: String? = null
        // The do-while always fetches at least one page. With 10 items a page and a target of 25,
        // it fetches 10, then 20, then 30 and stops because 30 is not below 25. A null token stops
        // it earlier with fewer items.
        do {
            val page = userVideoRepository.execute(ByChallengeId(
                action.challengeId,
                nextPageToken,
                challengeStageControllerToDomainMapper.toSearchStage(action.stage)
            ))
            nextPageToken = page.nextPageToken
            videos = RepositoryLists.run { videos + page }
        } while (videos.size < requiredSize && nextPageToken != null)

        // The list is published only after the loop, so a CommonException partway through leaves
        // the old videos in place and Load shows the error instead.
        produceNextAction(Command.ShowVideos(videos))
    }

    /**
     * Each branch copies only the fields it names and the rest carry over; for example, ShowError
     * keeps the old videos.
     */
    override fun reduce(currentState: ChallengeVideoState, newAction: Command): ChallengeVideoState =
        when (newAction) {
            // Empty also resets both load-more flags, so no paging indicator remains from before.
            Command.ShowEmpty -> currentState.copy(
                contentState = ChallengeVideoState.ContentState.Empty,
                videos = RepositoryLists.listOf(),
                loadMoreProgressVisible = false,
                loadMoreErrorVisible = false,
            )
            Command.ShowError -> currentState.copy(
                contentState = ChallengeVideoState.ContentState.Error,
                loadMoreProgressVisible = false,
            )
            is Command.ShowVideos -> currentState.copy(
                contentState = ChallengeVideoState.ContentState.Loaded,
                videos = newAction.videos,
                loadMoreProgressVisible = false,
                loadMoreErrorVisible = false,
            )
            // A next page that came back empty: nothing is appended, the progress goes away.
            Command.ShowEmptyResult -> currentState.copy(loadMoreProgressVisible = false)
            // Turns progress off and the load-more error flag on, while the list and contentState
            // stay as they were.
            Command.HideLoadMoreError -> currentState.copy(
                loadMoreProgressVisible = false,
                loadMoreErrorVisible = true,
            )
            is Command.AppendVideos -> currentState.copy(
                videos = newAction.videos,
                loadMoreProgressVisible = false,
                loadMoreErrorVisible = false,
            )
            // Starting a page request clears any earlier load-more error.
            Command.ShowLoadingMore -> currentState.copy(
                loadMoreProgressVisible = true,
                loadMoreErrorVisible = false,
            )
            // A first-page load starts from the idle state, which shows the spinner.
            Command.RequestLoad -> currentState.copy(contentState = ChallengeVideoState.ContentState.Idle)
            is Command.SetTargetStage -> currentState.copy(targetStage = newAction.targetStage)
            is Command.UpdateRequiredLikesCount -> currentState.copy(requiredLikesCount = newAction.requiredLikesCount)
        }
}
