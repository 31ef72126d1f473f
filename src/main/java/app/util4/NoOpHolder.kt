/*
 * Declares a single stateless object that has no members.
 */
package app.util4

object NoOpHolder
