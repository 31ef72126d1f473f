/*
 * Routes an authentication choice: registration opens the registration screen through the context,
 * and authorization is handed to the supplied callback.
 */
package app.auth

import android.content.Context
import app.navigation.RegistrationNavigator
import us.calrivo.coreui.AuthProvider.AuthType

class AuthCallbackLambda(
    private val first: Any?,
    private val index: Int,
    private val second: Any?,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?) {
        when (index) {
            // Only index 1 is handled, and the context must implement RegistrationNavigator or the
            // cast throws ClassCastException.
            1 -> {
                val type = p0 as AuthType
                val context = first as Context
                val action = second as (AuthType) -> Unit
                when (type) {
                    AuthType.REGISTRATION -> {
                        (context as RegistrationNavigator).openRegistration()
                    }

                    AuthType.AUTHORIZATION -> {
                        action(type)
                    }
                }
            }

            else -> throw IllegalArgumentException("Unknown index $index")
        }
    }
}
