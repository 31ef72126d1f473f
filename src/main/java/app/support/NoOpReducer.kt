/*
 * Provides a reducer over Unit state and Unit action that ignores both and returns Unit.
 */
package app.support

class NoOpReducer : (Unit, Unit) -> Unit {
  override fun invoke(currentState: Unit, newAction: Unit) {}
}
