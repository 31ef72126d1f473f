package app.theme

import z0.d_2
import z0.e_2
import z0.f_2

internal data class AppShapes(
    val bottomSheet: e_2 = f_2.b(28f, 28f),
    val roundedHalfRadius: e_2 = d_2(50).let { e_2(it, it, it, it) }
)
