/*
 * Worker thread that every 15 ms asks the drawing view to redraw if paths arrived since the last
 * check. It then empties the list either way.
 */
package app.sketch.render;

import android.graphics.Path;

import app.sketch.SketchView;

import java.util.ArrayList;
import java.util.List;

public class PathRenderer extends WorkerThread {
	public SketchView view;
	public List<Path> paths = new ArrayList<Path>();
	
	public PathRenderer(SketchView view) {
		this.view = view;
	}
	
	@Override
	public void doWork() throws Exception {
		while(isRunning() && view.isActive()) {
			synchronized(paths) {
				if (paths.size() > 0)
					view.getDrawingView().postInvalidate();
				paths.clear();
			}
			Thread.sleep(15);
		}
	}
	
	public void addPaths(List<Path> paths) {
		synchronized(this.paths) {
			this.paths.addAll(paths);
		}
	}
}
