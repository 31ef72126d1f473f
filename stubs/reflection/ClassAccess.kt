// Stand-in for the editor SDK's class-access helper, written from its callers in this tree
// (UiConfigMainMenu): a tool is offered only when its panel class can be loaded.
package reflection

import kotlin.reflect.KClass

object ClassAccess {
    /**
     * Loads and initialises [type]; throws NoClassDefFoundError (or another LinkageError) when the
     * class or one it needs is not present, which callers take as "this tool is not available".
     */
    @JvmStatic
    fun ensureLoaded(type: KClass<*>) {
        val javaClass = type.java
        Class.forName(javaClass.name, true, javaClass.classLoader)
    }
}
