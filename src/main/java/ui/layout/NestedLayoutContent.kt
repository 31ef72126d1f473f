/*
 * Emits three layout nodes through the raw Composer API: an outer column arranged with
 * spaceBetween and aligned to the start, a weighted box that runs columnContent in the column
 * scope, and an end-aligned box padded by DialogDefaults.buttonsPadding. The buttons box passes
 * the label color and font from DialogStyleTokens to a SurfaceContent built from surfaceShape and
 * content. Every node follows the same order: compute the policy, key hash, locals and modifier,
 * start or reuse the node, set its fields, emit its children, then close it with endNode.
 */
package ui.layout

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import checks.ApplierChecks
import columns.Arrangements
import columns.BoxPolicies
import columns.ColumnPolicies
import columns.ColumnScopeImpl
import helpers.NodeUpdates
import kotlin.jvm.internal.Lambda
import pickers.ContentStyles
import tokens.DialogStyleTokens

// A column holding the content in a weighted box and the buttons in an end-aligned box.
class NestedLayoutContent(
    @JvmField val columnContent: ComposableLambdaImpl,
    @JvmField val content: Function2<Composer, Int, Unit>,
    @JvmField val surfaceShape: ComposableLambdaImpl,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer reports skipping, nothing is
        // emitted and the previous output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val arrangement = Arrangements.spaceBetween
            val modifier = Modifier
            val columnPolicy = ColumnPolicies.create(arrangement, Alignment.Start, composer, 6)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materializeModifier(modifier)
            val constructor = ComposeUiNode.Constructor
            // Calls ApplierChecks.invalidApplier when the applier is not an Applier; each node
            // start repeats this check.
            if (composer.applier !is Applier<*>) {
                ApplierChecks.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is built from ComposeUiNode.Constructor; on later
            // passes the node already in this slot is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set writes the value into the node only when inserting or when the value
            // differs from the last one.
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when the remembered value no longer
            // matches, so an unchanged recomposition skips the write.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                NodeUpdates.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)

            val columnScope = ColumnScopeImpl
            // Weighting this box lets it take the height that the buttons box leaves free in the
            // column.
            val weightedModifier = columnScope.weight(modifier, false)
            val topStart = Alignment.TopStart
            val contentPolicy = BoxPolicies.create(topStart, false)
            val contentKeyHash = composer.compoundKeyHash
            val contentLocals = composer.currentCompositionLocalMap
            val contentModifier = composer.materializeModifier(weightedModifier)
            if (composer.applier !is Applier<*>) {
                ApplierChecks.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(contentPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(contentLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != contentKeyHash) {
                NodeUpdates.setCompositeKeyHash(contentKeyHash, composer, contentKeyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(contentModifier, setModifier)
            // columnContent receives the column scope, so its children can use column modifiers.
            columnContent.e(columnScope, composer, 6)
            // Closes the content box while the column stays open for the buttons box.
            composer.endNode()

            val buttonsModifier = e_2.e(
                columnScope.align(modifier, Alignment.End),
                DialogDefaults.buttonsPadding
            )
            val buttonsPolicy = BoxPolicies.create(topStart, false)
            val buttonsKeyHash = composer.compoundKeyHash
            val buttonsLocals = composer.currentCompositionLocalMap
            val materializedButtonsModifier = composer.materializeModifier(buttonsModifier)
            if (composer.applier !is Applier<*>) {
                ApplierChecks.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(buttonsPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(buttonsLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != buttonsKeyHash) {
                NodeUpdates.setCompositeKeyHash(buttonsKeyHash, composer, buttonsKeyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materializedButtonsModifier, setModifier)
            // The resolved color and font wrap the SurfaceContent lambda, so they reach the
            // buttons inside it.
            ContentStyles.provide(
                ThemeColors.resolve(DialogStyleTokens.labelColor, composer),
                TextStyles.resolve(DialogStyleTokens.labelFont, composer),
                U0.d_2.c(642347978, SurfaceContent(surfaceShape, content), composer),
                composer,
                384
            )
            // Closes the buttons box.
            composer.endNode()
            // Closes the outer column; removing or reordering any endNode would nest the following
            // nodes wrongly.
            composer.endNode()
        }
    }
}
