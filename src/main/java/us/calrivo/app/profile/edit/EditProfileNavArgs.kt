/*
 * Carries a profile's fields to the edit-profile destination as a Parcelable, with hand-written
 * value equality, hashing and a readable toString. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order: the strings first, the gender by enum name, the birth date as a
 * serializable java.time.LocalDate, then the verified flag as an int.
 */
package us.calrivo.app.profile.edit

import android.os.Parcel
import android.os.Parcelable

import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinLocalDate

import us.calrivo.entity.Gender

class EditProfileNavArgs(
    val id: String,
    val avatarUrl: String?,
    val name: String?,
    val login: String,
    val bio: String?,
    val gender: Gender,
    val dateOfBirth: LocalDate?,
    val isVerified: Boolean,
) : Parcelable {

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Compares every constructor property, so two instances built from the same profile data are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditProfileNavArgs) return false
        if (id != other.id) return false
        if (avatarUrl != other.avatarUrl) return false
        if (name != other.name) return false
        if (login != other.login) return false
        if (bio != other.bio) return false
        if (gender != other.gender) return false
        if (dateOfBirth != other.dateOfBirth) return false
        return isVerified == other.isVerified
    }

    /**
     * Folds each property in with the multiplier 31, using 0 for null fields; the last step adds 1
     * or 0 for isVerified.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + login.hashCode()
        result = 31 * result + (bio?.hashCode() ?: 0)
        result = 31 * result + gender.hashCode()
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (if (isVerified) 1 else 0)
        return result
    }

    override fun toString(): String =
        "EditProfileNavArgs(" +
                "id=$id, " +
                "avatarUrl=$avatarUrl, " +
                "name=$name, " +
                "login=$login, " +
                "bio=$bio, " +
                "gender=$gender, " +
                "dateOfBirth=$dateOfBirth, " +
                "isVerified=$isVerified" +
                ")"

    /**
     * Nullable strings are written as they are, so a null avatarUrl, name or bio reads back as
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(avatarUrl)
        dest.writeString(name)
        dest.writeString(login)
        dest.writeString(bio)
        // Written by name so createFromParcel can rebuild it with Gender.valueOf; renaming a
        // constant breaks reading parcels that hold the old name.
        dest.writeString(gender.name)
        // Converted to java.time.LocalDate, which is Serializable; a missing date is written as
        // null and reads back as null.
        dest.writeSerializable(dateOfBirth?.toJavaLocalDate())
        dest.writeInt(if (isVerified) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditProfileNavArgs> = object : Parcelable.Creator<EditProfileNavArgs> {
            // Reads in exactly the write order; id, login and the gender name are written from
            // non-null values, so the !! assertions hold for parcels made by writeToParcel.
            override fun createFromParcel(parcel: Parcel): EditProfileNavArgs =
                EditProfileNavArgs(
                    id = parcel.readString()!!,
                    avatarUrl = parcel.readString(),
                    name = parcel.readString(),
                    login = parcel.readString()!!,
                    bio = parcel.readString(),
                    gender = Gender.valueOf(parcel.readString()!!),
                    dateOfBirth = (parcel.readSerializable() as? java.time.LocalDate)?.toKotlinLocalDate(),
                    isVerified = parcel.readInt() != 0,
                )

            override fun newArray(size: Int): Array<EditProfileNavArgs?> = arrayOfNulls(size = size)
        }
    }
}
