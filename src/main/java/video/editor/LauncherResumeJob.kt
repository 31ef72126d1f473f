/*
 * Builds a settings list, restores saved editor state into it, passes it to any result callback,
 * then releases it.
 */
package video.editor

internal class LauncherResumeJob(
    private val launcher: VideoEditorLauncher
) {

    suspend fun run() {
        val settings = launcher.createSettings(null)
        launcher.stateManager.restoreEditorState(settings)
        launcher.resultCallback?.onResult(settings)
        settings.release()
    }

}
