/*
 * Base for dialog fragments that take the FullScreenDialog style when created and stretch their
 * window to full width and height on start. Subclasses cannot override either step.
 */
package app.alerts

import us.calrivo.R

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import app.activity.BaseDialogFragment

abstract class FullScreenDialog : BaseDialogFragment() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyleRes(R.style.FullScreenDialog)
    }

    final override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
