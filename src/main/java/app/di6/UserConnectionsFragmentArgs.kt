/*
 * Holds the three navigation arguments of a user connections screen and rebuilds them from a
 * Bundle. fromBundle reads the keys in order: userId, then userName, then contentTargetTab. It
 * throws as soon as one is absent or holds null, so every field of a built instance is non-null.
 */
package app.di6

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import us.calrivo.ui.entity.subscription.Subscription
import java.io.Serializable

/**
 * Args Dataclass

 */
data class UserConnectionsFragmentArgs(

    val userId: String,

    val userName: String,

    val contentTargetTab: Subscription,

    ) : NavArgs{

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserConnectionsFragmentArgs {
            // The bundle gets this class's loader before any read, so Parcelable or Serializable
            // values such as Subscription can be unmarshalled with it.
            bundle.classLoader = UserConnectionsFragmentArgs::class.java.classLoader
            return UserConnectionsFragmentArgs(

                userId = if (bundle.containsKey("userId")) {
                    bundle.getString("userId")
                        ?: throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
                },

                userName = if (bundle.containsKey("userName")) {
                    bundle.getString("userName")
                        ?: throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
                },

                contentTargetTab = if (bundle.containsKey("contentTargetTab")) {
                    // Subscription must be Parcelable or Serializable. Otherwise
                    // UnsupportedOperationException is thrown, even when the key is present.
                    if (!Parcelable::class.java.isAssignableFrom(Subscription::class.java)
                        && !Serializable::class.java.isAssignableFrom(Subscription::class.java)) {
                        throw UnsupportedOperationException(Subscription::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    // bundle.get returns the stored object untyped. The nullable cast lets null
                    // reach the IllegalArgumentException, while a value of another type fails with
                    // ClassCastException.
                    bundle.get("contentTargetTab") as Subscription?
                        ?: throw IllegalArgumentException("Argument \"contentTargetTab\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"contentTargetTab\" is missing and does not have an android:defaultValue")
                },

                )
        }
    }
}
