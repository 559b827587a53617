/*
 * Text view that highlights its text while pressed and turns each single tap into performClick
 * through a GestureDetector. onTouchEvent always consumes the event, so the whole gesture reaches
 * the detector. The other gesture callbacks do nothing.
 */
package cn.pritevex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.pritevex.app.R;

public class CustomTextView extends TextView implements GestureDetector.OnGestureListener{
	public CustomTextView(Context context) {
		super(context);
		init();
	}
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		gestureDetector = new GestureDetector(getContext(), this);
		setClickable(true);
	}
	
	private GestureDetector gestureDetector;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A single tap is the only gesture mapped to an action; it fires the OnClickListener
		// through performClick.
		performClick();
		return false;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN) {
			setTextColor(getResources().getColor(R.color.common_highlight_text));
		}else if((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_CANCEL||(event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
			setTextColor(-1);
		}
		gestureDetector.onTouchEvent(event);
		// Returning true whatever the detector reports keeps the move and up events coming to this
		// view, even though onDown returns false.
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
