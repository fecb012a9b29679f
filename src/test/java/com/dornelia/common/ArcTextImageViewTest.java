/*
 * Checks ArcTextImageView's drawing with a Canvas that records each drawText call instead of
 * rendering it. Stroke-style calls are marked, so the test can see that each glyph is drawn singly
 * with its outline first. It also checks that turning the shadow off drops the outlines and that
 * empty text draws nothing.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArcTextImageViewTest {

    /** Draws the view and returns each glyph drawn, with "+" before an outline. */
    private static List<String> drawn(ArcTextImageView view) {
        List<String> glyphs = new ArrayList<>();
        // The bitmap only gives the canvas a size; because drawText is overridden, no text is
        // rendered, and other draw calls are not recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                glyphs.add(paint.getStyle() == Paint.Style.STROKE ? "+" + text : text);
            }
        };
        view.draw(canvas);
        return glyphs;
    }

    @Test
    public void drawsEachGlyphWithItsOutlineUnlessTurnedOffAndNothingForEmptyText() {
        ArcTextImageView view = new ArcTextImageView(RuntimeEnvironment.getApplication());
        // Laid out at 100x100 so that draw works on a view that has a size.
        view.layout(0, 0, 100, 100);
        view.setArcText("abc");
        assertEquals(List.of("+a", "a", "+b", "b", "+c", "c"), drawn(view));
        view.setArcTextShadowEnabled(false);
        assertEquals(List.of("a", "b", "c"), drawn(view));
        view.setArcText("");
        assertEquals(List.of(), drawn(view));
    }
}
