package app.di2

import logging.ErrorLogSink as LogAppender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition factories; [caseIndex] selects which definition is built.
 */
class KoinDefinitions(
    @JvmField val caseIndex: Int
) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Returns Any?, so the caller must cast the result to the type its definition declares. Each
     * bare scope.get() resolves by the parameter type of the constructor it feeds, so changing a
     * constructor's signature changes which dependencies are looked up.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        // Only caseIndex 22 (the logger event listener) is registered; any other index throws.
        return when (caseIndex) {
            22 -> LogAppender(
                scope.get()
            )

            else -> throw IllegalArgumentException("kind $caseIndex")
        }
    }
}
