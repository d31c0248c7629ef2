/*
 * Plays a gif decoded with android.graphics.Movie from a raw resource, scaled down to fit and
 * centered. onMeasure picks a scale of at most 1 from the measure limits, and onLayout turns the
 * leftover space into a centering offset. onDraw picks the frame for the current uptime and draws
 * it; while not paused and visible, it also schedules the next frame. pause and resume stop the
 * loop and shift startTime so playback continues where it stopped. The visibility callbacks keep
 * the visible flag current, so hidden views stop scheduling frames.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.norvirex.norvirex.R;

/**
 * View that draws an animated gif from a raw resource. The gif is scaled down
 * to fit the measured bounds and centered inside the view.
 */

public class GifView extends View {
  	public Movie movie;
  	/**
  	 * Raw resource id of the gif. It is -1 when the layout gives none, in which case init decodes
  	 * no movie.
  	 */
  	public int gifResource;
  	/**
  	 * Uptime at which frame 0 played. A value of 0 means not yet started and is replaced on the
  	 * first drawn frame.
  	 */
  	public long startTime;
  	public int scaledHeight;
  	public int scaledWidth;
  	public float translateX;
  	public float translateY;
  	public float scale;
  	/**
  	 * Position in milliseconds within one loop of the movie. It is kept so resume can continue
  	 * from it.
  	 */
  	public int frameTime;

  	public volatile boolean paused;
  	public boolean visible = true;

  	public int getGifResource() {
  	return gifResource;
  	}

  	public void setGifResource(int gifResource) {
  	this.gifResource = gifResource;
  	// Decoding here and then calling requestLayout makes onMeasure recompute the scale for the new
  	// movie's size.
  	movie = decodeMovie(this.gifResource);
  	requestLayout();
  	}

  	private Movie decodeMovie(int resId) {
  	final InputStream stream = getResources().openRawResource(resId);
  	try {
  		return Movie.decodeStream(stream);
  	} finally {
  		// The stream is closed whether or not decoding succeeds, and a failing close is ignored.
  		try {
  			stream.close();
  		} catch (IOException e) {
  			// nothing to do, the movie is already decoded
  		}
  	}
  	}


  	public GifView(Context context, AttributeSet attrs) {
  	this(context, attrs, 0);
  	}

  	public GifView(Context context, AttributeSet attrs, int defStyle) {
  	super(context, attrs, defStyle);
  	init(context, attrs, defStyle);
  	}

  	public final void init(final Context context, final AttributeSet attrs, final int defStyle) {
	  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	  		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	  	}

