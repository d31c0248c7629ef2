package app.sketch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.sketch.callback.ViewCallback;
import app.sketch.render.StrokeRecorder;

import java.util.List;

/**
 * Scratch surface: a grey cover drawn over whatever lies behind the view. Finger strokes are
 * recorded by a StrokeRecorder (on its own threads) and handed back through drawPaths, which
 * scratches them off the cover. Once more than getFillThreshold() of the cover is scratched
 * (DensityMonitor measures it), onFilled clears the rest. The ViewCallback hears each stroke.
 */
public class SketchView extends View {

    private static final float BRUSH_SIZE_DP = 12f;
    private static final double FILL_THRESHOLD = 0.6;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brushSize;

    private Bitmap cover;
    private Canvas coverCanvas;
    private BitmapDrawable source;
    private StrokeRecorder recorder;
    private ViewCallback callback;
    private boolean active;

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushSize = BRUSH_SIZE_DP * getResources().getDisplayMetrics().density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(brushSize * 2);
    }

    public void setViewCallback(ViewCallback callback) {
        this.callback = callback;
    }

    /** True while the view is on screen with a cover; the recorder's threads run only then. */
    public boolean isActive() {
        return active;
    }

    /** Brush radius in pixels. */
    public float getBrushSize() {
        return brushSize;
    }

    /** Share of the cover (0..1) that must be scratched before the rest is cleared. */
    public double getFillThreshold() {
        return FILL_THRESHOLD;
    }

    /** The cover as a drawable; its bitmap sizes the DensityMonitor's buffer. */
    public BitmapDrawable getSource() {
        return source;
    }

    public View getDrawingView() {
        return this;
    }

    public void runOnUiThread(Runnable action) {
        post(action);
    }

    /** Scratches the recorded segments off the cover. */
    public void drawPaths(List<Path> set) {
        if (coverCanvas == null) {
            return;
        }
        for (Path path : set) {
            coverCanvas.drawPath(path, erasePaint);
        }
        invalidate();
        if (callback != null) {
            callback.onStroke(this);
        }
    }

    /** Enough was scratched: the whole cover goes. */
    public void onFilled() {
        if (coverCanvas != null) {
            coverCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stopRecording();
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.parseColor("#BDBDBD"));
            source = new BitmapDrawable(getResources(), cover);
            if (isAttachedToWindow()) {
                startRecording();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cover != null) {
            startRecording();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecording();
        super.onDetachedFromWindow();
    }

    private void startRecording() {
        active = true;
        recorder = new StrokeRecorder(this);
        recorder.start();
    }

    private void stopRecording() {
        active = false;
        if (recorder != null) {
            recorder.requestStop();
            recorder = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recorder == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recorder.addPoint(event, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                recorder.addPoint(event, false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
