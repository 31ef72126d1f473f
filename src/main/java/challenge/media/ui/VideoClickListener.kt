/*
 * Single-method callback that passes on a required likes count when a video is clicked.
 */
package challenge.media.ui

public fun interface VideoClickListener {
  public fun onVideoClicked(requiredLikesCount: Long): kotlin.Unit
}
