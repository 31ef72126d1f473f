/*
 * Models every card a feed can show as one sealed hierarchy keyed by a string id. Video cards wrap
 * either a cached video entity or a user video and derive title, bestUrl, items and isPlayable
 * from it. The other cards carry data for region choice, marketing consent, rating and feedback,
 * and generic prompts. Memberless marker interfaces let callers branch on capabilities such as
 * Playable, Shareable or Bookmarkable instead of concrete types. Four system cards default their
 * id to a fixed string, so two of the same kind share an id unless the caller passes another.
 */
package app.videoview

import app.image.ImageEntity
import app.cache4.BitrateEntity
import app.cache4.VideoEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoAction
import video.viewdata.VideoFeedItem

/**
 * Each subclass overrides id and passes it to this constructor; UserVideoCard takes its id from
 * video.id.
 */
sealed class SystemCard(open val id: String) {

    data class VideoCard(
        override val id: String,
        val text: String,
        val ageRestriction: String,
        val button: ButtonInfo?,
        val video: VideoEntity,
        val profile: ProfileInfo,
        val firebaseKey: Map<String, String>,
        val viewsKey: String,
        val actions: Set<VideoAction> = setOf(VideoAction.REPORT),
    ) : SystemCard(id), VideoItem, VideoContent, Playable {
        data class ButtonInfo(
            val color: String,
            val url: String,
            val text: String,
            val delay: Float,
        )

        /**
         * Computed once at construction and null for NoProfile. The when is exhaustive over the
         * sealed ProfileInfo, so adding a subtype breaks compilation until it is handled here.
         */
        val profileName = when (val profile = this.profile) {
            is ProfileInfo.CompanyProfile -> profile.name
            is ProfileInfo.UserProfile -> profile.name
            is ProfileInfo.NoProfile -> null
        }

        sealed class ProfileInfo {
            data class CompanyProfile(
                val name: String,
            ) : ProfileInfo()

            data class UserProfile(
                val id: String,
                val name: String,
            ) : ProfileInfo()

            object NoProfile : ProfileInfo()
        }

        /**
         * Read from the first image of the first frame on every access; throws
         * NoSuchElementException when the frame has no images.
         */
        override val title: String
            get() = video.firstFrame.images.first().url

        // URL of the source with the highest bitrate
        override val bestUrl: String
            get() = video.bitrates.maxBy { it.bitrate }.url

        override val items: List<BitrateEntity>
            get() = video.bitrates

        /**
         * Only a landscape video counts as playable; a portrait one makes this false.
         */
        override val isPlayable: Boolean
            get() = video.landscape
    }

    data class ChooseRegionCard(
        val regions: List<Region>,
        override val id: String = "system-choose-region",
    ) : SystemCard(id), SystemContent {
        data class Region(
            val id: String,
            val name: String,
            val selected: Boolean
        )

        /**
         * Throws NoSuchElementException when no region is selected. When several are selected, the
         * first in list order wins: for [A=false, B=true, C=true] the result is B.
         */
        fun findSelected(): Region {
            return regions.first { it.selected }
        }
    }

    data class MarketingAgreementCard(
        override val id: String = "system-marketing-agreement",
        val title: String,
        val description: String,
        val agreementText: String,
        val imageUrl: String,
        val buttonText: String
    ) : SystemCard(id), SystemContent

    data class RatingRateCard(
        val selectedButton: Int,
        override val id: String,
        val contentId: String,
        val title: String,
        val text: String,
        val actions: List<RatingAction>,
    ) : SystemCard(id), SystemContent {

        /**
         * Each action pairs a Trigger, holding a list of rate values, with either a URL that may
         * be null (SystemAction) or the content of a screen (ScreenAction).
         */
        sealed class RatingAction(open val trigger: Trigger) {

            data class SystemAction(
                override val trigger: Trigger,
                val data: ActionData.UrlData
            ) : RatingAction(trigger)

            data class ScreenAction(
                override val trigger: Trigger,
                val data: ActionData.ScreenData
            ) : RatingAction(trigger)

            data class Trigger(
                val rates: List<Int>
            )

            sealed class ActionData {

                data class UrlData(val url: String?) : ActionData()

                /**
                 * Holds the same fields as RatingFeedbackCard apart from id.
                 */
                data class ScreenData(
                    val image: ImageEntity,
                    val title: String,
                    val text: String,
                    val buttonUrl: String,
                    val buttonText: String
                ) : ActionData()
            }
        }
    }

    data class RatingFeedbackCard(
        val image: ImageEntity,
        val title: String,
        val text: String,
        val buttonUrl: String,
        val buttonText: String,
        override val id: String = "system-rating-feedback",
    ) : SystemCard(id), SystemContent

    data class CommonCard(
        override val id: String = "system-common",
        val title: String,
        val text: String,
        val textBottom: String,
        val imageUrl: String,
        val buttonText: String,
        val buttonUrl: String
    ) : SystemCard(id), SystemContent

    data class UserVideoCard(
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
         * Unlike the getters in VideoCard, these values are computed once at construction and
         * kept even if video would later report different ones. A video without a title is named
         * by its id.
         */
        override val title: String = video.title ?: video.id

        override val items: List<BitrateEntity> = video.video.bitrates

        // URL of the source with the highest bitrate, or the download url when there is none
        override val bestUrl: String = video.video.bitrates.maxByOrNull { it.bitrate }?.url ?: video.video.url.orEmpty()

        /**
         * Fixed at construction from the landscape flag, unlike the getter in VideoCard.
         */
        override val isPlayable: Boolean = video.video.landscape
    }

    interface Playable

    /**
     * Both video cards implement this, so feed code can read bestUrl without knowing the card
     * type.
     */
    interface VideoItem : VideoFeedItem {
        val bestUrl: String
    }

    /**
     * Being sealed, it can only be implemented within this module and package; here it marks the
     * cards that are not video cards.
     */
    sealed interface SystemContent
    interface VideoContent
    interface Watchable
    interface Bookmarkable
    interface Shareable
    interface Dismissable
}
