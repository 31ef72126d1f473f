/*
 * Stores the arguments of one of two composable calls and replays that call when invoked. The
 * first constructor sets key to 0 and fills the top-bar fields, which are a username and four
 * click callbacks. The second constructor sets key to 1 and fills the paging fields, including the
 * LazyItemScope that ShowContentByState is called on. canBack is the one field both constructors
 * set, and both branches read it.
 */
package app.profile.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.paging.PagingState
import app.paging.ui.EmptyState
import app.paging.ui.ShowContentByState

// Re-runs either the profile top bar or the paged content, chosen by [key].
class ProfileHeaderLambda {
    @Composable
    operator fun invoke() {
        // Each branch reads only the fields its own constructor assigned. The lateinit fields of
        // the other branch stay unassigned and would throw if read.
        when (key) {
            0 -> profileTopBar(
                username,
                canBack,
                onBackClick,
                onBlockClick,
                onReportClick,
                onShareClick
            )

            else -> receiver.ShowContentByState(
                state,
                alignment,
                reload,
                emptyContent,
                canBack
            )
        }
    }

    constructor(
        username: String,
        canBack: Boolean,
        onBackClick: () -> Unit,
        onBlockClick: () -> Unit,
        onReportClick: () -> Unit,
        onShareClick: () -> Unit,
        changedFlags: Int
    ) {
        key = 0
        this.username = username
        this.canBack = canBack
        this.onBackClick = onBackClick
        this.onBlockClick = onBlockClick
        this.onReportClick = onReportClick
        this.onShareClick = onShareClick
        this.changedFlags = changedFlags
    }

    constructor(
        receiver: LazyItemScope,
        state: PagingState.ContentState,
        alignment: Alignment,
        reload: () -> Unit,
        emptyContent: EmptyState.CustomText,
        canBack: Boolean,
        changedFlags: Int
    ) {
        key = 1
        this.receiver = receiver
        this.state = state
        this.alignment = alignment
        this.reload = reload
        this.emptyContent = emptyContent
        this.canBack = canBack
        this.changedFlags = changedFlags
    }

    var key: Int = 0
    /**
     * This is lateinit with no default because only the first constructor assigns it.
     */
    lateinit var username: String
    var canBack: Boolean = false
    var onBackClick: () -> Unit = {}
    var onBlockClick: () -> Unit = {}
    var onReportClick: () -> Unit = {}
    var onShareClick: () -> Unit = {}
    var changedFlags: Int = 0
    /**
     * receiver, state, alignment and emptyContent are assigned only by the second constructor, so
     * they are read only when key is 1.
     */
    lateinit var receiver: LazyItemScope
    lateinit var state: PagingState.ContentState
    lateinit var alignment: Alignment
    /**
     * This keeps its empty default when the first constructor is used.
     */
    var reload: () -> Unit = {}
    lateinit var emptyContent: EmptyState.CustomText
}
