/*
 * Action-bar widget that inflates its own layout and shows the current editor tool's title,
 * sliding and fading between title views when the title changes. Title views, including the tab
 * bar when tab content is configured, are stacked in views, and the last element is the one on
 * screen. attachStateHandler must run before setTitle, because it seeds views with the hidden
 * title view that the first setTitle call reuses. updateTitle and updateTitleWithAnimation build
 * the title text from uiState and pass it to setTitle.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import ly.img.android.pesdk.utils.AppContext as AppContextHolder
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.EditorHost
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.AnimationCallbacks as e
import us.calrivo.R.styleable as Styleable
import titlebar.BaseTitleBar
import us.calrivo.R
import viewutils.ViewLookup

open class ImgLyTitleBar(context: Context, attrs: AttributeSet?) : BaseTitleBar(context, attrs, 0) {
    val title_box: ViewGroup?
    val tab_bar: ImgLyTabBar?
    private val uiState: UiState by lazy(UiStateProvider(this))
    private val menuState: UiStateMenu by lazy(MenuStateProvider(this))
    val inflater: LayoutInflater
    /**
     * Ordered stack of title views; setTitle treats the last element as the visible one, and the
     * callback set in animateTitleSwap removes the outgoing view.
     */
    val views: ArrayList<View> = ArrayList()
    /**
     * True until setTitle first runs, so the first title is written into the seeded view instead
     * of animating in a new one.
     */
    var firstTitle = true
    var tabContentHolder: ImgLyTabContentHolder? = null
    /**
     * Id read from the ImgLyTitleBar styleable attribute at index 0; 0 means no tab content is
     * wired up.
     */
    val tabContentResId: Int
    override fun attachStateHandler(stateHandler: StateHandler) {
        if (tabContentResId != 0 && tab_bar != null) {
            // A missing view also gives null through as?, so it throws the same RuntimeException
            // as a view of the wrong type.
            val holder = ViewLookup.findView(this, tabContentResId) as? ImgLyTabContentHolder
                ?: throw RuntimeException("Only ImgLyTabContentHolder is supported for as tabContent.")
            tabContentHolder = holder
            tab_bar.setTabContentHolder(holder)
            // Inserted at the front so the title view seeded below stays last in views.
            views.add(0, tab_bar)
        }
        // Seeds views with an empty, hidden title view that the first setTitle call reuses.
        obtainTitleView(false).apply {
            if (this is TextView)
                text = ""
            visibility = INVISIBLE
        }
    }

    enum class Direction {
        TOP_TO_BOTTOM, BOTTOM_TO_TOP
    }

    fun obtainTitleView(withTabBar: Boolean): View {
        val holder = tabContentHolder
        val views = views
        // Reuses the tab bar only when both it and a tab content holder exist; it is appended to
        // views again and made fully opaque.
        if (withTabBar && tab_bar != null && holder != null) {
            views.add(tab_bar)
            tab_bar.alpha = 1f
            return tab_bar
        }
        if (title_box == null) {
            // Without a title box the TextView is detached and not tracked in views.
            return TextView(context)
        }
        val view = inflater.inflate(R.layout.imgly_widget_actionbar_title, title_box, false) as TextView
        // Added at index 0 of title_box, so it sits beneath views already there in drawing order.
        title_box.addView(view, 0)
        views.add(view)
        return view
    }

    fun animateTitleSwap(
            oldView: View,
            newView: View,
            direction: Direction
    ) {
        val height = height.toFloat()
        val animationSet = AnimatorSet()
        when (direction) {
            // For height 200 the old view slides from its current translationY to -100 and fades
            // out, while the new view rises from 100 to 0 and fades in; TOP_TO_BOTTOM mirrors the
            // signs.
            Direction.BOTTOM_TO_TOP -> animationSet.playTogether(
                    ObjectAnimator.ofFloat(
                            oldView, "alpha", oldView.alpha, 0f
                    ), ObjectAnimator.ofFloat(
                    newView, "alpha", 0f, newView.alpha
            ), ObjectAnimator.ofFloat(
                    oldView, "translationY",
                    oldView.translationY, -height / 2
            ), ObjectAnimator.ofFloat(
                    newView, "translationY",
                    height / 2, 0f
            )
            )
            Direction.TOP_TO_BOTTOM -> animationSet.playTogether(
                    ObjectAnimator.ofFloat(
                            oldView, "alpha", oldView.alpha, 0f
                    ), ObjectAnimator.ofFloat(
                    newView, "alpha", 0f, newView.alpha
            ), ObjectAnimator.ofFloat(
                    oldView, "translationY",
                    oldView.translationY, height / 2
            ), ObjectAnimator.ofFloat(
                    newView, "translationY",
                    -height / 2, 0f
            )
            )
        }
        // Set only after the animators have read newView.alpha as their end value, so the new view
        // fades from 0 back to its earlier alpha.
        newView.alpha = 0f
        animationSet.addListener(
                e {
                    views.remove(oldView)
                    // Only TextViews leave title_box; a swapped-out tab bar stays in the layout.
                    if (oldView is TextView) title_box?.removeView(oldView)
                })
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.duration = 500
        animationSet.start()
    }

    fun updateTitle() {
        val data = uiState.toolId?.let { UiState.titles.getById(it) }
        if (data != null) {
            val resId = data.a
            // Uses the string resource in data.a, or the text in data.b when that id is 0.
            val title = if (resId != 0) AppContextHolder.getAppContext().getString(resId) else data.b
            // isMainTitleBar is true when menuState.w() has at most one entry, which lets
            // obtainTitleView pick the tab bar.
            setTitle(title, withAnimate = false, isMainTitleBar = menuState.w().size <= 1)
        }
    }

    fun updateTitleWithAnimation() {
        val data = uiState.toolId?.let { UiState.titles.getById(it) }
        if (data != null) {
            val resId = data.a
            val title = if (resId != 0) AppContextHolder.getAppContext().getString(resId) else data.b
            setTitle(title, withAnimate = true, isMainTitleBar = menuState.w().size <= 1)
        }
    }

    fun setTitle(title: String?, withAnimate: Boolean, isMainTitleBar: Boolean) {
        title_box ?: return

        // Throws on an empty views list, so attachStateHandler must have seeded it first.
        val oldView = views[views.size - 1]
        val newView = if (firstTitle) {
            firstTitle = false
            oldView
        } else {
            obtainTitleView(isMainTitleBar)
        }
        (newView as? TextView)?.text = title
        newView.visibility = View.VISIBLE

        if (oldView !== newView) {
            // Both branches animate; withAnimate only picks the direction, BOTTOM_TO_TOP when
            // true.
            if (withAnimate) animateTitleSwap(oldView, newView, Direction.BOTTOM_TO_TOP)
            else animateTitleSwap(oldView, newView, Direction.TOP_TO_BOTTOM)
        }
    }

    init {
        inflater = if (context is EditorHost) {
            // With an EditorHost context the inflater comes from its H(0) call; otherwise a
            // ContextThemeWrapper with theme id 0 is used.
            context.H(0)
        } else LayoutInflater.from(ContextThemeWrapper(context, 0))
        inflater.inflate(R.layout.imgly_widget_actionbar, this)
        // Either view may be null if the layout lacks the id, and the methods above check for
        // that.
        title_box = findViewById(R.id.actionBarTitleBox)
        tab_bar = findViewById(R.id.tabBar)
        val array =
                context.theme.obtainStyledAttributes(attrs, Styleable.ImgLyTitleBar, 0, 0)
        tabContentResId = array.getResourceId(0, 0)
        // The TypedArray is recycled right after reading the one id needed from it.
        array.recycle()
    }
}
