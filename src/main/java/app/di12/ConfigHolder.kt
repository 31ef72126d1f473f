/*
 * Sealed marker type; Default is a stateless singleton case of it.
 */
package app.di12

sealed interface ConfigHolder {
    object Default : ConfigHolder
}
