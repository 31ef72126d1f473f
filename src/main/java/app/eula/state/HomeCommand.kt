/*
 * A command interface whose nested GoHome singleton prints as plain "GoHome".
 */
package app.eula.state

interface HomeCommand {
    data object GoHome : HomeCommand {
        override fun toString(): String = "GoHome"
    }
}
