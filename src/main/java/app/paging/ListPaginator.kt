/*
 * Runs one page request at a time and reports its progress through callbacks. It calls
 * onLoadingStarted, then onRequest, then either onError with the caught exception or onSuccess
 * with the result. The isLoading flag drops any call made while a request is in flight.
 */
package app.paging

import app.repository.api.RepositoryList

internal class ListPaginator<Key : Any, Item : Any>(
    private val onLoadingStarted: (isRefresh: Boolean) -> Unit,
    private val onRequest: suspend () -> RepositoryList<Item>,
    private val onError: suspend (Throwable) -> Unit,
    private val onSuccess: suspend (data: RepositoryList<Item>, isRefresh: Boolean) -> Unit,
) {
    private var isLoading = false

    suspend fun loadNextItems(isRefresh: Boolean, notifyLoading: Boolean) {
        // Ignore calls while a load is still running
        if (isLoading) return
        isLoading = true
        // This callback receives notifyLoading, while onSuccess receives isRefresh.
        onLoadingStarted(notifyLoading)

        val result = try {
            onRequest()
        } catch (exception: Exception) {
            onError(exception)
            // Cleared before the early return so that a later call is not ignored after a failure.
            isLoading = false
            return
        }

        onSuccess(result, isRefresh)
        isLoading = false
    }
}
