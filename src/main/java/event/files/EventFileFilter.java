/*
 * Accepts any file whose name begins with "event", with or without a trailing "_".
 */
package event.files;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public boolean accept(File dir, String filename) {
        return filename.startsWith("event");
    }
}
