/*
 * Keeps one module, built by DefinitionFactory from ModuleLambda of kind 1.
 */
package app.photocrop

import app.di5.ModuleLambda
import definitions.DefinitionFactory

internal object CropPhotoStoreHolder {
    val store = DefinitionFactory.module(ModuleLambda(1))
}
