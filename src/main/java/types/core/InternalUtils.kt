/*
 * Static helpers that keep no state: packing two 32-bit values into one Long, opening and closing
 * platform trace sections, expanding a type through type-parameter bounds and inline-class
 * underlying types, a 0..1 range check, and a reflective primitive-field read. beginSection and
 * endSection are meant to be called in pairs on the same thread.
 */
package types.core

import android.os.Trace
import descriptors.DescriptorUtils
import app.selection.gesture.ArgsStringUtil
import compat.AndroidVersion
import declarations.TypeAliasRef
import geometry.FloatPoint
import metadata.PrimitiveFieldAnnotation
import typesystem.ClassicTypeSystemContextHolder
import typesystem.TypeSystemContextInstances
import typemarkers.KotlinTypeMarker
import typemarkers.SimpleTypeMarker
import typeutils.ClassifierUtils
import markers.ObjectMarker
import kotlin.jvm.internal.M_2
import java.util.HashSet
import java.util.NoSuchElementException

object InternalUtils : ObjectMarker {

    /** Packs [high] into the upper and [low] into the lower 32 bits of a Long. */
    @JvmStatic
    fun packInts(high: Int, low: Int): Long {
        // Masking stops a negative low from sign-extending over the high half: packInts(1, -1)
        // gives 0x00000001FFFFFFFF.
        return (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)
    }

    @JvmStatic
    fun beginSection(sectionName: String) {
        // Trace.beginSection exists only from API 18; on older devices both this and endSection do
        // nothing, so pairs stay balanced.
        if (AndroidVersion.sdkInt >= 18) {
            Trace.beginSection(sectionName)
        }
    }

    /**
     * Resolves [type] through type parameter bounds and inline class underlying types,
     * keeping track of the already visited constructors in [visited] to stop on recursion.
     */
    @JvmStatic
    fun expandType(type: KotlinTypeMarker, visited: HashSet<TypeConstructor>): KotlinTypeMarker? {
        val context = ClassicTypeSystemContextHolder.INSTANCE
        val constructor = context.typeConstructor(type)
        // A constructor already seen in the chain means a cyclic bound or underlying type,
        // reported as null; entries are never removed, so a reused set also blocks repeats.
        if (!visited.add(constructor)) {
            return null
        }
        val typeParameter = TypeSystemContextInstances.DEFAULT.typeParameterClassifier(constructor)
        val expanded: KotlinTypeMarker
        if (typeParameter != null) {
            // Only TypeAliasRef classifiers are handled on the type-parameter path; any other
            // fails with its class name in the message.
            if (typeParameter !is TypeAliasRef) {
                val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(typeParameter)
                    .append(", ")
                val message = ArgsStringUtil.appendClassName(M_2.a, typeParameter.javaClass, builder)
                throw IllegalArgumentException(message)
            }
            val upperBound = ClassifierUtils.representativeUpperBound(typeParameter)
            expanded = expandType(upperBound, visited) ?: return null
            val upperBoundIsPrimitiveOrInline =
                TypeSystemContextInstances.DEFAULT.isInlineClass(context.typeConstructor(upperBound)) ||
                    (upperBound is SimpleTypeMarker && TypeSystemContextInstances.DEFAULT.isPrimitiveType(upperBound))
            // A primitive expansion under a nullable type parameter whose bound is inline or
            // primitive returns the bound made nullable rather than the primitive.
            if (expanded is SimpleTypeMarker && TypeSystemContextInstances.DEFAULT.isPrimitiveType(expanded) &&
                TypeSystemContextInstances.DEFAULT.isNullableType(type) && upperBoundIsPrimitiveOrInline
            ) {
                return context.makeNullable(upperBound)
            }
            // Otherwise a marked-nullable type parameter passes its nullability on, so a nullable
            // T with a non-null bound yields the expansion made nullable.
            if (!TypeSystemContextInstances.DEFAULT.isNullableType(expanded)) {
                if (type is SimpleTypeMarker && TypeSystemContextInstances.DEFAULT.isMarkedNullable(type)) {
                    return context.makeNullable(expanded)
                }
            }
        } else {
            // Types that are neither type parameters nor inline classes come back unchanged and
            // end the recursion.
            if (!TypeSystemContextInstances.DEFAULT.isInlineClass(constructor)) {
                return type
            }
            if (type !is FunctionDescriptorOwner) {
                val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(type)
                    .append(", ")
                val message = ArgsStringUtil.appendClassName(M_2.a, type.javaClass, builder)
                throw IllegalArgumentException(message)
            }
            val underlying = DescriptorUtils.underlyingType(type) ?: return null
            expanded = expandType(underlying, visited) ?: return null
            // For a nullable inline class, an expansion that is already nullable or primitive
            // keeps the inline type itself; otherwise the expansion is made nullable.
            if (TypeSystemContextInstances.DEFAULT.isNullableType(type)) {
                if (TypeSystemContextInstances.DEFAULT.isNullableType(expanded) ||
                    expanded is SimpleTypeMarker && TypeSystemContextInstances.DEFAULT.isPrimitiveType(expanded)
                ) {
                    return type
                }
                return context.makeNullable(expanded)
            }
        }
        return expanded
    }

    @JvmStatic
    fun endSection() {
        if (AndroidVersion.sdkInt >= 18) {
            Trace.endSection()
        }
    }

    /** Returns whether [value] lies in 0..1, or [defaultValue] when it is null. */
    @JvmStatic
    fun isFraction(value: Double?, defaultValue: Boolean): Boolean {
        if (value == null) {
            return defaultValue
        }
        // NaN fails the check; 0.0 and 1.0 are inside, 1.0000001 and -0.1 outside.
        return !value.isNaN() && value >= 0.0 && value <= 1.0
    }

    /** Rounds both packed float coordinates of [packed] and packs them as ints. */
    @JvmStatic
    fun roundPacked(packed: Long): Long {
        val round = Math.round(FloatPoint.getX(packed))
        // Rounded x goes to the high half and y to the masked low half, as in packInts; a point of
        // 2.5 and -1.5 becomes 3 and -1.
        return (Math.round(FloatPoint.getY(packed)).toLong() and 0xffffffffL) or (round.toLong() shl 32)
    }

    /**
     * For objects whose class carries [PrimitiveFieldAnnotation], returns the value of the
     * first primitive declared field; otherwise returns [value] itself.
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun primitiveFieldValue(value: Any?): Any? {
        if (value != null) {
            for (annotation in value.javaClass.annotations) {
                if (annotation is PrimitiveFieldAnnotation) {
                    // Fields are scanned in reflection order, which the JVM does not fix, and the
                    // first primitive field wins; its value comes back boxed.
                    for (field in value.javaClass.declaredFields) {
                        if (field.type.isPrimitive) {
                            val declaredField = value.javaClass.getDeclaredField(field.name)
                            declaredField.isAccessible = true
                            return declaredField.get(value)
                        }
                    }
                    // An annotated class with no primitive declared field throws instead of
                    // falling back to value.
                    throw NoSuchElementException("Array contains no element matching the predicate.")
                }
            }
        }
        return value
    }
}
