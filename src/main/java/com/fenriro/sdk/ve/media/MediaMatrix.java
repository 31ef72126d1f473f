package com.fenriro.sdk.ve.media;

import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.ve.player.VideoDrawParams;
import com.fenriro.sdk.ve.player.VideoScaleType;

import d7.FloatArrayFactory;

import np.DecompositionSolver;
import np.LUDecomposition;
import np.MatrixUtils;
import np.RealMatrix;

public final class MediaMatrix {

    /**
     * Matrix is used for transformation in Cartesian space to translate vertices
     */
    private static final float[] TRANSLATE_POSITIVE_MATRIX = FloatArrayFactory.createMatrix();
    /**
     * Matrix is used for transformation in Cartesian space to translate vertices back to initial position
     */
    private static final float[] TRANSLATE_NEGATIVE_MATRIX = FloatArrayFactory.createMatrix();


    static {
        // Moves the origin to the texture center (0.5, 0.5) so rotations turn about the middle and
        // not about a corner.
        Matrix.translateM(TRANSLATE_POSITIVE_MATRIX, 0, 0.5f, 0.5f, 0);
        Matrix.translateM(TRANSLATE_NEGATIVE_MATRIX, 0, -0.5f, -0.5f, 0);
    }


    private MediaMatrix() {
    }

    public static void calculateAffineRotateTextureMatrix(
            int rotation,
            int cropWidth,
            int cropHeight,
            int videoWidth,
            int videoHeight,
            float[] textureMatrix
    ) {
        // Fraction of the video buffer covered by the crop; for example a 1920 crop in a 2048-wide
        // buffer gives 0.9375.
        float sx = ((float) cropWidth / videoWidth);
        float sy = ((float) cropHeight / videoHeight);

        // vertices (3x3) and their texture coordinates (2x3)
        double[][] vertices = {
                {0, 0, 1},
                {0, 1, 1},
                {1, 1, 1}
        };
        // initialize with vertices coords by default rotation
        double[][] verticesAfterRotate = {
                {0, 0, 1},
                {0, 1, 1}
        };

        // final textureMatrix = verticesAfterRotate * inverseMatrix(vertices)
        if (rotation == 0) {
            // Each row lists where the three source points land for one axis; the product with the
            // inverse gives the affine map. Any rotation other than 0, 90, 180 or 270 keeps the
            // default rows.
            verticesAfterRotate = new double[2][];
            verticesAfterRotate[0] = new double[]{0, 0, sx};
            verticesAfterRotate[1] = new double[]{0, sy, sy};
        } else if (rotation == 90) {
            verticesAfterRotate = new double[2][];
            verticesAfterRotate[0] = new double[]{0, sx, sx};
            verticesAfterRotate[1] = new double[]{sy, sy, 0};
        } else if (rotation == 180) {
            verticesAfterRotate = new double[2][];
            verticesAfterRotate[0] = new double[]{sx, sx, 0};
            verticesAfterRotate[1] = new double[]{sy, 0, 0};
        } else if (rotation == 270) {
            verticesAfterRotate = new double[2][];
            verticesAfterRotate[0] = new double[]{sx, 0, 0};
            verticesAfterRotate[1] = new double[]{0, 0, sy};
        }

        RealMatrix VertMatrix = MatrixUtils.createRealMatrix(vertices);
        RealMatrix NewVertMatrix = MatrixUtils.createRealMatrix(verticesAfterRotate);
        DecompositionSolver solver = new LUDecomposition(VertMatrix).getSolver();

        RealMatrix invVertMatrix = solver.getInverse();
        RealMatrix mm = NewVertMatrix.multiply(invVertMatrix);

        // convert to float[16]
        float[] mtx = new float[16];
        mtx[0] = (float) mm.getEntry(0, 0);
        mtx[1] = (float) mm.getEntry(0, 1);
        mtx[2] = 0;
        mtx[3] = (float) mm.getEntry(0, 2);

        mtx[4] = (float) mm.getEntry(1, 0);
        mtx[5] = (float) mm.getEntry(1, 1);
        mtx[6] = 0;
        mtx[7] = (float) mm.getEntry(1, 2);

        mtx[8] = 0;
        mtx[9] = 0;
        mtx[10] = 1;
        mtx[11] = 0;

        mtx[12] = 0;
        mtx[13] = 0;
        mtx[14] = 0;
        mtx[15] = 1;

        // transpose
        android.opengl.Matrix.transposeM(textureMatrix, 0, mtx, 0);
    }

