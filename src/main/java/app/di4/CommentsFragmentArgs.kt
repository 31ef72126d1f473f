/*
 * Rebuilds the comments screen arguments from a navigation Bundle by reading each key under its
 * string name and checking it before calling the constructor. The keys input_enabled and
 * comments_count are optional and fall back to defaults. The keys videoId, authorId,
 * recommendationId and view_source must be present, and all of them except recommendationId must
 * also be non-null, otherwise an IllegalArgumentException is thrown.
 */
package app.di4

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs as NavigationArgs
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import java.io.Serializable

/**
 * Navigation arguments of the comments screen.
 */
data class CommentsFragmentArgs(
  val videoId: String,
  val authorId: String,
  val recommendationId: String?,
  val viewSource: ViewSourceEntity,
  val inputEnabled: Boolean,
  val commentsCount: Int,
  ) : NavigationArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
      // The class loader is set first so that a Parcelable or Serializable value under view_source
      // can be unmarshalled with this app's classes.
      bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
      val __inputEnabled : Boolean
      if (bundle.containsKey("input_enabled")) {
        __inputEnabled = bundle.getBoolean("input_enabled")
      } else {
        // A missing input_enabled key means input is on.
        __inputEnabled = true
      }
      val __videoId : String?
      if (bundle.containsKey("videoId")) {
        __videoId = bundle.getString("videoId")
        if (__videoId == null) {
          throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
      }
      val __authorId : String?
      if (bundle.containsKey("authorId")) {
        __authorId = bundle.getString("authorId")
        if (__authorId == null) {
          throw IllegalArgumentException("Argument \"authorId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"authorId\" is missing and does not have an android:defaultValue")
      }
      val __recommendationId : String?
      if (bundle.containsKey("recommendationId")) {
        // The key must exist, but a null value is accepted and kept, matching the nullable
        // property.
        __recommendationId = bundle.getString("recommendationId")
      } else {
        throw IllegalArgumentException("Required argument \"recommendationId\" is missing and does not have an android:defaultValue")
      }
      val __commentsCount : Int
      if (bundle.containsKey("comments_count")) {
        __commentsCount = bundle.getInt("comments_count")
      } else {
        // A missing comments_count key gives a count of 0.
        __commentsCount = 0
      }
      val __viewSource : ViewSourceEntity?
      if (bundle.containsKey("view_source")) {
        // This check runs at runtime, so if ViewSourceEntity implements neither interface, reading
        // throws UnsupportedOperationException even though the key is present.
        if (Parcelable::class.java.isAssignableFrom(ViewSourceEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(ViewSourceEntity::class.java)) {
          __viewSource = bundle.get("view_source") as ViewSourceEntity?
        } else {
          throw UnsupportedOperationException(ViewSourceEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__viewSource == null) {
          throw IllegalArgumentException("Argument \"view_source\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"view_source\" is missing and does not have an android:defaultValue")
      }
      // Values are passed by position in constructor order, which differs from the order in which
      // they were read.
      return CommentsFragmentArgs(__videoId, __authorId, __recommendationId, __viewSource, __inputEnabled, __commentsCount)
    }
  }
}
