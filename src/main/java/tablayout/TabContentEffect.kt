/*
 * Turns the pager's current page into a snapshot flow and passes each emitted page index to the
 * callback.
 */
package tablayout

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector

internal class TabContentEffect(
    private val tabLayoutState: TabLayoutState,
    private val onTabChanged: (Int) -> Unit
) {

    /**
     * Suspends until its coroutine is cancelled; snapshotFlow skips repeated equal values.
     */
    suspend fun run() = snapshotFlow {

        tabLayoutState.pagerState.currentPage

    }.collect(TabChangeCollector(onTabChanged))

    private class TabChangeCollector(
        private val onTabChanged: (Int) -> Unit
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {

            onTabChanged(value)

        }

    }

}
