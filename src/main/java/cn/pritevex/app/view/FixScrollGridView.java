/*
 * GridView subclass that adds no behavior, forwarding each constructor to GridView so it can be
 * declared in XML or built in code.
 */
package cn.pritevex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FixScrollGridView extends GridView {

	public FixScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixScrollGridView(Context context) {
		super(context);
	}

}
