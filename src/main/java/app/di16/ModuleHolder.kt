package app.di16

import modules.ModuleDeclarations

object ModuleHolder {

    @JvmField
    val definitionModule: ue.a_2 = m7.x_2.d(ModuleDeclarations(6))
}
