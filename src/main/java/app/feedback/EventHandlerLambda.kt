/*
 * When invoked as a Composer callback, re-runs either EventHandler or ScreenEventHandler with the
 * same captured arguments; the kind chosen at construction picks which one.
 */
package app.feedback

import J0.d3_2
import androidx.compose.runtime.Composer
import app.email.EmailNavigation
import app.store.EventChannel
import screenevents.ScreenEventHandler

/**
 * The two public constructors take the same types in a different order, with the snackbar host and
 * sendExternal swapped. That difference lets overload resolution pick kind 0 or kind 1.
 */
class EventHandlerLambda private constructor(
    private val kind: Int,
    private val eventDispatcher: EventChannel,
    private val sendExternal: (EmailNavigation) -> Unit,
    private val snackbarHostState: d3_2,
    private val screenName: String,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    // Restarts EventHandler
    constructor(
        eventDispatcher: EventChannel,
        snackbarHostState: d3_2,
        sendExternal: (EmailNavigation) -> Unit,
        screenName: String,
        changed: Int
    ) : this(0, eventDispatcher, sendExternal, snackbarHostState, screenName, changed)

    // Restarts ScreenEventHandler
    constructor(
        eventDispatcher: EventChannel,
        sendExternal: (EmailNavigation) -> Unit,
        snackbarHostState: d3_2,
        screenName: String,
        changed: Int
    ) : this(1, eventDispatcher, sendExternal, snackbarHostState, screenName, changed)

    /**
     * The Int argument is ignored. Both branches instead pass the stored changed flags with the
     * lowest bit set.
     */
    override fun invoke(composer: Composer, value: Int) {
        when (kind) {
            0 -> EventHandler(
                changed = changed or 0b1,
                eventDispatcher = eventDispatcher,
                snackbarHostState = snackbarHostState,
                composer = composer,
                screenName = screenName,
                sendExternal = sendExternal
            )
            else -> ScreenEventHandler(
                changed or 0b1,
                eventDispatcher,
                snackbarHostState,
                composer,
                screenName,
                sendExternal
            )
        }
    }
}
