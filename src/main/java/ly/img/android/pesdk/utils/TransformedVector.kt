/*
 * Keeps a shape's position, rotation, width and height in two coordinate spaces, source and
 * destination, linked by a transformation matrix and its inverse. Each quantity is a pair of
 * lazily computed delegates: writing one side stores the value and marks the other side dirty, and
 * reading a dirty side recomputes it from the other side through the matrix. setContext installs
 * the matrix and the context size, which the relative setters and the normalized getters use as
 * their scale. Instances come from a shared object pool and go back to it through recycle2.
 */
package ly.img.android.pesdk.utils

import app.pool.ObjectPool
import app.pool.Pooled
import app.pool.Resettable
import app.pool.TransformMatrix
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.reflect.KProperty

@Suppress("PropertyName")
class TransformedVector internal constructor() : Pooled, Resettable {

    /**
     * Holds the link that setNext stores and getNext returns for the Pooled interface.
     */
    private var listener: Pooled? = null

    /**
     * When enabled, every access to the values is guarded by [lock]
     */
    private val useLock = false

    /**
     * A reentrant lock is needed because getters called inside a locked block lock again, for
     * example when setSourceRect reads sourcePosition.
     */
    private val lock = ReentrantLock()

    /**
     * The context size scales relative input and output; the default of 1 makes relative values
     * equal absolute ones.
     */
    private var _contextWidth = 1.0

    private var _contextHeight = 1.0

    /**
     * Relative widths, heights and radii are scaled by the shorter context side, so a 1000 x 500
     * context gives 500.
     */
    val minContextSize: Double
        get() = Math.min(_contextWidth, _contextHeight)

    val transformation: TransformMatrix = TransformMatrix.permanent()

    /**
     * Recomputed from transformation in applyTransformation and used to derive source values from
     * destination values.
     */
    private val inverseTransformation: TransformMatrix = TransformMatrix.permanent()

    // Each source value is derived from its destination value by the inverse transformation and vice versa.
    // Setting one side marks the other side as dirty.
    private val sourceRotationRef: FloatDelegate = object : FloatDelegate({ destinationRotationRef.dirty = true }) {
        override fun update(): Float = inverseTransformation.mapRotation(destinationRotation)
    }

    private val destinationRotationRef: FloatDelegate = object : FloatDelegate({ sourceRotationRef.dirty = true }) {
        override fun update(): Float = transformation.mapRotation(sourceRotation)
    }

    private val sourceWidthRef: FloatDelegate = object : FloatDelegate({ destinationWidthRef.dirty = true }) {
        // Width and height are each mapped on their own with mapRadius, never through the point
        // mapping used for positions.
        override fun update(): Float = inverseTransformation.mapRadius(destinationWidth)
    }

    private val destinationWidthRef: FloatDelegate = object : FloatDelegate({ sourceWidthRef.dirty = true }) {
        override fun update(): Float = transformation.mapRadius(sourceWidth)
    }

    private val sourceHeightRef: FloatDelegate = object : FloatDelegate({ destinationHeightRef.dirty = true }) {
        override fun update(): Float = inverseTransformation.mapRadius(destinationHeight)
    }

    private val destinationHeightRef: FloatDelegate = object : FloatDelegate({ sourceHeightRef.dirty = true }) {
        override fun update(): Float = transformation.mapRadius(sourceHeight)
    }

    /**
     * A single two-element array is reused: the update writes the destination coordinates into it
     * and maps them in place, so the array returned by sourcePosition is live internal state.
     */
    private val sourcePositionRef: ValueDelegate<TransformedVector, FloatArray> = ValueDelegate<TransformedVector, FloatArray>(
            floatArrayOf(0f, 0f),
            { points ->
                points[0] = destinationX
                points[1] = destinationY
                inverseTransformation.mapPoints(points)
                points
            },
            { destinationPositionRef.dirty = true }
    )

    /**
     * Mirrors sourcePositionRef, mapping the source point forward into this delegate's own array.
     */
    private val destinationPositionRef: ValueDelegate<TransformedVector, FloatArray> = ValueDelegate<TransformedVector, FloatArray>(
            floatArrayOf(0f, 0f),
            { points ->
                points[0] = sourceX
                points[1] = sourceY
                transformation.mapPoints(points)
                points
            },
            { sourcePositionRef.dirty = true }
    )

    /**
     * Read-only, because callers write into the returned array and then call notifySet so that the
     * destination side is marked dirty.
     */
    val sourcePosition: FloatArray by sourcePositionRef

