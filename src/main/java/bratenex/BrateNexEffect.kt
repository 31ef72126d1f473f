/*
 * Effects implementing UiEffect: Retry and Dismiss carry nothing, while ShowCommonError carries
 * the CommonException to display.
 */
package bratenex

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class BrateNexEffect : UiEffect {
    object Retry : BrateNexEffect()
    object Dismiss : BrateNexEffect()
    data class ShowCommonError(val e: CommonException) : BrateNexEffect()
}
