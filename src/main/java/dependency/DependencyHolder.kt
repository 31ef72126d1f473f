package dependency

import dideclarations.ModuleDeclarations
import app.di17.DependencyModule
import dimoduledsl.DefinitionFactory

object DependencyHolder {
    @JvmField
    val sharedModule: DependencyModule = DefinitionFactory.createModule(ModuleDeclarations(9))
}
