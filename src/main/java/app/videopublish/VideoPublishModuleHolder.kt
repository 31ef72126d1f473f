/*
 * Exposes, as a JVM static field, the value m7.x_2.d returns for
 * VideoPublishModuleDeclarations(10).
 */
package app.videopublish

import publishmodules.VideoPublishModuleDeclarations

public object VideoPublishModuleHolder {
   @JvmField
   public val definitionModule: ue.a_2 = m7.x_2.d(VideoPublishModuleDeclarations(10))
}
