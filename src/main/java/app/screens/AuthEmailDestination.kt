/*
 * Argument-free destination singleton whose equality is by type and whose hash is a fixed
 * constant.
 */
package app.screens

import navigation.NavDestination

object AuthEmailDestination: NavDestination {
    override fun equals(other: Any?) = other is AuthEmailDestination

    override fun hashCode() = 1018208358

    override fun toString() = "AuthEmail"
}
