// Stand-in for the editor SDK's serializer annotation WriteAsString (ly.img.android.serializer._3.type),
// not served here: marks a property of a PESDKFile* model that is written to the file as its
// string form (an enum as its wire string) rather than as an object.
package ly.img.android.serializer._3.type

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.CLASS)
annotation class WriteAsString
