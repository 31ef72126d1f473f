package app.myprofile

import app.repository.api.RepositoryLists
import app.paging.PagingState
import auth.pincode2.AuthPinCodeState
import app.users.UsersState
import us.calrivo.network.model.user.MyProfileResponse

/**
 * Several single-argument lambdas in one class; [arity] selects which one [invoke] runs.
 */
class SwitchFunction(val arity: Int) : Function1<Any?, Any?> {
    /**
     * An arity other than 0, 3 or 4 throws IllegalArgumentException; a wrong input type for a
     * branch throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        return when (this.arity) {
            0 -> {
                // Only casts; a response of any other type throws ClassCastException, and the
                // value itself is returned unchanged.
                p as MyProfileResponse
            }

            3 -> {
                val w0 = p as AuthPinCodeState
                // Each call flips the alert flag, so two calls bring it back to its starting
                // value.
                w0.copy(isCloseAuthAlertVisible = w0.isCloseAuthAlertVisible.not())
            }

            4 -> {
                val m1 = p as UsersState
                // Resets paging to loading with an empty list and no last value, so any items
                // loaded before are dropped.
                m1.copy(
                    pagingState = PagingState(
                        PagingState.ContentState.LoadingContent,
                        PagingState.LoadingMoreState.Idle,
                        RepositoryLists.emptyList(),
                        null
                    )
                )
            }

            // Kinds 1, 2, 6 to 9 and the fallback are built nowhere; kind 5 (the DiscoverFragment Koin
            // module) only by app/di11/ServiceHolder, which nothing references. They were dropped.
            else -> throw IllegalArgumentException("SwitchFunction has no case $arity")
        }
    }
}
