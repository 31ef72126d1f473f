package app.dispatch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import analytics.events.EventBuilder
import challenge.sideeffects.ChallengesPagingSideEffect
import challenge.sideeffects.PagingStateUpdater
import app.photocrop.FragmentAction
import content.region.ContentRegionState as RegionsState
import analytics.screen.ScreenTrackEvent
import app.region.RegionEntity
import app.session.Result
import auth.email.codeconfirm.ScreenTrack
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment

/**
 * Screen/action bound function wrappers.
 *
 * Closure and conversion lambdas bound to a screen
 * and an action.
 */
@Suppress("UNCHECKED_CAST")
class ScreenActionLambda(val caseId: Int, val captured: Any?) : (Any?) -> Any? {
    /**
     * Each case fixes the types of value and captured; a mismatch throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        val captured = captured
        when (caseId) {
            // page index → remember the current feed position
            0 -> { val index = value as Int; val f = captured as VideosFeedFragment; if (f.currentIndex != index) { f.currentIndex = index } }
            // text layout → store whether the text overflows
            1 -> { val result = value as TextLayoutResult; val truncated = captured as MutableState<Boolean>; truncated.value = result.hasVisualOverflow }
            // EventBuilder → screen appearance
            2 -> { val e = value as EventBuilder; val screen = captured as ScreenTrackEvent; e.tokens.nested(screen.screenName).tokenFor("Appear") }
            // Json builder → install the serializers module
            3 -> (value as JsonBuilder).serializersModule = captured as SerializersModule
            // flag → update the paging state
            4 -> {
                // The flag and the side effect are both passed to the updater, which applies the
                // change through the observable's update.
                val on = value as Boolean
                val source = captured as ChallengesPagingSideEffect
                source.stateObservable.update(PagingStateUpdater(source, on))
            }
            // EventBuilder → screen appearance
            5 -> { val e = value as EventBuilder; val event = captured as ScreenTrack; e.tokens.nested(event.screenName).tokenFor("Appear") }
            // state → content regions loaded
            6 -> return (value as RegionsState).withLoadingState(Result.Success(captured as List<RegionEntity>))
            // Alert builder → dialog with cancel and confirm buttons
            else -> { val builder = value as AlertDialogFragment.Builder; builder.setTitleRes(2131951705); builder.addButtonRes(2131951996, CommonDialogContent()); builder.addButtonRes(2131952002, FragmentAction(1, captured as ChallengeFragment) as () -> Unit) }
        }
        // Cases that only configure something return Unit; case 6 returns the new state.
        return Unit
    }
}
