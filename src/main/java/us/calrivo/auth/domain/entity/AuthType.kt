/*
 * Lists the two ways an auth step can be carried out: SMS or flash call.
 */
package us.calrivo.auth.domain.entity

enum class AuthType {
    SMS,
    FLASH_CALL
}
