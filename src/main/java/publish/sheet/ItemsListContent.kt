/*
 * Restart callback that calls ComposableSections.renderItems again with its stored items and the
 * saved flags, with bit 1 set.
 */
package publish.sheet

class ItemsListContent(
    val changedFlags: Int,
    val items: kotlin.collections.List<AlbeRaItem>,
) : kotlin.jvm.functions.Function2<M0.k_2, Int, kotlin.Unit> {
    @Override
    override fun invoke(
        composer: M0.k_2,
        changed: Int,
    ) {
        ComposableSections.renderItems(
            items,
            composer,
            D9.f_2.b(changedFlags or 1)
        )
    }
}
