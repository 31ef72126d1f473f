/*
 * Lists the two player scale choices, FIT and CENTER, with no attached data.
 */
package com.fenriro.sdk.ve.player

enum class PlayerScaleType {
    FIT,
    CENTER;
}
