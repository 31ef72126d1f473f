/*
 * Profile gender choice; toEntity maps each constant to the same-named PrivateUserEntity.Gender.
 */
package us.calrivo.profile.personal

import us.calrivo.entity.PrivateUserEntity

enum class Gender {
    MALE,
    FEMALE,
    UNSELECTED,
    OTHER;

    fun toEntity(): PrivateUserEntity.Gender {
        // With no else branch, a new constant won't compile until it is mapped here.
        return when(this) {
            MALE -> PrivateUserEntity.Gender.MALE
            FEMALE -> PrivateUserEntity.Gender.FEMALE
            UNSELECTED -> PrivateUserEntity.Gender.UNSELECTED
            OTHER -> PrivateUserEntity.Gender.OTHER
        }
    }
}
