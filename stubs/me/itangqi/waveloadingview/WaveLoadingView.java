// Stand-in for WaveLoadingView (not served): a circle half filled with a wave; the wave stands still while paused.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;

    public WaveLoadingView(Context context) { this(context, null); }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wave colour is fixed and XML attributes are never read, unlike the library's view,
        // which takes its colour, shape and progress from them.
        paint.setColor(0x99FF3B42);
    }

    public void startAnimation() {
        running = true;
        invalidate();
    }

    public void pauseAnimation() { running = false; }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        canvas.save();
        path.reset();
        path.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.clipPath(path);
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) path.lineTo(x, h / 2 + r / 8 * (float) Math.sin(x / r * 3 + phase));
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
        if (running) {
            phase += 0.3f;
            postInvalidateOnAnimation();
        }
    }
}
