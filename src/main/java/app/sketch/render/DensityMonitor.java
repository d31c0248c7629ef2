/*
 * Runs on its own thread to estimate how much of a sketch is covered. It keeps a white copy of the
 * view's source bitmap, draws each stroke batch onto it with the default black paint at twice the
 * brush width, and counts exact-black pixels every 50 ms. Changed ratios go to the listener on the
 * UI thread. Once the ratio passes the view's fill threshold, onFilled is posted once per run. The
 * bitmap object is the lock shared by drawing, measuring and releasing.
 */
package app.sketch.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.sketch.SketchView;

import java.util.List;

public class DensityMonitor extends WorkerThread {
	public SketchView view;
	public Bitmap buffer;
	public Canvas canvas;
	public Paint paint = new Paint();
	public DensityListener listener;
	/**
	 * Starts at -1, outside the 0 to 1 ratio range, so the first measurement is always reported.
	 */
	public double density = -1;
	/**
	 * Once true, measureDensity does nothing until start resets it.
	 */
	public boolean saturated = false;

	public DensityMonitor(SketchView view) {
		this.view = view;
	
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}
	
	@Override
	public void requestStop() {
		super.requestStop();
		releaseBuffer();
	}
	
	@Override
	public void doWork() throws Exception {
		Thread.sleep(100);
		if (view.isActive())
			createBuffer();
		while(isRunning() && view.isActive()) {
			measureDensity();
			Thread.sleep(50);
		}
		releaseBuffer();
	}
	
	@Override
	public void start() {
		// Each start drops any old buffer, and doWork builds a fresh one.
		paint.setStrokeWidth(view.getBrushSize() * 2);
		saturated = false;
		releaseBuffer();
		super.start();
	}
	
	public void drawPaths(List<Path> set) {
		// Keeping the field in a local lets a concurrent release set it to null without changing
		// the lock; the recycled check catches a release that already ran.
		Bitmap buffer = this.buffer;
		if (buffer == null)
			return;
		
		synchronized(buffer) {
			if (buffer.isRecycled())
				return;
			for (Path p : set)
				canvas.drawPath(p, paint);
		}
	}
	
	public final double countBlackPixels(Bitmap image) {
		// Only pixels exactly equal to Color.BLACK count; a 100x50 bitmap fills 5000 entries.
		int pixels[] = new int[image.getWidth() * image.getHeight()];
		
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		
		double count = 0;
		
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == Color.BLACK)
				count++;
		}
		return count;
	}
	
	public final void notifyDensity(final double d) {
		// Reading the listener once keeps the posted runnable on the listener seen here.
		final DensityListener l = this.listener;
		if (l == null)
			return;
		view.runOnUiThread(new Runnable() {
			public void run() {
				l.onDensity(d);
			}
		});
	}
	
	public final void notifyFull() {
		
		view.runOnUiThread(new Runnable() {
			public void run() {
				
				view.onFilled();
			}
		});
	}
	
	public final void createBuffer() {
		buffer = view.getSource().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		canvas = new Canvas(buffer);
		// Whitening the copy leaves only strokes drawn afterwards black.
		canvas.drawColor(0xFFFFFFFF);
	}
	
	public final void measureDensity() {
		if (saturated) {
			return;
		}
		Bitmap buffer = this.buffer;
		if (buffer == null)
			return;
		
		synchronized(buffer) {
		if (buffer.isRecycled())
			return;
		double pixels = countBlackPixels(buffer);
		double surface = buffer.getWidth() * buffer.getHeight();
		// For example, 1250 black pixels in 100x50 gives 0.25.
		double ratio = pixels / surface;
		ratio = Math.min(1.0, ratio);

		if (ratio != density) {
			notifyDensity(ratio);
		}
		// The comparison is strict, so a ratio equal to the threshold does not fire.
		if ((view.getFillThreshold() < ratio)) {
			saturated = true;
			notifyFull();
		}
		density = ratio;
		}
	}
	
	public final void releaseBuffer() {
		try {
			Bitmap buffer = this.buffer;
			if (buffer != null) {
				// Recycling under the lock waits for any draw or count in progress.
				synchronized(buffer) {
					buffer.recycle();
					this.buffer = null;
					canvas = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DensityMonitor setListener(DensityListener listener) {
		this.listener = listener;
		return this;
	}
	
	public interface DensityListener {
		public void onDensity(double density);
	}
}
