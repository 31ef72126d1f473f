/*
 * Attaches an origin to a type by wrapping it, after first stripping any Delegating wrapper, so
 * the wrapped type is never itself Delegating.
 */
package types.core

object FlexibleTypes {
    fun originOf(type: FunctionDescriptorOwner): FunctionDescriptorOwner? =
        (type as? Delegating)?.origin

    /**
     * A non-Delegating origin gives null here, so the result is the bare unwrapped type.
     */
    fun UnwrappedType.withOrigin(origin: FunctionDescriptorOwner): UnwrappedType =
        replaceOrigin(originOf(origin))

    fun UnwrappedType.replaceOrigin(origin: FunctionDescriptorOwner?): UnwrappedType {
        if (this is Delegating)
            return delegate.replaceOrigin(origin)
        return when {
            // An origin equal to the type itself adds no wrapper.
            origin != null && origin != this -> when (this) {
                is AnyType -> SimpleTypeWithOrigin(this, origin)
                is FlexibleType -> FlexibleTypeWithOrigin(this, origin)
                else -> throw NoWhenBranchMatchedException()
            }
            else -> this
        }
    }
}
