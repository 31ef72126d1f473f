/*
 * Navigation directions for the global banner-instruction action, carrying a BannerTab. The bundle
 * is rebuilt on each read, and the type of BannerTab decides how the tab is stored.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.banner.domain.BannerTab
import us.calrivo.R

data class ActionGlobalBannerInstruction(
  val `bannerTab`: BannerTab,
) : NavDirections {
  override val actionId: Int = R.id.action_global_bannerInstruction
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both interfaces is stored as a
      // parcelable.
      if (Parcelable::class.java.isAssignableFrom(BannerTab::class.java)) {
        result.putParcelable("banner_tab", this.bannerTab as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(BannerTab::class.java)) {
        result.putSerializable("banner_tab", this.bannerTab as Serializable)
      } else {
        // Thrown on each read of arguments, not at construction, when BannerTab implements neither
        // interface. An enum takes the Serializable branch.
        throw UnsupportedOperationException(BannerTab::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
