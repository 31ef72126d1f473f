/*
 * On click, reports true to the view's stored callback and then detaches the view from its parent.
 */
package ly.img.android.pesdk.ui.widgets

import android.view.View

class DismissClickListener(val view: TitleContentView) : View.OnClickListener {
    override fun onClick(view: View) {
        this.view.apply {
            // The callback holder carries the function to notify
            callback?.let { (it.value as Function1<Boolean, Any?>).invoke(true) }

            attachedParent?.removeView(this)
            // Clearing the parent lets show() add the view again.
            attachedParent = null
        }
    }
}
