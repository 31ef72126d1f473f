/*
 * Wraps GlProgram around caller-supplied vertex and fragment sources and keeps five uniform
 * location slots that h resets to -1.
 */
package app.evridex.shaders;

import ly.img.android.opengl.canvas.GlProgram;

import shaders.FragmentShaderSource;
import shaders.VertexShaderSource;

public abstract class ProgramBase extends GlProgram {
   
// Clears the cached uniform locations so they are looked up again
@Override
public final void h() {
      uniformLocation0 = -1;
      uniformLocation1 = -1;
      uniformLocation2 = -1;
      uniformLocation3 = -1;
      uniformLocation4 = -1;
}
    
    public ProgramBase(VertexShaderSource vertexShader, FragmentShaderSource fragmentShader) {
        super(vertexShader, fragmentShader);
    }
    /**
     * Declared after h, which Java allows; the fields hold 0 until h first runs.
     */
    public int uniformLocation0, uniformLocation1, uniformLocation2, uniformLocation3, uniformLocation4;
}
