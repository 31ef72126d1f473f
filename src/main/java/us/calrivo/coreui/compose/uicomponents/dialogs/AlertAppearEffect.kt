package us.calrivo.coreui.compose.uicomponents.dialogs

// Reports that the alert has appeared on the given screen.
internal suspend fun AlertAppearEffect(track: AlertTrack, screenName: String, alertName: String) {
    // Logs the fixed event name "Appear" under this screen and alert pair.
    track.logEvent(screenName, alertName, "Appear")
}
