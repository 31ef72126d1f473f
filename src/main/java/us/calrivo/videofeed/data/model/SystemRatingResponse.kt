/*
 * Holds the rating card response with a title, text and a list of actions, and turns each action
 * into the SystemCard rating domain model. Each known action pairs a Trigger of rate values with
 * its own data, and its toEntity builds the matching domain action from both. Calling toEntity on
 * Unknown throws IllegalStateException.
 */
package us.calrivo.videofeed.data.model

import app.videoview.SystemCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.SystemRatingActionSerializer
import us.calrivo.network.model.image.ImageResponse

@Serializable
data class SystemRatingResponse(
    val id: String? = null,
    val title: String,
    val text: String,
    val actions: List<Action>
) {
    /**
     * Decoding this interface is handed to SystemRatingActionSerializer instead of the default
     * polymorphic handling.
     */
    @Serializable(with = SystemRatingActionSerializer::class)
    sealed interface Action {
        fun toEntity(): SystemCard.RatingRateCard.RatingAction

        companion object {
            const val TYPE_SYSTEM = "system"
            const val TYPE_SCREEN = "screen"
        }

        @Serializable
        data class Trigger(val rates: List<Int>) {
            /**
             * The rates list is passed to the domain Trigger unchanged, so an empty list stays
             * empty.
             */
            fun toEntity(): SystemCard.RatingRateCard.RatingAction.Trigger {
                return SystemCard.RatingRateCard.RatingAction.Trigger(rates)
            }
        }

        @Serializable
        sealed interface Data {
            @Serializable
            data class System(val url: String?) : Data
            /**
             * Every field here is required, and none has a default value.
             */
            @Serializable
            data class Screen(
                val image: ImageResponse,
                val title: String,
                val text: String,
                @SerialName("button_url") val buttonUrl: String,
                @SerialName("button_text") val buttonText: String,
            ) : Data
        }

        @Serializable
        data class System(
            val trigger: Trigger,
            val data: Data.System
        ) : Action {
            /**
             * The nullable url is wrapped in UrlData, so this variant always maps to SystemAction.
             */
            override fun toEntity(): SystemCard.RatingRateCard.RatingAction {
                val systemData = data
                return SystemCard.RatingRateCard.RatingAction.SystemAction(
                    trigger = trigger.toEntity(),
                    data = SystemCard.RatingRateCard.RatingAction.ActionData.UrlData(systemData.url)
                )
            }
        }

        @Serializable
        data class Screen(
            val trigger: Trigger,
            val data: Data.Screen
        ) : Action {
            override fun toEntity(): SystemCard.RatingRateCard.RatingAction {
                val screenData = data
                return SystemCard.RatingRateCard.RatingAction.ScreenAction(
                    trigger = trigger.toEntity(),
                    data = SystemCard.RatingRateCard.RatingAction.ActionData.ScreenData(
                        image = screenData.image.toEntity(),
                        title = screenData.title,
                        text = screenData.text,
                        buttonUrl = screenData.buttonUrl,
                        buttonText = screenData.buttonText,
                    )
                )
            }
        }

        // Fallback for action types this client does not know; cannot be mapped to the domain model.
        @Serializable
        data object Unknown : Action {
            /**
             * Mapping a list that holds Unknown without filtering it first fails on that element.
             */
            override fun toEntity(): SystemCard.RatingRateCard.RatingAction {
                throw IllegalStateException("Can't map this item to domain")
            }
        }
    }
}
