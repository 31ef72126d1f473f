package us.calrivo.coreui.viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Collects what setupWithTabs needs: the pages' adapter, the tab layout and the title of each
 * position. All three must be set, else build() throws DslBuilderException.
 */
class TabLayoutBuilder {
    lateinit var adapter: RecyclerView.Adapter<*>
    lateinit var tabLayout: TabLayout
    lateinit var tabTitle: (Int) -> String

    internal fun build(viewPager: ViewPager2): TabLayoutMediator {
        if (!::adapter.isInitialized || !::tabLayout.isInitialized || !::tabTitle.isInitialized) {
            throw DslBuilderException()
        }
        viewPager.adapter = adapter
        val titles = tabTitle
        return TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles(position)
        }
    }
}

/**
 * Gives the pager its adapter and links it to a tab layout whose tabs take the given titles.
 * Returns the attached mediator; detach it when the view is destroyed.
 */
fun ViewPager2.setupWithTabs(block: TabLayoutBuilder.() -> Unit): TabLayoutMediator =
    TabLayoutBuilder().apply(block).build(this).also { it.attach() }
