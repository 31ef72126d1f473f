package parcels

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

private const val NULL = 0
private const val PARCELABLE = 1
private const val LIST = 2
private const val SERIALIZABLE = 3
private const val OTHER = 4

/**
 * Writes [value], declared as [valueClass], as a kind tag then the value: parcelable, list,
 * serializable (enums, boxed primitives, strings) or anything else [Parcel.writeValue] takes.
 * Nothing but the null tag is written when either is null. [readTypedValue] reads it back.
 */
fun Parcel.writeTypedValue(value: Any?, valueClass: Class<*>?) {
    when {
        value == null || valueClass == null -> writeInt(NULL)
        value is Parcelable -> { writeInt(PARCELABLE); writeParcelable(value, 0) }
        value is List<*> -> { writeInt(LIST); writeList(value) }
        value is Serializable -> { writeInt(SERIALIZABLE); writeSerializable(value) }
        else -> { writeInt(OTHER); writeValue(value) }
    }
}

/** Reads a value written by [writeTypedValue], loading classes with [valueClass]'s class loader. */
fun Parcel.readTypedValue(valueClass: Class<*>?): Any? {
    val loader = valueClass?.classLoader ?: Parcelable::class.java.classLoader
    return when (readInt()) {
        PARCELABLE -> readParcelable<Parcelable>(loader)
        LIST -> ArrayList<Any?>().also { readList(it, loader) }
        SERIALIZABLE -> readSerializable()
        OTHER -> readValue(loader)
        else -> null
    }
}
