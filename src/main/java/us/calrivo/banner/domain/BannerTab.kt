/*
 * Enumerates three banner tab kinds, and declaration order fixes each ordinal.
 */
package us.calrivo.banner.domain

enum class BannerTab {
    HOW_TO_GET_MONEY,
    DONT_MISS_CHALLENGES,
    UPDATE_APP,
}
