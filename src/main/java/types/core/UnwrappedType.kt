package types.core

abstract class UnwrappedType : FunctionDescriptorOwner() {
    /**
     * This type is already unwrapped, so unwrap() returns this. Being final, it stops subclasses
     * adding another wrapping layer.
     */
    final override fun unwrap(): UnwrappedType = this
    /**
     * Returns a type with nullability corresponding to passed parameter
     */
    abstract fun withNullability(nullable: Boolean): UnwrappedType
    /**
     * Returns a type, which changes a content according with [refiner].
     */
    abstract fun refine(refiner: kotlin.reflect.jvm.internal.impl.types.checker.d_2): UnwrappedType
    /**
     * Returns a type, which changes its annotation [newAnnotations]
     */
    abstract fun replaceAnnotations(newAnnotations: Annotations): UnwrappedType
}
