/*
 * Converts program step types from their wire form to the domain form. Type strings not listed
 * here decode to UNKNOWN through the fallback serializer, so decoding does not fail on new server
 * values. The failure moves to toEntity instead, which throws for UNKNOWN.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable
import serializers.EnumFallbackSerializer
import us.calrivo.entity.exceptions.InvalidBranchException

@Serializable(ProgramStepTypeSerializer::class)
internal enum class ProgramStepType {
    LINK_ACCOUNT,
    COPY_ASSET,
    SHARE_STORY,
    CONFIRM,
    CONFIRM_LINK,
    UNKNOWN,
    ;

    @Throws(InvalidBranchException::class)
    fun toEntity(): us.calrivo.loyalty.program.domain.entity.ProgramStepType {
        return when (this) {
            LINK_ACCOUNT -> us.calrivo.loyalty.program.domain.entity.ProgramStepType.LINK_ACCOUNT
            COPY_ASSET -> us.calrivo.loyalty.program.domain.entity.ProgramStepType.COPY_ASSET
            SHARE_STORY -> us.calrivo.loyalty.program.domain.entity.ProgramStepType.SHARE_STORY
            CONFIRM -> us.calrivo.loyalty.program.domain.entity.ProgramStepType.CONFIRM
            CONFIRM_LINK -> us.calrivo.loyalty.program.domain.entity.ProgramStepType.CONFIRM_LINK
            UNKNOWN -> throw InvalidBranchException()
        }
    }
}

/** Step types this client does not list decode to UNKNOWN. */
internal object ProgramStepTypeSerializer :
    EnumFallbackSerializer<ProgramStepType>("ProgramStepType", ProgramStepType.values(), ProgramStepType.UNKNOWN)
