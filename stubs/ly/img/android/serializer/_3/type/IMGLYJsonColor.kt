// Stand-in for the editor SDK's serializer colour (ly.img.android.serializer._3.type), not served
// here: a colour of a saved editor file, held as a packed ARGB int.
package ly.img.android.serializer._3.type

class IMGLYJsonColor(val argb: Int) {
    /** Transparent black, the colour a new PESDKFileSuperColor starts with. */
    constructor() : this(0)

    override fun equals(other: Any?): Boolean = other is IMGLYJsonColor && other.argb == argb

    override fun hashCode(): Int = argb

    override fun toString(): String = "IMGLYJsonColor(#%08X)".format(argb)
}
