/*
 * Turns touch points into line segments, each starting at the previous point. A 10 ms loop takes
 * the pending batch and passes it to the view on the UI thread, then to the renderer and the
 * density monitor. start and requestStop also start and stop both helper threads.
 */
package app.sketch.render;

import android.graphics.Path;
import android.view.MotionEvent;

import app.sketch.SketchView;

import java.util.ArrayList;
import java.util.List;

public class StrokeRecorder extends WorkerThread {
	public SketchView view;
	public List<Path> pendingPaths = new ArrayList<>();
	public DensityMonitor densityMonitor;
	public PathRenderer renderer;
	public int lastPoint[] = {0,0};
	
	public StrokeRecorder(SketchView view) {
		this.view = view;
		
		this.densityMonitor = new DensityMonitor(view);
		this.renderer = new PathRenderer(view);
	}
	
	@Override
	public void requestStop() {
		if (densityMonitor != null)
			densityMonitor.requestStop();
		if (renderer != null)
			renderer.requestStop();
		super.requestStop();
	}

	@Override
	public void doWork() throws Exception {
		while(isRunning() && view.isActive()) {
			final List<Path> set;
			synchronized (this) {
				// Swapping in a new list hands the old batch off unshared, so addPoint can keep
				// appending without waiting for the three consumers.
				set = pendingPaths;
				pendingPaths = new ArrayList<>();
			}

			if (set.size() > 0) {
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.drawPaths(set);
					}
				});
				renderer.addPaths(set);
				densityMonitor.drawPaths(set);
			}
			Thread.sleep(10);
		}
	}
	
	@Override
	public void start() {
		if (densityMonitor != null)
			densityMonitor.start();
		if (renderer != null)
			renderer.start();
		super.start();
	}
	
	public void addPoint(MotionEvent event, boolean downAction) {
		int point[] = {(int)event.getX(), (int)event.getY()};
		
		// A down event only records its point. For example, down at (10,20) and then a move to
		// (15,25) adds one segment between them; lastPoint starts at (0,0).
		if (!downAction) {
			Path p = new Path();
			p.moveTo(lastPoint[0], lastPoint[1]);
			p.lineTo(point[0], point[1]);

			synchronized (this) {
				pendingPaths.add(p);
			}
		}
		lastPoint = point;
	}
	
	public void setDensityListener(DensityMonitor.DensityListener listener) {
		densityMonitor.setListener(listener);
	}
}
