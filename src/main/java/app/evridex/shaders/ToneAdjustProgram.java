/*
 * Compiles one of two GPU programs through GlProgram, chosen by shaderType: a blur whose radius
 * grows with distance from a center point, or a tone pass applying temperature, gamma, shadows and
 * highlights, a color matrix, and a whites and blacks remap in that order. The constructor passes
 * the chosen sources to the superclass, stores shaderType and calls h so all nine cached locations
 * read -1. bindTextureAndLodRect looks up the texture and lod locations only while they are -1, so
 * calling h again forces a fresh lookup on the next bind.
 */
package app.evridex.shaders;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

import shaders.FragmentShaderSource;
import shaders.VertexShaderSource;

/**
 * In the tone pass, temperature converts to YIQ and back, then blends each channel with warmFilter
 * using 2 * c * w below 0.5 and 1 - 2 * (1 - c) * (1 - w) otherwise, mixed in by u_temperature.
 * calculateLuminance orders the channels with mix swaps so luminance = (max + min) / 2; for (0.8,
 * 0.4, 0.2) that is 0.5. Shadows and highlights multiply (rgb + shadowBrightness) / L by (L +
 * highlight + shadowContrast); with both terms 0 this is L * rgb / L, leaving the color unchanged,
 * and max(L, EPSILON) keeps black from dividing by zero.
 */
public abstract class ToneAdjustProgram extends GlProgram {
   
    /**
     * Fixed at construction; 1 selects the radial blur sources, any other value the tone sources.
     */
    public final int shaderType;
    /**
     * Seven uniform location slots that h resets to -1.
     */
    public int uniformLocation1, uniformLocation2, uniformLocation3, uniformLocation4, uniformLocation5, uniformLocation6, uniformLocation7;

   // Clears the cached uniform locations so they are looked up again
   @Override public final void h() {
      // Both branches reset the same nine fields.
      switch (shaderType) {
               case 0:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         uniformLocation4 = -1;
         uniformLocation5 = -1;
         uniformLocation6 = -1;
         uniformLocation7 = -1;
         lodRectLocation = -1;
         textureLocation = -1;
         break;
               default:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         uniformLocation4 = -1;
         uniformLocation5 = -1;
         uniformLocation6 = -1;
         uniformLocation7 = -1;
         lodRectLocation = -1;
         textureLocation = -1;
         break;
      }
    }
    /**
     * Start at -1 from their initializers, which run after super returns and before the
     * constructor body.
     */
    public int lodRectLocation = -1;
    public int textureLocation = -1;

