package com.bralevo.headstartmoozup;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view at first, then zooms with a pinch (between 1x and the
 * maximum zoom) and pans with a drag, its edges kept inside the view.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private float maxScale = 3f;
	private float saveScale = 1f;
	private int viewWidth, viewHeight;
	private float fitWidth, fitHeight;

	public TouchImageView(Context context) {
		super(context);
		setClickable(true);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float old = saveScale;
				saveScale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
				matrix.postScale(saveScale / old, saveScale / old, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	/** The largest zoom, a factor of the fitted size. */
	public void setMaxZoom(float x) {
		maxScale = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int i = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			last.set(event.getX(i), event.getY(i));
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				keepInside();
			}
			last.set(event.getX(), event.getY());
			break;
		}
		setImageMatrix(matrix);
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
				|| (width == viewWidth && height == viewHeight)) {
			return;
		}
		viewWidth = width;
		viewHeight = height;
		// fit the image into the view, centred, at zoom 1
		float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
		fitWidth = scale * d.getIntrinsicWidth();
		fitHeight = scale * d.getIntrinsicHeight();
		saveScale = 1f;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
		setImageMatrix(matrix);
	}

	/** Moves the image back so that it covers the view where it is larger, and stays in it where smaller. */
	private void keepInside() {
		matrix.getValues(values);
		matrix.postTranslate(shift(values[Matrix.MTRANS_X], viewWidth, fitWidth * saveScale),
				shift(values[Matrix.MTRANS_Y], viewHeight, fitHeight * saveScale));
	}

	private static float shift(float trans, float view, float content) {
		float min = Math.min(0, view - content);
		float max = Math.max(0, view - content);
		return trans < min ? min - trans : trans > max ? max - trans : 0;
	}
}
