/*
 * Contract for storing and reading back the current AuthMethod2.
 */
package app.social

import app.auth.entity.AuthMethod2

interface ViewStateHolder {
    fun setState(authMethod2: AuthMethod2)
    fun get(): AuthMethod2
}
