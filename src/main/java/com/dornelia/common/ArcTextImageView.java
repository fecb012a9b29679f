/*
 * Draws a string over the image one character at a time, placing each character at its own angle
 * on a circle centred in the view. Every setter stores a layout or paint value and calls
 * invalidate, so onDraw picks up the change and recomputes all positions from the current size.
 * Two paints share size, alignment and bold styling. When the shadow is enabled, a dark stroked
 * outline is drawn first and the filled glyph goes on top of it.
 */
package com.dornelia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.decrypt_string;

/**
 * ImageView that draws its text character by character along an arc.
 */
public class ArcTextImageView extends ImageView {

    private String arcText = decrypt_string.decrypt(new int[] {18132});
    private float textSize = 26f;
    private int textColor = Color.WHITE;
    /**
     * Fraction of half the smaller view side used as the circle radius. On a 200x300 view, 0.78
     * gives 78 px before textRadiusOffset is added.
     */
    private float radiusRatio = 0.78f;
    private float textRadiusOffset = 0f;
    /**
     * Degrees in canvas coordinates, where 0 points right and positive angles turn clockwise
     * because y grows downward. So 270 is the top, and a sweep of -180 runs counter-clockwise from
     * the top, through the left side, to the bottom.
     */
    private float arcStart = 270f;
    private float arcSweep = -180f;
    private boolean headToCenter = false;
    private boolean keepUpright = false;
    private boolean drawShadow = true;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcTextImageView(Context context) {
        this(context, null);
    }

    public ArcTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes sure onDraw runs so the arc text is painted on top of the image.
        setWillNotDraw(false);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);

        // The outline paint keeps its own colour, which setTextColorInt leaves unchanged. Only the
        // size is kept in step with textPaint.
        shadowPaint.setColor(0xCC000000);
        shadowPaint.setTextSize(textSize);
        shadowPaint.setTextAlign(Paint.Align.CENTER);
        shadowPaint.setFakeBoldText(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(3f);
    }

    public void setArcText(String text) {
        // A null argument is swapped for a fixed string before the comparison, so this setter
        // never stores null.
        if (text == null) {
            text = decrypt_string.decrypt(new int[] {14351});
        }
        // TextUtils.equals compares contents, so setting the same text again skips the redraw.
        if (TextUtils.equals(this.arcText, text)) {
            return;
        }
        this.arcText = text;
        invalidate();
    }

    public String getArcText() {
        return arcText;
    }

    public void setTextSizePx(float sizePx) {
        // Zero or negative sizes are ignored and the current size is kept.
        if (sizePx <= 0) return;
        this.textSize = sizePx;
        textPaint.setTextSize(sizePx);
        shadowPaint.setTextSize(sizePx);
        invalidate();
    }

    public void setTextColorInt(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setRadiusRatio(float ratio) {
        if (ratio <= 0) return;
        this.radiusRatio = ratio;
        invalidate();
    }

    /**
     * May be negative to pull the text inward from the ratio-based radius.
     */
    public void setTextRadiusOffset(float offsetPx) {
        this.textRadiusOffset = offsetPx;
        invalidate();
    }

    public void setArcRange(float startDeg, float sweepDeg) {
        this.arcStart = startDeg;
        this.arcSweep = sweepDeg;
        invalidate();
    }

    public void setHeadToCenter(boolean headIn) {
        this.headToCenter = headIn;
        invalidate();
    }

    public void setKeepUpright(boolean keepUpright) {
        this.keepUpright = keepUpright;
        invalidate();
    }

    public void setArcTextShadowEnabled(boolean enabled) {
        this.drawShadow = enabled;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = arcText;
        if (TextUtils.isEmpty(text)) return;

        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;

        float cx = w / 2f;
        float cy = h / 2f;
        // Example: a 200x300 view with ratio 0.78 and offset 0 gives a radius of 100 * 0.78 = 78
        // px around (100, 150).
        float radius = (Math.min(w, h) / 2f) * radiusRatio + textRadiusOffset;

        char[] chars = text.toCharArray();
        int n = chars.length;
        if (n == 0) return;
        // Each character gets an equal slice of the sweep and sits at the middle of its slice.
        // With start 270, sweep -180 and 4 characters, step is -45 and the angles are 247.5,
        // 202.5, 157.5 and 112.5.
        float step = arcSweep / n;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting by minus half of ascent plus descent centres each glyph vertically on its arc
        // point instead of resting its baseline there. Ascent is negative, so ascent -24 and
        // descent 6 give an offset of 9.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;

        canvas.save();
        // Counter-rotating about the centre cancels the view's own rotation for the whole text.
        if (keepUpright) {
            canvas.rotate(-getRotation(), cx, cy);
        }

        for (int i = 0; i < n; i++) {
            float charAngleDeg = arcStart + step * (i + 0.5f);
            double rad = Math.toRadians(charAngleDeg);
            float charX = (float) (radius * Math.cos(rad)) + cx;
            float charY = (float) (radius * Math.sin(rad)) + cy;

            canvas.save();
            canvas.translate(charX, charY);
            // Adding 90 turns each glyph so its top faces away from the centre, making the
            // character at 270 upright. Subtracting 90 turns the top toward the centre instead.
            float rotDeg = headToCenter ? charAngleDeg - 90f : charAngleDeg + 90f;
            canvas.rotate(rotDeg);
            canvas.translate(0, baselineOffset);
            String glyph = String.valueOf(chars[i]);
            if (drawShadow) {
                // The outline is drawn first so the filled glyph covers its inner half.
                canvas.drawText(glyph, 0, 0, shadowPaint);
            }
            canvas.drawText(glyph, 0, 0, textPaint);
            canvas.restore();
        }

        canvas.restore();
    }
}
