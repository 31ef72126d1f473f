/*
 * Identifies what a report is about (a challenge, a user, a media item or a comment), each by one
 * string id, and lets that target travel through Android parcels. The sealed parent limits targets
 * to these four subtypes, so a when over them can be exhaustive. Each subtype writes only its id
 * and supplies its own CREATOR to read it back.
 */
package us.calrivo.report.ui

import android.os.Parcel
import android.os.Parcelable

sealed class ReportType : Parcelable {

    data class ReportChallenge(val challengeId: String) : ReportType() {
        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs
             * to rebuild a ReportChallenge.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReportChallenge> {
                override fun createFromParcel(parcel: Parcel): ReportChallenge {
                    // The !! throws if the string read is null, for example from a parcel written
                    // in another layout.
                    return ReportChallenge(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ReportChallenge?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Returns 0 because the parcel holds only one string and no file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(challengeId)
            }
        }
    }

    /**
     * Uses the same one-string layout as ReportChallenge, so its CREATOR must read exactly what
     * its writeToParcel writes.
     */
    data class ReportUser(val userId: String) : ReportType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReportUser> {
                override fun createFromParcel(parcel: Parcel): ReportUser {
                    return ReportUser(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ReportUser?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(userId)
            }
        }
    }


    /**
     * Uses the same one-string layout, with the media id as the only value written and read back.
     */
    data class ReportMedia(val mediaId: String): ReportType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReportMedia> {
                override fun createFromParcel(parcel : Parcel): ReportMedia {
                    return ReportMedia(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ReportMedia?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(mediaId)
            }
        }
    }

    /**
     * Uses the same one-string layout; a null comment id read from a parcel fails at the !!
     * assertion.
     */
    data class ReportComment(val commentId: String) : ReportType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReportComment> {
                override fun createFromParcel(parcel: Parcel): ReportComment {
                    return ReportComment(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ReportComment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(commentId)
            }
        }
    }
}
