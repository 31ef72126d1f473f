/*
 * Three verification methods: Phone, Email and EmailCreation.
 */
package us.calrivo.entity.verification

enum class VerificationMethod {
    Phone,
    Email,
    EmailCreation,
}