    // Type 1 builds the radial blur program, any other type the tone adjustment program
    public ToneAdjustProgram(int shaderType) {
      // The radial blur measures distance from u_startPosition with y divided by the
      // width-to-height aspect, and divides u_size and u_gradientSize by it too. With size 0.1,
      // gradientSize 0.2 and aspect 1, smoothstep((d - size) / gradientSize) gives 0 at d = 0.1,
      // half at 0.2 and the full u_blurRadius from 0.3 on. In the tone pass, gamma raises channels
      // to 1 / gamma, so gamma 2 turns 0.25 into 0.5, and whites and blacks remap 0..1 onto blacks
      // / 2 .. 1 + whites / 2, sending 0 to 0.1 and 1 to 0.9 for blacks 0.2 and whites -0.2.
      super((shaderType == 1) ? 
        new VertexShaderSource(
           "attribute highp vec4 a_position;\n" +
           "attribute highp vec4 a_texCoord;\n" +
           "uniform highp vec4 offset;\n" +
           "varying mediump vec2 v_texCoord;\n" +
           "\n" +
           "void main() {\n" +
           "    gl_Position = a_position;\n" +
           "    vec2 offsetCords = (a_texCoord.xy - offset.xy) / (vec2(1.0) - offset.xy - offset.zw);\n" +
           "    v_texCoord = offsetCords.xy;\n" +
           "}"
      ):
        new VertexShaderSource(
           "attribute vec4 a_position;\n" +
           "attribute vec4 a_texCoord;\n" +
           "\n" +
           "varying highp vec2 v_texCoord;\n" +
           "\n" +
           "void main() {\n" +
           "    gl_Position = a_position;\n" +
           "    v_texCoord = a_texCoord.xy;\n" +
           "}"
      ),
      
      ((shaderType == 1) ? 
        new FragmentShaderSource(
           "precision highp float;\n" +
           "\n" +
           "virtualMipMap2D#u_image#// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
           "uniform #ABSOLUTE float u_blurRadius;\n" +
           "uniform #RELATIVE float u_gradientSize;\n" +
           "uniform #RELATIVE float u_size;\n" +
           "\n" +
           "uniform #RELATIVE vec2 u_startPosition;\n" +
           "uniform vec2 u_delta;\n" +
           "uniform vec2 u_texSize;\n" +
           "\n" +
           "varying vec2 v_texCoord;\n" +
           "\n" +
           "const float blurSteps = 5.0;\n" +
           "const float EPSILON = 0.000001;\n" +
           "\n" +
           "void main() {\n" +
           "    vec4 color = vec4(0.0);\n" +
           "    float total = 0.0;\n" +
           "    float aspect = u_texSize.x / u_texSize.y;\n" +
           "\n" +
           "    vec2 diff = v_texCoord - u_startPosition;\n" +
           "    diff.y /= aspect;\n" +
           "\n" +
           "    // Acually the same as distance(), but distance() is broken on some divices, with no highp prescison.\n" +
           "    float pointDistance = sqrt(diff.x * diff.x + diff.y * diff.y);\n" +
           "\n" +
           "    float gradientSize = u_gradientSize / aspect;\n" +
           "    float size = u_size / aspect;\n" +
           "    float radius = u_blurRadius * smoothstep(\n" +
           "        0.0,\n" +
           "        1.0,\n" +
           "        (abs(pointDistance) - size) / gradientSize\n" +
           "    );\n" +
           "\n" +
           "    float percent;\n" +
           "    float weight;\n" +
           "    vec4 samplePix;\n" +
           "\n" +
           "    float lod = max(log2(radius / blurSteps), 0.0);\n" +
           "    for (float t = -blurSteps; t <= blurSteps; t++) {\n" +
           "        percent = t / blurSteps;\n" +
           "\n" +
           "        samplePix = textureVirtualMipMap2D(u_image, v_texCoord + u_delta * percent * radius / u_texSize, lod);\n" +
           "\n" +
           "        weight = (1.0 - abs(percent));\n" +
           "        color += samplePix * weight;\n" +
           "        total += weight;\n" +
           "    }\n" +
           "\n" +
           "    color /= max(total, EPSILON);\n" +
           "\n" +
           "    gl_FragColor = clamp(color, 0.0, 1.0);\n" +
           "}"
      ):
      
     new FragmentShaderSource(
         "precision mediump float;\n" +
         "\n" +
         "varying vec2 v_texCoord;\n" +
         "uniform #INPUT_TYPE u_image;\n" +
         "\n" +
         "uniform float u_blacks;\n" +
         "uniform float u_whites;\n" +
         "uniform float u_temperature;\n" +
         "\n" +
         "uniform float u_gamma;\n" +
         "uniform float u_shadows;\n" +
         "uniform float u_highlights;\n" +
         "\n" +
         "uniform mat4 u_colorMatrix;\n" +
         "uniform vec4 u_colorOffset;\n" +
         "\n" +
         "const float EPSILON = 0.0000001;\n" +
         "\n" +
         "const mediump vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
         "const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
         "const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
         "\n" +
         "vec3 map(vec3 x, float in_min, float in_max, float out_min, float out_max) {\n" +
         "  return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;\n" +
         "}\n" +
         "\n" +
         "const float tint = 0.0;\n" +
         "vec4 temprature(vec4 color) {\n" +
         "\n" +
         "  vec3 yiq = RGBtoYIQ * color.rgb;\n" +
         "  yiq.b = clamp(yiq.b + tint * 0.5226 * 0.1, -0.5226, 0.5226);\n" +
         "\n" +
         "  vec3 rgb = YIQtoRGB * yiq;\n" +
         "  vec3 processed = mix(\n" +
         "    (1.0 - 2.0 * (1.0 - rgb) * (1.0 - warmFilter)),\n" +
         "    (2.0 * rgb * warmFilter),\n" +
         "    vec3(rgb.r < 0.5, rgb.g < 0.5, rgb.b < 0.5)\n" +
         "  );\n" +
         "\n" +
         "  return vec4(mix(rgb, processed, u_temperature), color.a);\n" +
         "}\n" +
         "\n" +
         "\n" +
         "float calculateLuminance(vec3 rgb) {\n" +
         "    // This is the luminance calculation part of the RGB to HSL formular.\n" +
         "    vec4 p = mix(\n" +
         "        vec4(rgb.gb, 0.0, -1.0 / 3.0),\n" +
         "        vec4(rgb.bg, -1.0, 2.0 / 3.0),\n" +
         "        vec4(rgb.g < rgb.b)\n" +
         "    );\n" +
         "\n" +
         "    vec4 q = mix(\n" +
         "        vec4(rgb.r, p.yzx),\n" +
         "        vec4(p.xyw, rgb.r),\n" +
         "        vec4(rgb.r < p.x)\n" +
         "    );\n" +
         "\n" +
         "    float croma = q.x - min(q.w, q.y);\n" +
         "    float luminance = q.x - croma * 0.5;\n" +
         "    return luminance;\n" +
         "}\n" +
         "\n" +
         "vec4 shadowAndHighlight(vec4 color) {\n" +
         "  // Apply shadows and highlights\n" +
         "  float luminance = calculateLuminance(color.rgb);\n" +
         "  float shadow = u_shadows >= 0.0\n" +
         "    ? clamp(\n" +
         "            pow(luminance, 1.0 / (u_shadows + 1.0))\n" +
         "          + pow(luminance, 2.0 / (u_shadows + 1.0))  * -0.76\n" +
         "          - luminance\n" +
         "    , 0.0, max(u_shadows, 1.0))\n" +
         "    : -clamp(\n" +
         "            pow(luminance, 1.0 / (-u_shadows + 1.0))\n" +
         "          + pow(luminance, 2.0 / (-u_shadows + 1.0)) * -0.76\n" +
         "          - luminance\n" +
         "    , 0.0, max(-u_shadows, 1.0));\n" +
         "\n" +
         "  float highlight = u_highlights < 0.0\n" +
         "    ? clamp(\n" +
         "          1.0\n" +
         "          - pow(1.0 - luminance, 1.0 / (1.0 - u_highlights))\n" +
         "          - pow(1.0 - luminance, 2.0 / (1.0 - u_highlights)) * -0.8\n" +
         "          - luminance\n" +
         "     , -1.0, 0.0)\n" +
         "    : -clamp(\n" +
         "          1.0\n" +
         "          - pow(1.0 - luminance, 1.0 / (1.0 + u_highlights))\n" +
         "          - pow(1.0 - luminance, 2.0 / (1.0 + u_highlights)) * -0.8\n" +
         "          - luminance\n" +
         "     , -1.0, 0.0);\n" +
         "\n" +
         "  // Bright color need more contrast and dark color need more brightness.\n" +
         "  // This is to keep saturatation because the color information of a dark colors is lost.\n" +
         "  float shadowContrast   = shadow * luminance * luminance;\n" +
         "  float shadowBrightness = shadow - shadowContrast;\n" +
         "  color.rgb = clamp((luminance + highlight + shadowContrast) * ((color.rgb + shadowBrightness) / max(luminance, EPSILON)), 0.0, 1.0);\n" +
         "  return color;\n" +
         "}\n" +
         "\n" +
         "void main() {\n" +
         "\n" +
         "  vec4 color = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);\n" +
         "  color.rgb /= max(color.a, EPSILON); // Revert premultiplied alpha\n" +
         "\n" +
         "  // Apply Temperature\n" +
         "  if (u_temperature != 0.0) {\n" +
         "    color = temprature(color);\n" +
         "  }\n" +
         "\n" +
         "  // Apply gamma\n" +
         "  if (u_gamma != 1.0) {\n" +
         "    color.rgb = pow(color.rgb, vec3(1.0 / max(u_gamma, EPSILON)));\n" +
         "  }\n" +
         "\n" +
         "  // Apply shadows and highlights\n" +
         "  if (u_shadows != 0.0 || u_highlights != 0.0) {\n" +
         "    color = shadowAndHighlight(color);\n" +
         "  }\n" +
         "\n" +
         "  // Apply Color Matrix\n" +
         "  color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
         "\n" +
         "  // Apply whites and blacks\n" +
         "  if (u_whites != 0.0 || u_blacks != 0.0) {\n" +
         "    color.rgb = clamp(map(color.rgb, 0.0, 1.0, u_blacks / 2.0, 1.0 + u_whites / 2.0), 0.0, 1.0);\n" +
         "  }\n" +
         "\n" +
         "  color.rgb *= color.a; // Do premultiplie alpha\n" +
         "\n" +
         "  gl_FragColor = color;\n" +
         "}"
      )));
      // Set after super returns so that h, called next, reads the final value.
      this.shaderType = shaderType; 
      h();
    }

    /**
     * Binds the texture to GL_TEXTURE0 at the location named texu_image and uploads i through
     * glUniform4iv at lodRectu_image, with a() as the count; both locations stay cached across
     * calls.
     */
    public void bindTextureAndLodRect(GlVirtualMipMapTexture texture) {
        // Each lookup runs only while its field is -1, that is on the first bind after
        // construction or after h.
        if (lodRectLocation == -1) {
            lodRectLocation = g("lodRectu_image");
        }
        if (textureLocation == -1) {
            textureLocation = g("texu_image");
        }
        // glUniform4iv targets whichever program is current, so this program has to be in use
        // before the call.
        texture.bindTexture(textureLocation, GLES20.GL_TEXTURE0);
        GLES20.glUniform4iv(lodRectLocation, texture.a(), texture.i, 0);
    }

}
