/*
 * Groups a SessionInfo, a list of DroppedEvents, a SessionWindow and a session id for one report.
 * The fields are final, and the list is kept by reference.
 */
package session.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportData {
  public static final int EMPTY_COUNT = 0;
  private static final List<DroppedEvents> EMPTY_LIST =
          Collections.unmodifiableList(new ArrayList<>());

  public final SessionInfo sessionInfo;
  public final List<DroppedEvents> droppedEvents;
  public final SessionWindow window;
  public final String sessionId;

  public ReportData(SessionInfo transportApiInfo, List<DroppedEvents> droppedEvents,
                    SessionWindow window, String sessionId) {
    this.sessionInfo = transportApiInfo;
    this.droppedEvents = droppedEvents;
    this.window = window;
    this.sessionId = sessionId;
  }

  /**
   * Mutable holder with public fields mirroring ReportData; it has no build method, so callers
   * pass its fields to the constructor themselves.
   */
  public static final class ReportDataBuilder {
    public SessionInfo sessionInfo;
    public ArrayList<DroppedEvents> droppedEvents;
    public SessionWindow window;
    public String sessionId;
  }
}
