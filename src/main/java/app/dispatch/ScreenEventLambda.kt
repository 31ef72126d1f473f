package app.dispatch

import analytics.events.EventBuilder
import content.region.ContentRegionState as RegionsState
import analytics.screen.ScreenTrackEvent
import app.session.OtherUserEntity
import app.session.Result
import profile.otheruser.OtherUserState
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.support.controller.SupportScreenSource

/**
 * Screen-bound event functions.
 *
 * Closures that bind a screen/store/value and a
 * one-shot action.
 */
class ScreenEventLambda(val caseId: Int, val captured: Any?) : (Any?) -> Any? {
    /**
     * Each caseId fixes the expected types of value and captured; pairing them wrongly throws at
     * call time.
     */
    override fun invoke(value: Any?): Any? {
        when (caseId) {
            // Cases 0 (feed player binding), 5 and 7 (alert builders) and the store-builder else had no caller and were dropped.
            // EventBuilder → support screen appearance with its source
            1 -> { val event = value as EventBuilder; val source = captured as SupportScreenSource; event.tokens.nested("Support").tokenFor("Appear")
              // The source is reported by its enum name, so renaming a constant changes the logged
              // value.
              event.putString("source", source.name) }
            // EventBuilder → OK tap on the captured screen
            2 -> { val event = value as EventBuilder; val screen = captured as ScreenTrackEvent; event.tokens.nested(screen.screenName).nested("Ok").tokenFor("Tap") }
            // state → other user loaded
            3 -> return (value as OtherUserState).copy(contentState = Result.Success(captured as OtherUserEntity))
            // state → loading failed
            4 -> return (value as RegionsState).withLoadingState(Result.Error(captured as CommonException))
            // layout callback that places nothing
            6 -> {}
            else -> throw IllegalArgumentException("unknown kind $caseId")
        }
        // All non-returning cases yield Unit.
        return Unit
    }
}
