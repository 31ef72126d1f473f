package app.comments.ui

import app.di17.DependencyModule
import app.functions.KoinModuleLambda

import app.di.dsl.DefinitionFactory

object ServiceProvider {
    @JvmField
    val service: DependencyModule = DefinitionFactory.module(KoinModuleLambda(1))
}
