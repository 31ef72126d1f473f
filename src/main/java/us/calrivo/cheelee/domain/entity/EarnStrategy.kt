/*
 * Enumerates three earning strategies: STABILITY, MIX and LUCKY.
 */
package us.calrivo.cheelee.domain.entity

enum class EarnStrategy {

    STABILITY,
    MIX,
    LUCKY,

}
