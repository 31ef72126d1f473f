package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable
import serializers.LoyaltyInteractionTypeSerializer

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
