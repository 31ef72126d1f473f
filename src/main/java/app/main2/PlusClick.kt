/*
 * Singleton Action with no fields; every use shares the one instance.
 */
package app.main2

import app.mvi.Action

data object PlusClick : Action
