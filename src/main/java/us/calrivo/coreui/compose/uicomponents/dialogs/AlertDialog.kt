/*
 * Shows an alert dialog with tracking. AlertDialog turns the optional title and message resource
 * ids into text and hands everything to AlertDialogBody. AlertDialogBody keeps one AlertTrack,
 * reports that the alert appeared, and draws AlertDialogContent inside a Compose Dialog. The
 * screen and alert names go to both the appear report and the content.
 */
package us.calrivo.coreui.compose.uicomponents.dialogs

import app.support2.ButtonLabel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import resources.StringResources
import app.ui.compose.textResource

@Composable
fun AlertDialog(
    titleRes: Int?,
    messageRes: Int? = null,
    confirmButton: ButtonLabel.ResTitle,
    dismissButton: ButtonLabel.ResTitle?,
    screenName: String,
    alertName: String,
    trackType: AlertTrack.TrackType = AlertTrack.TrackType.Disabled,
    onSelect: (Any?) -> Unit = { }
) {
    // A null id gives a null title or message. The title is read as a String and the message as a
    // CharSequence.
    val title = titleRes?.let { StringResources.getString(it) }
    val message = messageRes?.let { textResource(it) }
    // The (Any?) -> Unit callback fits the (String) -> Unit parameter because it accepts any
    // argument.
    AlertDialogBody(
        title = title,
        message = message,
        confirmButton = confirmButton,
        secondaryButtonLabel = dismissButton,
        screenName = screenName,
        alertName = alertName,
        onSelect = onSelect,
        trackType = trackType
    )
}

@Composable
fun AlertDialogBody(
    title: String?,
    message: CharSequence?,
    confirmButton: ButtonLabel,
    secondaryButtonLabel: ButtonLabel?,
    screenName: String,
    alertName: String,
    trackType: AlertTrack.TrackType?,
    onSelect: (String) -> Unit
) {
    // remember keeps the same AlertTrack across recompositions, so a trackType that changes later
    // is not picked up.
    val alertTrack = remember { AlertTrack(trackType) }
    // The constant Unit key runs the appear report once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        AlertAppearEffect(alertTrack, screenName, alertName)
    }
    // The onDismissRequest lambda is empty, so back presses and taps outside the dialog trigger
    // nothing.
    Dialog({ }) {
        AlertDialogContent(
            title,
            message,
            onSelect,
            secondaryButtonLabel,
            confirmButton,
            alertTrack,
            screenName,
            alertName
        )
    }
}
