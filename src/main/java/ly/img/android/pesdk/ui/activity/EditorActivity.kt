package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.util.PermissionRequest
import app.core.util.PermissionRequestTask
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.CodecInfo
import ly.img.android.pesdk.ui.widgets.PopupMessageView
import ly.img.android.pesdk.ui.widgets.TitleContentView
import ly.img.android.pesdk.utils.GalleryExport
import ly.img.android.pesdk.utils.GalleryPermissionCallback
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils
import popup.ListenerWrapper
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

open class EditorActivity : BaseEditorActivity() {

    open val layoutId: Int = R.layout.imgly_activity_editor

    val exportTask = ExportTask("startExport${System.identityHashCode(null)}", this)
    var menuIndex: Int = 0
    lateinit var rootView: View
    lateinit var menuState: UiStateMenu

    val toolNames by lazy {
        mutableListOf<String>().apply {
            // Add trim or composition tool if desired.
            try {
                if (stateHandler.m0(Feature.TRIM)) {
                    val trimToolId: String? by lazy {
                        val toolList = stateHandler[UiConfigMainMenu::class].I()
                        if (stateHandler.product.hasFeature(Feature.COMPOSITION)) {
                            toolList.findById("imgly_tool_composition", false)?.id
                                ?: toolList.findById("imgly_tool_trim", false)?.id
                                ?: "imgly_tool_composition"
                        } else {
                            "imgly_tool_trim"
                        }
                    }
                    val trimSettings = stateHandler[TrimSettings::class]
                    if (trimSettings.forceTrimMode == TrimSettings.ForceTrim.ALWAYS) {
                        trimToolId?.let { add(it) }
                    } else if (trimSettings.forceTrimMode == TrimSettings.ForceTrim.IF_NEEDED) {
                        trimToolId?.takeIf {
                            stateHandler[VideoState::class].duration > trimSettings.getMaximumVideoLengthInNanosecondsValue()
                        }?.let { add(it) }
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // Classes of optional features may be missing.
            }

            // Add crop if desired.
            try {
                if (stateHandler.m0(Feature.TRANSFORM)) {
                    val aspectConfig = stateHandler[UiConfigAspect::class]
                    if (aspectConfig.forceCropMode == UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS) {
                        add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
                    } else if (aspectConfig.forceCropMode == UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED
                        && stateHandler.f(TransformSettings::class.java).isCropAspectMismatch
                    ) {
                        add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // Classes of optional features may be missing.
            }

            // Add the configured tool, if any.
            stateHandler[UiConfigMainMenu::class].C()?.let { add(it) }
        }
    }

    fun cancelAndFinish() {
        val handler = stateHandler
        val loadSettings = handler[LoadSettings::class]
        val result = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED)
        result.setProduct(handler.product)
        result.setSourceUri(loadSettings.source)
        result.setSettingsList(handler.createSettingsListDump())
        // Drop this reference to the state handler; the last one clears it.
        handler.release()
        // The result is delivered before `finish()`, so a plain result is set while the activity
        // is still finishing, or the broadcast goes out first.
        sendResult(result)
        finish()
    }

    fun startExport() {
        try {
            // When the trim check fails, no export task is queued. The user is left with the alert
            // that the check showed.
            if (checkVideoTrim(this)) {
                // The orientation is locked for the export, so a rotation cannot recreate the
                // activity while the export task runs.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                exportTask()
            }
        } catch (e: NoClassDefFoundError) {
            // Classes of optional features may be missing.
        }
    }

    fun openNextTool() {
        if (stateHandler[UiConfigMainMenu::class].J()) {
            return
        }
        // `menuIndex` walks `toolNames` in order: trim or composition first, then crop, then the
        // configured tool. Once it passes the end, nothing more opens.
        val toolName = toolNames.getOrNull(menuIndex)
        if (toolName != null) {
            menuState.openTool(toolName)
            menuIndex += 1
        }
    }

    /**
     * On a new image rect and after a tool was accepted and left: the next start tool opens, but only
     * while the root tool is on top, so a tool that is open is never covered by the next one.
     */
    fun onLayoutChanged() {
        if (menuState.q().id == menuState.t()) {
            openNextTool()
        }
    }

    fun sendResult(result: EditorSDKResult.Builder) {
        val broadcastAction = broadcastName

        // When a broadcast action is set, the result goes out as a broadcast guarded by `broadcastPermission`, and
        // the activity result is left untouched.
        if (broadcastAction != null) {
            val intent = result.intent
            intent.action = broadcastAction
            sendBroadcast(intent, broadcastPermission)
        } else {
            // Only canceled, done-without-export and export-done set an activity result. Canceled
            // maps to canceled, the two done statuses map to OK, and every other status sets nothing.
            when (result.status) {
                EditorSDKResult.Status.CANCELED -> setResult(Activity.RESULT_CANCELED, result.intent)
                EditorSDKResult.Status.DONE_WITHOUT_EXPORT, EditorSDKResult.Status.EXPORT_DONE -> setResult(Activity.RESULT_OK, result.intent)
                else -> {}
            }
        }
    }

    fun applyScreenOrientation() {
        val screenOrientation = stateHandler[UIConfigScreenOrientation::class]
        val requestedMode = screenOrientation.mode
        // The manifest orientation is read from `requestedOrientation` only the first time, before
        // it is changed below. After that it stays stored, so a recreated activity keeps the
        // manifest value and not the value this method applied.
        if (screenOrientation.manifestValue == null) { // The manifest value was not stored yet
            screenOrientation.manifestValue = requestedOrientation
            // A manifest orientation that is set and does not match a non-MANIFEST mode is treated
            // as a configuration error and stops startup.
            if (screenOrientation.manifestValue != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && requestedMode != UIConfigScreenOrientation.Mode.MANIFEST
            ) {
                if (requestedMode.activityInfoId != screenOrientation.manifestValue) {
                    throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. " + "Please remove the orientation from the manifest")
                }
            }
        }
        val modeOrientation = when (requestedMode) {
            // get the orientation as it is set in the manifest
            UIConfigScreenOrientation.Mode.MANIFEST -> screenOrientation.manifestValue ?: requestedOrientation
            else -> requestedMode.activityInfoId
        }
        // `requestedOrientation` is only assigned when the value differs, so an equal value is not
        // requested again.
        if (modeOrientation != requestedOrientation) {
            requestedOrientation = modeOrientation
        }
    }

    /**
     * Shows an alert if the video is shorter than the required length.
     *
     * @return Whether the alert was shown.
     */
    fun showVideoTooShortAlertIfNeeded(): Boolean {
        // This alert applies only to the VESDK product. Other products always return false.
        if (stateHandler.product != IMGLYProduct.VESDK) return false

        val handler = stateHandler
        if (handler[LoadState::class].sourceType != LoadState.SourceType.VIDEO) return false

        val trimSettings = handler[TrimSettings::class]
        // A video at least as long as the minimum length needs no alert. For example, a 5 s
        // video with a 3 s minimum returns false here.
        if (handler[VideoState::class].duration >= trimSettings.getMinimalVideoLengthValue()) return false
        try {
            val compositionConfig = handler[UiConfigComposition::class]
            // When composition is available and adding video clips is allowed, the short-video alert
            // is skipped.
            if (handler.product.hasFeature(Feature.COMPOSITION)
                && compositionConfig.allowAddVideoClips
            ) return false
        } catch (e: NoClassDefFoundError) {
            // Classes of optional features may be missing.
        }

        val message = TitleContentView(this)
        message.callback = CodecInfo(@JvmSerializableLambda { _: Boolean -> })
        val title = getString(R.string.vesdk_video_too_short_title)
        // The minimal length is in nanoseconds, so it is formatted with `TimeUnit.NANOSECONDS`.
        val content = getString(R.string.vesdk_video_too_short_message, TimeUtils.formatTime(trimSettings.getMinimalVideoLengthValue(), TimeUnit.NANOSECONDS))
        message.show(rootView, title, content)
        return true
    }

    fun showErrorAlert() {
        val message = TitleContentView(this)
        // Only a confirmed dialog cancels the editor. A dismissed one keeps the user in the
        // editor.
        message.callback = CodecInfo(@JvmSerializableLambda { confirmed: Boolean ->
            if (confirmed) {
                cancelAndFinish()
            }
        })
        val title = getString(R.string.imgly_editor_error_title)
        val content = getString(R.string.imgly_editor_error_message)
        message.show(rootView, title, content)
    }

    final override fun onBackPressed() {
        // An open popup handles the back press first.
        val popup = (rootView as ViewGroup).findViewById<View>(R.id.imgly_rootview_confirmation) as? PopupMessageView
        if (popup != null) {
            popup.clickHandler.onClick(popup)
        } else if (menuState.q().id == menuState.t()) {
            menuState.z()
        } else if (menuState.s().isCancelable) {
            menuState.b("UiStateMenu.CANCEL_CLICKED", false)
        } else {
            menuState.b("UiStateMenu.ACCEPT_CLICKED", false)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // `initStateHandler` runs before `applyScreenOrientation` and before `super.onCreate`, because the
        // orientation step reads the state handler.
        initStateHandler(savedInstanceState)

        // The orientation is applied before `super.onCreate`, so the window starts in the right
        // orientation.
        applyScreenOrientation()

        super.onCreate(savedInstanceState)

        // The theme must be set before `setContentView`, or the layout inflates with the wrong
        // theme.
        setTheme(stateHandler[UiConfigTheme::class].theme)
        stateHandler[LayerListSettings::class].initLayers()
        setContentView(layoutId)

        // When the layout has no view with this id, the window decor view serves as the root for
        // alerts and popups.
        rootView = findViewById<View>(R.id.imgly_editor_root) ?: window.decorView

        menuState = stateHandler[UiStateMenu::class]
        stateHandler.k(this)
        val nonConfigurationInstance: Any? = lastCustomNonConfigurationInstance
        if (nonConfigurationInstance == null) {
            val showState = stateHandler[EditorShowState::class]
            showState.ready = true
            showState.b("EditorShowState.IS_READY", false)
        }
    }

    final override fun onDestroy() {
        stateHandler.p(this)
        super.onDestroy()
    }

    final override fun onPause() {
        super.onPause()
        try {
            // Smart stickers are optional. A missing class or a failure while pausing must not
            // break `onPause`.
            stateHandler[SmartStickerConfig::class].weatherProvider.value?.pause()
        } catch (e: Exception) {
        } catch (e: NoClassDefFoundError) {
        }
        // The low-priority background encoding is released here and acquired again in `onResume`,
        // so the two calls stay paired.
        RoxSaveOperation.releaseLowPriorityBackgroundEncoding()
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only requests registered in `PermissionRequest.pending` are handled. Each one is removed on use, so a
        // repeated result is ignored.
        val request = PermissionRequest.pending.remove(requestCode) ?: return
        val callback = request.callback
        // An empty result array, which comes from a cancelled request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all {
                it != PackageManager.PERMISSION_DENIED
            }) {
            callback?.permissionGranted()
        } else {
            callback?.permissionDenied()
        }
    }

    final override fun onResume() {
        super.onResume()
        RoxSaveOperation.acquireLowPriorityBackgroundEncoding()
        try {
            stateHandler[SmartStickerConfig::class].weatherProvider.value?.resume()
        } catch (e: Exception) {
        } catch (e: NoClassDefFoundError) {
        }
    }

    companion object {
        /**
         * Checks if it is necessary to trim the video or not.
         *
         * @return **false** if the video needs to be trimmed or is too short, otherwise **true**
         */
        @JvmStatic
        fun checkVideoTrim(activity: EditorActivity): Boolean {
            if (activity.stateHandler[LoadState::class].sourceType != LoadState.SourceType.VIDEO) {
                return true
            }

            val trimSettings = activity.stateHandler[TrimSettings::class]
            // A video whose trimmed length already reaches the minimum length needs no trim, and the
            // export may go on.
            if (trimSettings.getRemainingDuration() >= trimSettings.getMinimalVideoLengthValue()) {
                return true
            }
            // When the too-short alert was shown, the trim dialog is not shown as well.
            if (activity.showVideoTooShortAlertIfNeeded()) {
                return false
            }

            val message = PopupMessageView(activity)
            message.listener = ListenerWrapper { }
            message.show(
                activity.rootView,
                activity.getString(R.string.vesdk_video_trim_needed_title),
                activity.getString(R.string.vesdk_video_trim_needed_message, TimeUtils.formatTime(trimSettings.getMinimalVideoLengthValue(), TimeUnit.NANOSECONDS)),
                activity.getString(R.string.vesdk_video_trim_needed_ok),
                activity.getString(R.string.vesdk_video_trim_needed_cancel)
            )
            return false
        }

        @JvmStatic
        fun performExport(
            activity: EditorActivity,
            saveState: EditorSaveState,
            imageNeedToSave: Boolean
        ) {
            val handler = activity.stateHandler
            val broadcastName = activity.broadcastName
            val broadcastPermission = activity.broadcastPermission

            // When the app registered an export service, it is started with the id the handler is
            // kept under for it. The broadcast action and permission are passed along so the service
            // can report the result.
            val exportService = EditorExportService.serviceClass
            if (exportService != null) {
                val intent = Intent(activity, exportService).apply {
                    putExtra("STATE_HANDLER_ID", EditorExportService.register(handler))
                    putExtra("BROADCAST_ACTION", broadcastName)
                    putExtra("BROADCAST_PERMISSION", broadcastPermission)
                }

                ContextCompat.startForegroundService(activity, intent)
            }

            if (imageNeedToSave) {
                val progressState = handler[ProgressState::class]
                // `compareAndSet` makes sure the progress start event fires only once per export.
                if (progressState.isExporting.compareAndSet(false, true)) {
                    progressState.b("ProgressState.EXPORT_START", false)
                }
                val saveCallback = ExportDoneCallback(activity)
                // The save state flag `saving` is set here, and the export task checks it to refuse a
                // second export while one is still running.
                saveState.saving = true
                saveState.b("EditorSaveState.EXPORT_START", false)
                val editorShowState = saveState.getStateModel(EditorShowState::class.java)
                val surface = editorShowState.observerRef.get()
                // When a render surface exists, it performs the save on its next render pass.
                // Without one, the save runs as a separate task, and the GL supervisor counter is
                // raised first.
                if (surface != null) {
                    saveState.exportDoneCallback = saveCallback
                    surface.allowBackgroundRender = true
                    surface.requestRender(false)
                } else {
                    // No surface available: run the save as a separate task.
                    saveState.exportDoneCallback = null
                    ThreadUtils.acquireGlRender()
                    ThreadUtils.requireGlThread().queueEvent(HeadlessExportTask(saveState, activity, saveCallback))
                }
            }
        }
    }

    /** Resolve save states to determine whether the edited image should be saved. */
    class ExportTask(name: String, private val activity: EditorActivity) : ThreadUtils.WorkerTask(name) {
        override fun run() {
            val handler = activity.stateHandler
            val editorSaveState = handler[EditorSaveState::class]

            if (editorSaveState.saving) {
                Log.e("IMGLY", "Still in export")
                return
            }

            val saveState = handler[EditorSaveState::class]
            var imageNeedToSave = false
            // The output mode is resolved only without a broadcast action. With a broadcast, the
            // export path below always runs.
            if (activity.broadcastName == null) {
                val saveSettings = handler[SaveSettings::class]
                imageNeedToSave = when (saveSettings.outputMode) {
                    OutputMode.EXPORT_ALWAYS -> true
                    OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
                    OutputMode.EXPORT_IF_NECESSARY -> saveState.needsSave(false)
                }
                // When no image is needed, the settings-list-only result is delivered at once,
                // with the source URI used as both input and output.
                if (!imageNeedToSave) {
                    val sourceUri = handler[LoadSettings::class].source
                    val result = EditorSDKResult.Builder(EditorSDKResult.Status.DONE_WITHOUT_EXPORT)
                    result.setProduct(handler.product)
                    result.setSourceUri(sourceUri)
                    result.setResultUri(sourceUri)
                    result.setSettingsList(handler.createSettingsListDump())
                    ThreadUtils.runOnMainThread(Runnable {
                        activity.sendResult(result)
                        activity.finish()
                    })
                }
            }

            if (activity.broadcastName != null || imageNeedToSave) {
                // Without an output uri the export can't start: the user is told so.
                val onError = {
                    ThreadUtils.runOnMainThread(Runnable {
                        activity.applyScreenOrientation()
                        activity.showErrorAlert()
                    })
                }
                val onSuccess = {
                    performExport(activity, saveState, imageNeedToSave)
                }
                saveState.outputUri = null
                saveState.saver = null
                val saveSettings = saveState.getStateModel(SaveSettings::class.java)
                when (saveSettings.outputType) {
                    OutputType.TEMP -> {
                        val fileExtension = saveState.exportFormat?.fileExtension
                        // If creating the temp file fails, the error is printed, the user is told so,
                        // and the export does not start.
                        try {
                            saveState.outputUri = Uri.fromFile(File.createTempFile("imgly_", fileExtension))
                            onSuccess()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            onError()
                        }
                    }
                    OutputType.USER_URI -> {
                        saveState.outputUri = saveSettings.outputUri
                        onSuccess()
                    }
                    OutputType.GALLERY_URI -> {
                        val exportFormat = saveState.exportFormat ?: ExportFormat.AUTO
                        val relativeFolderPath = saveSettings.outputFolder ?: ""
                        val fileName = saveSettings.outputName
                        val name = SaveSettings.resolveName(fileName ?: System.currentTimeMillis().toString())
                        // The created entry becomes the output uri; without one the export does not start.
                        val callback = { uri: Uri? ->
                            saveState.outputUri = uri
                            if (uri == null) onError() else onSuccess()
                        }
                        // From Android Q on, the gallery entry is created directly. Earlier
                        // versions need `WRITE_EXTERNAL_STORAGE` first, and the permission request
                        // runs on the main thread.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            callback.invoke(GalleryExport.createUri(activity, exportFormat, relativeFolderPath, name))
                        } else {
                            // Older versions need the storage permission first.
                            val intentHolder = ImgLyIntent.ActivityHolder(activity)
                            val permissions = arrayOf<String?>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            val permissionCallback = GalleryPermissionCallback(callback, activity, exportFormat, relativeFolderPath, name)
                            ThreadUtils.runOnMainThread(PermissionRequestTask(intentHolder, permissions, permissionCallback))
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
