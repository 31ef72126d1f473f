/*
 * Lists two auth types: SMS and FLASH_CALL, nothing else.
 */
package us.calrivo.entity.auth

enum class AuthType {
    SMS,
    FLASH_CALL
    ;
}
