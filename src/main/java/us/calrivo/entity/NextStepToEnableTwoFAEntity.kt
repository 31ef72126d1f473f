/*
 * Lists the three possible next steps toward enabling TwoFA.
 */
package us.calrivo.entity

enum class NextStepToEnableTwoFAEntity {
    ADD_EMAIL,
    ENABLE_THROUGH_EMAIL,
    ENABLE_THROUGH_PHONE
}
