/*
 * Button that counts down once per second through a Handler, showing the formatted remaining time
 * and ignoring touches and clicks until it finishes. startCountdown swaps to a pressed-style
 * background and schedules the first tick. Each tick reschedules itself until the finished text
 * and the normal background return.
 */
package cn.pritevex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.pritevex.app.R;

public class CountingDownButton extends CustomButton{
	boolean counting = false;
	int remaining;
	int backgroundRes=0;
	public CountingDownButton(Context context) {
		super(context);
	}
	public CountingDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CountingDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public void setBtnBg(int bg) {
		this.backgroundRes=bg;
	}
	
	private Handler handler;
	@SuppressLint("HandlerLeak")
	public void startCountdown(final int seconds, final String countingFormat, final String finishedText){
		// With no custom background (0) or the default one, the pressed variant is used while
		// counting; a background set through setBtnBg stays throughout.
		if (backgroundRes==0||backgroundRes==R.drawable.single_long_button_bg) {
			backgroundRes=R.drawable.single_long_button_p;
		}
		setBackgroundResource(backgroundRes);
		setText(String.format(countingFormat, seconds));
		counting=true;
		remaining=seconds;
		// The handler is built once and reused; removeMessages(0) drops any pending tick, so a
		// restart does not run two tick chains at once.
		if (handler==null) {
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// E.g. seconds=3 shows 3 at start, 2 and 1 on the next two ticks, then the
					// finished text on the third tick, about 3 seconds in.
					if(remaining>1){
						remaining--;
						setText(String.format(countingFormat, remaining));
						sendEmptyMessageDelayed(0, 1000);
					}else{
						if (backgroundRes==0||backgroundRes==R.drawable.single_long_button_p) {
							backgroundRes=R.drawable.single_long_button_bg;
						}
						setBackgroundResource(backgroundRes);
						setText(finishedText);
						counting=false;
					}
				}
			};
		}
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	public boolean isCounting(){
		return counting;
	}
	
	public void setCounting(boolean counting){
		this.counting = counting;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A later startCountdown builds a new handler.
		handler=null;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While counting, the event is not consumed, so the button neither highlights nor clicks.
		if (!counting) {
			if ((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN) {
				setTextColor(getResources().getColor(R.color.common_highlight_text));
			}else if((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_CANCEL||(event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
				setTextColor(-1);
			}
			boolean flag=super.onTouchEvent(event);
			return flag;
		}
		return false;
	}
	
	@Override
	public boolean performClick() {
		if (!counting) {
			return super.performClick();
		}
		return false;
	}
}
