// Stand-in for MagicIndicator's line indicator (not served): a rounded line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode, lineWidth, lineHeight;
    private float roundRadius;
    private View title;

    public LinePagerIndicator(Context context) { super(context); }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getLineWidth() { return lineWidth; }
    public void setLineWidth(int width) { lineWidth = width; }
    public int getLineHeight() { return lineHeight; }
    public void setLineHeight(int height) { lineHeight = height; }
    public float getRoundRadius() { return roundRadius; }
    public void setRoundRadius(float radius) { roundRadius = radius; }
    /**
     * Only the first colour is ever used; the library blends between the listed colours as pages
     * change.
     */
    public void setColors(int... colors) { if (colors.length > 0) paint.setColor(colors[0]); }

    @Override
    public void onTitleSelected(View title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) return;
        // Every mode but wrap-content draws lineWidth, so the default mode 0 does not span the
        // title as the library's match-edge mode does.
        float width = mode == MODE_WRAP_CONTENT && title instanceof TextView
                ? ((TextView) title).getPaint().measureText(((TextView) title).getText().toString()) : lineWidth;
        float centre = (title.getLeft() + title.getRight()) / 2f;
        canvas.drawRoundRect(new RectF(centre - width / 2, getHeight() - lineHeight, centre + width / 2, getHeight()),
                roundRadius, roundRadius, paint);
    }
}
