package editor

import ly.img.android.pesdk.ui.activity.EditorActivity

/**
 * Posted to the main thread once the source is loaded ("LoadState.IS_READY"): its length is known
 * now, so a video shorter than the minimal length is reported to the user.
 */
class LoadReadyTask(private val activity: EditorActivity) : Runnable {
    override fun run() {
        activity.showVideoTooShortAlertIfNeeded()
    }
}
