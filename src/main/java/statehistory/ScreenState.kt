package statehistory

/**
 * A settings value that saves and restores itself for the edit history
 * (RevertStrategy.REVERTIBLE_INTERFACE): [copyState] takes a copy, [restoreState] puts one back.
 */
interface ScreenState {
    fun copyState(): Any?

    fun restoreState(state: Any?)
}
