/*
 * Bridges RoxOperation's result-based doOperation to a variant that returns a GL texture, and
 * reports whether the frame is complete. The incomplete flag is cleared before each call, then set
 * by flagAsIncomplete, either from a subclass or when a requested source answer is incomplete.
 */
package ly.img.android.pesdk.backend.operator.rox

import render.Requested
import render.RenderResult
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.operator.rox.models.SourceResultI

abstract class RoxGlOperation : RoxOperation() {

    private var _isIncomplete: Boolean = false
    val isIncomplete: Boolean get() = _isIncomplete

    override fun doOperation(requested: Requested, result: RenderResult) {
        _isIncomplete = false
        val texture = doOperation(requested)
        // A null texture leaves the result's texture unset, but completeness is still reported.
        texture?.let(result::setTexture)
        result.setComplete(!_isIncomplete)
    }

    /**
     * This method flags the current operation as incomplete.
     */
    fun flagAsIncomplete() {
        _isIncomplete = true
    }

    abstract fun doOperation(requested: Requested): GlTexture?

    override fun requestSourceAnswer(requestI: Requested): SourceResultI {
        val result = super.requestSourceAnswer(requestI)
        // An incomplete source makes this operation's result incomplete too.
        if (!result.isComplete) {
            flagAsIncomplete()
        }
        return result
    }

    override fun requestSourceAsTextureOrNull(requestI: Requested): GlTexture? {
        return super.requestSourceAsTextureOrNull(requestI)
    }

    /**
     * Override this method within your operation to create its OpenGL objects.
     * It is called from [setup].
     */
    open fun glSetup(): Boolean {
        return true
    }

    override fun setup() {
        // The boolean returned by glSetup is ignored here.
        glSetup()
    }

    override fun toString(): String {
        return "RoxGlOperation{id=${javaClass.name}}"
    }
}
