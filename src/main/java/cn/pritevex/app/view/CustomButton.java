/*
 * Button whose text turns to the highlight color while pressed and back to white on release or
 * cancel, with click handling left to Button.
 */
package cn.pritevex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import cn.pritevex.app.R;

public class CustomButton extends Button{
	public CustomButton(Context context) {
		super(context);
	}
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN) {
			setTextColor(getResources().getColor(R.color.common_highlight_text));
		}else if((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_CANCEL||(event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
			// -1 is the ARGB int 0xFFFFFFFF, opaque white.
			setTextColor(-1);
		}
		boolean flag=super.onTouchEvent(event);
		return flag;
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
