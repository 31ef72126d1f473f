/*
 * Identifies one of the profile's text fields: UserName, Name or Bio.
 */
package us.calrivo.edit.profile.domain.entity

enum class ProfileText {
    UserName,
    Name,
    Bio,
}
