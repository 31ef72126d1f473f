/*
 * Horizontal RecyclerView for item lists, with damped flinging, fixed-duration smooth scrolls and
 * scrolling to a data source entity. It owns a custom LinearLayoutManager whose onLayoutCompleted
 * replays a scroll requested before any item was laid out, so scrollToEntity can be called before
 * the first layout. An EmptyAdapter is installed at construction and again on detach, and data
 * source adapters are set through the infix setAdapter. Touch handling consults a process-wide
 * lastEventTime so an event marked there is skipped, and on Android Q and later both side edges
 * are excluded from system gestures.
 */
package ly.img.android.pesdk.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.annotation.Discouraged
import androidx.recyclerview.widget.DefaultItemAnimator
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.adapter.EmptyAdapter
import ly.img.android.pesdk.ui.panels.item.AbstractItem
import us.calrivo.R.styleable as Styleable
import ui.views.StateRecyclerView

open class HorizontalListView : StateRecyclerView {

    /**
     * Reused on each layout so onLayout allocates no rects; index 0 is the left edge strip, 1 the
     * right.
     */
    private val systemGestureExclusionRects = listOf(Rect(), Rect())
    /**
     * Factor applied to horizontal fling speed: 0.5 turns a 2000 px/s fling into 1000 px/s.
     * Vertical speed passes unchanged.
     */
    var velocityMultiplier = .5
    val linearLayoutManager: LinearLayoutManager

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Gives the list an adapter from the start, before any data source adapter is set.
        super.setAdapter(EmptyAdapter())

