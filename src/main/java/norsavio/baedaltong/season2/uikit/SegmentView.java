/*
 * Draws a two-segment toggle: a grey rounded frame holding a left and a right half, with the
 * chosen half painted white, the other light grey, and a grey divider between them. A tap released
 * on one half swaps the two fill colours, redraws, and may report the new index (0 left, 1 right)
 * to an optional listener. setSelectSegment sets the same state from code without notifying
 * anyone. leftColor and rightColor are the shared state: touch handling and setSelectSegment write
 * them, and onDraw reads them.
 */
package norsavio.baedaltong.season2.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import norsavio.baedaltong.season2.BdtApplication;

public class SegmentView extends View {

	private Paint mPaint;
	private Paint mPaint1;
	private String text = null;
	private Paint selectedPaint;
	private Paint defaultPaint;
	private Paint backgroundPaint;

	/**
	 * Fill for the chosen half; defaultColor fills the other. leftColor and rightColor start with
	 * the left half chosen, which matches selectedIndex 0.
	 */
	private int selectedColor = Color.WHITE;
	private int defaultColor = Color.rgb(242, 242, 242);

	private int leftColor = selectedColor;
	private int rightColor = defaultColor;

	/**
	 * Index last reported to the listener or passed to setSelectSegment. Touch handling writes it
	 * only when a listener is set and the index changes.
	 */
	private int selectedIndex = 0;

	private RectF backgroundFrame;
	private RectF left_frame;
	private RectF right_frame;

	private Paint line;
	private static final String TAG = "SegmentView";

	public interface OnSegmentChangeListener {
		public void didChange(SegmentView view, int index);
	}

	private OnSegmentChangeListener mOnSegmentChangeListener = null;

	public void setOnSegmentChangeListener(OnSegmentChangeListener cl) {
		this.mOnSegmentChangeListener = cl;
	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(leftColor);
		mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint1.setColor(rightColor);
		selectedPaint = new Paint();
		defaultPaint = new Paint();

		// During construction the view has no size yet, so these rectangles start with zero or
		// negative extents. onDraw resets their right and bottom edges from the current size on
		// every pass.
		backgroundFrame = new RectF(0, 0, this.getMeasuredWidth(),
				this.getMeasuredHeight());
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.rgb(204, 204, 204));

		// A 2-pixel inset leaves the grey background showing as a border around both halves.
		int stroke = 2;
		left_frame = new RectF(stroke, stroke, (this.getWidth() - stroke) / 2,
				this.getHeight() - stroke);
		right_frame = new RectF((this.getWidth() - stroke) / 2, stroke,
				this.getWidth() - stroke, this.getHeight() - stroke);

