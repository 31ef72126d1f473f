package app.di10

import app.content.region.ModuleConfigurator
import org.koin.core.module.Module
import org.koin.core.scope.Scope as DependencyScope
import org.koin.dsl.module
import usecase.SuspendUseCase

object PaymentNetworkModule {
    /**
     * Built once on first access; the definitions come from ModuleConfigurator(2).
     */
    @Suppress("UNCHECKED_CAST")
    val module: Module = module(moduleDeclaration = ModuleConfigurator(2) as Module.() -> Unit)

    // Resolves the use case from the given scope and runs it, ignoring its result
    class PaymentModuleLambda(
        private val scope: DependencyScope
    ) : suspend () -> Unit {
        override suspend fun invoke() {
            // Unqualified lookup with no parameters; resolution fails if the scope has no
            // SuspendUseCase.
            val useCase: SuspendUseCase = scope.get(SuspendUseCase::class, null, null)
            useCase.execute()
        }
    }
}