    val destinationPosition: FloatArray by destinationPositionRef

    var sourceRotation: Float by sourceRotationRef

    var destinationRotation: Float by destinationRotationRef

    var sourceWidth: Float by sourceWidthRef

    var destinationWidth: Float by destinationWidthRef

    var sourceHeight: Float by sourceHeightRef

    var destinationHeight: Float by destinationHeightRef

    val sourceX: Float
        get() = sourcePosition[0]

    val sourceY: Float
        get() = sourcePosition[1]

    /**
     * Relative x, for example 250 in a context 1000 wide gives 0.25.
     */
    val sourceXNorm: Double
        get() = sourceX / _contextWidth

    val sourceYNorm: Double
        get() = sourceY / _contextHeight

    val destinationX: Float
        get() = destinationPosition[0]

    val destinationY: Float
        get() = destinationPosition[1]

    /**
     * Runs block under lock only when useLock is set; otherwise it calls block directly.
     */
    private fun <T> synchronizedIfNeeded(block: () -> T): T =
            if (useLock) lock.withLock(block) else block()

    /**
     * After the new matrix is installed, each side that was last written keeps its value and its
     * counterpart is marked dirty, so the next read re-derives that counterpart through the new
     * matrix or its inverse.
     */
    fun applyTransformation(matrix: TransformMatrix?,
                            desiredContextWidth: Double,
                            desiredContextHeight: Double) {
        _contextWidth = desiredContextWidth
        _contextHeight = desiredContextHeight
        // A null matrix means identity, so destination values equal source values.
        if (matrix == null) transformation.reset()
        else transformation.set(matrix)

        transformation.invert(inverseTransformation)

        // If the source side is clean, the destination becomes dirty and is recomputed from it; if
        // the source is dirty, the destination stays as stored and the source is re-derived
        // through the new inverse.
        destinationWidthRef.dirty = !sourceWidthRef.dirty
        destinationHeightRef.dirty = !sourceHeightRef.dirty

        destinationPositionRef.dirty = !sourcePositionRef.dirty
        destinationRotationRef.dirty = !sourceRotationRef.dirty
    }

    //region [ Source ]
    /**
     * Set the source rectangle and rotation by explicit absolute values
     */
    fun setSourceRectRaw(x: Float,
                         y: Float,
                         width: Float = Float.NaN,
                         height: Float = Float.NaN,
                         rotation: Float = sourceRotation) {
        // A finite width or height alone resizes while keeping the current aspect ratio, both
        // finite set both, and neither leaves the size unchanged.
        synchronizedIfNeeded {
            when {
                width.isFinite() && !height.isFinite() -> setSourceRadiusFitRaw(width)
                height.isFinite() && !width.isFinite() -> setSourceRadiusFitRaw(height)
                width.isFinite() && height.isFinite() -> {
                    sourceWidth = width
                    sourceHeight = height
                }
            }

            // Rotation is always written; its default is the current source rotation, so omitting
            // it still marks the destination rotation dirty.
            sourceRotation = rotation

            // Writes value directly without first recomputing through the getter, since both
            // coordinates are replaced; notifySet then marks the destination position dirty.
            sourcePositionRef.value[0] = x
            sourcePositionRef.value[1] = y
            sourcePositionRef.notifySet()
        }
    }

    /**
     * Set the source rectangle and rotation by relative values
     */
    fun setSourceRect(x: Double, y: Double, width: Double, rotation: Float) {
        // A NaN height routes this call to the fit-by-radius path.
        setSourceRect(x, y, width, Double.NaN, rotation)
    }

    /**
     * Set the source rectangle and rotation by relative values
     */
    fun setSourceRect(x: Double, y: Double, width: Double, height: Double, rotation: Float) {
        synchronizedIfNeeded {
            when {
                // Sizes scale by the shorter side, but x and y scale by their own sides: in a 1000
                // x 500 context, width 0.2 gives 100, x 0.5 gives 500 and y 0.5 gives 250.
                width.isFinite() && !height.isFinite() -> setSourceRadiusFitRaw((width * minContextSize).toFloat())
                height.isFinite() && !width.isFinite() -> setSourceRadiusFitRaw((height * minContextSize).toFloat())
                width.isFinite() && height.isFinite() -> {
                    sourceWidth = (width * minContextSize).toFloat()
                    sourceHeight = (height * minContextSize).toFloat()
                }
            }

            // NaN rotation, x or y leave the current value untouched.
            if (rotation.isFinite()) sourceRotation = rotation

            if (x.isFinite()) {
                // Writes through the getter, so a dirty position is first recomputed from the
                // destination and the coordinate not given keeps its derived value.
                sourcePosition[0] = (x * _contextWidth).toFloat()
                sourcePositionRef.notifySet()
            }
            if (y.isFinite()) {
                sourcePosition[1] = (y * _contextHeight).toFloat()
                sourcePositionRef.notifySet()
            }
        }
    }
    //endregion

