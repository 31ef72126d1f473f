/*
 * Increments the shared RecomposeCounter's count by one on each invoke.
 */
package app.avatar

import recompose.RecomposeCounter

public class CounterIncrementOne(val counter: RecomposeCounter, val index: Int) : () -> Unit {
  override fun invoke() {
    counter.count++
  }
}
