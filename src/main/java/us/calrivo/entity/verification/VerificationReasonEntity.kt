/*
 * Names two verification reasons: AddPhone and ActivateTwoFA.
 */
package us.calrivo.entity.verification

enum class VerificationReasonEntity {
    AddPhone,
    ActivateTwoFA,
}
