/*
 * Mutable set of cue style values plus a selector-scoring helper. The constructor sets strings to
 * empty, classes to an immutable empty set, flags to false and the indices and positions to -1;
 * fontFamily is null, and lineHeight, fontWeight and fontStyle keep the default zero.
 */
package subtitle.webvtt;

import java.util.Collections;
import java.util.Set;

public final class CueStyle {
    public float lineHeight;
    public boolean bold;
    public boolean italic;
    public int fontWeight;
    public int fontStyle;
    public int textAlignment;
    public int alignmentIndex;
    public int lineIndex;
    public String text;
    public boolean hasPosition;
    public String id;
    public String target;
    public int positionY;
    public final int anchorId;
    public int positionX;
    public Set<String> classes;
    public String fontFamily;

    public CueStyle() {
        this.id = "";
        this.target = "";
        this.classes = Collections.emptySet();
        this.text = "";
        this.fontFamily = null;
        this.bold = false;
        this.italic = false;
        this.anchorId = -1;
        this.positionX = -1;
        this.positionY = -1;
        this.lineIndex = -1;
        this.alignmentIndex = -1;
        this.textAlignment = -1;
        this.hasPosition = false;
    }

    /**
     * An empty selector or a specificity of -1 passes specificity through; otherwise a match adds
     * weight and a mismatch gives -1, so ("b", "b", 2, 4) gives 6 and ("b", "i", 2, 4) gives -1.
     */
    public static int computeSpecificity(String selector, String value, int specificity, int weight) {
        if (!selector.isEmpty()) {
            if (specificity != -1) {
                if (selector.equals(value)) {
                    return specificity + weight;
                }
                return -1;
            }
        }
        return specificity;
    }
}
