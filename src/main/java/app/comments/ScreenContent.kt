/*
 * Packages the comments screen's event-handling setup as a composable function object, so a
 * Composer can run its stored dependencies later.
 */
package app.comments

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import app.store.EventChannel
import app.store.StoreLambda
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class ScreenContent(
    private val eventDispatcher: EventChannel,
    private val snackbarHostState: SnackbarHostState,
    private val sendExternal: Function1<*, *>,
    private val sendAction: StoreLambda,
    private val lazyListState: LazyListState,
    private val focusRequester: FocusRequester,
    private val screenName: String,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Forwards every stored dependency plus the given composer to EventHandler. The flags come
     * from the stored changed value with its lowest bit set (for example, 4 becomes 5) before
     * ChangedFlagsUtil.updateChangedFlags adjusts them.
     */
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        EventHandler(
            eventDispatcher = eventDispatcher,
            snackbarHostState = snackbarHostState,
            sendExternal = sendExternal,
            sendAction = sendAction,
            lazyListState = lazyListState,
            focusRequester = focusRequester,
            screenName = screenName,
            composer = composer,
            changed = ChangedFlagsUtil.updateChangedFlags(changed or 1)
        )
    }
}
