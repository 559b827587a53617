/*
 * Second-level page title bar with an image button on the left, a text button on the right and a
 * title label. After XML inflation it caches the three children and passes itself to the hosting
 * BaseActivity's setupTitle. The activity then sets texts, backgrounds and listeners through the
 * overridden methods.
 */
package cn.pritevex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;

public class L2PageTitle extends Title {
	
	private ImageView leftButton2;

	private TextView rightButton2;
	
	private TextView titleView;

	public L2PageTitle(Context context) {
		super(context);
	}
	
	public L2PageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public L2PageTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		this.leftButton2 = (ImageView) findViewById(R.id.lbutton);
		this.rightButton2 = (TextView) findViewById(R.id.rbutton);
		this.titleView = (TextView) findViewById(R.id.mtext);
		// The fields are assigned before setupTitle, so the activity's calls find the children.
		Context context = getContext();
		if (context instanceof BaseActivity) {
			((BaseActivity) context).setupTitle(this);
		}
	}

	@Override
	public void setButtonClickListener(int index, View.OnClickListener listener) {
		View target = null;
		switch (index) {
		case 0:
			target = this.leftButton2;
			break;
		case 1:
			target = this.rightButton2;
			break;
		}

		if (target != null) {
			target.setOnClickListener(listener);
		}
	}

	@Override
	public void setButtonResouce(int index, int resId) {
		View target = null;
		switch (index) {
		case 0:
			target = this.leftButton2;
			break;
		case 1:
			target = this.rightButton2;
			break;
		}

		if (target != null) {
			target.setBackgroundResource(resId);
		}
	}

	@Override
	public void setButtonText(int index, int resId) {
		// Text always goes to the right button, the only TextView button here.
		this.rightButton2.setText(resId);
	}

	@Override
	public void setButtonText(int index, CharSequence text) {
		this.rightButton2.setText(text);
	}

	@Override
	public void setTitleText(int resId) {
		// Resolves the string resource and passes it to the CharSequence overload.
		setTitleText(getResources().getString(resId));
	}

	@Override
	public void setTitleText(CharSequence text) {
		this.titleView.setText(text);
	}
}
