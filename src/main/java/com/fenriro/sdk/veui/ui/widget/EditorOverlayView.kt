/*
 * Hosts the video editor's overlay UI: it inflates its own layout, wires every button and list to
 * a single EditorCallback, and switches between panels by animating the surface, the board view
 * and the effect panels. State lives in viewState, and setState always plays the leave animation
 * for the current state before storing the new value and letting updateStateViews play the enter
 * animation. One shared lastClickTime drives both the debounced button listeners and
 * onInterceptTouchEvent, which blocks touches to children right after a handled click. Timeline,
 * board and action-bar calls from outside are passed straight to the child views.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.ve.thumbs.ThumbsProvider
import actions.ActionEffectCallback
import animext.scaleAnimator
import common.DefaultSettings
import common.LutAdapter
import effects.EffectsData
import effects.VisualEffectsAdapter
import imageloader.ImageLoader
import items.ArEffectItem
import kotlinx.android.synthetic.main.view_editor_overlay.view.*
import objects.ObjectEffect
import res.StyleableAttrs
import timeline.TimelineEffect
import viewext.layoutInflater
import viewext.playTogether
import viewext.setOnThrottledClickListener
import viewext.slideInAnimator
import viewext.slideOutAnimator
import viewext.toAlphaAnimators
import viewext.translationYAnimator
import viewport.ViewportMatrix
import kotlin.LazyThreadSafetyMode
import java.util.Stack
import java.util.ArrayList
import us.calrivo.R

/**
 * The view inflates view_editor_overlay into itself, so every synthetic view accessor below refers
 * to one of its own children and only works after the first line of init has run.
 */
class EditorOverlayView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {
    /**
     * Adapters live as long as the view; setImageLoader must be called to give them an image
     * loader.
     */
    private val lutAdapter = LutAdapter(R.layout.item_editor_lut)
    private val visualEffectsAdapter = VisualEffectsAdapter()

    /**
     * Holds one of the STATE_* constants; setState is the only place that changes it.
     */
    private var viewState = STATE_DEFAULT

    /**
     * Set from outside through setEffectApplying; while true, confirmEffect does nothing and the
     * effects list's layout manager blocks interaction.
     */
    private var effectApplying = false

    var callback: EditorCallback? = null
    
    /**
     * Time of the last handled debounced click, in elapsedRealtime milliseconds; 0 means the first
     * click always passes.
     */
    private var lastClickTime: Long = 0

    private var clickInterval: ClickInterval = DefaultSettings.clickInterval

    /**
     * Kept so animateEditorOptionsVisibility can cancel a running fade before starting the next
     * one.
     */
    private var optionsAnimatorSet: AnimatorSet? = null

    /**
     * Reused by onTouchEvent so that no Rect is allocated for each touch.
     */
    private val hitRect = Rect()

