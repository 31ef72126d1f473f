/*
 * Keeps the app-wide DefinitionRegistry in one global, late-initialized slot.
 */
package app.di15

import oe.DefinitionRegistry

object AppHolder {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var component: DefinitionRegistry
}
