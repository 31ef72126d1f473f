package app.videoview

import app.image.ImageEntity
import media.VideoInfo
import media.VideoSource
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoAction
import video.viewdata.VideoFeedItem

/**
 * Sealed so that when over cards stays exhaustive; each subtype passes its own id up.
 */
sealed class SystemCard(open val id: String) {

    /**
     * Reporting is the only action allowed unless the caller passes another set.
     */
    data class SystemVideo(
        override val id: String,
        val text: String,
        val ageRestriction: String,
        val button: Button?,
        val videoInfo: VideoInfo,
        val profile: ProfileInfo,
        val firebaseKey: LinkedHashMap<out String, *>,
        val viewsKey: String,
        val actions: Set<VideoAction> = setOf(VideoAction.REPORT),
    ) : SystemCard(id), VideoItem, VideoContent, Playable {
        data class Button(
            val color: String,
            val url: String,
            val text: String,
            val delay: Float,
        )

        /**
         * Null only for NoProfile; computed once at construction, since profile is immutable.
         */
        val profileName = when (val profile = this.profile) {
            is ProfileInfo.Company -> profile.displayName
            is ProfileInfo.User -> profile.displayName
            is ProfileInfo.NoProfile -> null
        }

        sealed class ProfileInfo {
            data class Company(
                val displayName: String,
            ) : ProfileInfo()

            data class User(
                val id: String,
                val displayName: String,
            ) : ProfileInfo()

            object NoProfile : ProfileInfo()
        }

        /**
         * Read from the first preview variant on every access; throws NoSuchElementException when
         * variants is empty.
         */
        override val title: String
            get() = videoInfo.preview.variants.first().url

        // URL of the source with the highest bitrate
        override val bestUrl: String
            get() = videoInfo.sources.maxBy { it.bitrate }.url

        override val autoPlay: Boolean
            get() = videoInfo.autoPlay

        override val items: List<VideoSource>
            get() = videoInfo.sources
    }

    data class SystemChooseRegion(
        override val id: String = "system-choose-region",
        val regions: ArrayList<Region>,
    ) : SystemCard(id), SystemContent {
        data class Region(
            val id: String,
            val name: String,
            val selected: Boolean
        )

        /**
         * Throws NoSuchElementException when no region is selected; if several are selected, the
         * first in list order wins.
         */
        fun findSelected(): Region {
            return regions.first { it.selected }
        }
    }

    data class SystemMarketingAgreement(
        override val id: String = "system-marketing-agreement",
        val title: String,
        val description: String,
        val agreementText: String,
        val imageUrl: String,
        val buttonText: String
    ) : SystemCard(id), SystemContent

    data class SystemRatingRate(
        override val id: String,
        val contentId: String,
        val title: String,
        val text: String,
        val actions: List<RatingAction>,
        val selectedRating: Int
    ) : SystemCard(id), SystemContent {

        sealed class RatingAction(open val trigger: Trigger) {

            data class System(
                override val trigger: Trigger,
                val data: ActionData.System
            ) : RatingAction(trigger)

            data class Screen(
                override val trigger: Trigger,
                val data: ActionData.Screen
            ) : RatingAction(trigger)

            /**
             * Lists the rating values that select this action.
             */
            data class Trigger(
                val rates: List<Int>
            )

            sealed class ActionData {

                data class System(val url: String?) : ActionData()

                data class Screen(
                    val image: ImageEntity,
                    val title: String,
                    val text: String,
                    val buttonUrl: String,
                    val buttonText: String
                ) : ActionData()
            }
        }
    }

    data class SystemRatingFeedback(
        override val id: String = "system-rating-feedback",
        val image: ImageEntity,
        val title: String,
        val text: String,
        val buttonUrl: String,
        val buttonText: String
    ) : SystemCard(id), SystemContent

    data class SystemCommon(
        override val id: String = "system-common",
        val title: String,
        val text: String,
        val textBottom: String,
        val imageUrl: String,
        val buttonText: String,
        val buttonUrl: String
    ) : SystemCard(id), SystemContent

    /**
     * The card id is always taken from video.id, so it cannot be set separately.
     */
    data class UserVideo(
        val video: UserVideoEntity,
        val isWatched: Boolean = false
    ) : SystemCard(video.id),
        VideoItem,
        Watchable,
        VideoContent,
        Playable,
        Shareable,
        Bookmarkable,
        Dismissable {
        /**
         * Unlike the getters in SystemVideo, these values are computed once at construction and
         * kept even if video would later report different ones.
         */
        override val title: String = video.title()

        override val items: List<VideoSource> = video.videoInfo.sources

        override val bestUrl: String = video.bestUrl()

        override val autoPlay: Boolean = video.autoPlay
    }

    /**
     * Marker interfaces with no members; they only tag which cards support a capability.
     */
    interface Playable

    interface VideoItem : VideoFeedItem

    interface SystemContent
    interface VideoContent
    interface Watchable
    interface Bookmarkable
    interface Shareable
    interface Dismissable
}
