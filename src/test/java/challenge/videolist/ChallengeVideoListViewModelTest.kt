/*
 * Drives ChallengeVideoListViewModel with in-memory fakes. The video repository records every
 * search query and either returns an empty page or throws a preset exception, state holders just
 * keep their value, and the effect handler collects sent events. Before each test the main
 * dispatcher is swapped for an unconfined test dispatcher, so work dispatched to Main runs eagerly
 * and state can be read right after handleAction returns. The tests cover the empty first page, a
 * failed load, LoadMore before anything is loaded, and parameters passed in from the challenge
 * screen.
 */
package challenge.videolist

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import timer.ValueHolder
import us.calrivo.app.challenge.controller.models.ChallengeStage
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.model.UserVideoEntity

/** The media list of a challenge stage: its store loads pages of videos and reduces them to a state. */
@OptIn(ExperimentalCoroutinesApi::class)
class ChallengeVideoListViewModelTest {

    /**
     * Fake repository: failWith can be set at any time before an action, and the like, share, view
     * and delete calls do nothing.
     */
    private class Videos(var failWith: CommonException? = null) : UserVideoRepository {
        val queries = mutableListOf<UserVideoRepository.SearchQuery>()
        override suspend fun execute(query: UserVideoRepository.SearchQuery): RepositoryList<UserVideoEntity> {
            // The query is recorded before the failure check, so a failing load still shows what
            // was asked for.
            queries += query
            failWith?.let { throw it }
            return RepositoryLists.listOf()
        }
        override suspend fun likeVideo(videoId: String, source: String, title: String?) = Unit
        override suspend fun unlikeVideo(videoId: String, source: String, title: String?) = Unit
        override suspend fun increaseShareVideoCounter(userId: String, userVideoId: String, challengeId: String?) = Unit
        override suspend fun onVideoViewRecorded(input: UserVideoRepository.Params.ViewInput) = Unit
        override suspend fun deleteUserVideo(id: String) = Unit
    }

    /**
     * Updates apply synchronously to the one stored value with no observers, so getState reflects
     * the last reduction straight away.
     */
    private class Holder<S>(private var value: S) : StateHolder<S> {
        override fun getState(): S = value
        override fun setState(newState: S) { value = newState }
        override fun update(update: Function1<S, S>) { value = update(value) }
    }

    /**
     * Each create call wraps its initial state in a new Holder, so every store owns its own state.
     */
    private object Holders : StateHolder.Factory {
        override fun <S : UiState> create(initialState: S): StateHolder<S> = Holder(initialState)
    }

    private class Events : EffectHandler<ChallengeVideoListViewModel.Event> {
        val sent = mutableListOf<ChallengeVideoListViewModel.Event>()
        override suspend fun handleEffect(effect: ChallengeVideoListViewModel.Event) { sent += effect }
    }

    /**
     * clear resets to an empty list rather than null, so get always has a list to return.
     */
    private class Cache : ValueHolder<RepositoryList<UserVideoEntity>> {
        var value: RepositoryList<UserVideoEntity> = RepositoryLists.listOf()
        override fun set(value: RepositoryList<UserVideoEntity>) { this.value = value }
        override fun clear() { value = RepositoryLists.listOf() }
        override fun get(): RepositoryList<UserVideoEntity> = value
    }

    private val videos = Videos()
    private val events = Events()
    /**
     * Each test instance gets fresh fakes and a fresh store, so query lists and events never carry
     * over between tests.
     */
    private val store = ChallengeVideoListViewModel(Holders, events, videos, ChallengeStageMapper, Cache())

    @Before
    fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMainDispatcher() = Dispatchers.resetMain()

    @Test
    fun firstPageWithoutVideosShowsTheEmptyState() = runBlocking {
        // The expected query at 146 shows stage SECOND mapped to the repository's own Stage.SECOND
        // and a null cursor for the first page; the empty result then yields the Empty content
        // state.
        store.handleAction(ChallengeVideoListViewModel.Action.Load(ChallengeStage.SECOND, "challenge-1"))

        val state = store.stateHolder.getState()
        assertEquals(ChallengeVideoListViewModel.ChallengeVideoState.ContentState.Empty, state.contentState)
        assertEquals(ChallengeStage.SECOND, state.targetStage)
        assertEquals(
            listOf(UserVideoRepository.SearchQuery.ByChallengeId("challenge-1", null, UserVideoRepository.SearchQuery.ByChallengeId.Stage.SECOND)),
            videos.queries,
        )
    }

    @Test
    fun failedLoadShowsTheErrorState() = runBlocking {
        // Set before Load so the very first execute throws.
        videos.failWith = CommonException.NetworkException()

        store.handleAction(ChallengeVideoListViewModel.Action.Load(ChallengeStage.FIRST, "challenge-1"))

        assertEquals(ChallengeVideoListViewModel.ChallengeVideoState.ContentState.Error, store.stateHolder.getState().contentState)
    }

    @Test
    fun nextPageIsNotAskedForBeforeTheListIsLoaded() = runBlocking {
        // With no list loaded yet, LoadMore asks for nothing and leaves the progress flag off, as
        // the two asserts check.
        store.handleAction(ChallengeVideoListViewModel.Action.LoadMore(ChallengeStage.FIRST, "challenge-1"))

        assertTrue(videos.queries.isEmpty())
        assertEquals(false, store.stateHolder.getState().loadMoreProgressVisible)
    }

    @Test
    fun requiredLikesComeFromTheChallengeScreen() = runBlocking {
        // The Int 6 is stored as the Long 6L checked below.
        store.handleAction(ChallengeVideoListViewModel.Action.UpdateParameters(6))

        assertEquals(6L, store.stateHolder.getState().requiredLikesCount)
    }
}
