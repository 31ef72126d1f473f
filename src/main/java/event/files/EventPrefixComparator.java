/*
 * Orders event files by the first 15 characters of their names, ignoring any "_" suffix; names
 * shorter than 15 characters make substring throw.
 */
package event.files;

import java.io.File;
import java.util.Comparator;

public final class EventPrefixComparator implements Comparator<File> {
    @Override // java.util.Comparator
    public int compare(File eventFileA, File eventFileB) {
        String eventFileAName = eventFileA.getName();
        String eventFileBName = eventFileB.getName();
        String eventFileASubstring = eventFileAName.substring(0, CrashFileManager.FILE_PREFIX_LENGTH);
        String eventFileBSubstring = eventFileBName.substring(0, CrashFileManager.FILE_PREFIX_LENGTH);
        // "event0000000003_" and "event0000000003" compare as equal.
        return eventFileASubstring.compareTo(eventFileBSubstring);
    }
}