	  	final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle,
	  			com.norvirex.cau.R.style.Widget_GifView);

	  	// Index 0 is the gif resource and index 1 the starting paused state. Widget_GifView
	  	// supplies the defaults when the layout sets neither.
	  	gifResource = array.getResourceId(0, -1);
	  	paused = array.getBoolean(1, false);

	  	array.recycle();

	  	if (gifResource != -1) {
	  		movie = decodeMovie(gifResource);
	  	}
  	}

  	@Override
  	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  	if (movie != null) {
		  	final int movieWidth = movie.width();
		  	final int movieHeight = movie.height();

		  	/*
		  	 * Calculate horizontal scaling
		  	 */
		  	float scaleH = 1f;
		  	final int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

		  	// UNSPECIFIED means no limit. Otherwise the value is the ratio by which the movie is
		  	// too wide, so a movie that fits keeps 1 and is never enlarged.
		  	if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
			  	final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

			  	if (movieWidth > maximumWidth) {
				  	scaleH = (float) movieWidth / (float) maximumWidth;
			  	}
		  	}

		  	/*
		  	 * calculate vertical scaling
		  	 */
		  	float scaleW = 1f;
		  	final int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

		  	if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
			  	final int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);

			  	if (movieHeight > maximumHeight) {
				  	scaleW = (float) movieHeight / (float) maximumHeight;
			  	}
		  	}

		  	/*
		  	 * calculate overall scale
		  	 */
		  	scale = 1f / Math.max(scaleH, scaleW);

		  	// The larger ratio wins so both sides fit. A 400x200 movie with limits of 200 wide and
		  	// 300 high gives ratios 2 and 1, scale 0.5 and a measured size of 200x100.
		  	scaledWidth = (int) (movieWidth * scale);
		  	scaledHeight = (int) (movieHeight * scale);

		  	setMeasuredDimension(scaledWidth, scaledHeight);
	  	} else {
		  	// Without a movie, the view takes only its suggested minimum size.
		  	setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	  	}
  	}

  	@Override
  	public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
	  	super.onLayout(changed, l, t, r, b);

	  	// Centers the scaled movie in whatever size the parent gave. For example, a width of 300
	  	// and a scaled width of 200 leave 50 on the left.
	  	translateX = (getWidth() - scaledWidth) / 2.0F;
	  	translateY = (getHeight() - scaledHeight) / 2.0F;

	  	visible = getVisibility() == View.VISIBLE;
  	}

  	@Override
  	public void onDraw(final Canvas canvas) {
	  	if (movie != null) {
		  	if (!paused) {
			  	updateFrameTime();
			  	drawFrame(canvas);

			  	// Only the running branch schedules another frame. A paused gif draws its held
			  	// frame once per invalidate.
			  	invalidateIfVisible();
		  	} else {
			  	drawFrame(canvas);
		  	}
	  	}
  	}

  	/**
  	* pause the current gif
  	*/
  	public void pause() {
  	if (!paused) {
  		paused = true;
  		invalidate();
  		}
  	}

  	/**
  	* resume/start the pause \ stopped gif
  	*/
  	public void resume() {
  	if (paused) {
  		paused = false;
  		// Moving startTime back by the held frameTime makes the next updateFrameTime yield the
  		// same frame, so playback continues instead of jumping.
  		startTime = SystemClock.uptimeMillis() - frameTime;
  		invalidate();
  		}
  	}

  	/**
  	* update the frametime that needs to be drawn next
  	*/
  	public final void updateFrameTime() {
	  	final long time = SystemClock.uptimeMillis();

	  	if (startTime == 0) {
		  	startTime = time;
	  	}

	  	int duration = movie.duration();

	  	// A movie reporting zero duration is looped as if it lasted one second. This also keeps
	  	// the modulo below from dividing by zero.
	  	if (duration == 0) {
		  	duration = 1000;
	  	}

	  	// Elapsed time is wrapped into one loop: start 10000, now 12500 and duration 1000 give
	  	// frame 500.
	  	frameTime = (int) ((time - startTime) % duration);
  	}


  	public final void drawFrame(final Canvas canvas) {
	  	movie.setTime(frameTime);

	  	canvas.save();
	  	// Because the canvas is scaled, the pixel offset is divided by scale to land in the same
	  	// place: 50 / 0.5 = 100 movie units, drawn as 50 pixels. restore keeps the scale from
	  	// leaking into later drawing.
	  	canvas.scale(scale, scale);

	  	movie.draw(canvas, translateX / scale, translateY / scale);

	  	canvas.restore();
  	}


  	@Override
  	public void onScreenStateChanged(int screenState) {
	  	super.onScreenStateChanged(screenState);

	  	// Screen and visibility changes update the flag before the check, so turning visible again
	  	// restarts the frame loop.
	  	visible = screenState == SCREEN_STATE_ON;

	  	invalidateIfVisible();
  	}

  	@Override
  	public void onVisibilityChanged(View changedView, int visibility) {
	  	super.onVisibilityChanged(changedView, visibility);

	  	visible = visibility == VISIBLE;

	  	invalidateIfVisible();
  	}

  	@Override
  	public void onWindowVisibilityChanged(int visibility) {
	  	super.onWindowVisibilityChanged(visibility);

	  	visible = visibility == VISIBLE;

	  	invalidateIfVisible();
  	}

  	public final void invalidateIfVisible() {
	  	// Frames are scheduled only while the view is visible, so a hidden or screen-off view
	  	// stops its loop until a callback sets visible again.
	  	if (visible) {
	  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	  			postInvalidateOnAnimation();
	  		} else {
	  			invalidate();
	  		}
	  	}
  }
}
