package extensions

import android.view.View

/** Replaces this view's click listener with one that runs [action]. */
fun View.setOnClick(action: () -> Unit) {
    setOnClickListener { action() }
}
