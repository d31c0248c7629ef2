/*
 * Declares one callback that receives the SketchView it concerns.
 */
package app.sketch.callback;

import app.sketch.SketchView;

public interface ViewCallback {
    void onStroke(SketchView view);
}
