package viewutils

import android.view.View

/** Finds views of the window a view is shown in. */
object ViewLookup {
    /** The view with [id] in the view tree [view] belongs to (searched from its root), or null. */
    @JvmStatic
    fun findView(view: View, id: Int): View? = view.rootView.findViewById(id)
}
