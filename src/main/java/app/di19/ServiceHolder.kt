package app.di19

import app.di5.ModuleLambda

/**
 * Single shared instance built once at class load from module lambda 11.
 */
object ServiceHolder {
    @JvmField
    val instance = m7.x_2.d(ModuleLambda(11))
}