    /**
     * A custom "aspect" matrix calculation method. Scales the vertices so that the cropped and
     * rotated frame matches the desired aspect ratio with respect to the scale type of
     * VideoDrawParams and the explicit rotation angle
     *
     * @param normalFrameSize movieSize of the video without rotation adjustments
     * @param drawSize        desired aspect ratio (width / height)
     */
    public static void calculateAspectVertexMatrix(
            @NonNull VideoDrawParams drawParams,
            int finalRotation,
            @NonNull Size normalFrameSize,
            double drawSize,
            @NonNull float[] vertexMatrix
    ) {
        RectF cropRect = drawParams.getNormalizedCropRect();
        double cropWidth = normalFrameSize.getWidth() * cropRect.width();
        double cropHeight = normalFrameSize.getHeight() * cropRect.height();

        // Image should be rotated by 90 or 270 degrees
        boolean shouldBeSwapped = finalRotation == 90 || finalRotation == 270;

        // At 90 or 270 degrees the cropped frame is shown on its side, so its width and height
        // trade places before the aspect is compared.
        double viewWidth = shouldBeSwapped ? cropHeight : cropWidth;
        double viewHeight = shouldBeSwapped ? cropWidth : cropHeight;

        double viewBox = viewWidth / viewHeight;

        boolean smallGblTextureAndLargeContainer = (drawParams.getScaleType() instanceof VideoScaleType.Center) && (drawSize < viewBox);
        boolean largeGblTextureAndSmallContainer = !(drawParams.getScaleType() instanceof VideoScaleType.Center) && (drawSize > viewBox);

        double scaleX;
        double scaleY;
        // Exactly one axis is scaled below or above 1, and the other stays 1. Center fits inside
        // when the target is narrower; other scale types fill when the target is wider. Example: a
        // 16:9 view (1.78) on a 1.0 target with Center gives scaleX = 1, scaleY = 1/1.78 = 0.5625.
        if(smallGblTextureAndLargeContainer || largeGblTextureAndSmallContainer) {
            scaleX = viewBox / drawSize;
            scaleY = 1.0f;
        } else {
            scaleX = 1.0f;
            scaleY = drawSize / viewBox;
        }

        android.opengl.Matrix.setIdentityM(vertexMatrix, 0);
        android.opengl.Matrix.scaleM(vertexMatrix, 0, (float) (1.0 * scaleX), (float) (1.0 * scaleY), 1.0f);
    }

    /**
     * Overwrites the matrix with a rotation around the texture center
     */
    public static void calculateCenterRotateTextureMatrix(
            @NonNull float[] inoutMatrix,
            int finalRotation
    ) {
        float[] R = new float[16];
        float[] TR = new float[16];

        android.opengl.Matrix.setIdentityM(R, 0);
        // The angle is negated because this matrix moves texture coordinates, which turn the
        // opposite way from the displayed image.
        android.opengl.Matrix.setRotateM(R, 0, -finalRotation, 0, 0, 1);

        android.opengl.Matrix.multiplyMM(TR, 0, TRANSLATE_POSITIVE_MATRIX, 0, R, 0);
        android.opengl.Matrix.multiplyMM(inoutMatrix, 0, TR, 0, TRANSLATE_NEGATIVE_MATRIX, 0);
    }

    /**
     * Premultiplies the given texture matrix by a rotation around the texture center
     */
    public static void calculateCenterRotateTextureMatrixBasedOnCurrent(
            @NonNull float[] inoutMatrix,
            int finalRotation
    ) {
        float[] R = new float[16];
        float[] TR = new float[16];
        float[] TRT = new float[16];

        android.opengl.Matrix.setRotateM(R, 0, -finalRotation, 0, 0, 1);

        android.opengl.Matrix.multiplyMM(TR, 0, TRANSLATE_POSITIVE_MATRIX, 0, R, 0);
        android.opengl.Matrix.multiplyMM(TRT, 0, TR, 0, TRANSLATE_NEGATIVE_MATRIX, 0);
        // The current matrix is the right operand, so incoming coordinates go through it first and
        // the center rotation is applied last.
        android.opengl.Matrix.multiplyMM(TR, 0, TRT, 0, inoutMatrix, 0);
        System.arraycopy(TR, 0, inoutMatrix, 0, 16);
    }

    public static void calculateCropTextureMatrix(
            @NonNull VideoDrawParams drawParams,
            @NonNull float[] textureMatrix
    ) {
        // tranlate origin before scale
        // vertical offset is measured from the bottom: 1f - bottom
        RectF cropRect = drawParams.getNormalizedCropRect();
        // Texture V runs from the bottom, so the top of the offset is 1 - bottom of the crop.
        // Translating before scaling makes the crop origin hold in unscaled units.
        android.opengl.Matrix.translateM(textureMatrix, 0, cropRect.left, 1f - cropRect.bottom, 0);

        android.opengl.Matrix.scaleM(textureMatrix, 0, cropRect.width(), cropRect.height(), 1.0f);
    }
}
