package app.providers

import app.domain.ClearSessionUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.SuspendUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class SuspendDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // SuspendUseCase: the session clearing that LogOutUseCase and DeleteAccountUseCase run as
        // their clearSessionUseCase (the stored session first, then the user's data).
        15 -> {
            val clearSession = ClearSessionUseCaseImpl(scope.get(), scope.get())
            object : SuspendUseCase {
                override suspend fun execute(): Any? = clearSession()
            }
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
