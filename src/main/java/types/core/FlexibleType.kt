/*
 * Represents a type with separate lower and upper bounds, while its constructor, arguments,
 * annotations, nullability and member scope are all read from the delegate a subclass chooses;
 * toString goes through the default descriptor renderer.
 */
package types.core

import scopes.MemberScope
import typemarkers.FlexibleTypeMarker
import renderer.DescriptorRenderers
import renderer.RenderingContext

abstract class FlexibleType(
    val lowerBound: AnyType,
    val upperBound: AnyType
) : UnwrappedType(), FlexibleTypeMarker {
    /**
     * Constructor and arguments are final, so subclasses steer them only through this delegate.
     */
    abstract val delegate: AnyType

    final override val constructor: TypeConstructor get() = delegate.constructor
    final override val arguments: List<TypeProjection> get() = delegate.arguments
    override val annotations: Annotations get() = delegate.annotations
    override val isMarkedNullable: Boolean get() = delegate.isMarkedNullable
    override val memberScope: MemberScope get() = delegate.memberScope

    abstract fun renderTypes(env: RenderingContext, options: RenderingContext): String

    override fun toString(): String =
        DescriptorRenderers.DEFAULT.renderType(this)
}
