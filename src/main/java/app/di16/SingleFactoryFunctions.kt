/*
 * Koin definition function that creates either an Assertions instance or a StringAppender built
 * from the scope and parameters, chosen by type.
 */
package app.di16

import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import app.ui.about.StringAppender
import assertions.Assertions

class SingleFactoryFunctions(val type: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scoped: Scope, param: ParametersHolder): Any {
        return when (type) {
            0 -> {
                // resolves the Android context; the instance itself takes no arguments
                scoped.androidContext()
                Assertions()
            }
            else -> StringAppender.create(scoped, "\$this\$scoped", param, "it")
        }
    }
}
