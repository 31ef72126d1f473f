/*
 * Base for editor tool panels, covering their view lifecycle, show and exit animations and
 * per-panel undo history. attach creates or reuses a ToolView, which inflates the panel layout
 * asynchronously, and adds it invisibly to the parent. callAttached must follow attach: it posts
 * onAttached, the initial history snapshot, refresh and the show animation. detach runs
 * onBeforeDetach, which keeps or reverts the changes, clears the level history and starts the exit
 * animation, and then removes the view once that animation's duration has passed. History levels
 * are resolved relative to the preceding panel in the menu stack. Panels compare equal by concrete
 * class.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import inflate.AsyncInflater
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.ERROR
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.BaseEditorActivity
import ly.img.android.pesdk.ui.activity.EditorHost
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.PanelAnimatorListener

abstract class AbstractToolPanel @Keep constructor(
        val stateHandler: StateHandler
) {
    /**
     * Negative sentinels for historyLevel: USE_PARENT_HISTORY shares the parent's level,
     * HIGHER_THEN_CHILD_HISTORY takes the parent's level plus one, and any value of 0 or more is
     * used as it stands.
     */
    companion object {
        protected const val ANIMATION_DURATION = 300
        protected const val USE_PARENT_HISTORY = -1
        protected const val HIGHER_THEN_CHILD_HISTORY = -2
    }

    /**
     * True when the panel declares no feature; otherwise the result comes from hasFeature on the
     * state handler's b_5.
     */
    fun allowedByLicense(): Boolean {
        if (feature() == null) return true
        return stateHandler.b_5.hasFeature(feature()!!)
    }

    private var isActivated = false
    private var initiated = false

    @JvmField
    protected var uiDensity = 0f

    /**
     * Filled once during construction by the open getHistorySettings, so an override must not read
     * subclass fields that are initialized later; a null result becomes an empty array.
     */
    @JvmField
    protected val historySettings: Array<Class<out Settings<*>>> = getHistorySettings() ?: arrayOf()

    @JvmField
    protected var toolView: ToolView? = null

    @JvmField
    protected var parentView: ViewGroup? = null

    /**
     * Also read from the open historyLevel during construction; it is compared with
     * USE_PARENT_HISTORY to skip history bookkeeping.
     */
    @JvmField
    protected var toolHistoryLevel = historyLevel

    open val historyLevel: Int get() = HIGHER_THEN_CHILD_HISTORY

    private var currentAnimator: Animator? = null

    /**
     * -999 marks "not yet computed"; any negative value makes calculatedHistoryLevel() resolve the
     * level.
     */
    private var calculatedHistoryLevel = -999
    private var showState: EditorShowState? = stateHandler.g(EditorShowState::class.java)

    /**
     * With HIGHER_THEN_CHILD_HISTORY and a parent at level 2, the result is 3 and is cached. With
     * USE_PARENT_HISTORY it is 2. An explicit non-negative level is returned directly and is not
     * cached.
     */
    private fun calculatedHistoryLevel(): Int {
        if (calculatedHistoryLevel < 0) {
            when (val level = historyLevel) {
                HIGHER_THEN_CHILD_HISTORY -> calculatedHistoryLevel = parentHistoryLevel() + 1
                USE_PARENT_HISTORY -> calculatedHistoryLevel = parentHistoryLevel()
                else -> return level
            }
        }
        return calculatedHistoryLevel
    }

    open fun getHistorySettings(): Array<Class<out Settings<*>>>? {
        return arrayOf()
    }

    open val isCancelable: Boolean get() = true
    open fun canDetach(): Boolean {
        return true
    }

    open fun onDetachPrevented(forced: Boolean?) {
    }

    open fun isAcceptable(): Boolean {
        return true
    }

    open val config: AssetConfig get() = stateHandler.g(AssetConfig::class.java)
    open val historyState: HistoryState
        get() {
            return stateHandler.g(HistoryState::class.java)
        }

    abstract fun getLayoutResource(): Int

    open val activity: BaseEditorActivity?
        get() = toolView!!.context as BaseEditorActivity?

    open val panelView: View?
        get() = toolView

    open val supportFragmentManager: FragmentManager?
        get() {
            val activity = this.activity ?: return null
            return activity.supportFragmentManager
        }

    /**
     * The ToolView is built only on the first attach and reused afterwards. It is first removed
     * from any previous container and then stays INVISIBLE until callAttached shows it.
     */
    fun attach(parentView: ViewGroup): View {
        if (!allowedByLicense()) {
            val feature = this.feature()
            throw ERROR.LicenceDoNotCoverFeatureException("Sorry but your licence do not cover the feature: \"${feature!!.name}\"")
        }
        this.uiDensity = parentView.resources.displayMetrics.density
        this.isActivated = true

        this.parentView = parentView
        var rootView = this.toolView

        if (rootView == null) {
            val context = parentView.context
            rootView = ToolView(this, context, getLayoutResource())
            this.toolView = rootView

            // The panel spans the full width, takes its own height and is pinned to the bottom of
            // a RelativeLayout parent.
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            rootView.layoutParams = lp
        }

        val container = rootView.parent
        if (container is ViewGroup) {
            container.removeView(rootView)
        }

        parentView.addView(rootView)
        rootView.visibility = View.INVISIBLE

        return rootView
    }

    /**
     * Both steps are posted to the view's queue, so the show animation starts one queue turn after
     * onAttached and refresh. saveInitialState runs before initiated is set, so isInitiated is
     * still false inside onAttached.
     */
    fun callAttached(context: Context?, view: View) {
        view.post {
            view.visibility = View.GONE
            onAttached(context ?: view.context, view)
            saveInitialState()
            initiated = true
            refresh()
            view.post(Runnable { this@AbstractToolPanel.showToolView(view) })
        }
    }

    open fun preAttach(context: Context?, view: View) {}

    open fun onAttached(context: Context, view: View) {
    }

    abstract fun onDetached()

    open fun feature(): Feature? {
        return null
    }

    open fun refresh() {}

    /**
     * If neverMore is true the panel's changes are reverted; if false they are kept as the end
     * state. Returns the delay in ms that detach waits before removing the view. When the panel is
     * not initiated, this is the duration of the cancelled previous animator, or 0 if there is
     * none.
     */
    open fun onBeforeDetach(view: View, neverMore: Boolean): Int {
        if (!neverMore)
            saveEndState()
        else
            revertChanges()

        resetLevelHistory()
        updateStageOverlapping(-1)
        currentAnimator?.cancel()

        var animator: Animator? = currentAnimator
        if (initiated) {
            // Exit animator errors are printed and swallowed, so detaching continues; the
            // cancelled previous animator then remains in currentAnimator.
            try {
                animator = createExitAnimator(view)
                animator.start()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        currentAnimator = animator
        initiated = false

        return (animator?.duration ?: 0).toInt()
    }

    /**
     * Acts only on an attached panel, so a repeated call does nothing. isActivated is cleared
     * before the delayed hideToolView runs, which lets hideToolView see whether attach ran again
     * in the meantime.
     */
    fun detach(neverMore: Boolean) {
        if (isAttached) {
            stateHandler?.p(this)
            isActivated = false

            if (parentView != null) {
                val toolView = this.toolView!!
                toolView.postDelayed({ hideToolView() }, onBeforeDetach(toolView, neverMore).toLong())
            }
            onDetach()
        }
    }

    open fun revertChanges() {
        revertToInitialState()
    }

    /**
     * If the panel was re-attached during the exit animation, isActivated is true and the view and
     * its references are kept.
     */
    private fun hideToolView() {
        if (parentView != null && !isActivated) {
            parentView!!.removeView(this.toolView)
        }
        if (!isActivated) {
            parentView = null
            toolView = null
        }
    }

    open fun onDetach() {}

    override fun toString(): String {
        return this::class.java.name
    }

    open val isAttached: Boolean
        get() = toolView != null && isActivated

    /**
     * Use [isInitiated] instead.
     *
     * @see isInitiated
     */
    @Deprecated("")
    open val isInited: Boolean
        get() = isInitiated

    /**
     * True from the end of callAttached's posted block until onBeforeDetach clears it.
     */
    open val isInitiated: Boolean
        get() = toolView != null && initiated

    open val isReady: Boolean
        get() = isAttached && isInitiated


    /**
     * Skipped for USE_PARENT_HISTORY and for levels below 1. It passes the level below the panel's
     * own to historyState.L, then appends the settings under the panel's own level in
     * historyState.K.
     */
    open fun saveInitialState() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val historyState = historyState
            val currentHistoryLevel = calculatedHistoryLevel()
            if (currentHistoryLevel >= 1) {
                historyState.L(currentHistoryLevel - 1, historySettings)
                historyState.K.append(currentHistoryLevel, historySettings)
            }

        }
    }

    /**
     * Uses the level below the panel's own; for example, level 3 passes 2. Only levels of 1 or
     * more are handled.
     */
    open fun saveEndState() {
        // Just do this when somethings are set
        if (historySettings == null) return
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val historyState = historyState
            val currentHistoryLevel = calculatedHistoryLevel()
            if (currentHistoryLevel >= 1) {
                historyState.K(currentHistoryLevel - 1, historySettings)
            }

        }
    }

    open fun revertToInitialState() {
        // Just do this when somethings are set
        if (historySettings == null) return
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val currentHistoryLevel = calculatedHistoryLevel()
            val historyState = historyState

            val level = historyState.J.get(currentHistoryLevel)
            val backUp = level[0]
            historyState.I.append(currentHistoryLevel, 0)
            if (backUp != null) {
                backUp.c()
                historyState.b("HistoryState.REDO", false)
            }
        }
    }

    open fun undoLocalState() {
        val currentHistoryLevel = calculatedHistoryLevel()
        val historyState = historyState
        val level = historyState.J.get(currentHistoryLevel)
        val newBackup = level.h()

        for (settingsClass in historySettings) {
            val settingsState = (historyState.g(settingsClass) as Settings<*>).q()
            newBackup.a.put(settingsClass, settingsState)
        }
        historyState.b("HistoryState.HISTORY_CREATED", false)

        val backUp = historyState.J.get(currentHistoryLevel)[historyState.C(currentHistoryLevel) - 1]
        historyState.I.append(currentHistoryLevel, historyState.C(currentHistoryLevel) - 1)
        if (backUp != null) {
            backUp.c()
            historyState.b("HistoryState.REDO", false)
        }
    }

    open fun redoLocalState() {
        val historyState = historyState
        val currentHistoryLevel = calculatedHistoryLevel()
        val backUp = historyState.J.get(currentHistoryLevel)[historyState.C(currentHistoryLevel) + 1]
        historyState.I.append(currentHistoryLevel, historyState.C(currentHistoryLevel) + 1)
        if (backUp != null) {
            backUp.c()
            historyState.b("HistoryState.UNDO", false)
        }
    }

    /**
     * Save the current History state to the current level
     */
    open fun saveLocalState() {
        // Unlike saveEndState, this uses the panel's own level rather than the one below, and it
        // does not check USE_PARENT_HISTORY.
        val currentHistoryLevel = calculatedHistoryLevel()
        historyState.K(currentHistoryLevel, historySettings)
    }

    abstract fun createShowAnimator(view: View): Animator

    /** The common show animation: [view] slides up by its own height while fading in. */
    protected fun createSlideInAnimator(view: View): Animator = AnimatorSet().also {
        it.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
        )
        it.addListener(PanelAnimatorListener(view))
        it.duration = ANIMATION_DURATION.toLong()
    }

    /** The common exit animation, the reverse of [createSlideInAnimator]. */
    protected fun createSlideOutAnimator(view: View): Animator = AnimatorSet().also {
        it.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
        )
        it.addListener(PanelAnimatorListener(view))
        it.duration = ANIMATION_DURATION.toLong()
    }

    abstract fun createExitAnimator(view: View): Animator

    /**
     * A still-running exit animation is cancelled first, so it cannot hide the view after a quick
     * re-attach. The panel is then passed to stateHandler.k.
     */
    private fun showToolView(view: View) {
        currentAnimator?.cancel()
        view.visibility = View.VISIBLE
        val showAnimator = this.createShowAnimator(view)
        showAnimator.start()
        currentAnimator = showAnimator
        stateHandler.k(this)
    }

    /**
     * Does nothing when showState is null.
     */
    open fun updateStageOverlapping(overlap: Int) {
        showState?.also {
            it.O = overlap
            it.b("EditorShowState.STAGE_OVERLAP", false)
        }
    }

    /**
     * Called from onBeforeDetach after the end state is saved or reverted; it empties the level
     * list and removes the level from K.
     */
    fun resetLevelHistory() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val level = calculatedHistoryLevel()
            historyState.apply {
                J.get(level).clear()
                b("HistoryState.HISTORY_LEVEL_LIST_CREATED", false)
                K.remove(level)
            }
        }
    }

    /**
     * Finds this panel in the w() stack and returns the resolved level of the entry before it,
     * which recurses down the stack. The first panel (index 0, lookup at -1) and a panel not in
     * the stack (index -1, lookup at -2) both give 0.
     */
    private fun parentHistoryLevel(): Int {
        val menu = stateHandler.g(UiStateMenu::class.java)
        val stack = menu.w()
        val currentIndex = menu.w().indexOfFirst { it.panel == this }
        return stack.getOrNull(currentIndex - 1)?.panel?.calculatedHistoryLevel() ?: 0
    }

    @SuppressLint("ViewConstructor")
    class ToolView(
            val panel: AbstractToolPanel,
            context: Context,
            layoutResource: Int) : RelativeLayout(context) {

        // Inflates the panel layout asynchronously into this view
        init {
            // The context must implement EditorHost, and its context wrapper is used for inflation
            // when present. A pooled InflateRequest is reused if one is available. This view acts
            // as both parent and callback, and an interrupt while queueing is rethrown unchecked.
            val viewContext = getContext()
            if (viewContext !is EditorHost) {
                throw IllegalArgumentException("Context needs to be an ImgLyContext")
            }
            val backendContext = viewContext.getContextWrapper() ?: viewContext
            val inflater = AsyncInflater(backendContext)
            val inflateThread = inflater.inflateThread
            var request = inflateThread.requestPool.acquire()
            if (request == null) {
                request = AsyncInflater.InflateRequest()
            }
            request.inflater = inflater
            request.resId = layoutResource
            request.parent = this
            request.callback = this
            try {
                inflateThread.queue.put(request)
            } catch (e: InterruptedException) {
                throw RuntimeException("Failed to enqueue async inflate request", e)
            }
        }

        /**
         * Removal from the window calls onDetached and clears the panel's view references, so the
         * next attach builds a new ToolView.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            panel.onDetached()
            panel.toolView = null
            panel.parentView = null
        }
    }

    /**
     * Any two instances of the same panel class are equal; parentHistoryLevel's `it.panel == this`
     * relies on this.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && this::class.java == other::class.java
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
