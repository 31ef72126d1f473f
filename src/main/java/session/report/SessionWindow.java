/*
 * Wraps a single TimeRange as a report's window.
 */
package session.report;

public final class SessionWindow {
  public final TimeRange range;

  public SessionWindow(TimeRange range) {
    this.range = range;
  }
}
