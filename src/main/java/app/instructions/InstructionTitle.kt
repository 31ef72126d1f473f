/*
 * Draws a clickable title row: the string for resId, followed by an arrow icon whose rotation is
 * animated between 0 and -90 using Booleans read from the object q0_2.c builds from collapsable.
 * Bits in n are merged with composer checks into l2, which decides whether the whole body runs or
 * is skipped. For the text, the icon and the row, it keeps a recomposition counter and tracked
 * copies of their inputs. When RecomposeLogging is enabled, it prints which inputs changed, with
 * their previous and current values and hash codes. At the end it registers a restart that holds
 * the original arguments.
 */
package app.instructions

import J0.N3_2
import J0.k2_2
import M0.k_2
import M0.v1_2
import androidx.annotation.StringRes
import composehelpers.SharedHelpers
import g1.H_2
import loghelpers.GroupEnder
import loghelpers.LogPrinter
import m0.B0_2
import m0.q0_2
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import recompose.TrackedValue
import rememberhelpers.CounterRemember
import rememberhelpers.ValueChangeCheck
import s0.U_2
import s0.X_2
import theme.ThemedSurface
import trackhelpers.TrackedValueRemember

fun ArrowRotationButton(
    @StringRes resId: Int,
    n: Int,
    composer: k_2,
    onClick: () -> Unit,
    collapsable: Boolean,
) {
    val composer = composer.o(-235441447)
    val n2: Int
    // Each of the three blocks fills one group of bits, and only when the caller left that group
    // empty in n. resId uses the bits in 14 (4 or 2), collapsable those in 112 (32 or 16) and
    // onClick those in 896 (256 or 128), taking the larger value when the composer call returns
    // true.
    if (n and 14 == 0) {
        n2 = (if (composer.h(resId)) 4 else 2) or n
    } else {
        n2 = n
    }
    val l: Int
    if (n and 112 == 0) {
        l = n2 or if (composer.c(collapsable)) 32 else 16
    } else {
        l = n2
    }
    val l2: Int
    if (n and 896 == 0) {
        l2 = l or if (composer.k(onClick)) 256 else 128
    } else {
        l2 = l
    }
    // Skip the body when no parameter changed
    if (l2 and 731 != 146 || !composer.r()) {
        // Worked cases for the check above: all three calls false gives l2 = 2 or 16 or 128 = 146,
        // which masks with 731 to 146, so the body can be skipped if composer.r() allows it. All
        // calls true gives 292, which masks to 0, so the body always runs.
        val transition = q0_2.c(
            collapsable,
            "ARROW_ROTATION_TRANSITION_LABEL",
            composer,
            l2 shr 3 and 14 or 48,
            0
        )
        val vectorConverter = B0_2.a_6
        // transition.a.b.value fixes the start angle and transition.d.value the end angle, each
        // -90 when true and 0 when false; both go with the spec into q0_2.b.
        val booleanValue = transition.a.b.value as Boolean
        composer.J(145875348)
        val to: Float
        if (booleanValue) {
            to = -90f
        } else {
            to = 0f
        }
        composer.T(false)
        val booleanValue1 = transition.d.value as Boolean
        composer.J(145875348)
        val to2: Float
        if (booleanValue1) {
            to2 = -90.0f
        } else {
            to2 = 0.0f
        }
        composer.T(false)
        composer.J(-1678298727)
        val spec = m0.l_2.d(300, 0, null, 6)
        composer.T(false)
        // rotation.v.value is read later as the icon's angle.
        val rotation = q0_2.b(transition, to, to2, spec, vectorConverter, composer, 196_608)
        val modifier = Z0.i_2.a_2.a
        val box = androidx.compose.foundation.layout.f_2.c(modifier, 1.0f)
        // onClick is attached to the box after the theme's titlePadding has been applied.
        val clickable = androidx.compose.foundation.c_2.c(
            androidx.compose.foundation.layout.e_2.f(box, ThemedSurface.getSpacing(composer).titlePadding),
            false, null, onClick, 7
        )
        val vertical = Z0.c_2.a_2.k
        val layout = U_2.a(
            s0.d_2.a, vertical, composer, 48
        )
        // composer.P is captured before the node is set up, so it can be compared at the key-hash
        // step.
        val atomicInteger = composer.P
        val persistentCompositionLocalMapOf = composer.P()
        val foldIn = Z0.h_2.c(composer, clickable)
        val nodeFactory = y1.e_2.a_2.b_5
        composer.q()
        if (composer.O) {
            composer.t(
                nodeFactory
            )
        } else {
            composer.A()
        }
        v1_2.a(composer, layout, y1.e_2.a_2.f)
        v1_2.a(composer, persistentCompositionLocalMapOf, y1.e_2.a_2.e_4)
        val setKeyHash = y1.e_2.a_2.g
        // The key hash is written only when composer.O is set or composer.f() no longer equals the
        // value captured earlier.
        if (composer.O || composer.f() != atomicInteger) {
            SharedHelpers.updateCompositeKeyHash(
                atomicInteger,
                composer,
                atomicInteger,
                setKeyHash
            )
        }
        v1_2.a(composer, foldIn, y1.e_2.a_2.d_4)
        // Shows the string for resId in the theme's titleStyle; all other arguments are zeros,
        // nulls or false.
        N3_2.b(
            D1.d_2.b(
                composer, resId
            ), X_2.a(
                modifier
            ), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemedSurface.getTypography(
                composer
            ).titleStyle, composer, 0, 0, 65_532
        )
        // The looked-up string and the title style are the tracked inputs; they are fetched again
        // instead of being shared with the text call, so both reads must stay in step.
        val mapOf = mapOf(
            "text" to D1.d_2.b(
                composer, resId
            ), "style" to ThemedSurface.getTypography(
                composer
            ).titleStyle
        )
        // Count recompositions of the title text and log which inputs changed
        val remembered = E0.v_2.c(composer, -182171574, -1508602753)
        val empty = k_2.a_2.a
        // A counter starting at 0 is created only when the remembered slot holds the empty marker;
        // otherwise the earlier instance is reused, so its count carries across recompositions.
        val textCounter = (if (remembered === empty) {
            CounterRemember.rememberCounter(0, composer)
        } else {
            remembered
        }) as RecomposeCounter
        composer.T(false)
        composer.K(TextRecomposeCounterAction(textCounter))
        val builder = StringBuilder()
        // One TrackedValue is kept per key. When hasChanged reports a change, a line such as "text
        // changed: prev=[value=..., hashcode = ...], current=[...]" is appended, with a null value
        // hashed as 0.
        for ((key, value) in mapOf) {
            composer.e(-1508597290)
            var tracked = composer.f()
            if (tracked === empty) {
                tracked = TrackedValueRemember.rememberTrackedValue(value, composer)
            }
            val trackedValue = tracked as TrackedValue
            if (ValueChangeCheck.hasChanged(composer, false, trackedValue, value)) {
                val previous = trackedValue.previous
                val current = trackedValue.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                val line = A8.u_2.d("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                SharedHelpers.appendHashAndValue(line, previousHash, "], current=[value=", current, ", hashcode = ")
                A8.v_2.d(line, currentHash, "]", builder)
            }
        }
        val textLogging = RecomposeLogging.isEnabled()
        // Nothing is printed unless at least one input changed and logging is enabled; the message
        // carries the counter's count and the tag RecomposeLogger.
        if (builder.length > 0 && textLogging) {
            LogPrinter.print(
                D.r_2.d(
                    textCounter.count, "InstructionTitle.kt:InstructionTitle:Text recomposed ", " times. Reason for now:",
                    "RecomposeLogger", builder
                ), "\n", "RecomposeLogger"
            )
        }
        composer.T(false)
        // The animated value from rotation is applied to the icon's modifier as a Float.
        val iVar = d1.m_2.a(modifier, (rotation.v.value as Number).toFloat())
        val iconRes: Int
        iconRes = 2_131_231_011
        val painterResource = D1.b_2.a(iconRes, composer, 0)
        val tint = ThemedSurface.getComponentTheme(composer).iconTint
        // The icon is drawn with no content description, the rotated modifier and the theme's icon
        // tint.
        k2_2.a(
            painterResource, null, iVar, tint, composer, 48, 0
        )
        // The tint is wrapped in H_2 before it is stored as a tracked input.
        val mapOf2 = mapOf(
            "painter" to painterResource,
            "contentDescription" to null,
            "tint" to H_2(tint)
        )
        // Count recompositions of the arrow icon and log which inputs changed
        val remembered2 = E0.v_2.c(composer, -182171574, -1508602753)
        val iconCounter = (if (remembered2 === empty) {
            CounterRemember.rememberCounter(0, composer)
        } else {
            remembered2
        }) as RecomposeCounter
        composer.T(false)
        // Unlike the text and the row, the icon uses RecomposeCounterAction, which adds one to
        // this counter's count on each invoke.
        composer.K(RecomposeCounterAction(iconCounter))
        val builder2 = StringBuilder()
        for ((key, value) in mapOf2) {
            composer.e(-1508597290)
            var tracked = composer.f()
            if (tracked === empty) {
                tracked = TrackedValueRemember.rememberTrackedValue(value, composer)
            }
            val trackedValue = tracked as TrackedValue
            if (ValueChangeCheck.hasChanged(composer, false, trackedValue, value)) {
                val previous = trackedValue.previous
                val current = trackedValue.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                val line = A8.u_2.d("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                SharedHelpers.appendHashAndValue(line, previousHash, "], current=[value=", current, ", hashcode = ")
                A8.v_2.d(line, currentHash, "]", builder2)
            }
        }
        val iconLogging = RecomposeLogging.isEnabled()
        if (builder2.length > 0 && iconLogging) {
            LogPrinter.print(
                D.r_2.d(
                    iconCounter.count, "InstructionTitle.kt:InstructionTitle:Icon recomposed ",
                    " times. Reason for now:", "RecomposeLogger", builder2
                ), "\n", "RecomposeLogger"
            )
        }
        // The row tracks a single input: the entry GroupEnder builds from the verticalAlignment
        // key and the same alignment passed to the layout.
        val mapOf3 = mapOf(
            GroupEnder.endGroupsAndPair(composer, false, true, "verticalAlignment", vertical)
        )
        // Count recompositions of the row and log which inputs changed
        val remembered3 = E0.v_2.c(composer, -182171574, -1508602753)
        val rowCounter = (if (remembered3 === empty) {
            CounterRemember.rememberCounter(0, composer)
        } else {
            remembered3
        }) as RecomposeCounter
        composer.T(false)
        composer.K(RowRecomposeCounterAction(rowCounter))
        val builder3 = StringBuilder()
        for ((key, value) in mapOf3) {
            composer.e(-1508597290)
            var tracked = composer.f()
            if (tracked === empty) {
                tracked = TrackedValueRemember.rememberTrackedValue(value, composer)
            }
            val trackedValue = tracked as TrackedValue
            if (ValueChangeCheck.hasChanged(composer, false, trackedValue, value)) {
                val previous = trackedValue.previous
                val current = trackedValue.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                val line = A8.u_2.d("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                SharedHelpers.appendHashAndValue(line, previousHash, "], current=[value=", current, ", hashcode = ")
                A8.v_2.d(line, currentHash, "]", builder3)
            }
        }
        val rowLogging = RecomposeLogging.isEnabled()
        if (builder3.length > 0 && rowLogging) {
            LogPrinter.print(
                D.r_2.d(
                    rowCounter.count, "InstructionTitle.kt:InstructionTitle:Row recomposed ", " times. Reason for now:",
                    "RecomposeLogger", builder3
                ), "\n", "RecomposeLogger"
            )
        }
        composer.T(false)
    } else {
        composer.x()
    }
    // When composer.V() returns a scope, its d is set to a restart holding the original arguments,
    // including the raw n rather than l2.
    val scope = composer.V()
    if (scope != null) {
        scope.d = ArrowRotationButtonRestart(
            resId, n, onClick, collapsable
        )
    }
}
