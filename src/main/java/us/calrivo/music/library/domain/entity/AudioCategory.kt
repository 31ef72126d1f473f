/*
 * Domain-side audio categories, produced from the screen's MusicCategory values by
 * mapToDomainEntity.
 */
package us.calrivo.music.library.domain.entity

enum class AudioCategory {
    TOP,
    RECOMMENDATIONS
}
