package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import composition.PartListener
import composition.VideoCompositionPart
import delegates.SettingsReference
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.max
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.WeakCallSet

/**
 * Holds a list of video and their cut for video composition.
 */
open class VideoCompositionSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Holds a [VideoPart] together with its uuid.
     */
    private class CompositionPartImpl : DataSourceArrayList.LinkedItem<VideoCompositionPart>, Parcelable, VideoCompositionPart {

        private var previousPart: VideoCompositionPart? = null
        private var nextPart: VideoCompositionPart? = null

        internal val uuid: String
        private val listeners = PartListenerSet()

        private val videoSource: VideoSource
        private val audioSource: AudioSource

        private var trimStart: Long = 0
        private var trimEnd: Long = 0
        var settings: VideoCompositionSettings? by SettingsReference(WeakReference<VideoCompositionSettings>(null))

        constructor(videoPart: VideoPart) : this(videoPart, UUID.randomUUID().toString())

        constructor(videoPart: VideoPart, uuid: String) {
            this.uuid = uuid
            this.videoSource = videoPart.videoSource
            this.audioSource = AudioSource.create(videoSource)
            this.trimStart = videoPart.startTime
            // An end time of 0 or less means untrimmed, so the end falls back to the source
            // duration. It is 0 if the format is unknown.
            this.trimEnd = videoPart.endTime.takeIf { it > 0 }
                    ?: videoSource.fetchFormatInfo()?.getDurationInNano()
                            ?: 0L
        }

        override fun getVideoSource(): VideoSource = videoSource

        override fun getTrimStart(): Long = trimStart

        override fun getTrimEnd(): Long = trimEnd

        /**
         * A trimEnd of 0 or less counts as untrimmed, and the full source duration is used.
         */
        override fun getDuration(): Long = if (trimEnd > 0) trimEnd - trimStart else sourceDuration

        /**
         * The start is the previous part's end, so this walks back through every earlier part to
         * the first, which starts at 0. The lock is reentrant, so nested reads are allowed.
         */
        override fun getStartTime(): Long {
            return settings?.partListLock?.read {
                previousPart
            }?.endTime ?: 0L
        }

        override fun getSourceTime(toTime: Long, clamp: Boolean): Long {
            // For example, with a part starting at 5 on the timeline, trimStart 2 and toTime 6,
            // the source time is 6 - 5 + 2 = 3. Clamping keeps it within the trim.
            val sourceTime = toTime - startTime + trimStart
            return if (clamp) sourceTime.coerceIn(trimStart, if (trimEnd > 0) trimEnd else sourceDuration)
            else sourceTime
        }

        override fun toTimelineTime(sourceTime: Long) = sourceTime + startTime - trimStart

        override fun setTrimStart(trimStart: Long) {
            this.trimStart = trimStart
            // Changing a trim shifts every later part. The settings recompute the duration and
            // reset the global trim range before listeners are told.
            settings?.updateStartTime(true)
            listeners.onPartChanged(this)
        }

        override fun setTrimEnd(trimEnd: Long) {
            this.trimEnd = trimEnd
            settings?.updateStartTime(true)
            listeners.onPartChanged(this)
        }

        override fun getSourceDuration(): Long = videoSource.fetchFormatInfo()?.getDurationInNano() ?: 0L

        override fun getEndTime(): Long = startTime + duration

        override fun isLast(): Boolean = settings?.partListLock?.read { nextPart } == null

        override fun isFullLength() = trimStart != 0L || trimEnd != (videoSource.fetchFormatInfo()?.getDurationInNano() ?: 0L)

        override fun getNextPart(): VideoCompositionPart? = settings?.partListLock?.read { nextPart }

        override fun getPreviousPart(): VideoCompositionPart? = settings?.partListLock?.read { previousPart }

        override fun getAudioSource() = audioSource

        /**
         * Identity rests on the uuid alone, which is carried through the parcel. A restored part
         * therefore equals its original, and remove() in movePart finds it by that rule.
         */
        override fun equals(other: Any?) = uuid == (other as? CompositionPartImpl)?.uuid

        override fun hashCode() = uuid.hashCode()

        override fun addStateListener(listener: VideoState) {
            // Listeners are held weakly, so registering does not keep them alive.
            listeners.addWeak(listener, false)
        }

        override fun removeStateListener(listener: VideoState) {
            listeners.remove(listener)
        }

        // region *** PartListener ***
        private class PartListenerSet : WeakCallSet<PartListener>(), PartListener {
            override fun onPartChanged(part: VideoCompositionPart) {
                forEach { it.onPartChanged(part) }
            }
        }

        override fun setNextPart(nextPart: VideoCompositionPart?) {
            this.nextPart = nextPart
        }

        override fun setPreviousPart(previousPart: VideoCompositionPart?) {
            this.previousPart = previousPart
        }
        // endregion

        // region *** Parcelable ***
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the source, the trim and the uuid are saved. settings and the neighbour links
            // must be set again after restore.
            dest.writeParcelable(VideoPart(videoSource, trimStart, trimEnd), flags)
            dest.writeString(uuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompositionPartImpl> = object : Parcelable.Creator<CompositionPartImpl> {
                override fun createFromParcel(source: Parcel): CompositionPartImpl {
                    // Reads must follow the order used in writeToParcel: the VideoPart first, then
                    // the uuid.
                    val videoPart = source.readParcelable<VideoPart>(VideoPart::class.java.classLoader)!!
                    val uuid = source.readString()!!
                    return CompositionPartImpl(videoPart, uuid)
                }

                override fun newArray(size: Int): Array<CompositionPartImpl?> {
                    return arrayOfNulls(size)
                }
            }
        }
        // endregion
    }

    /**
     * Cached accessor for [TrimSettings].
     */
    private val trimSettings by lazy { this.getSettingsModel(TrimSettings::class.java) }

    /**
     * Cached accessor for [VideoState].
     */
    private val videoState by lazy { this.getSettingsModel(VideoState::class.java) }

    /**
     * This list contains all the videos for composition
     * and represents the current state of the composition.
     * Access to this list should be guarded by [partListLock].
     *
     * @see initFromSource
     * @see partListLock
     */
    private var videosValue: DataSourceArrayList<VideoCompositionPart> by ListProperty(
            DataSourceArrayList<VideoCompositionPart>(0),
            DataSourceArrayList::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null,
            this::acquirePartListReadLock,
            this::releasePartListReadLock,
            this::acquirePartListWriteLock,
            this::releasePartListWriteLock
    )

    /** The parts of the composition, in play order. */
    val videos: DataSourceArrayList<VideoCompositionPart>
        get() = videosValue

    /** Same as [videos], under the name the panels read. */
    val parts: DataSourceArrayList<VideoCompositionPart>
        get() = videosValue

    /** Runs [block] under the part-list read lock and returns its value. */
    fun <T> acquirePartListReadLock2(block: () -> T): T = partListLock.read(block)

    /**
     * Source is explicitly set but needs to be loaded once
     */
    var sourceLoadPending = false

    /**
     * Guards access to the part list.
     */
    val partListLock = ReentrantReadWriteLock(true)

    // Lock callbacks used by the part list property.
    fun acquirePartListReadLock() {
        partListLock.readLock().lock()
    }

    fun releasePartListReadLock() {
        partListLock.readLock().unlock()
    }

    fun acquirePartListWriteLock() {
        partListLock.writeLock().lock()
    }

    fun releasePartListWriteLock() {
        partListLock.writeLock().unlock()
    }

    /**
     * By setting this Feature to false, composing of multiple videos will be disabled.
     */
    fun isCompositionEnabled() = isFeatureEnabled(Feature.COMPOSITION)

    /**
     * Adds a [VideoPart] to the end of the [VideoCompositionPart]-list
     */
    fun addPart(videoPart: VideoPart) {
        // Only the first part added to an empty list fills in the load URI, and only when none is
        // set yet.
        if (videosValue.isEmpty()) {
            val loadSettings = getSettingsModel(LoadSettings::class.java)
            if (loadSettings.sourceUri == null) {
                loadSettings.sourceUri = videoPart.videoSource.getSourceAsUri()
            }
        }

        // With composition disabled, the part is not added, though the URI above may still have
        // been set.
        if (isFeatureEnabled(Feature.COMPOSITION)) {
            partListLock.write {
                videosValue.add(CompositionPartImpl(videoPart).apply {
                    settings = this@VideoCompositionSettings
                })
            }

            updateStartTime(true)
            notifyChanged("VideoCompositionSettings.VIDEO_ADDED", false)
            notifyChanged("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
        }
    }

    /**
     * Returns the [VideoCompositionPart] at the given [time] in nanoseconds, or null if there is none.
     * If [partIndexOffset] is set, that many parts from the [time] computed part will be returned.
     *
     * @param time the time into the composition
     * @param partIndexOffset offset index of desired part counted from time computed part
     * @param removeSubPartTimeOffset set to `true` to wrap [time] and the resulting index around the trimmed range
     * @param insideLoop set to `true` to ignore the trim range of [TrimSettings]
     */
    fun getPartAt(time: Long,
                  partIndexOffset: Int = 0,
                  removeSubPartTimeOffset: Boolean = false,
                  insideLoop: Boolean = false): VideoCompositionPart? {
        return partListLock.read {
            videosValue.getOrNull(
                indexOfPartAt(time, partIndexOffset, removeSubPartTimeOffset, insideLoop))
        }
    }

    /**
     * Returns the index of the part at the given [time] in nanoseconds, or -1 if there is none.
     * If [partIndexOffset] is set, that many parts from the [time] computed part are skipped.
     *
     * @param time the time into the composition
     * @param partIndexOffset offset index of desired part counted from time computed part
     * @param removeSubPartTimeOffset set to `true` to wrap [time] and the resulting index around the trimmed range
     * @param insideLoop set to `true` to ignore the trim range of [TrimSettings]
     */
    fun indexOfPartAt(time: Long,
                      partIndexOffset: Int = 0,
                      removeSubPartTimeOffset: Boolean = false,
                      insideLoop: Boolean = false): Int {

        return partListLock.read {
            val trimStart = if (insideLoop) 0L else trimSettings.start
            // A negative trim end means no end is set. The whole composition length is used
            // instead, and it is 0 when the list is empty.
            val trimEnd = trimSettings.end.takeIf { !insideLoop && it >= 0 }
                    ?: ((videosValue.lastOrNull()?.endTime ?: 0L) - (videosValue.firstOrNull()?.startTime ?: 0L))

            val absoluteTimeStamp: Long
            if (removeSubPartTimeOffset) {
                // Wraps the time into the trimmed range so playback can loop. For example, with
                // trimStart 2, trimEnd 7 and time 12, the result is (12 - 2) % 5 + 2 = 2. The
                // max(..., 1) keeps an empty range from dividing by zero.
                absoluteTimeStamp = (time - trimStart) %
                        max(trimEnd - trimStart, 1L) + trimStart
            } else {
                // Without wrapping, times outside the trim range have no part.
                absoluteTimeStamp = time.takeIf { it in trimStart..trimEnd } ?: return@read -1
            }
            val length = videosValue.size
            var partOffset = 0L
            var currentIndex = -1
            var startIndex = -1
            var endIndex = -1

            for (partNum in 0 until length) {
                val part = videosValue[partNum]

                // startIndex becomes the first part that ends at or after trimStart.
                if (part.endTime >= trimStart) {
                    if (startIndex == -1) {
                        startIndex = partNum
                    }
                }
                // partOffset is the start of this part on the timeline, so endIndex becomes the
                // last part that starts at or before trimEnd.
                if (partOffset <= trimEnd) {
                    endIndex = partNum
                }
                // currentIndex becomes the last part that starts at or before the timestamp. Parts
                // are ordered, so later matches overwrite earlier ones.
                if (partOffset <= absoluteTimeStamp) {
                    currentIndex = partNum
                }

                partOffset += part.duration
            }

            if (currentIndex < 0) {
                return@read -1 // return -1 if desired timeStamp is out of bounds.
            }

            val newIndex =
                    if (removeSubPartTimeOffset) { // is removeSubPartTimeOffset is set, handle looping within trims
                        val loopingLength = max(endIndex - startIndex + 1, 1)
                        val normedIndex = (currentIndex + partIndexOffset - startIndex) % loopingLength
                        // Kotlin's % keeps the sign of the dividend, so a negative offset can give
                        // a negative remainder. Adding loopingLength and taking % again keeps the
                        // index inside the loop. For example, with startIndex 1, loopingLength 3,
                        // currentIndex 1 and offset -2: (-2) % 3 = -2, then (-2 + 3) % 3 = 1,
                        // which gives index 2.
                        val newLoopingIndex = (normedIndex + loopingLength) % loopingLength
                        newLoopingIndex + startIndex
                    } else {
                        currentIndex + partIndexOffset
                    }
            // return -1 if new index is outside of the trimmed interval
            if ((startIndex > newIndex) || (newIndex > endIndex)) {
                return@read -1
            }
            return@read newIndex
        }
    }

    fun onLoaded() {

        val videoSource = this.getSettingsModel(LoadState::class.java).videoSource
        if (videoSource != null
                && videoSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY
                && videosValue.size == 0) {

            // An end of -1 lets the constructor take the end from the source duration.
            videosValue.add(CompositionPartImpl(VideoPart(videoSource, 0L, -1L)))
        }

        // This also re-attaches parts restored from a parcel, whose settings reference is empty.
        videosValue.forEach {
            val part = it as CompositionPartImpl
            part.settings = this
        }

        // A value of -1 marks that there are no parts.
        videoState.durationNano = videosValue.lastOrNull()?.endTime ?: -1
    }

    /**
     * Removes [part] from the composition (null: nothing); the global trim is reset as for an added part.
     */
    fun removeVideo(part: VideoCompositionPart?) {
        part ?: return
        val removed = partListLock.write { videosValue.remove(part) }
        if (removed) {
            updateStartTime(true)
            notifyChanged("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
        }
    }

    /**
     * Moves the given part to [newIndex] in the part list.
     */
    fun movePart(part: VideoCompositionPart, newIndex: Int) {
        // Both steps run under one write lock, so readers never see the part missing. newIndex
        // counts positions after the removal.
        partListLock.write {
            videosValue.remove(part)
            videosValue.add(newIndex, part)
        }

        notifyChanged("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
    }

    /**
     * Copies the [LoadState.videoSource] into the composition part list if the
     * composition is empty or a source load is pending.
     */
    fun initFromSource() {
        // The read lock is released before the write lock below is taken. ReentrantReadWriteLock
        // cannot upgrade a held read lock to a write lock, and trying would block forever.
        acquirePartListReadLock()
        val firstPart = try {
            videosValue
            videosValue.firstOrNull()
        } finally {
            releasePartListReadLock()
        }
        if (sourceLoadPending || firstPart == null) {
            val videoSource = this.getSettingsModel(LoadState::class.java).videoSource ?: return
            if (videoSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
                // A different source replaces the whole list with one untrimmed part. The same
                // source keeps the part and only resets its trim.
                if (firstPart?.videoSource != videoSource) {
                    partListLock.write {
                        videosValue.clear()
                        videosValue.add(CompositionPartImpl(VideoPart(videoSource, 0L, -1L)).apply {
                            settings = this@VideoCompositionSettings
                        })
                    }
                    notifyChanged("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
                } else {
                    // The trim is reset only when isFullLength reports true for this part.
                    if (firstPart!!.isFullLength) {
                        firstPart.setTrimStart(0)
                        firstPart.setTrimEnd(-1)
                    }
                }
                updateStartTime(false)
            }
        }
        // This is cleared on every path, including when no usable source exists.
        sourceLoadPending = false
    }

    internal fun updateStartTime(resetTrimStartEnd: Boolean) {
        // One nanosecond less than the composition end is used, and 1 when the list is empty.
        videoState.durationNano = videosValue.lastOrNull()
                ?.let { it.endTime - 1 }
                ?: 1
        if (resetTrimStartEnd) {
            // Any change to the parts makes the old global trim invalid, so it is reset to the
            // full range, with -1 meaning no end.
            trimSettings.start = 0
            trimSettings.end = -1
        }

        notifyChanged("VideoCompositionSettings.VIDEO_START_TIME", false)
    }

    fun hasChanges(): Boolean {
        val src = this.getSettingsModel(LoadState::class.java).videoSource
        val firstPart = videosValue.firstOrNull()
        // More than one part, a first part from another source, or isFullLength on the first part
        // counts as a change.
        return videosValue.size > 1 || (firstPart != null && (firstPart.videoSource != src || firstPart.isFullLength))
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings> = object : Parcelable.Creator<VideoCompositionSettings> {
            override fun createFromParcel(source: Parcel) = VideoCompositionSettings(source)
            override fun newArray(size: Int): Array<VideoCompositionSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
