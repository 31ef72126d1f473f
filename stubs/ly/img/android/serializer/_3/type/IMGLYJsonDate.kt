// Stand-in for the editor SDK's serializer date (ly.img.android.serializer._3.type), not served
// here: a point in time of a saved editor file (its creation time).
package ly.img.android.serializer._3.type

import java.util.Date

class IMGLYJsonDate(val date: Date) {
    override fun equals(other: Any?): Boolean = other is IMGLYJsonDate && other.date == date

    override fun hashCode(): Int = date.hashCode()

    override fun toString(): String = "IMGLYJsonDate($date)"
}
