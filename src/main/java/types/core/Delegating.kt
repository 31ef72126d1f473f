/*
 * Exposes a wrapped delegate type and the origin paired with it.
 */
package types.core

interface Delegating {
    val delegate: UnwrappedType
    val origin: FunctionDescriptorOwner
}
