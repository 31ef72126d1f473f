package ly.img.android.opengl.programs

/**
 * A cross-hatch filter: the picture drawn as dark lines on white, more line directions in darker
 * parts. Lines are [delta] pixels apart in a picture of [width] x [height] pixels.
 */
class GlProgramHatch : GlProgramFilterBase(FRAGMENT_SHADER) {

    var delta: Float = 10f
        set(value) {
            field = value
            setFloat("u_delta", value)
        }

    var width: Float = 1f
        set(value) {
            field = value
            setFloat("u_width", value)
        }

    var height: Float = 1f
        set(value) {
            field = value
            setFloat("u_height", value)
        }

    private companion object {
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform float u_delta;
uniform float u_width;
uniform float u_height;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));
    vec2 p = v_texCoord * vec2(u_width, u_height);
    float ink = 1.0;
    if (luminance < 0.8 && mod(p.x + p.y, u_delta) < 1.0) ink = 0.0;
    if (luminance < 0.6 && mod(p.x - p.y, u_delta) < 1.0) ink = 0.0;
    if (luminance < 0.4 && mod(p.x + p.y - u_delta * 0.5, u_delta) < 1.0) ink = 0.0;
    if (luminance < 0.2 && mod(p.x - p.y - u_delta * 0.5, u_delta) < 1.0) ink = 0.0;
    gl_FragColor = vec4(vec3(ink), color.a);
}
"""
    }
}
