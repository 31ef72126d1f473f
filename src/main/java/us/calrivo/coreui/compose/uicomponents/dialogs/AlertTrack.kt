package us.calrivo.coreui.compose.uicomponents.dialogs

import analytics.events.Tracker
import app.support2.AlertTrackingLambda
import org.koin.java.KoinJavaComponent

/**
 * Reports an alert's appearance and its button taps to analytics. Only
 * [TrackType.FunnelWithAlertName] reports; [TrackType.Disabled] or no type reports nothing.
 */
class AlertTrack(private val trackType: TrackType?) {

    enum class TrackType {
        Disabled,
        FunnelWithAlertName,
    }

    fun logEvent(screenName: String, alertName: String, eventKey: String) {
        if (trackType != TrackType.FunnelWithAlertName) return
        KoinJavaComponent.get<Tracker>(Tracker::class.java)
            .track(AlertTrackingLambda(alertName, eventKey, screenName))
    }

    fun trackClick(screenName: String, alertName: String, buttonKey: String) =
        logEvent(screenName, alertName, buttonKey)
}
