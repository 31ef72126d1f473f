/*
 * Creates the initial support state holder: an ObservableState wrapping a SupportState built from
 * the registered screen source.
 */
package app.support.di

import app.store.ObservableState
import app.support.SupportState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.support.domain.entity.SupportModeEntity

class SupportStateFactory(private val source: SupportScreenSource):
    (Scope, ParametersHolder) -> Any {
    /**
     * The scope and parameters are unused, and every new state starts in IN_APP mode whatever the
     * source.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ObservableState(
            SupportState(
                screenSource = source,
                mode = SupportModeEntity.IN_APP,
            )
        )
}
