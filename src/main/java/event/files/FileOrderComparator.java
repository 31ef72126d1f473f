/*
 * Raw-typed comparator whose mode, fixed at construction, chooses between sorting File objects by
 * name and sorting lists of session files by their first entry. Callers must pass objects matching
 * the mode or the casts fail.
 */
package event.files;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import sessions.SessionFiles;

public final class FileOrderComparator implements Comparator {
    public final int mode;

    public FileOrderComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 orders files by name, largest first; any other mode orders lists by their
     * first element.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                File file0 = (File)o1;
                File file1 = (File)o2;

                // Arguments are swapped, so "b" sorts before "a".
                return file1.getName().compareTo(file0.getName());
            default:
                List<SessionFiles.SessionFile> sf0 = (List<SessionFiles.SessionFile>)o1;
                List<SessionFiles.SessionFile> sf1 = (List<SessionFiles.SessionFile>)o2;
                // An empty list throws here.
                SessionFiles.SessionFile a = sf0.get(0);
                SessionFiles.SessionFile b = sf1.get(0);

                return a.compareTo(b);
        }
    }
}
