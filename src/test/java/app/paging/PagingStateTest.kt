/*
 * Tests PagingState's transitions (withError, withLoading, appendItems and isLastItem) starting
 * from a state that holds items a and b. It also tests ListPaginator's callback order when loads
 * overlap and when one fails. page builds a RepositoryList from the given items and next-page
 * token with the other fields fixed. state wraps content state, load-more state and an optional
 * stored key around the a-b page.
 */
package app.paging

import app.repository.api.RepositoryList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import app.paging.PagingState.ContentState
import app.paging.PagingState.LoadingMoreState

/**
 * The paging rules the list screens rest on: how loading, errors and loaded pages change the
 * paging state, and how the paginator runs one load at a time.
 */
class PagingStateTest {

    /**
     * The last argument is the item count as text; "first" and null are the same for every page.
     */
    private fun page(vararg items: String, next: String? = null) =
        RepositoryList(items.toList(), "first", next, null, "${items.size}")

    private fun state(content: ContentState, more: LoadingMoreState = LoadingMoreState.Idle, key: String? = null) =
        PagingState(content, more, page("a", "b"), key)

    @Test
    fun errorsAndLoadingDependOnWhetherContentIsShown() {
        val error = IllegalStateException("boom")
        // With content showing, the error goes to loadingMoreState, and contentState and the items
        // are kept.
        val shown = state(ContentState.Content).withError(error)
        assertEquals(ContentState.Content, shown.contentState)
        assertEquals(LoadingMoreState.Error(error), shown.loadingMoreState)
        assertEquals(listOf("a", "b"), shown.items)
        // Without content to show, the error replaces the content state instead.
        assertEquals(ContentState.Error(error), state(ContentState.LoadingContent).withError(error).contentState)

        assertEquals(ContentState.RefreshingContent, state(ContentState.Content).withLoading(isRefresh = true).contentState)
        assertEquals(LoadingMoreState.LoadingMore, state(ContentState.Content).withLoading(isRefresh = false).loadingMoreState)
        val failedMore = state(ContentState.Content, LoadingMoreState.Error(error))
        // A failed load-more is not restarted: withLoading returns the very same object.
        assertSame(failedMore, failedMore.withLoading(isRefresh = false))
        // An Empty state moves to LoadingContent on a non-refresh load.
        assertEquals(ContentState.LoadingContent, state(ContentState.Empty).withLoading(isRefresh = false).contentState)
    }

    @Test
    fun loadedPagesAreAppendedOrReplaceTheItems() {
        // Appending b,c to a,b gives a,b,c, so the repeated b is not added twice.
        val appended = state(ContentState.Content).appendItems(page("b", "c", next = "p3"), isRefresh = false)
        assertEquals(listOf("a", "b", "c"), appended.items)
        assertEquals(ContentState.Content, appended.contentState)

        // A refresh replaces the items outright and takes the new page's next token.
        val refreshed = state(ContentState.Content).appendItems(page("x", next = "p2"), isRefresh = true)
        assertEquals(listOf("x"), refreshed.items)
        assertEquals("p2", refreshed.items.nextPageToken)

        // An empty page turns the state Empty only on refresh; appended to existing items, the
        // state stays Content.
        assertEquals(ContentState.Empty, state(ContentState.Content).appendItems(page(), isRefresh = true).contentState)
        assertEquals(ContentState.Content, state(ContentState.Content).appendItems(page(), isRefresh = false).contentState)
    }

    @Test
    fun theStoredPageKeyDecidesWhetherMoreCanLoad() {
        // As the code states: a missing or empty key selects Idle, any other key Exhausted.
        assertEquals(LoadingMoreState.Idle, state(ContentState.Content, key = null).appendItems(page("c"), false).loadingMoreState)
        assertEquals(LoadingMoreState.Idle, state(ContentState.Content, key = "").appendItems(page("c"), false).loadingMoreState)
        // With the key "p2" the result is Exhausted, even though the appended page itself has no
        // next token.
        val exhausted = state(ContentState.Content, key = "p2").appendItems(page("c"), false)
        assertEquals(LoadingMoreState.Exhausted, exhausted.loadingMoreState)
        // With three items a, b, c, index 2 is the last and index 1 is not.
        assertTrue(exhausted.isLastItem(2))
        assertFalse(exhausted.isLastItem(1))
    }

    @Test
    fun paginatorRunsOneLoadAtATimeAndRecoversAfterAnError() = runBlocking {
        val events = mutableListOf<String>()
        // Holds the first request open until the test completes it.
        val gate = CompletableDeferred<RepositoryList<String>>()
        var failNext = false
        val paginator = ListPaginator<String, String>(
            onLoadingStarted = { events += "loading refresh=$it" },
            onRequest = { if (failNext) throw IllegalStateException("offline") else gate.await() },
            onError = { events += "error ${it.message}" },
            onSuccess = { data, isRefresh -> events += "success ${data.size} refresh=$isRefresh" },
        )
        val first = async { paginator.loadNextItems(isRefresh = true, notifyLoading = true) }
        // Lets the first load start and suspend on gate.await().
        yield()
        // A load asked for while another runs returns at once with no callbacks; if it waited, the
        // test would hang because the gate is still open.
        paginator.loadNextItems(isRefresh = false, notifyLoading = false)
        gate.complete(page("a"))
        first.await()
        failNext = true
        // This load fails and reports through onError. The next load still runs, so a failure does
        // not block later loads.
        paginator.loadNextItems(isRefresh = false, notifyLoading = false)
        failNext = false
        paginator.loadNextItems(isRefresh = false, notifyLoading = false)
        // onLoadingStarted fires even for the loads with notifyLoading false, and the skipped
        // overlapping load leaves no trace at all.
        assertEquals(
            listOf("loading refresh=true", "success 1 refresh=true", "loading refresh=false", "error offline",
                "loading refresh=false", "success 1 refresh=false"),
            events,
        )
    }
}
