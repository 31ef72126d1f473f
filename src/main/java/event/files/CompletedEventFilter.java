/*
 * Accepts names starting with "event" unless they end in "_", the suffix marking high-priority
 * events.
 */
package event.files;

import java.io.File;
import java.io.FilenameFilter;

public final class CompletedEventFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public boolean accept(File dir, String filename) {
        return filename.startsWith("event") && !filename.endsWith("_");
    }
}