        // Index 0 of the styleable is read as the animated flag; without attributes animation
        // stays off.
        val animated = if (attrs == null) false else context.theme.obtainStyledAttributes(
            attrs, Styleable.HorizontalListView, defStyle, 0
        ).run {
            getBoolean(0, false)
        }
        // horizontal layout manager without initial item prefetch
        linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 0
        }
        layoutManager = linearLayoutManager
        setAnimated(animated)
    }

    fun setAnimated(animated: Boolean) {
        itemAnimator = if (!animated)
            null
        else DefaultItemAnimator().apply {
            addDuration = 300
            // Change animations finish at once, so rebinding an item shows no cross-fade; adds,
            // moves and removes take 300 ms.
            changeDuration = 0
            moveDuration = 300
            removeDuration = 300
        }
    }


    final override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling((velocityX * velocityMultiplier).toInt(), velocityY)
    }

    final override fun smoothScrollToPosition(position: Int) {
        startSmoothScroll(position, false)
    }


    @Discouraged(message = "Set a DataSourceAdapter with the infix setAdapter instead.")
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
    }

    final override fun onDetachedFromWindow() {
        // The adapter is swapped for an empty one before detaching, so the view holds no reference
        // to the data source adapter while off screen.
        super.setAdapter(EmptyAdapter())
        super.onDetachedFromWindow()
    }

    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // don't steal scroll gestures from the horizontal scrolling list
            rootView.rootWindowInsets.systemGestureInsets.also {
                // The left strip is as wide as the left gesture inset and the right one as wide as
                // the right inset, both spanning the full view height, so edge swipes scroll the
                // list instead of starting a system gesture.
                val exclusion = systemGestureExclusionRects
                exclusion[0].set(0, 0, it.left, height)
                exclusion[1].set(width - it.right, 0, width, height)
                setSystemGestureExclusionRects(exclusion)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(e: MotionEvent): Boolean {
        // Only single-pointer events whose time differs from the shared lastEventTime reach
        // RecyclerView; multi-touch events are reported as not handled.
        val out = if (lastEventTime != e.eventTime && e.pointerCount == 1) {
            // Don't react on events that are currently handled
            super.onTouchEvent(e)
        } else false
        return out
    }

    /**
     * Does nothing unless the adapter is a DataSourceAdapter. Before any item is visible the
     * request is stored on the layout manager and run after the next completed layout; otherwise
     * the entity's index selects one of three moves.
     */
    @Suppress("UNCHECKED_CAST")
    fun scrollToEntity(entity: DataSourceInterface, scrollImmediately: Boolean, scrollToNext: Boolean) {
        (adapter as? DataSourceAdapter)?.let { adapter ->
            if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                val index = adapter
                    .dataSource.orEmpty().indexOfFirst { it == entity }.let { index ->
                        index
                    }
                when {
                    // An entity that is not in the data source gives index -1 here; the list then
                    // stays where it is.
                    scrollImmediately -> if (index >= 0) startSmoothScroll(index, false)

                    // Targets the item after the entity, clamped to the last item: with 5 items,
                    // index 2 gives 3 and index 4 stays 4; an entity not found (-1) scrolls to
                    // item 0.
                    scrollToNext && childCount > 0 -> startSmoothScroll(
                        (index + 1).coerceAtMost(adapter.itemCount - 1),
                        false
                    )

                    (index + 1).coerceAtMost(adapter.itemCount - 1) !in
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()..
                        linearLayoutManager.findLastCompletelyVisibleItemPosition() -> {
                        // Jump without animation, taken only when that next item is not completely
                        // visible; it is placed at the start of the list with offset 0.
                        linearLayoutManager.scrollToPositionWithOffset(
                            (index + 1).coerceAtMost(adapter.itemCount - 1),
                            0
                        )
                    }
                }
            } else {
                // Kept until onLayoutCompleted; a newer request replaces an older one.
                linearLayoutManager.pendingScroll = PendingScroll(
                    entity,
                    scrollImmediately,
                    scrollToNext,
                    this
                )
            }
        }
    }

    /**
     * Arguments of a deferred scrollToEntity call, plus the view to replay it on.
     */
    class PendingScroll(
        val entity: DataSourceInterface,
        val scrollImmediately: Boolean,
        val scrollToNext: Boolean,
        val view: HorizontalListView
    )

    /**
     * Scrolls to the item after entity through the scrollToNext path of scrollToEntity.
     */
    fun scrollToItem(entity: AbstractItem) {
        scrollToEntity(entity, false, true)
    }


    inner class LinearLayoutManager(context: Context) :
        androidx.recyclerview.widget.LinearLayoutManager(context) {
        var pendingScroll: PendingScroll? = null

        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            // Replays the stored request and then clears it. If the replay stores a new request
            // because nothing is visible yet, the clear removes that too, so a deferred scroll is
            // retried on one layout only.
            pendingScroll?.also {
                it.view.scrollToEntity(it.entity, it.scrollImmediately, it.scrollToNext)
                it.view.linearLayoutManager.pendingScroll = null
            }
        }
    }

    final override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
    }

    fun startSmoothScroll(position: Int, centeredView: Boolean) {
        (if (centeredView)
            CenteredSmoothScroller(context)
        else
            ListSmoothScroller(context)
                ).apply {
                // The scroller decides the route and the layout manager runs it; with centeredView
                // false the item only needs to become visible.
                targetPosition = position
            }.also { layoutManager?.startSmoothScroll(it) }
    }

    open class ListSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Any scroll step of at least one pixel takes 60 ms regardless of its length, and a step
         * under one pixel takes 5 ms.
         */
        public final override fun calculateTimeForScrolling(dx: Int): Int = if (dx < 1) 5 else 60
    }

    class CenteredSmoothScroller(context: Context) : ListSmoothScroller(context) {
        public override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Distance that puts the view's center on the box center, with integer division.
            // Example: box 0..1000 and view 100..200 give 500 − 150 = 350 px.
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart)
        }
    }

    /**
     * Rebinds a data source holder at its current adapter position so it shows fresh data, and
     * returns the same holder; other holders or adapters are returned untouched.
     */
    fun resolveViewHolder(holder: RecyclerView.ViewHolder): RecyclerView.ViewHolder {
        var result = holder
        if (adapter is DataSourceAdapter) {
            if (result is DataSourceListAdapter.DataSourceViewHolder<*, *>) {
                (adapter as DataSourceAdapter).bindViewHolder(result, result.bindingAdapterPosition)
            }
        }
        return result
    }

    infix fun <Adapter : DataSourceAdapter> setAdapter(dataSourceAdapter: Adapter?) {
        super.setAdapter(dataSourceAdapter)
    }

    companion object {
        /**
         * Shared by every HorizontalListView: an event time written here makes all lists ignore
         * that event in onTouchEvent.
         */
        @JvmField
        var lastEventTime = -1L
    }
}
