package ly.img.android.opengl.programs

import ly.img.android.opengl.canvas.GlProgram

/**
 * Draws an overlay image (u_image) over the picture below it (u_backgroundImage) with a blend mode:
 * u_blendmode is the ordinal of ly.img.android.pesdk.backend.model.constant.BlendMode (NORMAL,
 * SCREEN, DARKEN, LIGHTEN, OVERLAY, MULTIPLY, COLOR_BURN, HARD_LIGHT, SOFT_LIGHT), u_alpha how
 * strongly the blended colour replaces the picture (0: not at all, 1: fully where the overlay is
 * opaque). The quad is the overlay's rectangle; the picture covers the whole target, so it is read
 * at the pixel being drawn. Bitmaps hold their first row at the top, so the overlay is read
 * flipped vertically. The picture keeps its own alpha.
 */
class GlProgramLayerDraw : GlProgram(VERTEX_SHADER, FRAGMENT_SHADER) {

    /** Cached uniform locations; -1 until first looked up. */
    var imageLocation = -1
    var alphaLocation = -1
    var blendModeLocation = -1
    var backgroundImageLocation = -1

    private companion object {
        const val VERTEX_SHADER = """
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_imageCoord;
varying vec2 v_backgroundCoord;
void main() {
    gl_Position = a_position;
    v_imageCoord = vec2(a_texCoord.x, 1.0 - a_texCoord.y);
    v_backgroundCoord = (a_position.xy / a_position.w + 1.0) * 0.5;
}
"""

        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform sampler2D u_backgroundImage;
uniform float u_alpha;
uniform int u_blendmode;
varying vec2 v_imageCoord;
varying vec2 v_backgroundCoord;

vec3 blend(vec3 b, vec3 s) {
    if (u_blendmode == 1) return 1.0 - (1.0 - b) * (1.0 - s);
    if (u_blendmode == 2) return min(b, s);
    if (u_blendmode == 3) return max(b, s);
    if (u_blendmode == 4) return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, b));
    if (u_blendmode == 5) return b * s;
    if (u_blendmode == 6) return 1.0 - min(vec3(1.0), (1.0 - b) / max(s, vec3(0.0001)));
    if (u_blendmode == 7) return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, s));
    if (u_blendmode == 8) return (1.0 - 2.0 * s) * b * b + 2.0 * s * b;
    return s;
}

void main() {
    vec4 base = texture2D(u_backgroundImage, v_backgroundCoord);
    vec4 overlay = texture2D(u_image, v_imageCoord);
    vec3 baseColor = base.a > 0.0 ? base.rgb / base.a : base.rgb;
    vec3 overlayColor = overlay.a > 0.0 ? overlay.rgb / overlay.a : overlay.rgb;
    vec3 mixed = mix(baseColor, blend(baseColor, overlayColor), overlay.a * u_alpha);
    gl_FragColor = vec4(mixed * base.a, base.a);
}
"""
    }
}
