/*
 * Mutable settings for building tabs. tabStates must be assigned before TabConfigurator reads it,
 * or the access throws.
 */
package app.tabs

import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import us.calrivo.coreui.viewpager.TabConfig

class TabBuilderParams {
    var tabLayout: TabLayout? = null
    var adapter: FragmentStateAdapter? = null
    lateinit var tabStates: ArrayList<TabState>
    var tabConfig: TabConfig = TabConfig.DEFAULT
}
