// Stand-in for the editor SDK's serializer annotation Required (ly.img.android.serializer._3.type),
// not served here: marks a property of a PESDKFile* model that a saved editor file must contain.
package ly.img.android.serializer._3.type

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class Required
