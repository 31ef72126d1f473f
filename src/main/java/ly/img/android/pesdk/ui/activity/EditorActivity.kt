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
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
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
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.i_2
import ly.img.android.pesdk.ui.widgets.k_2
import ly.img.android.pesdk.ui.widgets.l_2
import ly.img.android.pesdk.utils.E_2
import ly.img.android.pesdk.utils.F_2
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils
import ly.img.android.pesdk.utils.s0_2
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

open class EditorActivity : BaseEditorActivity() {

    open val layoutId: Int = 2131558483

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
                            toolList.g0("imgly_tool_composition", false)?.a
                                ?: toolList.g0("imgly_tool_trim", false)?.a
                                ?: "imgly_tool_composition"
                        } else {
                            "imgly_tool_trim"
                        }
                    }
                    val trimSettings = stateHandler[TrimSettings::class]
                    if (trimSettings.I() == TrimSettings.ForceTrim.ALWAYS) {
                        trimToolId?.let { add(it) }
                    } else if (trimSettings.I() == TrimSettings.ForceTrim.IF_NEEDED) {
                        trimToolId?.takeIf {
                            stateHandler[VideoState::class].q() > trimSettings.J()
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
                        add(UiConfigMainMenu.a())
                    } else if (aspectConfig.forceCropMode == UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED
                        && stateHandler.f(TransformSettings::class.java).q0()
                    ) {
                        add(UiConfigMainMenu.a())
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
        val result = EditorSDKResult.a_2(EditorSDKResult.Status.CANCELED)
        result.a(handler.product)
        result.d(loadSettings.C())
        result.c(handler.createSettingsListDump())
        // Drop this reference to the state handler; the last one clears it.
        if (!handler.w && handler.s.decrementAndGet() <= 0) {
            handler.w = true
            val entries = handler.i
            s0_2.e(entries)
            entries.clear()
        }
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
                ThreadUtils.currentInstance.addTask(exportTask)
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
            menuState.B(toolName)
            menuIndex += 1
        }
    }

    fun sendResult(result: EditorSDKResult.a_2) {
        val broadcastAction = a0

        // When a broadcast action is set, the result goes out as a broadcast guarded by `b0`, and
        // the activity result is left untouched.
        if (broadcastAction != null) {
            val intent = result.b
            intent.action = broadcastAction
            sendBroadcast(intent, b0)
        } else {
            // Only the status ordinals 0, 2 and 4 set an activity result. Ordinal 0 maps to
            // canceled, 2 and 4 map to OK, and every other status sets nothing.
            when (result.a.ordinal) {
                0 -> setResult(Activity.RESULT_CANCELED, result.b)
                2, 4 -> setResult(Activity.RESULT_OK, result.b)
                else -> {}
            }
        }
    }

    fun applyScreenOrientation() {
        val screenOrientation = stateHandler[UIConfigScreenOrientation::class]
        val requestedMode = screenOrientation.I.g(
            screenOrientation,
            UIConfigScreenOrientation.K[0]
        ) as UIConfigScreenOrientation.Mode
        // The manifest orientation is read from `requestedOrientation` only the first time, before
        // it is changed below. After that it stays stored, so a recreated activity keeps the
        // manifest value and not the value this method applied.
        if (screenOrientation.C() == null) { // The manifest value was not stored yet
            screenOrientation.J.h(screenOrientation, UIConfigScreenOrientation.K[1], requestedOrientation)
            // A manifest orientation that is set and does not match a non-MANIFEST mode is treated
            // as a configuration error and stops startup.
            if (screenOrientation.C() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && requestedMode != UIConfigScreenOrientation.Mode.MANIFEST
            ) {
                if (requestedMode.activityInfoId != screenOrientation.C()) {
                    throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. " + "Please remove the orientation from the manifest")
                }
            }
        }
        val modeOrientation = when (requestedMode) {
            // get the orientation as it is set in the manifest
            UIConfigScreenOrientation.Mode.MANIFEST -> screenOrientation.C() ?: requestedOrientation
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
        if (S() != IMGLYProduct.VESDK) return false

        val handler = stateHandler
        if (handler[LoadState::class].t()) return false

        val trimSettings = handler[TrimSettings::class]
        // A video at least as long as the minimum length `K()` needs no alert. For example, a 5 s
        // video with a 3 s minimum returns false here.
        if (handler[VideoState::class].q() >= trimSettings.K()) return false
        try {
            val compositionConfig = handler[UiConfigComposition::class]
            // When composition is available and its setting `M[0]` is true, the short-video alert
            // is skipped.
            if (handler.product.hasFeature(Feature.COMPOSITION)
                && compositionConfig.I.g(compositionConfig, UiConfigComposition.M[0]) as Boolean
            ) return false
        } catch (e: NoClassDefFoundError) {
            // Classes of optional features may be missing.
        }

        val message = l_2(this)
        message.a = k_2 { }
        val title = getString(2131952500)
        // `K()` is in nanoseconds, so it is formatted with `TimeUnit.NANOSECONDS`.
        val content = getString(2131952494, TimeUtils.a(trimSettings.K(), TimeUnit.NANOSECONDS))
        message.a(rootView, title, content)
        return true
    }

    fun showErrorAlert() {
        val message = l_2(this)
        // Only a confirmed dialog cancels the editor. A dismissed one keeps the user in the
        // editor.
        message.a = k_2 { confirmed: Boolean ->
            if (confirmed) {
                cancelAndFinish()
            }
        }
        val title = getString(2131952499)
        val content = getString(2131952493)
        message.a(rootView, title, content)
    }

    final override fun onBackPressed() {
        // An open popup handles the back press first.
        val popup = (rootView as ViewGroup).findViewById<View>(2131362061) as? i_2
        if (popup != null) {
            popup.b.onClick(popup)
        } else if (menuState.q().id == menuState.t()) {
            menuState.z()
        } else if (menuState.s().isCancelable) {
            menuState.b("UiStateMenu.CANCEL_CLICKED", false)
        } else {
            menuState.b("UiStateMenu.ACCEPT_CLICKED", false)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // `T` runs before `applyScreenOrientation` and before `super.onCreate`, because the
        // orientation step reads the state handler.
        T(savedInstanceState)

        // The orientation is applied before `super.onCreate`, so the window starts in the right
        // orientation.
        applyScreenOrientation()

        super.onCreate(savedInstanceState)

        // The theme must be set before `setContentView`, or the layout inflates with the wrong
        // theme.
        setTheme(stateHandler[UiConfigTheme::class].C())
        stateHandler[LayerListSettings::class].L()
        setContentView(layoutId)

        // When the layout has no view with this id, the window decor view serves as the root for
        // alerts and popups.
        rootView = findViewById<View>(2131362521) ?: window.decorView

        menuState = stateHandler[UiStateMenu::class]
        stateHandler.k(this)
        val nonConfigurationInstance: Any? = lastCustomNonConfigurationInstance
        if (nonConfigurationInstance == null) {
            val showState = stateHandler[EditorShowState::class]
            showState.B = true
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
            stateHandler[SmartStickerConfig::class].J.value?.c()
        } catch (e: Exception) {
        } catch (e: NoClassDefFoundError) {
        }
        // The low-priority background encoding is released here and acquired again in `onResume`,
        // so the two calls stay paired.
        RoxSaveOperation.releaseLowPriorityBackgroundEncoding()
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only requests registered in `Fd.c_2.b` are handled. Each one is removed on use, so a
        // repeated result is ignored.
        val request = Fd.c_2.b.remove(requestCode) ?: return
        for (index in permissions.indices) {
            if (permissions[index] == Manifest.permission.ACCESS_FINE_LOCATION || permissions[index] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                // Location permissions are always reported as granted.
                grantResults[index] = PackageManager.PERMISSION_GRANTED
            }
        }
        val callback = request.a
        // An empty result array, which comes from a cancelled request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all {
                it != PackageManager.PERMISSION_DENIED
            }) {
            callback.b()
        } else {
            callback.a()
        }
    }

    final override fun onResume() {
        super.onResume()
        RoxSaveOperation.acquireLowPriorityBackgroundEncoding()
        try {
            stateHandler[SmartStickerConfig::class].J.value?.b()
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
            if (activity.stateHandler[LoadState::class].v != LoadState.SourceType.VIDEO) {
                return true
            }

            val trimSettings = activity.stateHandler[TrimSettings::class]
            // A video whose length `N()` already reaches the minimum `K()` needs no trim, and the
            // export may go on.
            if (trimSettings.N() >= trimSettings.K()) {
                return true
            }
            // When the too-short alert was shown, the trim dialog is not shown as well.
            if (activity.showVideoTooShortAlertIfNeeded()) {
                return false
            }

            val message = i_2(activity)
            message.a = J6.c_2 { }
            message.a(
                activity.rootView,
                activity.getString(2131952496),
                activity.getString(2131952488, TimeUtils.a(trimSettings.K(), TimeUnit.NANOSECONDS)),
                activity.getString(2131952480),
                activity.getString(2131952479)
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
            val broadcastName = activity.a0
            val broadcastPermission = activity.b0

            // When `cd.a_2.b` is set, a service is started with the handler id, or -1 when it has
            // none. The broadcast action and permission are passed along so the service can report
            // the result.
            if (cd.a_2.b) {
                val intent = Intent(activity, cd.a_2.a).apply {
                    putExtra("STATE_HANDLER_ID", handler.e ?: -1)
                    putExtra("BROADCAST_ACTION", broadcastName)
                    putExtra("BROADCAST_PERMISSION", broadcastPermission)
                }

                l2.a_2.d_2.b(activity, intent)
            }

            if (imageNeedToSave) {
                val progressState = handler[ProgressState::class]
                // `compareAndSet` makes sure the progress start event fires only once per export.
                if (progressState.i.compareAndSet(false, true)) {
                    progressState.b("ProgressState.EXPORT_START", false)
                }
                val saveCallback = Yc.o_2(yd.d_2(activity))
                // The save state flag `i` is set here, and the export task checks it to refuse a
                // second export while one is still running.
                saveState.i = true
                saveState.b("EditorSaveState.EXPORT_START", false)
                val editorShowState = saveState.getStateModel(EditorShowState::class.java)
                val surface = editorShowState.M.get()
                // When a render surface exists, it performs the save on its next pass through `N`.
                // Without one, the save runs as a separate task, and the GL supervisor counter is
                // raised first.
                if (surface != null) {
                    saveState.A = saveCallback
                    surface.N = true
                } else {
                    // No surface available: run the save as a separate task.
                    saveState.A = null
                    ThreadUtils.glSupervisorInstance.e.getAndIncrement()
                    ThreadUtils.a().k(Yc.n_2(saveState, activity, saveCallback))
                }
            }
        }
    }

    /** Resolve save states to determine whether the edited image should be saved. */
    class ExportTask(name: String, private val activity: EditorActivity) : ThreadUtils.h_2(name) {
        override fun run() {
            val handler = activity.stateHandler
            val editorSaveState = handler[EditorSaveState::class]

            if (editorSaveState.i) {
                Log.e("IMGLY", "Still in export")
                return
            }

            val saveState = handler[EditorSaveState::class]
            var imageNeedToSave = false
            // The output mode is resolved only without a broadcast action. With a broadcast, the
            // export path below always runs.
            if (activity.a0 == null) {
                val saveSettings = handler[SaveSettings::class]
                imageNeedToSave = when (saveSettings.L.g(saveSettings, SaveSettings.P[3]) as OutputMode) {
                    OutputMode.EXPORT_ALWAYS -> true
                    OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
                    OutputMode.EXPORT_IF_NECESSARY -> saveState.r(false)
                }
                // When no image is needed, the settings-list-only result is delivered at once,
                // with the source URI used as both input and output.
                if (!imageNeedToSave) {
                    val sourceUri = handler[LoadSettings::class].C()
                    yd.e_2(
                        "OnResultSaving" + System.identityHashCode(null),
                        false,
                        activity,
                        sourceUri,
                        sourceUri
                    ).invoke()
                }
            }

            if (activity.a0 != null || imageNeedToSave) {
                val onError = yd.b_2(activity)
                val onSuccess = {
                    performExport(activity, saveState, imageNeedToSave)
                }
                saveState.s = null
                saveState.v = null
                val saveSettings = saveState.getStateModel(SaveSettings::class.java)
                when (saveSettings.N.g(saveSettings, SaveSettings.P[5]) as OutputType) {
                    OutputType.TEMP -> {
                        val fileExtension = saveState.q().fileExtension
                        // If creating the temp file fails, the error is only printed, and the
                        // export does not start.
                        try {
                            saveState.s = Uri.fromFile(File.createTempFile("imgly_", fileExtension))
                            onSuccess()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    OutputType.USER_URI -> {
                        saveState.s = saveSettings.K.g(saveSettings, SaveSettings.P[2]) as Uri?
                        onSuccess()
                    }
                    OutputType.GALLERY_URI -> {
                        val exportFormat = saveState.q()
                        val relativeFolderPath = saveSettings.I.g(saveSettings, SaveSettings.P[0]) as String? ?: ""
                        val fileName = saveSettings.J.g(saveSettings, SaveSettings.P[1]) as String?
                        val name = SaveSettings.R(fileName ?: System.currentTimeMillis().toString())
                        val callback = Yc.m_2(saveState, onError, onSuccess)
                        // From Android Q on, the gallery entry is created directly. Earlier
                        // versions need `WRITE_EXTERNAL_STORAGE` first, and the permission request
                        // runs on the main thread.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            callback.invoke(F_2.a(activity, exportFormat, relativeFolderPath, name))
                        } else {
                            // Older versions need the storage permission first.
                            val intentHolder = ImgLyIntent.b_2(activity)
                            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            val permissionCallback = E_2(callback, activity, exportFormat, relativeFolderPath, name)
                            ThreadUtils.runOnMainThread(Fd.b_2(intentHolder, permissions, permissionCallback))
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
