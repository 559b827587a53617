/*
 * Third-level page title bar with image buttons on both sides and a title label. After XML
 * inflation it caches the children and hands itself to the hosting BaseActivity's setupTitle.
 * Unlike L2PageTitle, a button resource becomes the image of the chosen button, and the button
 * text setters are not overridden here.
 */
package cn.pritevex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;

public class L3PageTitle extends Title {
	
	private ImageView leftButton3;

	private ImageView rightButton3;
	
	private TextView titleView;


	public L3PageTitle(Context context) {
		super(context);
	}
	
	public L3PageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public L3PageTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		this.leftButton3 = (ImageView) findViewById(R.id.lbutton);
		this.rightButton3 = (ImageView) findViewById(R.id.rbutton);
		this.titleView = (TextView) findViewById(R.id.mtext);
		Context context = getContext();
		// Only a BaseActivity host gets the setupTitle call; in any other context the caller
		// configures the title.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).setupTitle(this);
		}
	}

	@Override
	public void setButtonClickListener(int index, View.OnClickListener listener) {
		View target = null;
		switch (index) {
		case 0:
			target = this.leftButton3;
			break;
		case 1:
			target = this.rightButton3;
			break;
		}

		if (target != null) {
			target.setOnClickListener(listener);
		}
	}

	@Override
	public void setButtonResouce(int index, int resId) {
		ImageView target = null;
		switch (index) {
		case 0:
			target = this.leftButton3;
			break;
		case 1:
			target = this.rightButton3;
			break;
		}

		if (target != null) {
			// Sets the image content, leaving the button background as the layout defines it.
			target.setImageResource(resId);
		}
	}

	@Override
	public void setTitleText(int resId) {
		setTitleText(getResources().getString(resId));
	}

	@Override
	public void setTitleText(CharSequence text) {
		this.titleView.setText(text);
	}
}
