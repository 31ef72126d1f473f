package app.di16

import app.ui.about.StringAppender
import assertions.Assertions

class SingleFactoryFunctions(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        return when (type) {
            // Type 0 builds the assertions object; every other code builds a string appender from
            // the scope and parameter.
            0 -> {
                // resolves the Android context; the instance itself takes no arguments
                je.a_2.b(scoped)
                Assertions()
            }
            else -> StringAppender.create(scoped, "\$this\$scoped", param, "it")
        }
    }
}
