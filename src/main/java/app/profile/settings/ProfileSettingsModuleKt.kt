package app.profile.settings

import app.di4.ModuleBlock
import org.koin.core.module.Module

/**
 * Builds the module from a ModuleBlock with kind 2.
 */
val profileModule: Module = m7.x_2.d(ModuleBlock(2))
