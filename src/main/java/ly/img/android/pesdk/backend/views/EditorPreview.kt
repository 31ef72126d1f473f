package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet
import ui.stage.StageView

class EditorPreview(
    context: Context, attrs: AttributeSet?
) : StageView(context, attrs, 0) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Screen position fills the bounds, so imageBounds spans from (x, y) to (x + w, y + h); at (10, 20)
        // with size 100×50 that is (10, 20, 110, 70).
        val xy = IntArray(2)
        getLocationOnScreen(xy)
        showState.apply {
            imageBounds.set(xy[0], xy[1], w + xy[0], h + xy[1])
            b("EditorShowState.CHANGE_SIZE", false)
        }
        // The preview is marked dirty after the new size is stored.
        showState.b("EditorShowState.PREVIEW_DIRTY", false)
    }

}
