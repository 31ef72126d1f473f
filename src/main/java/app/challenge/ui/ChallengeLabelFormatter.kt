/*
 * Maps a challenge id to its share-link text by formatting it into the challenge_share_link string
 * resource.
 */
package app.challenge.ui

import android.content.res.Resources
import challenge.StringMapper
import us.calrivo.R

internal class ChallengeLabelFormatter(
  private val resources: Resources
) : StringMapper {

  override fun map(challengeId: String): String {
    return resources.getString(R.string.challenge_share_link, challengeId)
  }
}
