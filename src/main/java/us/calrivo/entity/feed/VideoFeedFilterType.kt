/*
 * Two video feed filters: FOLLOWING or RECOMMENDED, and no other values.
 */
package us.calrivo.entity.feed

enum class VideoFeedFilterType {
    FOLLOWING,
    RECOMMENDED
}
