/*
 * Five step kinds whose declaration order sets their ordinals, from LINK_ACCOUNT at 0 to
 * CONFIRM_LINK at 4.
 */
package us.calrivo.loyalty.program.domain.entity

enum class ProgramStepType {

    LINK_ACCOUNT,
    COPY_ASSET,
    SHARE_STORY,
    CONFIRM,
    CONFIRM_LINK,
}
