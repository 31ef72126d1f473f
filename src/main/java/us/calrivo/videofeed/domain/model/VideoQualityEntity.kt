package us.calrivo.videofeed.domain.model

/** The video quality the user picks in the feed's quality sheet. */
enum class VideoQualityEntity {
    Auto,
    High,
    Economical,
}
