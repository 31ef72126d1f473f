/*
 * Lists the screen's music categories; mapToDomainEntity turns each into an AudioCategory, with
 * FAVORITES becoming RECOMMENDATIONS.
 */
package us.calrivo.music.library.controller.entity

import us.calrivo.music.library.domain.entity.AudioCategory

enum class MusicCategory {
    TOP,
    FAVORITES;

    fun mapToDomainEntity(): AudioCategory {
        return when(this) {
            TOP -> AudioCategory.TOP
            FAVORITES -> AudioCategory.RECOMMENDATIONS
        }
    }
}