    //region [ Destination ]
    fun setDestinationRect(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        synchronizedIfNeeded {
            when {
                width.isFinite() && !height.isFinite() -> setDestinationRadius(width)
                height.isFinite() && !width.isFinite() -> setDestinationRadius(height)
                width.isFinite() && height.isFinite() -> {
                    destinationWidth = width
                    destinationHeight = height
                }
            }

            if (rotation.isFinite()) destinationRotation = rotation

            // notifySet runs only when at least one coordinate was given, so NaN x and y leave the
            // source position clean.
            var changed = false
            if (x.isFinite()) {
                destinationPosition[0] = x
                changed = true
            }
            if (y.isFinite()) {
                destinationPosition[1] = y
                changed = true
            }
            if (changed) destinationPositionRef.notifySet()
        }
    }

    /**
     * Both sizes default to NaN, which leaves the size as it is; passing only a width fits it as a
     * radius.
     */
    fun setDestinationRect(x: Float, y: Float, width: Float = Float.NaN, rotation: Float = Float.NaN) {
        setDestinationRect(x, y, width, Float.NaN, rotation)
    }

    fun setDestinationPosition(x: Float, y: Float) {
        synchronizedIfNeeded {
            destinationPositionRef.value[0] = x
            destinationPositionRef.value[1] = y
            destinationPositionRef.notifySet()
        }
    }

    fun translateDestination(xDiff: Float, yDiff: Float) {
        // Reading destinationX may first recompute the destination position from the source.
        val currentX = destinationX
        val currentY = destinationY
        synchronizedIfNeeded {
            destinationPositionRef.value[0] = currentX + xDiff
            destinationPositionRef.value[1] = currentY + yDiff
            destinationPositionRef.notifySet()
        }
    }

    /**
     * Set the destination radius
     *
     * We will fit the scale to keep the width and height ratio
     */
    fun setDestinationRadius(radius: Float) {
        // With width 200 and height 100 the ratio is 2, so radius 50 gives 50 x 25; with 100 x 200
        // the ratio is 0.5 and the result is 25 x 50.
        val currentRatio = destinationWidth / destinationHeight

        // A zero height makes the ratio infinite or NaN, in which case a square ratio of 1 is
        // used.
        val ratio = if (currentRatio.isFinite()) currentRatio else 1f

        // The longer side becomes the radius; each write to the destination size marks the
        // matching source size dirty.
        if (destinationWidth >= destinationHeight) {
            destinationWidth = radius
            destinationHeight = radius / ratio
        } else {
            destinationWidth = radius * ratio
            destinationHeight = radius
        }
    }

    /**
     * Set the source radius and scale it to ratio
     *
     */
    fun setSourceRadiusFitRaw(radius: Float) {
        // Same fit rule as setDestinationRadius, applied to the source size.
        val currentRatio = sourceWidth / sourceHeight
        val ratio = if (currentRatio.isFinite()) currentRatio else 1f

        if (sourceWidth >= sourceHeight) {
            sourceWidth = radius
            sourceHeight = radius / ratio
        } else {
            sourceWidth = radius * ratio
            sourceHeight = radius
        }
    }

    //endregion

    //region [ Getter ]
    /**
     * Get the source radius normalized to the context
     */
    val sourceRadiusRawNorm: Double
        get() = sourceRadiusRaw / minContextSize

    /**
     * Get the source width normalized to the context (relative to its shorter side)
     */
    val sourceWidthNorm: Double
        get() = sourceWidth / minContextSize

    /**
     * Get the source radius raw in the context
     */
    val sourceRadiusRaw: Float
        get() = if (!sourceWidth.isFinite()) {
            // A non-finite width falls back to the height, even if that is not finite either.
            sourceHeight
        } else if (!sourceHeight.isFinite()) {
            sourceWidth
        } else {
            Math.max(sourceWidth, sourceHeight)
        }

    /**
     * Get the destination radius raw
     *
     * This is the max(width, height)
     */
    val destinationRadiusRaw: Float
        get() = if (!destinationWidth.isFinite()) {
            // If both sizes are non-finite, destinationHeight is returned.
            destinationHeight
        } else if (destinationHeight.isFinite()) {
            Math.max(destinationWidth, destinationHeight)
        } else {
            destinationWidth
        }

