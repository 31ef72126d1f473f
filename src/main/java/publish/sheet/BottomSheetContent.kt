/*
 * Draws the publish sheet items as one composed layout. When the changed bits allow it, the body
 * is skipped; otherwise it builds a modifier padded from the theme palette and sets up the layout
 * node. It then shows a clickable icon for each item, with a spacer between neighbouring items.
 * The J and B calls open and close groups in matched pairs, so the loop body and the outer list
 * each stay balanced.
 */
package publish.sheet

import app.agreement.ui.AppInitializer
import app.ui.buttons.ClickableIconHolder
import content.ComposableContent3
import kotlin.collections.u_2
import theme.ThemedSurface

class BottomSheetContent(val items: kotlin.collections.List<AlbeRaItem>) : ComposableContent3 {
    @Override
    override fun invoke(
        scope: s0.t_2,
        composer: M0.k_2,
        changed: Int,
    ) {
        // Example: changed = 0x10 gives 0x10 and 0x51 = 16, so the skip branch runs if
        // composer.r() is true; changed = 0x11 gives 17 and always renders.
        if ((changed and 0x51) == 16 && composer.r()) {
            composer.x()
        } else {
            val modifier = Z0.i_2.a_2
            // Only the palette's topPadding and bottomPadding are applied; the other two sides get
            // 0.
            val paddingModifier = androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, ThemedSurface.getPalette(composer).topPadding, 0.0f, ThemedSurface.getPalette(composer).bottomPadding, 5)
            val measurePolicy = s0.U_2.a(
                s0.d_2.a,
                Z0.c_2.a_2.j,
                composer,
                0
            )
            val compoundKeyHash = composer.D()
            val localMap = composer.z()
            val materializedModifier = Z0.h_2.c(composer, paddingModifier)
            val nodeFactory = y1.e_2.a_2.b_5
            // The layout steps below need composer.s() to be non-null; otherwise rendering stops
            // with NullPointerException.
            if (composer.s() == null) {
                D0.b_2.e()
                throw kotlin.NullPointerException()
            }
            composer.q()
            if (composer.l()) {
                composer.t(nodeFactory)
            } else {
                composer.A()
            }
            // The measure policy, the local map and, further down, the materialized modifier are
            // each written through M0.v1_2.a with its own target from y1.e_2.a_2.
            M0.v1_2.a(composer, measurePolicy, y1.e_2.a_2.f)
            M0.v1_2.a(composer, localMap, y1.e_2.a_2.e_4)
            val setCompositeKeyHash = y1.e_2.a_2.g
            // The composite key hash is applied when composer.l() is true or composer.f() differs
            // from the hash captured above.
            if (composer.l() || composer.f() != compoundKeyHash) {
                AppInitializer.applyCompositeKeyHash(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            M0.v1_2.a(composer, materializedModifier, y1.e_2.a_2.d_4)
            // This group is closed by the B() after the loop.
            composer.J(-1600974615)
            val list = items
            var index = 0
            // An empty list runs no iterations, leaving only the padded layout.
            for (item in list) {
                val nextIndex = index + 1
                // The index can only turn negative after Int overflow, which would take more than
                // Int.MAX_VALUE items.
                if (index < 0) {
                    u_2.p()
                    throw kotlin.NullPointerException()
                }
                val onClick = item.onClick
                // textId is passed before iconId, the reverse of their order in AlbeRaItem.
                ClickableIconHolder.showClickableIcon(
                    item.textId,
                    item.iconId,
                    0,
                    composer,
                    onClick
                )
                // Each item opens its own group, closed by the B() at the end of the iteration.
                composer.J(-1600965054)
                // Spacer between items, none after the last one
                if (index != list.size - 1) {
                    // The spacer takes itemSpacing in both calls. For three items, spacers follow
                    // index 0 and 1; a single item gets none.
                    s0.a0_2.a(
                        composer,
                        androidx.compose.foundation.layout.f_2.e(
                            androidx.compose.foundation.layout.f_2.r(
                                modifier,
                                ThemedSurface.getPalette(composer).itemSpacing
                            ),
                            ThemedSurface.getPalette(composer).itemSpacing
                        )
                    )
                }
                composer.B()
                index = nextIndex
            }
            composer.B()
            composer.H()
        }
    }
}
