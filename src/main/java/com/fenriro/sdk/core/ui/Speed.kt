/*
 * Pairs speed levels with float values; getOpposite returns each one's reciprocal level, X1
 * itself.
 */
package com.fenriro.sdk.core.ui

enum class Speed(val value: Float) {
    X03(0.3333333f),
    X05(0.5f),
    X1(1f),
    X2(2f),
    X3(3f);

    fun getOpposite() = when (this) {
        X3 -> X03
        X2 -> X05
        X05 -> X2
        X03 -> X3
        else -> X1
    }
}
