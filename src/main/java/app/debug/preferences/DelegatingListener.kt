/*
 * Implements four callback interfaces in one class. Each override casts the shared target, or its
 * argument, to the type that callback needs, so a target of the wrong type fails with
 * ClassCastException only when that callback fires.
 */
package app.debug.preferences

import androidx.media3.common.Metadata
import androidx.preference.Preference
import com.google.common.collect.f_2
import com.google.common.collect.l_2
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.a_2
import ly.img.android.pesdk.ui.panels.LegacyObviLixToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import q3.i_2
import Y2.v_2

/**
 * One listener object shared by several callbacks; [target] is cast to whatever the invoked callback works on.
 */
class DelegatingListener(val target: Any) :
    Preference.c_2,
    b3.j_2.a_2,
    a_2.l_2,
    i_2.h_2.a_2 {

    override fun a(
        groupIndex: Int,
        trackGroup: v_2,
        formatSupport: IntArray,
    ): l_2<i_2.b_2> {
        val builder: f_2.a_2<i_2.b_2> = f_2.a_2()
        // Adds one entry per track index from 0 until trackGroup.a, so formatSupport must hold at
        // least that many values; a = 3 uses formatSupport[0], [1] and [2].
        for (trackIndex in 0 until trackGroup.a) {
            builder.c(
                i_2.b_2(
                    groupIndex,
                    trackGroup,
                    trackIndex,
                    (target as i_2.d_2),
                    formatSupport[trackIndex],
                ),
            )
        }
        return builder.h()
    }

    override fun c(preference: Preference) {
        (target as AppConfigPreferencesCreator).forceUpdateObserver.loading.j(null, true)
    }

    override fun invoke(value: Any) {
        (value as Y2.s_2.c_2).L(target as Metadata)
    }

    override fun onItemClick(dsi: DataSourceInterface) {
        // Casts the clicked item to ColorItem and passes it, with the target panel, to the panel's
        // static d.
        LegacyObviLixToolPanel.d(target as LegacyObviLixToolPanel, (dsi as ColorItem))
    }
}
