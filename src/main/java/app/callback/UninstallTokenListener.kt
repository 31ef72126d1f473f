/*
 * Declares a callback that receives an uninstall token string.
 */
package app.callback

interface UninstallTokenListener {
    fun onToken(token: String)
}
