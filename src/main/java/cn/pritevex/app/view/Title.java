/*
 * A RelativeLayout title bar whose left button, right button, title text and red-dot image are
 * looked up by id once XML inflation finishes; it then passes itself to the hosting BaseActivity's
 * setupTitle so that activity can fill it in. The button methods take index 0 for the left button
 * and 1 for the right one, and any other index does nothing. Until onFinishInflate has run, every
 * child field is null.
 */
package cn.pritevex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;

/**
 * 标题栏自定义控件，里面有3个文本，两个按钮，一个文本填充标题
 *
 */
public class Title extends RelativeLayout {

	/** 标题栏左侧按钮 */
	public TextView leftButton;
	/** 标题栏右侧按钮 */
	public TextView rightButton;

	/**
	 * setTitleText calls setText on this directly, so the inflated layout must contain R.id.mtext
	 * before a title is set.
	 */
	private TextView titleText;
	private ImageView redDot;
	
	public Title(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Used when the view is inflated from XML; passes a default style of 0 to the three-argument
	 * constructor.
	 */
	public Title(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Does not go through the other constructors; the child fields are filled only by
	 * onFinishInflate.
	 */
	public Title(Context context) {
		super(context);
	}

	/**
	 * 隐藏标题栏某个位置的按钮
	 *
	 * @param index
	 *            位置索引 0:左侧按钮,1:右侧按钮;
	 */
	public void hideButton(int index) {
		// An index other than 0 or 1 leaves button null, so the null check below turns the call
		// into a no-op.
		TextView button = null;
		switch (index) {
		case 0:
			button = leftButton;
			break;
		case 1:
			button = rightButton;
			break;
		}
		if (button != null) {
			// GONE also frees the button's layout space, unlike INVISIBLE.
			button.setVisibility(GONE);
		}
	}
	
	/**
	 * 显示标题栏某个位置的按钮
	 *
	 * @param index
	 *            位置索引 0:左侧按钮,1:右侧按钮;
	 */
	public void showButton(int index) {
		TextView button = null;
		switch (index) {
		case 0:
			button = leftButton;
			break;
		case 1:
			button = rightButton;
			break;
		}
		if (button != null) {
			button.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		// The lookups run here because the XML children exist only after inflation, not in the
		// constructors.
		leftButton = (TextView) this.findViewById(R.id.lbutton);
		rightButton = (TextView) this.findViewById(R.id.rbutton);
		titleText = (TextView)this.findViewById(R.id.mtext);
		redDot = (ImageView)this.findViewById(R.id.red_dot);
		// 获取activity类型
		Context ctx = this.getContext();
		// The four lookups come first so that setupTitle can already use the buttons and title;
		// any Context that is not a BaseActivity skips this setup.
		if (ctx instanceof BaseActivity) {
			((BaseActivity) ctx).setupTitle(this);
		}

	}

	/**
	 * 设置标题栏某个位置的单击事件
	 *
	 * @param index
	 *            位置索引 0:左侧按钮,1:右侧按钮;
	 * @param listener
	 *            事件监听器
	 */
	public void setButtonClickListener(int index, OnClickListener listener) {
		TextView button = null;
		switch (index) {
		case 0:
			button = leftButton;
			break;
		case 1:
			button = rightButton;
			break;
		}
		if (button != null) {
			button.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题栏某个位置的按钮显示资源，当前不做任何处理
	 *
	 * @param index
	 *            位置索引 0:左侧按钮,1:右侧按钮;
	 * @param resId
	 *            显示资源文件id,R.drawable.***
	 */
	public void setButtonResouce(int index, int resId) {
	}

	/**
	 * 设置标题栏某个位置的按钮文本显示
	 *
	 * @param index
	 *            位置索引 0:左侧按钮,1:右侧按钮;
	 * @param resId
	 *            String 资源文件id,R.string.***
	 */
	public void setButtonText(int index, int resId) {
		// Resolves the string resource and defers to the CharSequence overload; an unknown id
		// makes getString throw Resources.NotFoundException.
		this.setButtonText(index, this.getResources().getString(resId));
	}

	/**
	 * 设置标题栏某个位置的按钮文本显示
	 *
	 * @param index
	 *            位置索引 0:左侧按钮,1:右侧按钮;
	 * @param text
	 *            文本内容
	 */
	public void setButtonText(int index, CharSequence text) {
		TextView button = null;
		switch (index) {
		case 0:
			button = leftButton;
			break;
		case 1:
			button = rightButton;
			break;
		}
		if (button != null) {
			button.setText(text);
		}
	}

	/**
	 * 设置标题文本内容
	 *
	 * @param resId
	 *            String 资源文件id,R.string.***
	 */
	public void setTitleText(int resId) {
		// Same resource resolution as setButtonText, then defers to the CharSequence overload.
		this.setTitleText(this.getResources().getString(resId));
	}

	/**
	 * 设置标题文本内容
	 *
	 * @param text
	 *            文本内容
	 */
	public void setTitleText(CharSequence text) {
		titleText.setText(text);
	}
}