		line = new Paint();
		line.setColor(Color.rgb(204, 204, 204));

	}

	public SegmentView(Context context) {
		super(context);
		initPaint();
	}

	public SegmentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaint();
	}

	public SegmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Reads an unnamespaced text attribute from the layout XML. Only getText returns it;
		// nothing is drawn from it.
		this.text = attrs.getAttributeValue(null, "text");

		initPaint();
	}

	@Override
	protected void onFinishInflate() {

		// Being clickable makes the base onTouchEvent accept ACTION_DOWN, so the rest of the
		// gesture, including ACTION_UP, keeps reaching this view.
		setClickable(true);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int measuredWidth = 0;
		int measuredHeight = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heighthMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Under an AT_MOST spec (wrap_content) the view takes a fixed 100x20 pixels whatever size
		// is offered; an EXACTLY spec uses the given size.
		int minSize = 100;
		int minHeight = 20;

		switch (heighthMode) {
		case MeasureSpec.AT_MOST:
			measuredHeight = minHeight;
			break;
		case MeasureSpec.EXACTLY:
			measuredHeight = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			measuredHeight = heightMeasureSpec;
			break;
		default:
		}

		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			measuredWidth = minSize;
			break;
		case MeasureSpec.EXACTLY:
			measuredWidth = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			measuredWidth = widthMeasureSpec;
			break;
		default:
		}

		setMeasuredDimension(measuredWidth, measuredHeight);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int roundPixel = 10;
		int stroke = 2;

		// Sizes are refreshed here because initPaint ran before the view had a size.
		backgroundFrame.right = this.getMeasuredWidth();
		backgroundFrame.bottom = this.getMeasuredHeight();
		canvas.drawRoundRect(backgroundFrame, roundPixel, roundPixel,
				backgroundPaint);

		// Example with a 200x60 view: the left half spans x 2 to 99 and the right half x 99 to
		// 198, both y 2 to 58, because (200 - 2) / 2 is 99 in integer division.
		left_frame.right = (this.getWidth() - stroke) / 2;
		left_frame.bottom = this.getHeight() - stroke;
		right_frame.left = (this.getWidth() - stroke) / 2;
		right_frame.right = this.getWidth() - stroke;
		right_frame.bottom = left_frame.bottom;

		selectedPaint.setColor(leftColor);
		defaultPaint.setColor(rightColor);

		canvas.drawRoundRect(left_frame, roundPixel, roundPixel, selectedPaint);
		canvas.drawRoundRect(right_frame, roundPixel, roundPixel, defaultPaint);
		// Each half is a rounded rectangle, so these plain rectangles repaint its inner side
		// square and leave only the outer corners round. For the 200x60 view they cover x 10 to
		// 100 and x 100 to 190.
		canvas.drawRect(roundPixel, stroke, this.getMeasuredWidth() / 2,
				this.getMeasuredHeight() - stroke, selectedPaint);
		canvas.drawRect(this.getMeasuredWidth() / 2, stroke,
				this.getMeasuredWidth() - roundPixel, this.getMeasuredHeight()
						- stroke, defaultPaint);
		// Drawn last so the 2-pixel grey divider at the midpoint (x 100 to 102 in the example)
		// sits on top of both fills.
		canvas.drawRect(this.getMeasuredWidth() / 2, 0,
				this.getMeasuredWidth() / 2 + 2, this.getMeasuredHeight(), line);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		int currentSelectedIndex = 0;
		// Only a release is acted on; every other action just redraws and goes to the base
		// handler.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Accepts releases from 5 pixels above the top down to 35 density units, so with
			// density 2 y must lie between -5 and 70 pixels. A release outside that band changes
			// nothing.
			if (event.getY() > -5 && event.getY() < 35 * BdtApplication.getDeviceDensity()) {
				// A release exactly on the midpoint counts as the left half.
				if (event.getX() > this.getMeasuredWidth() / 2) {
					leftColor = defaultColor;
					rightColor = selectedColor;
					currentSelectedIndex = 1;
				} else {
					leftColor = selectedColor;
					rightColor = defaultColor;
					currentSelectedIndex = 0;
				}
				// Colours change on every accepted release, but selectedIndex and the listener
				// change only when a listener exists and the index differs, so tapping the chosen
				// half again sends no notification.
				if (mOnSegmentChangeListener != null
						&& selectedIndex != currentSelectedIndex) {
					selectedIndex = currentSelectedIndex;
					mOnSegmentChangeListener.didChange(this,
							currentSelectedIndex);
				}
			}

			break;

		}
		// Redraws after every touch event, not only after an accepted release.
		this.invalidate();

		// Once onFinishInflate has made the view clickable, the base handler returns true and
		// performs click handling.
		return super.onTouchEvent(event);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Selects a segment without calling the listener. A value of 1 chooses the right half and any
	 * other value chooses the left, though selectedIndex keeps the raw number.
	 */
	public void setSelectSegment(int index) {
		selectedIndex = index;

		if (selectedIndex == 1) {
			leftColor = defaultColor;
			rightColor = selectedColor;
		} else {
			leftColor = selectedColor;
			rightColor = defaultColor;
		}

		this.invalidate();
	}

}
