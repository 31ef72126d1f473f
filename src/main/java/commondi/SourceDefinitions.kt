package commondi

import avatar.ImageSizeReader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 9: the reader of a picked photo's dimensions (app.myprofile.LambdaDispatcher, id 1).
 */
class SourceDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        9 -> ImageSizeReader()
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
