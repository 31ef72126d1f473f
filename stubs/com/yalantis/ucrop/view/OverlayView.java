// Stand-in for the uCrop library's OverlayView (com.yalantis:ucrop, not served by Maven Central).
// Plain version: dims everything outside the centred crop area (a circle when the circle dimmed
// layer is on), draws the crop frame in its colour and, when asked, a 3x3 grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private boolean circleDimmedLayer;
    private float targetAspectRatio = 1f;
    private boolean showCropGrid = true;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dimmedColor = 0x8C000000;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(0x80FFFFFF);
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    /** The centred crop area of the target aspect ratio that fits the view. */
    public RectF getCropViewRect() {
        // Padding is not taken off here. In uCrop the crop bounds lie inside the view's padding.
        float width = getWidth();
        float height = getHeight();
        float cropWidth = Math.min(width, height * targetAspectRatio);
        float cropHeight = cropWidth / targetAspectRatio;
        float left = (width - cropWidth) / 2f;
        float top = (height - cropHeight) / 2f;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF crop = getCropViewRect();
        Path hole = new Path();
        if (circleDimmedLayer) {
            hole.addCircle(crop.centerX(), crop.centerY(), Math.min(crop.width(), crop.height()) / 2f, Path.Direction.CW);
        } else {
            hole.addRect(crop, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipOutPath(hole);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            // The grid is always two lines each way. uCrop takes its row and column counts from
            // setters and attributes, with two as the default.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3f;
                float y = crop.top + crop.height() * i / 3f;
                canvas.drawLine(x, crop.top, x, crop.bottom, gridPaint);
                canvas.drawLine(crop.left, y, crop.right, y, gridPaint);
            }
        }
        // In circle mode, this stub's frame is the circle itself. uCrop still draws the
        // rectangular crop frame and adds a separate circle outline.
        canvas.drawPath(hole, framePaint);
    }
}
