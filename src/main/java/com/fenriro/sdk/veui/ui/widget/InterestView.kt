/*
 * Provides the interest-entry form of an InteractionView around a single edit text: setParams
 * fills it, getParams reads its current text back, and validateInput rejects an empty field. While
 * attached, a lazily created InterestTextWatcher listens to the text, and the hint shows only
 * while the field is empty. On detach the watcher is removed and both stored listeners are
 * cleared.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.domain.InterestData
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import listeners.OnInteractionReadyListener
import listeners.QueryListener
import us.calrivo.R
import utils.hideSoftInput
import utils.setTextAndMoveCursor
import utils.showSoftInput
import views.InteractionView
import views.InterestTextWatcher

class InterestView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    InteractionView {
    private var queryListener: QueryListener? = null
    private var interactionReadyListener: OnInteractionReadyListener? = null
    private var userRole: InteractionRole = InteractionRole.AUTHOR
    /**
     * Captured on attach; updateHint reads it, so calling updateHint before the first attach
     * throws for an uninitialized lateinit property.
     */
    private lateinit var initialHint: CharSequence
    /**
     * Created once per view and reused, so the same instance can be added on attach and removed on
     * detach; NONE skips locking, as it is only reached from view callbacks.
     */
    private val textWatcher: InterestTextWatcher by lazy(LazyThreadSafetyMode.NONE) {
        InterestTextWatcher(this)
    }

    private fun setupWithParams(data: InteractionParams.Interest) {
        findViewById<AppCompatEditText>(R.id.interestEditView)
            .apply {
                setText(data.interestData.interest)
                setTextAndMoveCursor(data.interestData.interest)
                invalidate()
            }
    }

    override fun showKeyboard() {
        findViewById<AppCompatEditText>(R.id.interestEditView).showSoftInput()
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
    }

    override fun validateInput(
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        val text = findViewById<AppCompatEditText>(R.id.interestEditView).text
        // Only null or zero-length text fails; whitespace-only text passes.
        if (text.isNullOrEmpty()) {
            onError(
                context.getString(R.string.interaction_interest_err)
            )
        } else {
            onSuccess()
        }
    }

    fun updateHint() {
        findViewById<AppCompatEditText>(R.id.interestEditView).hint =
            if (findViewById<AppCompatEditText>(R.id.interestEditView).text.isNullOrEmpty()) {
                initialHint
            } else {
                ""
            }
    }

    override fun hideKeyboard() {
        findViewById<AppCompatEditText>(R.id.interestEditView).hideSoftInput()
    }

    override fun getParams(): InteractionParams = InteractionParams.Interest(
        InterestData(findViewById<AppCompatEditText>(R.id.interestEditView).text.toString())
    )

    override fun getUserRole(): InteractionRole {
        return userRole
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The hint is saved before updateHint runs, because updateHint may replace it with an
        // empty string.
        initialHint = findViewById<AppCompatEditText>(R.id.interestEditView).hint
        updateHint()
        findViewById<AppCompatEditText>(R.id.interestEditView).addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the watcher keeps a later re-attach from registering the same instance twice.
        findViewById<AppCompatEditText>(R.id.interestEditView).removeTextChangedListener(textWatcher)
        queryListener = null
        interactionReadyListener = null
    }

    override fun setOnInteractionReadyListener(onInteractionReadyListener: OnInteractionReadyListener) {
        interactionReadyListener = onInteractionReadyListener
    }

    override fun setParams(params: InteractionParams) {
        // Params of any other interaction type are ignored without error.
        if (params is InteractionParams.Interest) {
            setupWithParams(params)
        }
    }

    fun setQueryListener(queryListener: QueryListener) {
        this.queryListener = queryListener
    }

    override fun setUserRole(role: InteractionRole) {
        userRole = role
    }
}
