/*
 * Maps event-name strings to handler call objects in three static tables (synchronous, main-thread
 * and worker-thread) and supplies one init call, all through the CallsProvider getters. The
 * companion fills the tables once, so every instance returns the same shared maps; the init block
 * adds nothing to the worker-thread table. The nested classes are small progress tasks, each
 * running one stage operation, such as copying a show-state transformation into the stage before
 * updating it.
 */
package ui.stage

import calls.CallsProvider
import app.editor.events.AspectCall
import app.editor.events.BackdropExportDoneCall
import app.editor.events.ButtonAndPanelEventCall
import app.editor.events.EditorEventCall
import app.editor.events.StateEventUpdate
import app.editor.events.TransformEventCall
import app.editor.events.VideoTrimEventCall
import app.editor.events.ViewEventHandler
import events.Listener
import eventcalls.BlendModeCall
import eventcalls.MinTimeCall
import eventcalls.StateEventHandler
import eventcalls.ToolPanelEventCall
import eventcalls.ToolPanelUpdateEventCall
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.utils.ThreadUtils
import stageevents.OverlapEventCall
import java.util.TreeMap

class EditorDalbeLio : CallsProvider {

    override fun getSynchronyCalls(): Map<String, CallsProvider.Call> = synchronyCalls
    override fun getMainThreadCalls(): Map<String, CallsProvider.Call> = mainThreadCalls
    override fun getWorkerThreadCalls(): Map<String, CallsProvider.Call> = workerThreadCalls
    override fun getInitCall(): CallsProvider.Call = initCall

    companion object {
        // Event name to the call that handles it
        @JvmField
        val synchronyCalls = TreeMap<String, CallsProvider.Call>()
        /**
         * All three tables are TreeMaps, so iterating one visits event names in string order, not
         * in the order the init block inserts them.
         */
        @JvmField
        val mainThreadCalls = TreeMap<String, CallsProvider.Call>()
        @JvmField
        val workerThreadCalls = TreeMap<String, CallsProvider.Call>()

        @JvmField
        val initCall = BlendModeCall(11)

        init {
            synchronyCalls["EditorShowState.PAUSE"] = ViewEventHandler(10)

            mainThreadCalls["EditorShowState.STAGE_OVERLAP"] = OverlapEventCall(9)
            mainThreadCalls["EditorShowState.UI_OVERLAY_INVALID"] = ButtonAndPanelEventCall(10)

            mainThreadCalls["EditorShowState.TRANSFORMATION"] = StateEventUpdate(10)
            mainThreadCalls["EditorShowState.PREVIEW_IS_READY"] = BackdropExportDoneCall(9)

            synchronyCalls["LoadState.SOURCE_INFO"] = AspectCall(7)

            synchronyCalls["LayerListSettings.LAYER_LIST"] = VideoTrimEventCall(8)
            synchronyCalls["LayerListSettings.PREVIEW_DIRTY"] = EditorEventCall(8)
            synchronyCalls["LayerListSettings.BACKGROUND_COLOR"] = StateEventHandler(11)

            synchronyCalls["TransformSettings.CROP_RECT_TRANSLATE"] = TransformEventCall(9)
            synchronyCalls["EditorShowState.PREVIEW_DIRTY"] = ToolPanelEventCall(12)
            // Each key is put once per map because a repeat would replace the earlier handler;
            // EditorShowState.TRANSFORMATION appears twice only because it goes into two different
            // maps.
            synchronyCalls["EditorShowState.TRANSFORMATION"] = MinTimeCall(12)

            synchronyCalls["EditorShowState.RESUME"] = ToolPanelUpdateEventCall(10)
        }
    }

    class InvalidateTask(
        private val stage: StageView
    ) : ThreadUtils.ProgressTask() {
        override fun run() {
            stage.invalidate()
        }
    }

    class ShowStateTask(
        private val stage: StageView,
        private val listener: Listener
    ) : ThreadUtils.ProgressTask() {
        override fun run() {
            val showState: EditorShowState =
                listener.getStateModel(EditorShowState::class.java)

            val canvasTransformation = showState.H()
            stage.uiSafeTransformation.set(canvasTransformation)
            // the obtained transformation is pooled and goes back after copying
            canvasTransformation.recycle()
            // Called after the copy and recycle, so this step runs with the new value already set
            // in uiSafeTransformation.
            stage.updateUiSafeTransformation(false)
        }
    }

    class EnsureShowStateTask(
        private val stage: StageView
    ) : ThreadUtils.ProgressTask() {
        override fun run() {
            if (stage.showState.I < 1.01f) {
                stage.showState.r(true)
            }
        }
    }

    /**
     * Differs from InvalidateTask only in calling forceInvalidate instead of invalidate.
     */
    class RequestRenderTask(
        private val stage: StageView
    ) : ThreadUtils.ProgressTask() {
        override fun run() {
            stage.forceInvalidate()
        }
    }
}
