/*
 * Holds start and end times in milliseconds; the constructor accepts any pair unchecked.
 */
package session.report;

public final class TimeRange {
  public final long startMillis;
  public final long endMillis;

  public TimeRange(long startMillis, long endMillis) {
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }
}
