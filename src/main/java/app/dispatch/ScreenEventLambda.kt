package app.dispatch

import androidx.media3.ui.PlayerView
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import analytics.events.EventBuilder
import org.koin.core.scope.Scope as ScopeHolder
import app.dialogs.DialogButtonAction
import content.region.ContentRegionState as RegionsState
import analytics.screen.ScreenTrackEvent
import app.session.OtherUserEntity
import app.session.Result
import app.settings.effects.HandleActionSideEffect
import app.settings.effects.LoadStateSideEffect
import udf.composite.SideEffect
import app.store.EventChannel
import app.store.StateReducer
import app.store.StoreBuilder
import profile.otheruser.OtherUserState
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment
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
        val captured = captured
        when (caseId) {
            // PlayerView → post the player binding to the feed fragment
            0 -> { val player = value as PlayerView; val f = captured as VideosFeedFragment; player.post(PlayerPostRunnable(player, 0, f)) }
            // EventBuilder → support screen appearance with its source
            1 -> { val e = value as EventBuilder; val source = captured as SupportScreenSource; e.tokens.nested("Support").tokenFor("Appear")
              // The source is reported by its enum name, so renaming a constant changes the logged
              // value.
              e.putString("source", source.name) }
            // EventBuilder → OK tap on the captured screen
            2 -> { val e = value as EventBuilder; val screen = captured as ScreenTrackEvent; e.tokens.nested(screen.screenName).nested("Ok").tokenFor("Tap") }
            // state → other user loaded
            3 -> return (value as OtherUserState).copy(contentState = Result.Success(captured as OtherUserEntity))
            // state → loading failed
            4 -> return (value as RegionsState).withLoadingState(Result.Error(captured as CommonException))
            // Alert builder → confirm disabling two-factor authentication
            5 -> { val builder = value as AlertDialogFragment.Builder; builder.setTitleRes(2131953058); builder.setTextLink(2131953057); builder.addButtonRes(2131951996, CommonDialogContent()); builder.addButtonRes(2131953054, ScreenThunk(2, captured as TwoFASettingsFragment)) }
            // layout callback that places nothing
            6 -> {}
            // Alert builder → challenge dialog with cancel and confirm buttons
            7 -> { val builder = value as AlertDialogFragment.Builder; builder.setTitleRes(2131951687); builder.setTextLink(2131951686); builder.addButtonRes(2131951996, CommonDialogContent()); builder.addButtonRes(2131951995, DialogButtonAction(4, captured as ChallengeFragment)) }
            // store builder → event channel, reducer and side effects
            else -> { val builder = value as StoreBuilder; val holder = captured as ScopeHolder
                // Here the event channel is set before the reducer, unlike the profile store; both
                // lookups need a single unqualified binding in the scope.
                builder.setEventChannel(holder.get(EventChannel::class, null, null) as EventChannel)
                builder.setReducer(holder.get(StateReducer::class, null, null) as StateReducer)
                builder.sideEffects.register(arrayOf(
                    holder.get(LoadStateSideEffect::class, null, null) as SideEffect,
                    holder.get(HandleActionSideEffect::class, null, null) as SideEffect,
                )) }
        }
        // All non-returning cases yield Unit.
        return Unit
    }
}
