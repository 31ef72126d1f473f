/*
 * Names the two player seek strategies, FAST and ACCURATE, as plain enum constants.
 */
package com.fenriro.sdk.ve.player

enum class PlayerSeekStrategy {
    FAST,

    ACCURATE;
}
