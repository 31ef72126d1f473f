package app.challenge.ui

import android.content.res.Resources
import challenge.StringMapper

internal class ChallengeLabelFormatter(
  private val resources: Resources
) : StringMapper {

  override fun map(challengeId: String): String {
    // Substitutes the challenge id into a format string resource.
    return resources.getString(2131952998, challengeId)
  }
}
