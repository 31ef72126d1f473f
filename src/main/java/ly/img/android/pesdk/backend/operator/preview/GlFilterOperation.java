/*
 * Concrete GlOperation subclass that adds no fields or methods.
 */
package ly.img.android.pesdk.backend.operator.preview;

import operations.GlOperation;

public class GlFilterOperation extends GlOperation{
}
