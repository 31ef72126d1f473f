/*
 * Exposes a shared holder of the box count response as a BoxCountProvider.
 */
package app.feed2

import repository.BoxCountProvider
import timer.ValueHolder
import us.calrivo.videofeed.data.model.BoxCountResponse

class BoxCountCacheHolder(
    val boxCountCache: ValueHolder<BoxCountResponse>
) : BoxCountProvider
