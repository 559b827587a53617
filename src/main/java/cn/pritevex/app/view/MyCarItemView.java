package cn.pritevex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 车辆列表(Gallery)中的一辆车, 成为选中项时通知回调
 */
public class MyCarItemView extends ImageView {

	/**
	 * 选中车辆的回调
	 */
	public interface ISelectedCallback {
		void onCarSelected(MyCarItemView carItem);
	}

	private ISelectedCallback selectedCallback;

	public MyCarItemView(Context context) {
		super(context);
	}

	public MyCarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCarItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSelectedCallback(ISelectedCallback selectedCallback) {
		this.selectedCallback = selectedCallback;
	}

	/**
	 * Gallery selects the centred child through setSelected, the first one included; only the
	 * change to selected is reported.
	 */
	@Override
	public void setSelected(boolean selected) {
		boolean changed = selected && !isSelected();
		super.setSelected(selected);
		if (changed && selectedCallback != null) {
			selectedCallback.onCarSelected(this);
		}
	}
}
