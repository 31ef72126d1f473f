/*
 * Five dialog states with no fields; None is one of the ordinary constants.
 */
package us.calrivo.video.capture.controller

enum class AlertDialogState {
    None, Settings, EditorResume, ExportFailed, Rationale
}
