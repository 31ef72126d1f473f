/*
 * Carries a user's profile fields as navigation arguments through a hand-written Parcelable.
 * writeToParcel writes the fields in one fixed order and CREATOR.createFromParcel reads them back
 * in that same order, so adding or reordering a field means changing both methods together. Gender
 * travels as its enum name, the birth date as a serialized java.time.LocalDate and the verified
 * flag as 1 or 0.
 */
package us.calrivo.app.profile.my

import android.os.Parcel
import android.os.Parcelable
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.datetime.toJavaLocalDate
import us.calrivo.entity.Gender

data class EditProfileNavArgs(
  val id: String,
  val avatarUrl: String?,
  val name: String?,
  val login: String,
  val bio: String?,
  val gender: Gender,
  val dateOfBirth: LocalDate?,
  val isVerified: Boolean
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(avatarUrl)
    parcel.writeString(name)
    parcel.writeString(login)
    parcel.writeString(bio)
    parcel.writeString(gender.name)
    // A missing date is written as a null entry so the following fields stay aligned
    parcel.writeSerializable(dateOfBirth?.toJavaLocalDate())
    parcel.writeInt(if (isVerified) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<EditProfileNavArgs> {
    override fun createFromParcel(parcel: Parcel): EditProfileNavArgs {
      // id and login are always written as non-null strings, so the !! reads expect them; a parcel
      // holding null here throws.
      val id = parcel.readString()!!
      val avatarUrl = parcel.readString()
      val name = parcel.readString()
      val login = parcel.readString()!!
      val bio = parcel.readString()
      // valueOf throws IllegalArgumentException when the stored name matches no Gender constant.
      val gender = Gender.valueOf(parcel.readString()!!)
      // A null entry fails the as? cast and becomes a null dateOfBirth.
      val dob = (parcel.readSerializable() as? java.time.LocalDate)?.toKotlinLocalDate()
      // Any nonzero int reads as true.
      val isVerified = parcel.readInt() != 0
      return EditProfileNavArgs(
        id = id,
        avatarUrl = avatarUrl,
        name = name,
        login = login,
        bio = bio,
        gender = gender,
        dateOfBirth = dob,
        isVerified = isVerified
      )
    }

    override fun newArray(size: Int): Array<EditProfileNavArgs?> {
      return arrayOfNulls(size)
    }
  }
}
