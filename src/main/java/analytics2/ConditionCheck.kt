/*
 * Contract for a yes/no test that implementers evaluate through check.
 */
package analytics2

public interface ConditionCheck {
  public abstract fun check(): Boolean
}
