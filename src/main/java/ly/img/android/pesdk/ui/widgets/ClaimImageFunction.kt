/*
 * Claims the view's pending content only once, marking it sizeDirty so that later calls return
 * null.
 */
package ly.img.android.pesdk.ui.widgets

class ClaimImageFunction(val view: ImageSourceView) : Function0<ImageSourceView.ImageContent?> {
    override fun invoke(): ImageSourceView.ImageContent? {
        val content = view.pendingContent?.run { if (sizeDirty) null else this }

        content?.apply { sizeDirty = true }

        return content
    }
}
