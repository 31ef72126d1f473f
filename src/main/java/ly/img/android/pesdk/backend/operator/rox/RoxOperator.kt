package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderRequest

/**
 * Runs the render graph of the editor: a chain of [RoxOperation]s, each working on the result of
 * the one before it. The last operation of the preview chain ([setOperations]) draws to the screen;
 * the export chain ([setExportOperations]) runs while the result is saved in the background.
 *
 * @param isHeadless true when there is no view to draw into.
 */
class RoxOperator(val stateHandler: StateHandler, val isHeadless: Boolean) {

    /** Told when a result is out of date and a new frame should be drawn. */
    interface Callback {
        fun onResultDirty()
    }

    var callback: Callback? = null

    private var operations: List<RoxOperation> = emptyList()
    private var exportOperations: List<RoxOperation> = emptyList()

    /** Sets the preview chain, in render order. */
    fun setOperations(vararg operations: RoxOperation) {
        this.operations.forEach { it.onOperatorReleased(); it.onRelease() }
        this.operations = link(operations)
    }

    /** Sets the export chain, in render order. */
    fun setExportOperations(vararg operations: RoxOperation) {
        exportOperations.forEach { it.onOperatorReleased(); it.onRelease() }
        exportOperations = link(operations)
    }

    private fun link(operations: Array<out RoxOperation>): List<RoxOperation> {
        var previous: RoxOperation? = null
        for (operation in operations) {
            operation.stateHandler = stateHandler
            operation.operator = this
            operation.source = previous
            previous = operation
        }
        return operations.toList()
    }

    /**
     * Runs the preview chain ([preview] true) or the export chain, for the whole image; must be
     * called on the GL thread.
     */
    fun render(preview: Boolean) {
        val chain = if (preview) operations else exportOperations
        val last = chain.lastOrNull() ?: return
        val imageSize = stateHandler.getState(LoadState::class.java).imageSize
        val request = RenderRequest.obtain()
        try {
            request.setSourceSize(imageSize.width, imageSize.height)
            request.isPreviewMode = preview
            last.render(request)
        } finally {
            request.recycle()
        }
    }

    /** An operation's result is out of date: the operations after it draw again too. */
    internal fun onOperationDirty(operation: RoxOperation) {
        for (chain in arrayOf(operations, exportOperations)) {
            val index = chain.indexOf(operation)
            if (index >= 0) {
                for (i in index + 1 until chain.size) chain[i].markResultOutdated()
            }
        }
        callback?.onResultDirty()
    }

    /** Lets the GL objects of all operations go (the view lost its GL context). */
    fun onRelease() {
        operations.forEach { it.onRelease() }
        exportOperations.forEach { it.onRelease() }
    }
}
