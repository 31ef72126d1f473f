package ly.img.android.opengl.programs

/**
 * A colour lookup table filter. The LUT picture (u_lutTexture) holds [u_hTileCount] x [u_vTileCount]
 * tiles of [u_texRes] x [u_texRes] pixels: tile n maps red/green at blue level n.
 */
class GlProgram3DLut : GlProgramFilterBase(FRAGMENT_SHADER) {

    /** Location of the LUT picture. */
    val uniformLutTexture: Int
        get() = getUniformLocation("u_lutTexture")

    var u_hTileCount: Float = 8f
        set(value) {
            field = value
            setFloat("u_hTileCount", value)
        }

    var u_vTileCount: Float = 8f
        set(value) {
            field = value
            setFloat("u_vTileCount", value)
        }

    /** Side of one tile in pixels. */
    var u_texRes: Int = 64
        set(value) {
            field = value
            setFloat("u_texRes", value.toFloat())
        }

    private companion object {
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform sampler2D u_lutTexture;
uniform float u_hTileCount;
uniform float u_vTileCount;
uniform float u_texRes;
uniform float u_intensity;
varying vec2 v_texCoord;
vec2 tilePosition(float slice, vec2 inTile, vec2 tileSize) {
    return vec2(mod(slice, u_hTileCount), floor(slice / u_hTileCount)) * tileSize + inTile;
}
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float tiles = u_hTileCount * u_vTileCount;
    float blue = clamp(color.b, 0.0, 1.0) * (tiles - 1.0);
    float slice0 = floor(blue);
    float slice1 = min(slice0 + 1.0, tiles - 1.0);
    vec2 tileSize = vec2(1.0 / u_hTileCount, 1.0 / u_vTileCount);
    vec2 inTile = (clamp(color.rg, 0.0, 1.0) * (u_texRes - 1.0) + 0.5) / u_texRes * tileSize;
    vec3 lut0 = texture2D(u_lutTexture, tilePosition(slice0, inTile, tileSize)).rgb;
    vec3 lut1 = texture2D(u_lutTexture, tilePosition(slice1, inTile, tileSize)).rgb;
    vec3 mapped = mix(lut0, lut1, blue - slice0);
    gl_FragColor = vec4(mix(color.rgb, mapped, u_intensity), color.a);
}
"""
    }
}