    /**
     * Views faded together by animateActionViews; the lazy list is built on first use, which is
     * after inflation, and NONE skips locking because only the UI thread reads it.
     */
    private val actionViews: List<View> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            editorVisualEffectsBtn,
            editorMaskEffectsBtn,
            editorTimeEffectsBtn,
            editorLutsEffectsBtn,
            editorMusicBtn,
            editorNextButton,
            editorBackView,
            editorTextBtn,
            editorStickersBtn,
            editorInteractionsBtn,
            editorAttachLinkEffectsBtn,
            editorViewConfigBtn,
            editorTimeLineView
        )
    }

    /**
     * Several buttons appear both here and in actionViews, so either fade can hide them;
     * editorActionsView is only in this list and the timeline only in the other.
     */
    private val editorOptionViews: List<View> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            editorActionsView,
            editorAttachLinkEffectsBtn,
            editorInteractionsBtn,
            editorLutsEffectsBtn,
            editorMaskEffectsBtn,
            editorMusicBtn,
            editorTextBtn,
            editorTimeEffectsBtn,
            editorStickersBtn,
            editorVisualEffectsBtn,
            editorViewConfigBtn
        )
    }

    private val navigationButtonViews: List<View> by lazy(LazyThreadSafetyMode.NONE) { listOf(editorBackView, editorNextButton) }

    /**
     * Back and next are made unclickable while a state animation runs so that no navigation starts
     * halfway through a transition.
     */
    private fun setNavigationButtonsClickable(clickable: Boolean) {
        navigationButtonViews.forEach { view ->
            view.isClickable = clickable
        }
    }

    /**
     * Assigned once in init and used as the icon for both the back view and the config viewer's
     * close view.
     */
    private val fallbackIconRes: Int

    /**
     * Passed to every state animation; the default turns the navigation buttons off while
     * inProgress is true and back on when it turns false.
     */
    var animationInProgressCallback: (Boolean) -> Unit = { inProgress -> setNavigationButtonsClickable(!inProgress) }

    /**
     * True while the color panel slides in or out; onTouchEvent ignores outside taps meanwhile so
     * a half-shown panel is not confirmed.
     */
    private var touchLocked = false

    init {
        context.layoutInflater().inflate(R.layout.view_editor_overlay, this)
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.EditorOverlayView)
        // Styled attribute indexes: 3 gives the fallback icon, 2 and 1 the top and bottom fade
        // images, 0 the effects panel background; a missing fade image (resource id 0) leaves that
        // gradient view as laid out.
        fallbackIconRes = attributes.getResourceId(3, R.drawable.ic_default)
        attributes.getResourceId(2, 0).takeIf { it != 0 }?.let {
            editorTopFadeGradient.apply {
                setImageResource(it)
                visibility = View.VISIBLE
            }
        }
        attributes.getResourceId(1, 0).takeIf { it != 0 }?.let {
            editorBottomFadeGradient.apply {
                setImageResource(it)
                visibility = View.VISIBLE
            }
        }
        // One Drawable object is set as the background of both effect panels.
        val drawable = attributes.getDrawable(0)
        editorVisualAndTimeEffectsParentView.background = drawable
        editorColorEffectsParentView.background = drawable
        attributes.recycle()

        // The playback view reports the new playing flag, and it is turned into a play or a pause
        // callback.
        editorEffectsPlaybackView.setCallback { isPlaying: Boolean ->
            if (isPlaying) callback?.onPlayClicked() else callback?.onPauseClicked()
        }
        editorBackView.setImageResource(fallbackIconRes)
        editorConfigViewerCloseView.setImageResource(fallbackIconRes)
        editorBackView.setOnThrottledClickListener { callback?.onEditorClosed() }

        // Item animations are turned off, so a resubmitted selection redraws in place instead of
        // cross-fading.
        with(editorColorEffectsRv) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = lutAdapter
            itemAnimator = null // disables item change animations
        }

        // Selection is only reported; the list is refreshed when the caller passes new items to
        // setColorEffects.
        lutAdapter.onItemClick = { effect -> callback?.onColorEffectSelected(effect) }

        // Buttons that open panels use the shared debounce, while back, config and close use the
        // throttled listener from viewext, so the two kinds are timed separately.
        editorVisualEffectsBtn.setOnDebouncedClickListener { setState(STATE_APPLY_VISUAL_EFFECTS) }
        editorMaskEffectsBtn.setOnDebouncedClickListener { callback?.onMaskEffectsOpened() }
        editorTimeEffectsBtn.setOnDebouncedClickListener { setState(STATE_APPLY_TIME_EFFECTS) }
        editorLutsEffectsBtn.setOnDebouncedClickListener { setState(STATE_COLOR_EFFECTS) }
        editorMusicBtn.setOnDebouncedClickListener { callback?.onMusicOpened() }

        editorNextButton.isActivated = true
        editorNextButton.setOnDebouncedClickListener { callback?.onNextClicked() }
        editorStickersBtn.setOnDebouncedClickListener { callback?.onStickersOpened() }

        // Config open and close go through setConfirmState, which turns true into the
        // configuration viewer state and false into the default state.
        editorViewConfigBtn.setOnThrottledClickListener { setConfirmState(true) }
        editorConfigViewerCloseView.setOnThrottledClickListener { setConfirmState(false) }
        editorTextBtn.setOnDebouncedClickListener { callback?.onTextOpened() }
        editorAttachLinkEffectsBtn.setOnDebouncedClickListener { callback?.onAttachLinkOpened() }
        editorInteractionsBtn.setOnDebouncedClickListener { callback?.onInteractionsOpened() }

        with(editorVisualAndTimeEffectsRv) {
            // Enabling/disabling user interaction while effect is applying in editor domain
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun g() = !effectApplying
            }
            adapter = visualEffectsAdapter
        }

        // Progress changes and the end of a user drag are both forwarded as positions.
        editorTimeLineView.setOnProgressChangedCallback { position: Int -> callback?.onProgressChanged(position) }
        editorTimeLineView.setOnUserStopTrackingTimelineCallback { position: Int ->
            callback?.onProgressTrackingStopped(position)
        }
        // Undo uses a plain listener, so taps on it are not subject to the debounce.
        editorEffectUndoBtn.setOnClickListener { callback?.onUndoClicked() }

        // viewState is still STATE_DEFAULT here, so this fades the action views in and shows the
        // option views.
        updateStateViews()
        // Goes through the override below, so a wrapper holding null is installed; that makes the
        // overlay clickable and lets it consume touches that no child takes.
        setOnClickListener(null)
    }

    // Runs the action only if the click interval has elapsed since the last handled click
    private fun View.setOnDebouncedClickListener(action: () -> Unit) {
        // The time is stored before the action runs, so a second tap within clickInterval is
        // dropped even if the action opens another panel.
        setOnClickListener {
            if (hasClickDebounceElapsed()) {
                lastClickTime = SystemClock.elapsedRealtime()
                action()
            }
        }
    }

    /**
     * Returning true steals every touch from the children until the interval has passed; with a
     * 500 ms interval and a click at 1000 ms, a touch at 1300 ms is intercepted and one at 1501 ms
     * is passed on.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) =
        if (hasClickDebounceElapsed()) super.onInterceptTouchEvent(ev) else true

    fun setBoardGesturesEnabled(enabled: Boolean) {
        editorBoardView.setGesturesEnabled(enabled)
    }

    /**
     * Plays the enter animation for the current viewState; setState calls it after the leave
     * animation for the old state has been started.
     */
    fun updateStateViews() {
        when (viewState) {
            STATE_DEFAULT -> {
                animateActionViews(true)
                setEditorOptionsVisible(true)
            }
            STATE_COLOR_EFFECTS -> {
                // Starts the panel one full height below its place so the slide-in begins off its
                // resting position.
                editorColorEffectsParentView.run { translationY = height.toFloat() }
                arrayOf(editorColorEffectsParentView.slideInAnimator()).playTogether(
                    duration = 250L,
                    startAction = {
                        touchLocked = true
                        animateActionViews(false)
                    },
                    endAction = { touchLocked = false },
                    delay = 0L,
                    progressCallback = animationInProgressCallback
                )
                // The visual/time panel is hidden at once; the leave path of setState makes it
                // visible again when the color panel's slide-out ends.
                editorVisualAndTimeEffectsParentView.visibility = View.INVISIBLE
            }
            STATE_APPLY_VISUAL_EFFECTS,
            STATE_APPLY_TIME_EFFECTS,
            STATE_CUSTOM_EFFECTS -> {
                // The back view's top margin is taken as the status bar height; any layout params
                // without margins count as 0.
                val statusBarHeight = editorBackView.layoutParams.let {
                    if (it is ViewGroup.MarginLayoutParams) it.topMargin else 0
                }
                val effectsHeight = editorVisualAndTimeEffectsParentView.height
                val timelineMargin =
                    resources.getDimensionPixelSize(R.dimen.editor_overlay_timeline_extra_margin)
                val screenHeight = resources.displayMetrics.heightPixels
                // Shrinks the surface so it fits above the effects panel: with screen 2000, status
                // bar 50 and panel 450, the ratio is (2000 - 50 - 450) / 2000 = 0.75.
                val scaleRatio = (screenHeight - statusBarHeight - effectsHeight) / (screenHeight * 1.0f)
                // With the same numbers and a 20 px extra margin, the offset is (450 - 50) / -2 +
                // 20 = -180, moving the surface and the board up together.
                val boardOffset = (effectsHeight - statusBarHeight) / -2.0f + timelineMargin
                (arrayOf(
                    editorSurfaceView.scaleAnimator(scaleRatio),
                    editorSurfaceView.translationYAnimator(boardOffset)
                ) + editorBoardView.scaleAnimator(scaleRatio) +
                    editorBoardView.translationYAnimator(boardOffset) +
                    editorVisualAndTimeEffectsParentView.slideInAnimator())
                    .playTogether(
                        startAction = {
                            editorVisualAndTimeEffectsParentView.visibility = View.VISIBLE
                            animateActionViews(false)
                        },
                        endAction = { setBoardGesturesEnabled(false) },
                        progressCallback = animationInProgressCallback
                    )
            }
            STATE_CONFIGURATION_VIEWER -> {
                animateEditorOptionsVisibility(false)
            }
            // Hides the board while text is edited; setBoardViewVisible also keeps it GONE in this
            // state.
            STATE_TEXT_EDITOR -> {
                editorBoardView.visibility = View.INVISIBLE
                animateEditorOptionsVisibility(false)
            }
        }
    }

    var boardCallback: BoardView.ActionCallback?
        get() = editorBoardView.onActionCallback
        set(value) {
            editorBoardView.onActionCallback = value
        }

    var viewportSize: ViewportMatrix?
        get() = editorBoardView.getViewportSize()
        set(value) {
            editorBoardView.setViewportSize(value)
        }

    val surfaceHolder: SurfaceHolder
        get() = editorSurfaceView.holder

    /**
     * The same loader is shared by the board and by both effect adapters.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        editorBoardView.setImageLoader(imageLoader)
        lutAdapter.imageLoader = imageLoader
        visualEffectsAdapter.imageLoader = imageLoader
    }

    /**
     * Returns the timeline view's own stack, not a copy of it.
     */
    val videoEffectsHistory: Stack<ArrayList<TimelineEffect>>
        get() = editorTimeLineView.effectsHistory

    fun setObjectEffects(effects: Set<ObjectEffect>) {
        editorBoardView.setEffects(effects)
    }

    fun setEffects(effectsData: EffectsData) {
        // Scrolls back to the first item only after the list diff has been applied.
        visualEffectsAdapter.submitList(effectsData.effects) {
            editorVisualAndTimeEffectsRv.scrollToPosition(0)
        }
    }

    fun setColorEffects(newEffects: List<ArEffectItem>) {
        lutAdapter.submitList(newEffects)
        // Uses the first selected item, found again by indexOf; with five items and the third
        // selected the index is 2, and no selection gives 0.
        val selectedIndex = newEffects.firstOrNull { it.isSelected }?.let { newEffects.indexOf(it) } ?: 0
        // Nothing is done for index 0, so a first-item selection or no selection leaves the list
        // where it is.
        if (selectedIndex != 0) {
            editorColorEffectsRv.n0(selectedIndex)
        }
    }

    /**
     * Maps each effect panel state to the effect type code sent to the callback; the default, text
     * editor and configuration states return null.
     */
    fun getEffectTypeForState(): Int? {
        return when (viewState) {
            STATE_COLOR_EFFECTS -> 1000
            STATE_APPLY_VISUAL_EFFECTS -> 2001
            STATE_APPLY_TIME_EFFECTS -> 2002
            STATE_CUSTOM_EFFECTS -> 1001
            else -> null
        }
    }

    fun setEditorOptionsVisible(visible: Boolean) {
        editorOptionViews.forEach { view ->
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The text editor state always wins, forcing GONE even when visible is true.
     */
    fun setBoardViewVisible(visible: Boolean) {
        editorBoardView.visibility =
            if (visible && viewState != STATE_TEXT_EDITOR) View.VISIBLE else View.GONE
    }

    /**
     * The order matters: the leave animation reads the old viewState, and only after it has
     * started is value stored and the enter animation played.
     */
    fun setState(value: Int) {
        when (viewState) {
            // Slides the color panel out with touches locked, then shows the visual/time panel
            // that entering this state hid.
            STATE_COLOR_EFFECTS -> arrayOf(editorColorEffectsParentView.slideOutAnimator()).playTogether(
                duration = 250L,
                startAction = { touchLocked = true },
                endAction = {
                    touchLocked = false
                    editorVisualAndTimeEffectsParentView.visibility = View.VISIBLE
                },
                delay = 0L,
                progressCallback = animationInProgressCallback
            )
            STATE_APPLY_VISUAL_EFFECTS,
            STATE_APPLY_TIME_EFFECTS,
            STATE_CUSTOM_EFFECTS -> {
                val timelineMargin =
                    resources.getDimensionPixelSize(R.dimen.editor_overlay_timeline_extra_margin)
                val statusBarHeight = editorBackView.run {
                    layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) it.topMargin else 0
                    }
                }
                // Same formula as on entry with the sign flipped: with panel 450, status bar 50
                // and margin 20 it is (450 - 50) / 2 - 20 = 180, while the scale goes back to 1.0.
                val boardOffset =
                    (editorVisualAndTimeEffectsParentView.height - statusBarHeight) / 2.0f - timelineMargin
                (arrayOf(
                    editorSurfaceView.scaleAnimator(1.0f),
                    editorSurfaceView.translationYAnimator(boardOffset)
                ) + editorBoardView.scaleAnimator(1.0f) +
                    editorBoardView.translationYAnimator(boardOffset) +
                    editorVisualAndTimeEffectsParentView.slideOutAnimator())
                    .playTogether(
                        startAction = { setBoardGesturesEnabled(true) },
                        endAction = { setBoardViewVisible(true) },
                        progressCallback = animationInProgressCallback
                    )
            }
            STATE_CONFIGURATION_VIEWER -> {
                animateEditorOptionsVisibility(true)
            }
            STATE_TEXT_EDITOR -> {
                animateEditorOptionsVisibility(true)
                editorBoardView.visibility = View.VISIBLE
            }
        }
        viewState = value
        updateStateViews()
    }

    /**
     * Shown views are made VISIBLE before fading in, and hidden ones made INVISIBLE only after
     * fading out, so both fades are seen and the layout does not move.
     */
    fun animateActionViews(visible: Boolean) {
        val newAlpha = if (visible) 1.0f else 0.0f
        actionViews
            .toAlphaAnimators(newAlpha)
            .playTogether(startAction = {
                if (visible) {
                    actionViews.forEach { view ->
                        view.visibility = View.VISIBLE
                    }
                }
            }, endAction = {
                if (!visible) {
                    actionViews.forEach { view ->
                        view.visibility = View.INVISIBLE
                    }
                }
            })
    }

    fun animateEditorOptionsVisibility(visible: Boolean) {
        // Cancels any running fade so two fades do not animate the same option views at once.
        optionsAnimatorSet?.cancel()
        val newAlpha = if (visible) 1.0f else 0.0f
        optionsAnimatorSet = editorOptionViews.toAlphaAnimators(newAlpha).playTogether(
            startAction = {
                if (visible) {
                    setEditorOptionsVisible(true)
                }
            },
            endAction = {
                if (!visible) {
                    setEditorOptionsVisible(false)
                }
            }
        )
    }

    /**
     * The applied and supported setters from here on only pass their flag to the matching method
     * of editorActionsView.
     */
    fun setColorEffectsApplied(applied: Boolean) {
        editorActionsView.setColorEffectsApplied(applied)
    }

    fun setSupportsMaskEffects(supports: Boolean) {
        editorActionsView.setSupportsMaskEffects(supports)
    }

    fun setSupportsInteractions(supports: Boolean) {
        editorActionsView.setSupportsInteractions(supports)
    }

    fun setSupportsConfigView(supports: Boolean) {
        editorActionsView.setSupportsConfigView(supports)
    }

    fun setSupportsAttachLink(supports: Boolean) {
        editorActionsView.setSupportsAttachLinkEffects(supports)
    }

    fun setSupportsTextOnVideo(supports: Boolean) {
        editorActionsView.setSupportsTextOnVideo(supports)
    }

    fun setSupportsColorEffects(supports: Boolean) {
        editorActionsView.setSupportsColorEffects(supports)
    }

    fun setSupportsStickersInteractions(supports: Boolean) {
        editorActionsView.setSupportsStickers(supports)
    }

    fun setTimeEffectsApplied(timeEffectsApplied: Boolean) {
        editorActionsView.setTimeEffectsApplied(timeEffectsApplied)
    }

    fun setVisualEffectsApplied(visualEffectsApplied: Boolean) {
        editorActionsView.setVisualEffectsApplied(visualEffectsApplied)
    }

    fun setAttachLinkApplied(attachLinkApplied: Boolean) {
        editorActionsView.setAttachLinkApplied(attachLinkApplied)
    }

    fun setMaskEffectsApplied(maskEffectsApplied: Boolean) {
        editorActionsView.setMaskEffectsApplied(maskEffectsApplied)
    }

    fun setInteractionEffectApplied(interactionEffectApplied: Boolean) {
        editorActionsView.setInteractionEffectApplied(
            interactionEffectApplied
        )
    }

    fun setTextApplied(textApplied: Boolean) {
        editorActionsView.setTextApplied(textApplied)
    }

    fun setStickerApplied(stickerApplied: Boolean) {
        editorActionsView.setStickerApplied(stickerApplied)
    }

    fun setSupportsVisualEffects(supports: Boolean) {
        editorActionsView.setSupportsVisualEffects(supports)
    }

    fun setSupportsMusicMixer(supports: Boolean) {
        editorActionsView.setSupportsMusicMixer(supports)
    }

    fun setSupportsTimeEffects(supports: Boolean) {
        editorActionsView.setSupportsTimeEffects(supports)
    }

    fun setMusicApplied(applied: Boolean) {
        editorActionsView.setMusicApplied(applied)
    }

    /**
     * Shows the given text in the configuration viewer.
     */
    fun setConfig(value: String) {
        editorConfigViewerText.text = value
    }

    /**
     * The board always follows playback, but the timeline only moves while an effect panel state
     * is active.
     */
    fun setProgressPosition(microSec: Int) {
        editorBoardView.setPosition(microSec)
        when (viewState) {
            STATE_APPLY_VISUAL_EFFECTS,
            STATE_APPLY_TIME_EFFECTS,
            STATE_CUSTOM_EFFECTS -> editorTimeLineView.setProgressPosition(microSec)
        }
    }

    fun setDuration(value: Int) {
        editorTimeLineView.setDuration(value)
    }

    fun setThumbsMeta(meta: ThumbsProvider.Meta) {
        editorTimeLineView.setThumbsMeta(meta)
    }

    fun setIndexedThumbBitmap(indexedImage: IndexedValue<Bitmap>) {
        editorTimeLineView.setIndexedThumbBitmap(indexedImage)
    }

    fun setEffectsHistory(history: Stack<ArrayList<TimelineEffect>>) {
        editorTimeLineView.setEffectsHistory(history)
    }

    /**
     * Only stores the flag; confirmEffect and the effects list's layout manager read it the next
     * time they run.
     */
    fun setEffectApplying(isApplying: Boolean) {
        effectApplying = isApplying
    }

    fun addTimelineEffect(effect: Int) {
        // Timeline effects can only be added in the visual, time or custom effect states; any
        // other state logs an error and adds nothing.
        if (viewState != STATE_APPLY_VISUAL_EFFECTS && viewState != STATE_APPLY_TIME_EFFECTS && viewState != STATE_CUSTOM_EFFECTS) {
            Log.e("EditorOverlayView", "Wrong view state ($viewState) to apply timeline effect")
            return
        }
        editorTimeLineView.run {
            // The current position as a fraction of the duration: position 3,000,000 of 12,000,000
            // gives 0.25, which is used as both start and end of the new effect.
            val effectProgress = (progressPosition.toFloat()) / duration
            val timelineEffectsView = findViewById<TimelineEffectsView>(R.id.timelineEffectsView)
            val historyHolder = effectsHistoryHolder
            // Works on a copy of the effects view's list, so that list only changes through
            // setEffectsList below.
            val newList = ArrayList(findViewById<TimelineEffectsView>(R.id.timelineEffectsView).effectsList)
            // The new effect is stored on the history holder before m is called with the progress
            // and the copy, and it is then read back from A and appended.
            historyHolder.A = TimelineEffect(effectProgress, effectProgress, effect)
            historyHolder.m(effectProgress, newList)
            newList.add(historyHolder.A as TimelineEffect)
            timelineEffectsView.setEffectsList(newList)
        }
    }

    fun undoTimelineEffect() {
        if (viewState != STATE_APPLY_VISUAL_EFFECTS && viewState != STATE_APPLY_TIME_EFFECTS && viewState != STATE_CUSTOM_EFFECTS) {
            return
        }
        editorTimeLineView.run {
            val timelineEffectsView = findViewById<TimelineEffectsView>(R.id.timelineEffectsView)
            val historyHolder = effectsHistoryHolder
            // The top of the holder's B stack is popped only when the stack is non-empty; the
            // effects view is refreshed from the holder either way.
            if (!(historyHolder.B as Stack<*>).empty()) {
                (historyHolder.B as Stack<*>).pop()
            }
            timelineEffectsView.setEffectsList(historyHolder.A())
        }
    }

    /**
     * Ignored while an effect is still applying; otherwise it reports the current effect type as
     * applied and goes back to the default state.
     */
    fun confirmEffect() {
        if (effectApplying) {
            return
        }

        // States without an effect type return here without reporting anything and without
        // changing state.
        val effectType = getEffectTypeForState() ?: return
        callback?.onEffectApplied(effectType)
        setState(STATE_DEFAULT)
    }

    fun setConfirmState(isObjectSelected: Boolean) {
        // true opens the configuration viewer and false goes back to the default state.
        setState(if (isObjectSelected) STATE_CONFIGURATION_VIEWER else STATE_DEFAULT)
    }

    fun applyEffect() {
        // For the color, visual, time and custom states the current effect type is reported as
        // closed; in every case the view then goes back to the default state.
        if (viewState != STATE_DEFAULT && viewState != STATE_TEXT_EDITOR && viewState != STATE_CONFIGURATION_VIEWER) {
            val effectType = getEffectTypeForState() ?: return
            callback?.onEffectClosed(effectType)
        }
        setState(STATE_DEFAULT)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In the color state a tap outside the color panel confirms the selection, unless the
        // panel is still sliding.
        if (viewState == STATE_COLOR_EFFECTS && !touchLocked) {
            editorColorEffectsParentView.getHitRect(hitRect)
            // The panel's hit rect is in this view's coordinates, as are event.x and event.y, so
            // the two can be compared directly.
            if (!hitRect.contains(event.x.toInt(), event.y.toInt())) {
                confirmEffect()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * True once more than clickInterval milliseconds have passed since the last handled debounced
     * click; the comparison is strict, so exactly the interval still counts as too soon.
     */
    fun hasClickDebounceElapsed(): Boolean = SystemClock.elapsedRealtime() - lastClickTime > clickInterval.milliseconds

    /**
     * Forwards the click to the wrapped listener, if there is one; the wrapper itself is never
     * null.
     */
    class WrappedClickListener(var wrappedListener: View.OnClickListener?) : View.OnClickListener {
        override fun onClick(v: View) {
            wrappedListener?.onClick(v)
        }
    }

    /**
     * Every listener, null included, is wrapped, so the overlay always has a click listener and
     * stays clickable.
     */
    override fun setOnClickListener(clickListener: View.OnClickListener?) {
        super.setOnClickListener(WrappedClickListener(clickListener))
    }

    /**
     * Sets the callback on the visual effects adapter; EditorCallback is not involved.
     */
    fun setActionEffectCallback(callback: ActionEffectCallback) {
        visualEffectsAdapter.actionEffectCallback = callback
    }

    /**
     * Every user action on the overlay is reported through this one interface; the view itself
     * never applies an effect.
     */
    interface EditorCallback {
        fun onUndoClicked()
        fun onNextClicked()
        fun onEditorClosed()
        fun onMaskEffectsOpened()
        fun onMusicOpened()
        fun onStickersOpened()
        fun onTextOpened()
        fun onAttachLinkOpened()
        fun onInteractionsOpened()
        fun onPlayClicked()
        fun onPauseClicked()
        fun onEffectApplied(effectType: Int)
        fun onEffectClosed(effectType: Int)
        fun onProgressChanged(position: Int)
        fun onProgressTrackingStopped(position: Int)
        fun onColorEffectSelected(effect: ArEffectItem)
    }

    /**
     * State values are arbitrary distinct ints; viewState starts at STATE_DEFAULT and setState can
     * be passed any of them.
     */
    companion object {
        private const val STATE_DEFAULT = 100

        private const val STATE_COLOR_EFFECTS = 101
        private const val STATE_APPLY_VISUAL_EFFECTS = 102
        private const val STATE_APPLY_TIME_EFFECTS = 103

        private const val STATE_CUSTOM_EFFECTS = 108

        private const val STATE_TEXT_EDITOR = 106

        private const val STATE_CONFIGURATION_VIEWER = 107

        const val DEFAULT_FLAG = 0
    }
}