    //endregion

    override fun clearState() {}

    /**
     * Restores the identity matrices and a 1 x 1 context and marks every value dirty; the stored
     * numbers stay until read or set.
     */
    override fun reset() {
        inverseTransformation.reset()
        transformation.reset()
        _contextWidth = 1.0
        _contextHeight = 1.0

        sourceWidthRef.dirty = true
        sourceHeightRef.dirty = true
        sourcePositionRef.dirty = true
        sourceRotationRef.dirty = true

        destinationWidthRef.dirty = true
        destinationHeightRef.dirty = true
        destinationPositionRef.dirty = true
        destinationRotationRef.dirty = true
    }

    /**
     * Hands this instance back to the shared pool.
     */
    override fun recycle2() {
        pool.release(this)
    }

    fun setContext(matrix: TransformMatrix?,
                   sourceWidth: Int,
                   sourceHeight: Int) {
        setContext(matrix, sourceWidth.toDouble(), sourceHeight.toDouble())
    }

    /**
     * The defaults of 1.0 make relative coordinates absolute.
     */
    fun setContext(matrix: TransformMatrix?,
                   sourceWidth: Double = 1.0,
                   sourceHeight: Double = 1.0) {
        synchronizedIfNeeded {
            applyTransformation(matrix, sourceWidth, sourceHeight)
        }
    }

    fun finalize() {
    }

    /**
     * Reading the getters here can trigger lazy recomputation.
     */
    override fun toString() = "TransformedVector(" +
            "sourceContextWidth=$_contextWidth, " +
            "sourceContextHeight=$_contextHeight, " +
            "transformation=$transformation, " +
            "sourceRotationRaw=$sourceRotation, " +
            "destinationRotationRaw=$destinationRotation, " +
            "sourceRadiusRaw=$sourceRadiusRaw, " +
            "destinationRadiusRaw=$destinationRadiusRaw, " +
            "sourcePositionRaw=${sourcePosition.contentToString()}, " +
            "destinationPositionRaw=${destinationPosition.contentToString()}" +
            ")"

    override fun setNext(next: Pooled?) {
        listener = next
    }

    override fun getNext(): Pooled? = listener

    /**
     * A float value that is lazily recalculated by [update] while it is marked dirty.
     */
    abstract inner class FloatDelegate(val onSet: () -> Unit) {
        /**
         * Only meaningful while dirty is false.
         */
        var value: Float = 0f
        /**
         * Starts dirty so that the first read derives the value from its counterpart.
         */
        var dirty: Boolean = true

        abstract fun update(): Float

        operator fun getValue(thisRef: TransformedVector, property: KProperty<*>): Float {
            synchronizedIfNeeded {
                if (dirty) {
                    // dirty is cleared before update runs, which stops the endless mutual
                    // recursion that would occur when both sides are dirty; the side read first
                    // then keeps its stored value.
                    dirty = false
                    value = update()
                }
            }
            // Returned outside the lock, after any recomputation has finished.
            return value
        }

        operator fun setValue(thisRef: TransformedVector, property: KProperty<*>, newValue: Float) {
            synchronizedIfNeeded {
                value = newValue
                dirty = false
                // onSet marks the counterpart dirty so that it is re-derived from this new value.
                onSet()
            }
        }
    }

    /**
     * A value that is lazily recalculated by [updateFromRaw] while it is marked dirty.
     */
    inner class ValueDelegate<R, T>(
            var value: T,
            val updateFromRaw: (T) -> T,
            val onSet: () -> Unit
    ) {
        var dirty: Boolean = true

        operator fun getValue(thisRef: R, property: KProperty<*>): T {
            synchronizedIfNeeded {
                if (dirty) {
                    dirty = false
                    // The current value is passed in so that the position update can refill and
                    // return the same array.
                    value = updateFromRaw(value)
                }
            }
            return value
        }

        /**
         * Callers first change value in place and then call this; unlike the getter, it does not
         * take the lock.
         */
        fun notifySet() {
            dirty = false
            onSet()
        }
    }

    companion object {
        /**
         * All instances come from and return to this one shared pool, which builds new ones
         * through the internal constructor.
         */
        val pool = Pool(1000) { ->
            TransformedVector()
        }
    }

    class Pool(
            initialSize: Int,
            create: () -> TransformedVector
    ) : ObjectPool<TransformedVector>(initialSize, create)
}
