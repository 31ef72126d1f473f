package app.theme

import I0.i_2

internal object AppColors {

    /**
     * Components are given as fractions from 0 to 1, with alpha last.
     */
    val black = i_2(0.00f, 0.00f, 0.00f, 1.00f)

    val overlayStrong = i_2(0.16f, 0.24f, 0.08f, 0.24f)
    val overlayMedium = i_2(0.08f, 0.12f, 0.04f, 0.12f)
    val overlayLight = i_2(0.08f, 0.12f, 0.04f, 0.10f)
}
