/*
 * Describes a navigation action to R.id.action_dorsaVo and packs its four values into a Bundle
 * under the keys that DorsaVoCodeFragmentArgs.fromBundle reads back.
 */
package pincode

import android.os.Bundle
import androidx.navigation.NavDirections
import us.calrivo.R

data class DorsaVo(
	val code: String,
	val hash: String,
	val isExternalFlow: Boolean,
	val editMode: Boolean = false
) : NavDirections {
	override val actionId: Int
		get() = R.id.action_dorsaVo

	/**
	 * Keys must match the ones DorsaVoCodeFragmentArgs.fromBundle reads.
	 */
	override val arguments: Bundle
		get() {
			// Each read of arguments builds a new Bundle, so callers never share one instance.
			val result = Bundle()
			result.putString("code", this.code)
			result.putString("hash", this.hash)
			result.putBoolean("is_external_flow", this.isExternalFlow)
			result.putBoolean("edit_mode", this.editMode)
			return result
		}
}
