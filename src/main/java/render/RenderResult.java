package render;

import androidx.annotation.Nullable;

import ly.img.android.opengl.textures.GlTexture;

/**
 * What an operation of the render graph drew for a {@link Requested}: its texture (null when it
 * drew straight to the screen) and whether the drawing is complete.
 */
public class RenderResult {

    @Nullable
    private GlTexture texture;
    private boolean complete = true;

    @Nullable
    public GlTexture getTexture() {
        return texture;
    }

    public void setTexture(@Nullable GlTexture texture) {
        this.texture = texture;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /** Clears the result for the next run. */
    public void reset() {
        texture = null;
        complete = true;
    }
}
