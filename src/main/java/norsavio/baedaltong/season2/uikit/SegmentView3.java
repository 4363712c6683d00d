/*
 * Draws a three-segment selector: a grey rounded frame split into left, centre and right cells,
 * with the selected cell white, the others light grey, and two grey dividers. onDraw derives every
 * colour from selectedIndex, so changing that one field and invalidating is enough to move the
 * selection. A release inside the touch band picks the cell under the finger and reports it to the
 * listener on every tap. When no listener is set, touches are not handled at all.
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

public class SegmentView3 extends View {

	private Paint mPaint;
	private Paint centerPaint;
	private Paint mPaint1;	 
	private RectF backgroundFrame;
	private Paint backgroundPaint; 
	private String text = null;
	
	private int selectedColor = Color.WHITE;
	private int defaultColor = Color.rgb(242, 242, 242);
	
	/**
	 * Selected cell: 0 left, 1 centre, 2 right. onDraw compares against exactly these values, so
	 * any other number leaves all three cells in the default colour.
	 */
	private int selectedIndex = 0;
	
	private RectF left_frame;
	private RectF right_frame;
	private static final String TAG = "SegmentView3";
	
	public interface OnSegmentChangeListener{
		public void didChange(SegmentView3 view, int index);
	} 
	
	private OnSegmentChangeListener mOnSegmentChangeListener = null;
	
	public void setOnSegmentChangeListener(OnSegmentChangeListener cl){
		mOnSegmentChangeListener = cl;
	} 
	
	public SegmentView3(Context context) {
		super(context);
		// Only this constructor sets clickable up front; the inflating constructors rely on
		// onFinishInflate.
		setClickable(true);
		initData(); 
	}
	
	public SegmentView3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);  
		initData();
	}
	
	public SegmentView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Reads an unnamespaced text attribute from layout XML and stores it only for getText.
		text = attrs.getAttributeValue(null, "text");
		initData();
	}
	
	@Override
	protected void onFinishInflate() {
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
		
		// AT_MOST (wrap_content) yields a fixed 100x20 pixel size, while EXACTLY uses the offered
		// size.
		int minSize = 100;
		int minHeight=20;
		
		switch(heighthMode){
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
		
		switch(widthMode){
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
	
	/**
	 * These are initialised at declaration, so they already exist when initData runs; field
	 * initialisers run before the rest of the constructor body.
	 */
	private Paint leftPaint = new Paint();
	private Paint rightPaint = new Paint();
	private Paint line0 = new Paint();
	private Paint line = new Paint();
	
	private void initData(){
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.rgb(204, 204, 204));
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(selectedIndex == 1 ? selectedColor : defaultColor);
		
		mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG); 
		line0.setColor(Color.rgb(204, 204, 204));
		line.setColor(Color.rgb(204, 204, 204));
		
		// Frames are built before the view has a size, so their extents are placeholders that
		// onDraw overwrites on each pass.
		int stroke = 2;
		backgroundFrame = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		left_frame = new RectF(stroke, stroke, (this.getWidth()-stroke)/3, this.getHeight()-stroke);
		right_frame = new RectF((this.getWidth()-stroke)*2/3, stroke, this.getWidth()-stroke, this.getHeight()-stroke);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int roundPixel = 10;
		int stroke = 2;
		
		backgroundFrame.right = this.getMeasuredWidth();
		backgroundFrame.bottom = this.getMeasuredHeight();
		canvas.drawRoundRect(backgroundFrame, roundPixel, roundPixel, backgroundPaint);
		
		// Example with a 300x60 view: the left cell spans x 2 to 99, because (300 - 2) / 3 is 99,
		// and y 2 to 58.
		left_frame.right = (this.getWidth()-stroke)/3;
		left_frame.bottom = this.getHeight()-stroke;
		mPaint.setColor(selectedIndex == 0 ? selectedColor : defaultColor);
		
		canvas.drawRoundRect(left_frame, roundPixel, roundPixel, mPaint); 
		
		centerPaint.setColor(selectedIndex == 1 ? selectedColor : defaultColor);
		// The centre cell is a plain rectangle from the left cell's right edge to two thirds of
		// the width (x 99 to 200 in the example), so it has no rounded corners to patch.
		canvas.drawRect(left_frame.right, stroke, this.getWidth()*2/3, left_frame.bottom, centerPaint);
		
		// In the example the right cell starts at (300 - 2) * 2 / 3 = 198 and ends at 298.
		right_frame.left =(this.getWidth()-stroke)*2/3;
		right_frame.right = this.getWidth()-stroke;
		right_frame.bottom = left_frame.bottom;
		mPaint1.setColor(selectedIndex == 2 ? selectedColor : defaultColor);
		
		canvas.drawRoundRect(right_frame, roundPixel, roundPixel, mPaint1);
		
		leftPaint.setColor(selectedIndex == 0 ? selectedColor : defaultColor);
		rightPaint.setColor(selectedIndex == 2 ? selectedColor : defaultColor);
		
		// These cover the inner rounded corners of the two end cells (x 10 to 100 and x 200 to 290
		// for a 300-pixel width), so only the outer corners stay round.
		canvas.drawRect(roundPixel, stroke, this.getMeasuredWidth()*1/3,this.getMeasuredHeight()-stroke, leftPaint);
		canvas.drawRect(this.getMeasuredWidth()*2/3, stroke, this.getMeasuredWidth()-roundPixel,this.getMeasuredHeight()-stroke, rightPaint);
		
		// Dividers are drawn last and are 2 pixels wide, at x 100 to 102 and x 198 to 200 in the
		// example, so they sit on top of the fills.
		canvas.drawRect(this.getMeasuredWidth()*1/3, 0, this.getMeasuredWidth()*1/3+2, this.getMeasuredHeight(), line0);
		canvas.drawRect(this.getMeasuredWidth()*2/3-2, 0, this.getMeasuredWidth()*2/3, this.getMeasuredHeight(), line);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) { 
		// Returning false means the gesture is not consumed, so no selection happens while no
		// listener is set.
		if(mOnSegmentChangeListener == null)
			return false;
		
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			// Same vertical band as the two-segment view: from -5 pixels down to 35 density units,
			// which is 70 pixels at density 2.
			if (event.getY() > -5 && event.getY() < 35*BdtApplication.getDeviceDensity()){
				// Cells are split by thirds of the measured width. For 300 pixels, x below 100 is
				// cell 0, x from 100 to just under 200 is cell 1, and x of 200 or more is cell 2.
				if(event.getX() < this.getMeasuredWidth()/3){
					
					selectedIndex = 0;
					
					
				}else if(event.getX() >= this.getMeasuredWidth()/3 && event.getX()< this.getMeasuredWidth()*2/3){
				
					selectedIndex = 1;  
					
				}else{
				
					selectedIndex = 2;
					
				}
				// The listener hears every accepted release, even when the same cell is tapped
				// again.
				if(mOnSegmentChangeListener != null)
					mOnSegmentChangeListener.didChange(this, selectedIndex);
			}
			break;
			
		}
		this.invalidate();
		
		// After an accepted tap the base handler runs click handling; while clickable it returns
		// true and keeps receiving the gesture.
		return super.onTouchEvent(event);
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Stores the index with no range check and no listener call; onDraw picks the colours from it
	 * after the invalidate.
	 */
	public void setSelectSegment(int index){ 
		selectedIndex = index;
		this.invalidate();
	} 
}
