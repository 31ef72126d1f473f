/*
 * Argument-free destination singleton whose equality is by type and whose hash is a fixed
 * constant.
 */
package app.screens

import navigation.NavDestination

object JalraNexDestination : NavDestination {
    override fun equals(other: Any?) = other is JalraNexDestination

    override fun hashCode() = -1493349607

    override fun toString() = "JalraNex"
}
