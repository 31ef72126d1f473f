/*
 * Abstract GlOperation subclass that adds nothing; concrete subclasses supply behavior.
 */
package ly.img.android.pesdk.backend.operator.preview;

import operations.GlOperation;

public abstract class GlScreenOperation extends GlOperation{
}
