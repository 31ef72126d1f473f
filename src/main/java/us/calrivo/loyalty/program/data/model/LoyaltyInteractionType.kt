package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable
import serializers.EnumFallbackSerializer

/**
 * Values are read and written by LoyaltyInteractionTypeSerializer, not by default enum-name
 * matching.
 */
@Serializable(with = LoyaltyInteractionTypeSerializer::class)
enum class LoyaltyInteractionType {
    IMAGE,
    TEXT,
    UNKNOWN,
}

/** Interaction types this client does not list decode to UNKNOWN. */
object LoyaltyInteractionTypeSerializer : EnumFallbackSerializer<LoyaltyInteractionType>(
    "LoyaltyInteractionType", LoyaltyInteractionType.values(), LoyaltyInteractionType.UNKNOWN
)
