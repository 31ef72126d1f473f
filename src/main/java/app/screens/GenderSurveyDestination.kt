/*
 * Argument-free destination singleton whose equality is by type and whose hash is a fixed
 * constant.
 */
package app.screens

import navigation.NavDestination

object GenderSurveyDestination : NavDestination {
    override fun equals(other: Any?) = other is GenderSurveyDestination

    override fun hashCode() = 2023402395

    override fun toString() = "GenderSurvey"
}
