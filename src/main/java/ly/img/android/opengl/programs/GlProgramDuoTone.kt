/*
 * Recolours each pixel between two colours by its luminance, then mixes the result with the
 * original by u_intensity. The setters upload their uniforms at once, so set them between use()
 * and release().
 */
package ly.img.android.opengl.programs

/**
 * A duotone filter: dark parts of the picture take [darkColor], light parts [lightColor].
 */
class GlProgramDuoTone : GlProgramFilterBase(FRAGMENT_SHADER) {

    var darkColor: Int = 0xff000000.toInt()
        set(value) {
            field = value
            setColor("u_darkColor", value)
        }

    var lightColor: Int = 0xffffffff.toInt()
        set(value) {
            field = value
            setColor("u_lightColor", value)
        }

    private companion object {
        /**
         * Example: pure red has luminance 0.299, so it lands 29.9% of the way from the dark colour
         * to the light one; the source alpha is kept.
         */
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform vec4 u_darkColor;
uniform vec4 u_lightColor;
uniform float u_intensity;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 duotone = mix(u_darkColor.rgb, u_lightColor.rgb, luminance);
    gl_FragColor = vec4(mix(color.rgb, duotone, u_intensity), color.a);
}
"""
    }
}
