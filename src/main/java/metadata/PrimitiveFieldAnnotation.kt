package metadata

/**
 * Marks a value class whose single primitive field stands for the whole object: reflection
 * helpers (InternalUtils.primitiveFieldValue) unwrap an annotated object to that field's value.
 * On a function it marks that the function works on such unwrapped primitive values.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimitiveFieldAnnotation
