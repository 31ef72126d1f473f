/*
 * Packs one media item's display state (ids, counts, URLs, author and moderation flags, like/vote
 * state, parent and audio info) into an Android Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel stores no field
 * names. Booleans are stored as 0/1 ints, enums as their name strings, and nullable nested objects
 * as an int presence flag followed by the object. Each nested type has its own
 * writeToParcel/CREATOR pair, which the outer class calls directly or through writeParcelable.
 */
package us.calrivo.app.localvideosfeed.android

import android.os.Parcel
import android.os.Parcelable

/**
 * Adding, removing or reordering a property means changing both the Parcel constructor and
 * writeToParcel the same way, or every later field is read from the wrong slot.
 */
data class MediaNavArg(
    val id: String,
    val repostCount: Long,
    val userId: String,
    val userLogin: String,
    val description: String,
    val likesCount: Long,
    val votesCount: Long,
    val commentCount: Long,
    val viewCount: Long,
    val avatarUrl: String,
    val isCommentsAllowed: Boolean,
    val mediaUrl: String,
    val mediaUrls: MediaUrls?,
    val previewUrl: String,
    val thumbnailUrl: String,
    val isDescriptionCollapsed: Boolean,
    val isDeletable: Boolean,
    val isParentResourceButtonVisible: Boolean,
    val isDeleted: Boolean,
    val isContentVisible: Boolean,
    val isDeletedMediaErrorVisible: Boolean,
    val isHidable: Boolean,
    val isReportable: Boolean,
    val createdAt: Long,
    val isBlocked: Boolean,
    val isAuthorIdentityConfirmed: Boolean,
    val isOnModeration: Boolean,
    val followableAuthorState: FollowingAuthorState,
    val isChallengeWinner: Boolean,
    val parentResource: ParentResource,
    val likeState: LikeState,
    val voteState: VoteState,
    val showId: String?,
    val isAuthorBlockable: Boolean,
    val audioMeta: AudioMetaState?
) : Parcelable {
    /**
     * Stored by name, so renaming a constant makes valueOf throw IllegalArgumentException when an
     * older parcel is read.
     */
    enum class FollowingAuthorState {
        FOLLOWABLE,
        NOT_FOLLOWABLE,
        IN_PROGRESS,
        FOLLOWED
    }

    /**
     * Stored by name like the other enums here, so constant names are part of the parcel format.
     */
    enum class LikeState {
        LIKED,
        DO_NOT_LIKED,
        NONE
    }

    enum class VoteState {
        VOTABLE,
        VOTED,
        DISABLED,
        VOTED_DISABLED,
        NONE
    }

    /**
     * Written with writeParcelable, which records the concrete class name. Reading back therefore
     * picks None or Challenge through that class's CREATOR field.
     */
    sealed class ParentResource : Parcelable {
        object None : ParentResource() {
            @JvmField
            val CREATOR: Parcelable.Creator<None> = object : Parcelable.Creator<None> {
                override fun createFromParcel(parcel: Parcel): None {
                    // Consumes the single int that writeToParcel writes, so the parcel position
                    // stays in step. The object itself carries no data and the singleton is
                    // returned.
                    parcel.readInt()
                    return None
                }

                override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
            }
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes a placeholder int so that None always occupies one slot that
                // createFromParcel can consume.
                dest.writeInt(1)
            }
        }

        data class Challenge(
            val id: String,
            val name: String
        ) : ParentResource() {
            /**
             * readString()!! throws NullPointerException if a null string were read. The read
             * order id, name must match writeToParcel.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeString(name)
            }

            /**
             * The companion is named CREATOR so that Android's reflective lookup of the CREATOR
             * field finds it when readParcelable rebuilds a Challenge.
             */
            companion object CREATOR : Parcelable.Creator<Challenge> {
                override fun createFromParcel(parcel: Parcel) = Challenge(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Challenge>(size)
            }
        }
    }

    data class MediaUrls(
        val h265High: String?,
        val h264Low: String?,
        val h264Medium: String?,
        val h264High: String?,
    ) : Parcelable {
        /**
         * Reads without !! because every URL may be null, and writeString/readString carry null
         * through. The order h265High, h264Low, h264Medium, h264High must match writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(h265High)
            dest.writeString(h264Low)
            dest.writeString(h264Medium)
            dest.writeString(h264High)
        }

        companion object CREATOR : Parcelable.Creator<MediaUrls> {
            override fun createFromParcel(parcel: Parcel) = MediaUrls(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MediaUrls>(size)
        }
    }

    data class AudioMetaState(
        val id: String,
        val artist: String,
        val title: String,
        val coverUrl: String,
    ) : Parcelable {
        /**
         * All four strings are non-null, so a null in the parcel fails here with
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(artist)
            dest.writeString(title)
            dest.writeString(coverUrl)
        }

        companion object CREATOR : Parcelable.Creator<AudioMetaState> {
            override fun createFromParcel(parcel: Parcel) = AudioMetaState(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AudioMetaState>(size)
        }
    }

    /**
     * Mirrors writeToParcel field by field. For example, after mediaUrl the next int is a flag: 0
     * yields null and reads nothing more, while any nonzero value makes MediaUrls.createFromParcel
     * read four strings. Booleans use readInt() != 0, so any nonzero int counts as true. showId is
     * read without !! because it is nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        if (parcel.readInt() != 0) MediaUrls.createFromParcel(parcel) else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        FollowingAuthorState.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readParcelable<ParentResource>(MediaNavArg::class.java.classLoader)!!,
        LikeState.valueOf(parcel.readString()!!),
        VoteState.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) AudioMetaState.createFromParcel(parcel) else null
    )

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(repostCount)
        dest.writeString(userId)
        dest.writeString(userLogin)
        dest.writeString(description)
        dest.writeLong(likesCount)
        dest.writeLong(votesCount)
        dest.writeLong(commentCount)
        dest.writeLong(viewCount)
        dest.writeString(avatarUrl)
        dest.writeInt(if (isCommentsAllowed) 1 else 0)
        dest.writeString(mediaUrl)
        // The presence flag goes first so the reader knows whether four URL strings follow.
        if (mediaUrls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            mediaUrls.writeToParcel(dest, flags)
        }
        dest.writeString(previewUrl)
        dest.writeString(thumbnailUrl)
        dest.writeInt(if (isDescriptionCollapsed) 1 else 0)
        dest.writeInt(if (isDeletable) 1 else 0)
        dest.writeInt(if (isParentResourceButtonVisible) 1 else 0)
        dest.writeInt(if (isDeleted) 1 else 0)
        dest.writeInt(if (isContentVisible) 1 else 0)
        dest.writeInt(if (isDeletedMediaErrorVisible) 1 else 0)
        dest.writeInt(if (isHidable) 1 else 0)
        dest.writeInt(if (isReportable) 1 else 0)
        dest.writeLong(createdAt)
        dest.writeInt(if (isBlocked) 1 else 0)
        dest.writeInt(if (isAuthorIdentityConfirmed) 1 else 0)
        dest.writeInt(if (isOnModeration) 1 else 0)
        // The enum name is written and is read back with valueOf.
        dest.writeString(followableAuthorState.name)
        dest.writeInt(if (isChallengeWinner) 1 else 0)
        // writeParcelable writes the class name before the data, which lets the reader tell None
        // and Challenge apart.
        dest.writeParcelable(parentResource, flags)
        dest.writeString(likeState.name)
        dest.writeString(voteState.name)
        // A null showId is written as a null string, which the constructor accepts.
        dest.writeString(showId)
        dest.writeInt(if (isAuthorBlockable) 1 else 0)
        // Same flag-then-object layout as mediaUrls. This is the last slot, so anything added
        // after it must also be read after the audio block.
        if (audioMeta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            audioMeta.writeToParcel(dest, flags)
        }
    }

    /**
     * Android uses this to rebuild instances. newArray returns an array of nulls of the requested
     * size.
     */
    companion object CREATOR : Parcelable.Creator<MediaNavArg> {
        override fun createFromParcel(parcel: Parcel) = MediaNavArg(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MediaNavArg>(size)
    }
}
