package pincode.sideeffect2

import app.extensions.navigateSafely
import app.main2.PlusClick
import app.modules.CommentsState
import app.pincode.ContentState
import app.repository.api.RepositoryList
import app.users.UsersState
import auth.pincode2.AuthPinCodeState
import auth.pincode2.CodeEntered
import navigation.hostNavController
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.user.video.domain.model.UserVideoEntity
import uservideo.UserVideoAdapter

/**
 * Single function type whose behaviour is chosen by kind; p1 and captured are cast to the types
 * each branch expects, so a mismatched pair throws ClassCastException.
 */
class ActionDispatchLambda(
    private val kind: Int,
    private val captured: Any,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val state = p1 as AuthPinCodeState
                val action = captured as CodeEntered

                // Content becomes SuccessState only when the entered pin length equals
                // digitsCount, e.g. 4 digits of 4; any other length, shorter or longer, stays
                // IdleState.
                return state.copy(
                    pinCodeState = state.pinCodeState.let { pinCodeState ->
                        pinCodeState.copy(
                            value = action.arguments.pinCode,
                            contentState = if (action.arguments.pinCode.length == pinCodeState.digitsCount)
                                ContentState.SuccessState else ContentState.IdleState,
                        )
                    },
                )
            }
            1 -> {
                val state = p1 as UsersState
                val action = captured as RepositoryList
                return state.copy(
                    pagingState = state.pagingState.withNextPageToken(action.nextPageToken),
                )
            }
            // Returns the key of the suggestion at index p1; an index outside the list throws.
            2 -> {
                return (captured as CommentsState).suggestions.let { value ->
                    value[p1 as Int].key()
                }
            }
            3 -> {
                // Maps each tab to navigation on the host activity; CREATE is sent to the view
                // model as a PlusClick instead of navigating.
                when (p1 as TabBarItem) {
                    TabBarItem.FEED -> {
                        val host = captured as MainActivity
                        navigateSafely(hostNavController(host), 2131362273)
                    }
                    TabBarItem.CREATE -> {
                        val host = captured as MainActivity
                        host.viewModel.attach(action = PlusClick.instance)
                    }
                    TabBarItem.DISCOVER -> {
                        val host = captured as MainActivity
                        navigateSafely(hostNavController(host), 2131361911)
                    }
                    TabBarItem.ACTIVITY -> {
                        val host = captured as MainActivity
                        navigateSafely(hostNavController(host), 2131361908)
                    }
                    TabBarItem.PROFILE -> {
                        val host = captured as MainActivity
                        navigateSafely(hostNavController(host), 2131361912)
                    }
                }
                return Unit
            }
            else -> {
                // Any kind other than 0 to 3 is treated as an item click on a user video adapter.
                val adapterHost = captured as UserVideoAdapter

                val position = p1 as Int

                // Items that are not UserVideoEntity, or are null, are ignored rather than
                // clicked.
                val feedItem = adapterHost.getItem(position) as? UserVideoEntity

                if (feedItem != null) {
                    adapterHost.onItemClicked.invoke(feedItem)
                }
                return Unit
            }
        }
    }
}
