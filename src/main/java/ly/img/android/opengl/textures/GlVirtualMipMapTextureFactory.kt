/*
 * Provides a factory for virtual mip-map texture options.
 */
package ly.img.android.opengl.textures

@Suppress("ClassNaming")
private class GlVirtualMipMapTextureFactory {

  companion object{
    /**
     * Each invoke builds fresh Options.
     */
    val instance = {
      GlVirtualMipMapTexture.Options()
    }
  }
}
