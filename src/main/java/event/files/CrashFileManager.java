/*
 * Stores crash events as JSON files under per-session directories and lists report and session
 * files from a FileStore. persistEvent serializes an event and names it from a shared counter. It
 * writes the file, then trims that session's completed events to the configured maximum,
 * lowest-numbered first. The listing helpers order files with FileOrderComparator, while
 * EventPrefixComparator and CompletedEventFilter drive pruning. readFile and writeFile are the
 * UTF-8 I/O helpers the rest of the class relies on.
 */
package event.files;

import logging.CrashlyticsLogger;

import H8.f0_2;

import serialization.EventSerializer;

import config.CrashSettings;

import app.util2.PlayerTaskHandler;

import com.google.firebase.crashlytics.internal.settings.a_2;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class CrashFileManager {
    /**
     * Length of "event" plus the 10-digit counter, e.g. "event0000000042"; EventPrefixComparator
     * compares only this prefix.
     */
    public static final int FILE_PREFIX_LENGTH = 15;
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final EventSerializer EVENT_SERIALIZER = new EventSerializer();
    public static final FileOrderComparator FILE_NAME_ORDER = new FileOrderComparator(0);
    public static final EventFileFilter EVENT_FILE_FILTER = new EventFileFilter();
    public final FileStore fileStore;
    public final a_2 settingsProvider;
    /**
     * Atomic so concurrent persistEvent calls each get a distinct sequence number for their file
     * names.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final CrashlyticsLogger logger;

    public CrashFileManager(FileStore rootDirectory, a_2 settingsProvider, CrashlyticsLogger logger) {
        this.fileStore = rootDirectory;
        this.settingsProvider = settingsProvider;
        this.logger = logger;
    }

    /**
     * Return values of delete are ignored, so a file that cannot be deleted is left in place
     * without notice.
     */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    @NonNull
    public static String readFile(@NonNull File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (FileInputStream fis = new FileInputStream(file)) {
            // Bytes are collected in full and decoded once, so multi-byte UTF-8 characters split
            // across 8192-byte chunks stay intact; read returns -1 at end of file.
            while (true) {
                int n = fis.read(buffer);
                if (n <= 0) {
                    break;
                }
                baos.write(buffer, 0, n);
            }
            return new String(baos.toByteArray(), UTF8_CHARSET);
        }
    }

    public static void writeFile(File file, String data) throws IOException {
        // FileOutputStream is opened without append, so an existing file is truncated and
        // replaced.
        try (OutputStreamWriter outputWriter = new OutputStreamWriter(new FileOutputStream(file), UTF8_CHARSET)) {
            outputWriter.write(data);
        }
    }

    public final ArrayList<File> listPriorityEventFiles() {
        ArrayList<File> priorityEventFiles = new ArrayList<>();
        // Priority and native reports are merged and sorted together, name-descending; plain
        // reports are sorted separately and appended after them.
        priorityEventFiles.addAll(FileStore.toList(this.fileStore.priorityReportsDir.listFiles()));
        priorityEventFiles.addAll(FileStore.toList(this.fileStore.nativeReportsDir.listFiles()));
        Collections.sort(priorityEventFiles, FILE_NAME_ORDER);
        List<File> invalidPriorityEventFiles = FileStore.toList(this.fileStore.reportsDir.listFiles());
        Collections.sort(invalidPriorityEventFiles, FILE_NAME_ORDER);
        priorityEventFiles.addAll(invalidPriorityEventFiles);
        return priorityEventFiles;
    }

    public final NavigableSet<String> listSessionIds() {
        // TreeSet drops duplicate names and sorts them; descendingSet gives a reverse view, e.g.
        // "a","b" yields "b","a".
        return new TreeSet(FileStore.toList(this.fileStore.sessionsDir.list())).descendingSet();
    }

    public final void persistEvent(@NonNull f0_2.e_2.d_2 event, @NonNull String sessionId, boolean isHighPriority) {
        CrashSettings.EventLimits settings = this.settingsProvider.b().eventLimits;
        String eventJson = EventSerializer.ENCODER.encode(event);
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(this.eventCounter.getAndIncrement());
        // Zero-pads the counter to ten digits, e.g. 7 becomes "0000000007", so lexicographic order
        // matches numeric order.
        String baseFileName = String.format(Locale.US, "%010d", objArr);
        // The "_" suffix keeps high-priority files out of CompletedEventFilter and therefore out
        // of the pruning below.
        String shouldSuffixFile = isHighPriority ? "_" : "";
        String eventFileName = PlayerTaskHandler.buildThree("event", baseFileName, shouldSuffixFile);
        try {
            writeFile(this.fileStore.getSessionFile(sessionId, eventFileName), eventJson);
        } catch (IOException e) {
            // A write failure is only logged; pruning still runs afterwards.
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }
        File sessionDir = new File(this.fileStore.sessionsDir, sessionId);
        sessionDir.mkdirs();
        List<File> completedEvents = FileStore.toList(sessionDir.listFiles(new CompletedEventFilter()));
        // Sorting by the 15-character prefix puts the lowest counter first, so the loop below
        // removes the lowest-numbered events.
        Collections.sort(completedEvents, new EventPrefixComparator());
        // Delete the oldest completed events until the configured limit is met.
        int numEvents = completedEvents.size();
        // With maxEvents 3 and five completed files, the first two are deleted and the loop
        // returns at the third.
        for (File eventFile : completedEvents) {
            if (numEvents <= settings.maxEvents) {
                return;
            }
            FileStore.delete(eventFile);
            numEvents--;
        }
    }
}
