/*
 * Maps the serialized last check status onto the domain enum, one case per value. Decoding goes
 * through the fallback serializer named in the annotation, so UNKNOWN can arrive from the wire,
 * but toEntity rejects it.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

import serializers.EnumFallbackSerializer

import us.calrivo.entity.exceptions.InvalidBranchException
import us.calrivo.loyalty.program.domain.entity.LastCheckStatus as LastCheckStatusEntity

@Serializable(with = LastCheckStatusSerializer::class)
enum class LastCheckStatus {
    JOINED,
    AVAILABLE,
    REVIEW,
    FAIL,
    UNKNOWN,
    ;

    fun toEntity(): LastCheckStatusEntity =
        when (this) {
            JOINED -> LastCheckStatusEntity.JOINED
            AVAILABLE -> LastCheckStatusEntity.AVAILABLE
            REVIEW -> LastCheckStatusEntity.REVIEW
            FAIL -> LastCheckStatusEntity.FAIL
            // Callers must filter out or handle UNKNOWN before converting, because the domain enum
            // has no matching case.
            UNKNOWN -> throw InvalidBranchException()
        }
}

/** Statuses this client does not list decode to UNKNOWN. */
object LastCheckStatusSerializer :
    EnumFallbackSerializer<LastCheckStatus>("LastCheckStatus", LastCheckStatus.values(), LastCheckStatus.UNKNOWN)
