/*
 * Keeps per-activity timestamps for creation, start and stop, taken from SystemClock uptime, which
 * does not advance during deep sleep. Create and start entries are stored as pending first. A task
 * queued on MainThreadQueue later rewrites them as not pending. All three maps share one key, the
 * hex identity hash of the activity, and the first call for a key wins.
 */
package app.activity.tracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import java.util.LinkedHashMap

object ActivityTracker {
    /**
     * Insertion-ordered, and overwriting an existing key keeps its position, so the later
     * not-pending rewrite leaves the entry where it was.
     */
    @JvmField
    val createdRecords: LinkedHashMap<String, ActivityCreateRecord> = LinkedHashMap()

    @JvmField
    val stateRecords: LinkedHashMap<String, ActivityStateRecord> = LinkedHashMap()

    @JvmField
    val stoppedRecords: LinkedHashMap<String, ActivityStopRecord> = LinkedHashMap()

    data class ActivityCreateRecord(
        val pending: Boolean,
        val hasSavedState: Boolean,
        val referrer: String,
        val activityName: String,
        val intent: Intent?,
        val uptimeMillis: Long,
    )

    data class ActivityStopRecord(
        val uptimeMillis: Long,
    )

    data class ActivityStateRecord(
        val uptimeMillis: Long,
        val pending: Boolean,
    )

    @JvmStatic
    fun recordCreate(
        activity: Activity,
        bundle: Bundle?,
    ) {
        // Keyed by identity rather than equals, so each instance gets its own key; a hash of
        // 0x2f1c9a becomes "2f1c9a".
        val hashString = Integer.toHexString(System.identityHashCode(activity))
        if (createdRecords.containsKey(hashString)) return

        val timeMillis = SystemClock.uptimeMillis()
        val referrer = "${activity.referrer}"
        // Despite its name, this is whether a saved-state bundle was passed; it fills
        // hasSavedState in both the first and the rewritten record.
        val intent = bundle != null
        val activityName = activity.localClassName
        val currentIntent = activity.intent

        createdRecords[hashString] =
            ActivityCreateRecord(
                true,
                intent,
                referrer,
                activityName,
                currentIntent,
                timeMillis,
            )

        // Emptiness is read before the add, so only the first task added to an empty list posts a
        // PendingTasksRunnable; later tasks rely on that post.
        val pending = MainThreadQueue.pendingTasks
        val isMainQueueWasEmpty = pending.isEmpty()
        // Once the main thread has handled the current message, the record is no longer pending
        pending +=
            obj@{
                // An entry removed before the task runs is not recreated. Name and intent are read
                // again, so they reflect the activity at that moment, while the creation time
                // stays the original.
                if (createdRecords.containsKey(hashString)) {
                    val itemName = activity.localClassName
                    val itemIntent = activity.intent
                    createdRecords[hashString] = app.activity.tracker.ActivityTracker.ActivityCreateRecord(false, intent, referrer, itemName, itemIntent, timeMillis)
                }
            }
        if (!isMainQueueWasEmpty) return
        MainThreadQueue.mainHandler.post(PendingTasksRunnable())
    }

    /**
     * Returns the key in both branches; a repeated stop keeps the first timestamp, and stop
     * entries have no pending phase.
     */
    @JvmStatic
    fun recordStop(activity: Activity): String {
        val timeMillis = SystemClock.uptimeMillis()
        val hashString = Integer.toHexString(System.identityHashCode(activity))
        if (stoppedRecords.containsKey(hashString)) return hashString
        stoppedRecords[hashString] = ActivityStopRecord(timeMillis)
        return hashString
    }

    /**
     * Same pending-then-settled pattern as recordCreate, storing only the time and the flag.
     */
    @JvmStatic
    fun recordStart(activity: Activity) {
        val timeMillis = SystemClock.uptimeMillis()
        val hashString = Integer.toHexString(System.identityHashCode(activity))

        if (stateRecords.containsKey(hashString)) return

        stateRecords[hashString] = ActivityStateRecord(timeMillis, true)

        val pending = MainThreadQueue.pendingTasks
        val isMainQueueWasEmpty = pending.isEmpty()
        pending +=
            object : () -> Unit {
                override fun invoke() {
                    if (stateRecords.containsKey(hashString)) {
                        stateRecords[hashString] = ActivityStateRecord(timeMillis, false)
                    }
                }
            }

        if (!isMainQueueWasEmpty) return
        MainThreadQueue.mainHandler.post(PendingTasksRunnable())
    }
}
