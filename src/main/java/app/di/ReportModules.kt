package app.di

import app.functions.StateMapper
import org.koin.core.module.Module
import org.koin.dsl.module

/** The report sheet: the complaint API single and ReportFragment's scope (app.functions.StateMapper case 4). */
@Suppress("UNCHECKED_CAST")
val reportModule: Module = module(moduleDeclaration = StateMapper(4) as Module.() -> Unit)
