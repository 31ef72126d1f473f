package app.feed.ui

import kotlinx.coroutines.CoroutineScope

// Effect body that reports the page index to the callback.
class CommonFeedClickLambda(
    private val onItemSelected: (Int) -> Unit,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is never used. The index is fixed when the object is built, so every run reports
     * the same page.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onItemSelected.invoke(index)
    }
}
