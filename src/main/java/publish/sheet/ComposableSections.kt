/*
 * Renders the items inside the theme surface and registers a restart callback. When the restart
 * scope exists, it gets an ItemsListContent that calls renderItems again with the same items.
 */
package publish.sheet

import app.twofa2.WrappedLambda
import theme.ThemedSurface

object ComposableSections {
    fun renderItems(
        items: kotlin.collections.List<AlbeRaItem>,
        composer: M0.k_2,
        changed: Int,
    ) {
        val restartComposer = composer.o(-1670818346)
        ThemedSurface.instance.RenderSurface(
            U0.d_2.c(
                1476209233,
                WrappedLambda(1, items),
                restartComposer
            ),
            restartComposer,
            6
        )
        val scope = restartComposer.V()
        if (scope != null) {
            // The saved callback keeps the incoming changed value for the rerun.
            scope.d = ItemsListContent(changed, items)
        }
    }
}
