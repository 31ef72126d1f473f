/*
 * Opens the comments screen for one video from anywhere in the graph. It carries the ids, the view
 * source, whether input is allowed and the comment count. Strings and primitives are written
 * directly, while the view source is stored in a way chosen by its type.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

public data class VideoCommentsAction(
  public val videoId: String,
  public val authorId: String,
  public val recommendationId: String?,
  public val viewSource: ViewSourceEntity,
  public val inputEnabled: Boolean,
  public val commentsCount: Int,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_global_video_comments

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // Keys mix snake_case and camelCase, so the reading side must use exactly these spellings.
      result.putBoolean("input_enabled", this.inputEnabled)
      result.putString("videoId", this.videoId)
      result.putString("authorId", this.authorId)
      // A null recommendationId still creates the key, which then holds null.
      result.putString("recommendationId", this.recommendationId)
      result.putInt("comments_count", this.commentsCount)
      // Checked against the declared class, so the branch is the same for every instance. If
      // neither interface applies, the throw below comes after the other five values were written
      // into a Bundle that is then discarded.
      if (Parcelable::class.java.isAssignableFrom(ViewSourceEntity::class.java)) {
        result.putParcelable("view_source", this.viewSource as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ViewSourceEntity::class.java)) {
        result.putSerializable("view_source", this.viewSource as Serializable)
      } else {
        throw UnsupportedOperationException(ViewSourceEntity::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
