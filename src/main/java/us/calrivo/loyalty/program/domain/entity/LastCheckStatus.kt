/*
 * Four status values whose declaration order sets their ordinals, from JOINED at 0 to FAIL at 3.
 */
package us.calrivo.loyalty.program.domain.entity

enum class LastCheckStatus {

    JOINED,
    AVAILABLE,
    REVIEW,
    FAIL,
}
