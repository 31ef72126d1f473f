/*
 * Pairs a name with its LogEventDropped entries; ReportData holds these as list elements. Both
 * fields are final.
 */
package session.report;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Value class which contains information about dropped events for a given name. */
public final class DroppedEvents {
  public static final int EMPTY_COUNT = 0;
  private static final List<LogEventDropped> EMPTY_LIST =
          Collections.unmodifiableList(new ArrayList<>());

  public final String name;
  public final List<LogEventDropped> events;

  public DroppedEvents(String name, List<LogEventDropped> events) {
    this.name = name;
    // The list is stored as given, so later changes made by the caller show through this object.
    this.events = events;
  }
}
