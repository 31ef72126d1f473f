/*
 * Abstracts the creation of string identifiers behind a single method.
 */
package eula.identity

interface IdGenerator {
    fun generate(): String
}
