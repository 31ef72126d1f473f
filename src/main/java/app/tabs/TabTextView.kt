/*
 * Tab label view that adds nothing to ActionContinuation; the suppression silences the lint check
 * on View constructors.
 */
package app.tabs

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import widget.ActionContinuation

@SuppressLint("ViewConstructor")
class TabTextView(context: Context, attrs: AttributeSet?) : ActionContinuation(context, attrs)
