/*
 * A two-value stage that Challenge derives from the entity state, either FIRST or SECOND.
 */
package us.calrivo.app.challenge.controller.models

enum class ChallengeStage {

    FIRST,
    SECOND
}
