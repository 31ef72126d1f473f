package app.di5

import m7.x_2

object AppModules {
    /**
     * Selector 0 of ModuleLambda picks which definition block the module gets built from.
     */
    val appModule: ue.a_2 = x_2.d(ModuleLambda( 0));
}
