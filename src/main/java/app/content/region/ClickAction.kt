/*
 * Turns a stored callback and value into a no-argument function. On each call it casts both
 * according to the integer type, so the creator must pair a matching callback and value.
 */
package app.content.region

import androidx.navigation.NavArgsLazy
import app.feed.action.VideoShareClick
import app.store.StoreLambda
import app.videoview.SystemCard
import us.calrivo.app.content.region.dispatchSelectRegion
import us.calrivo.videofeed.domain.model.VideoQualityEntity

/**
 * Transmitter of actions from views to
 * the view model.
 */
internal class ClickAction(
    private val type: Int,
    private val returnValue: Any,
    private val onClickFun: Function1<*, *>
) : (() -> Any?) {

    override fun invoke(): Any? = when (type) {
        // Type 0 passes the store lambda and the lazy screen args to dispatchSelectRegion.
        0 -> dispatchSelectRegion(onClickFun as StoreLambda, returnValue as NavArgsLazy<SelectRegionScreenArgs>)
        1 -> (onClickFun as (SystemCard.CommonCard) -> Unit)(returnValue as SystemCard.CommonCard)
        // Type 2 wraps the card's video in VideoShareClick before sending it to the store. Any
        // type other than 0 to 2 falls to the VideoQualityEntity callback.
        2 -> (onClickFun as StoreLambda).invoke(VideoShareClick((returnValue as SystemCard.UserVideoCard).video))
        else -> (onClickFun as (VideoQualityEntity) -> Unit)(returnValue as VideoQualityEntity)
    }
}
