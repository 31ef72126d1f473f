// Stand-in for the editor SDK's TransformMatrix, written from its callers in this tree.
package app.pool

import android.animation.TypeEvaluator
import android.graphics.Matrix
import android.util.Log
import kotlin.math.atan2

/**
 * A graphics [Matrix] that comes from a shared pool ([obtain], given back with [recycle]) or is
 * kept for good ([permanent], which refuses [recycle]). Adds the rotation helpers the editor's
 * layers use to carry angles through a transformation.
 */
class TransformMatrix private constructor() : Matrix(), Pooled {

    /** A permanent matrix belongs to its owner and is never given back to the pool. */
    @JvmField
    var isPermanent = false

    @Volatile
    private var isRecycled = false

    private var next: Pooled? = null

    /** The angle, in degrees, that this matrix turns the x axis by. */
    fun getRotation(): Float = mapRotation(0f)

    /** True when this matrix mirrors (its 2x2 part has a negative determinant). */
    val isFlipped: Boolean
        get() = FloatArray(9).also { getValues(it) }.let { it[MSCALE_X] * it[MSCALE_Y] - it[MSKEW_X] * it[MSKEW_Y] < 0f }

    /**
     * Maps a rotation through this matrix: the direction at [rotation] degrees is transformed as a
     * vector and its new angle returned (a mirroring matrix turns the other way round).
     */
    fun mapRotation(rotation: Float): Float {
        val radians = Math.toRadians(rotation.toDouble())
        val vector = floatArrayOf(Math.cos(radians).toFloat(), Math.sin(radians).toFloat())
        mapVectors(vector)
        return Math.toDegrees(atan2(vector[1].toDouble(), vector[0].toDouble())).toFloat()
    }

    /**
     * Makes this matrix scale by [scale] and move the point [startPos] (x, y) onto [endPos]:
     * the zoom-and-pan of a canvas that centres a rect's centre on a display point.
     */
    fun transformPoints(scale: Float, startPos: FloatArray, endPos: FloatArray) {
        setScale(scale, scale)
        postTranslate(endPos[0] - startPos[0] * scale, endPos[1] - startPos[1] * scale)
    }

    /** Scratch matrix for callers that hold this matrix's lock, made on first use. */
    @JvmField
    var tempMatrix: Matrix? = null

    /** Scratch point (x, y) for callers that hold this matrix's lock. */
    @JvmField
    val tempPoints = FloatArray(2)

    /** Maps [rect] through this matrix in place (to the bounds of the mapped corners). */
    fun transformRect(rect: android.graphics.RectF) {
        mapRect(rect)
    }

    /** A pooled copy of this matrix, owned by the caller. */
    fun copy(): TransformMatrix = obtain(this)

    /** A pooled matrix holding the inverse of this one (identity when this one can't be inverted). */
    fun obtainInverted(): TransformMatrix = obtain().also {
        if (!invert(it)) it.reset()
    }

    /** Gives this matrix back to the pool; it must not be used afterwards. */
    fun recycle() {
        if (isPermanent) {
            Log.e("IllegalState", "recycle of a permanent TransformMatrix is not allowed")
            return
        }
        if (isRecycled) {
            Log.e("IllegalState", "TransformMatrix already recycled")
            return
        }
        isRecycled = true
        POOL.release(this)
    }

    override fun recycle2() = recycle()

    override fun setNext(next: Pooled?) {
        this.next = next
    }

    override fun getNext(): Pooled? = next

    override fun clearState() {}

    private fun prepare(): TransformMatrix {
        isRecycled = false
        isPermanent = false
        reset()
        return this
    }

    /** The pool of matrices; [obtainIn] ties a matrix to a [ResourceHolder] chain. */
    class Pool(size: Int) : ObjectPool<TransformMatrix>(size, { TransformMatrix() }) {
        fun obtainIn(holder: ResourceHolder?): TransformMatrix = acquireInto(holder).prepare()
    }

    companion object {
        @JvmField
        val POOL = Pool(1000)

        /** The pool, under the name of the factory that hands out matrices bound to a holder. */
        @JvmField
        val MATRIX_FACTORY: Pool = POOL

        /** Animates between two matrices by blending their nine values linearly. */
        @JvmField
        val EVALUATOR = TypeEvaluator<TransformMatrix> { fraction, start, end ->
            val from = FloatArray(9).also { start.getValues(it) }
            val to = FloatArray(9).also { end.getValues(it) }
            for (i in 0 until 9) from[i] += (to[i] - from[i]) * fraction
            obtain().also { it.setValues(from) }
        }

        /** A pooled identity matrix. */
        @JvmStatic
        fun obtain(): TransformMatrix = POOL.acquire().prepare()

        /** A pooled matrix set to [matrix] (identity when it is null). */
        @JvmStatic
        fun obtain(matrix: Matrix?): TransformMatrix = obtain().also { if (matrix != null) it.set(matrix) }

        /** A pooled identity matrix recycled together with [holder]. */
        @JvmStatic
        fun obtainIn(holder: ResourceHolder?): TransformMatrix = POOL.obtainIn(holder)

        /** An identity matrix outside the pool, kept by its owner. */
        @JvmStatic
        fun permanent(): TransformMatrix = TransformMatrix().also { it.isPermanent = true }
    }
}
