package app.navigation

/**
 * A host screen that can start the registration flow; an authorization that ends as a new
 * registration is handed to it.
 */
interface RegistrationNavigator {
    fun openRegistration()
}
