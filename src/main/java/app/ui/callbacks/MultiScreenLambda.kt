/*
 * Takes a Composer and an Int flags value, then renders one of five screens chosen by caseIndex
 * from two untyped captures. Each case casts capture1 and capture2 to the types its target
 * expects, so a capture of the wrong type for an index fails with ClassCastException when the
 * callback runs. Every case except 2 ignores the incoming flags and passes changedFlags with bit
 * 0x1 set through ChangedFlagsUtil.updateChangedFlags.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.profile4.ProfileAvatarView
import composeflags.ChangedFlagsUtil
import challenges.ui.ChallengesFormatter
import app.session.MyProfileEntity
import profileheader.ProfileHeader
import app.store.StoreLambda
import store.StoreState
import us.calrivo.eula.ui.renderEulaScreen
import app.profile3.ProfileHeaderElement
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class MultiScreenLambda(
    private val changedFlags: Int,
    private val caseIndex: Int,
    private val capture1: Any?,
    private val capture2: Any?,
) : Function2<Any, Any?, Unit> {

    override fun invoke(compose: Any, flags: Any?) {
        val composer = compose as Composer
        // The second argument must be a non-null Int, and only case 2 forwards it.
        val flags = flags as Int
        when (caseIndex) {
            0 -> {
                val stores = capture1 as SearchStores
                val formatter = capture2 as ChallengesFormatter
                SearchContent(
                    stores,
                    formatter,
                    composer,
                    ChangedFlagsUtil.updateChangedFlags(changedFlags or 0x1)
                )
            }
            1 -> {
                val entity = capture1 as MyProfileEntity
                val sendAction = capture2 as StoreLambda
                ProfileHeader(
                    ChangedFlagsUtil.updateChangedFlags(changedFlags or 0x1),
                    sendAction,
                    composer,
                    entity,
                )
            }
            2 -> {
                val state = capture1 as StoreState
                val list = capture2 as Function1<Any?, Unit>
                // The EULA screen gets changedFlags unmodified plus the incoming flags, unlike the
                // other cases.
                renderEulaScreen(state, list, changedFlags, composer, flags)
            }
            3 -> {
                val username = capture1 as String
                val sendAction = capture2 as StoreLambda
                ProfileHeaderElement(
                    username,
                    sendAction,
                    composer,
                    ChangedFlagsUtil.updateChangedFlags(changedFlags or 0x1),
                )
            }
            else -> {
                // This value is the updated flags that ProfileAvatarView receives last. Any index
                // other than 0 to 3 lands here, and both captures may be null.
                val profileAvatarPhotoUri = ChangedFlagsUtil.updateChangedFlags(changedFlags or 0x1)
                ProfileAvatarView(
                    capture1 as Modifier?,
                    capture2 as String?,
                    composer,
                    profileAvatarPhotoUri,
                )
            }
        }
    }
}
