/*
 * Builds each tab's view when TabLayoutMediator asks for it. The title and icon come from the
 * shared TabBuilderParams by position, and the text size comes from its TabConfig.
 */
package app.tabs

import us.calrivo.R

import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.extensions.setStartDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabConfigurator(
    private val params: TabBuilderParams,
    private val viewPager: ViewPager2
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The mediator asks for every adapter page, so tabStates needs at least as many entries as
        // there are pages, or this throws IndexOutOfBoundsException.
        val tabState = params.tabStates[position]
        val tabContext = viewPager.context
        val config = params.tabConfig

        tab.d = TabTextView(
            ContextThemeWrapper(tabContext, R.style.Cairo14SemiBold),
            null
        ).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // getDimension already returns pixels, so the PX unit avoids scaling the size a second
            // time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(config.tabTextSize))
            scaleY = 1.1764705f
            text = tabContext.getString(tabState.title)
            setStartDrawable(tabState.icon)
            compoundDrawablePadding =
                tabContext.resources.getDimensionPixelSize(R.dimen.spacing_8)
        }
        tab.f?.d()
    }
}
