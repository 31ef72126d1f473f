/*
 * Opens search from anywhere in the graph with a chosen tab, which is CHALLENGES unless another is
 * given.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.search.controller.SearchTabEntity

public data class SearchAction(
  public val selectedTab: SearchTabEntity = SearchTabEntity.CHALLENGES,
) : NavDirections {
  public override val actionId: Int = R.id.action_global_search

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // No branch here throws. If SearchTabEntity is neither Parcelable nor Serializable, the
      // Bundle comes back without "selected_tab".
      if (Parcelable::class.java.isAssignableFrom(SearchTabEntity::class.java)) {
        result.putParcelable("selected_tab", this.selectedTab as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SearchTabEntity::class.java)) {
        result.putSerializable("selected_tab", this.selectedTab as Serializable)
      }
      return result
    }
}
