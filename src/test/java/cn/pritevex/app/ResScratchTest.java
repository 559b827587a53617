package cn.pritevex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pritevex.app.activity.EULA;
import cn.pritevex.app.activity.WebViewActivity;
import cn.pritevex.app.activity.guide.GuidePagesActivity;
import cn.pritevex.app.common.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ResScratchTest {
	@Test
	public void guide() {
		Intent in = new Intent().putExtra("needselectcity", true);
		GuidePagesActivity a = Robolectric.buildActivity(GuidePagesActivity.class, in).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		for (int i = 0; i < 3; i++) {
			int cur = pager.getCurrentItem();
			View page = null;
			for (int c = 0; c < pager.getChildCount(); c++) {
				TextView t = (TextView) pager.getChildAt(c);
				if (t.getLeft() == pager.getScrollX()) page = t;
			}
			System.out.println("PAGE " + cur + " " + ((TextView) page).getText());
			page.performClick();
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("NEXT " + next.getComponent().getClassName() + " " + next.getExtras());
		assertTrue(next.getBooleanExtra("FIRST_START", false));
		assertFalse(Utils.isFirstStart());
		assertTrue(a.isFinishing());
	}

	@Test
	public void eulaAndDialogs() {
		EULA e = Robolectric.buildActivity(EULA.class).setup().get();
		System.out.println("TITLE " + ((TextView) e.findViewById(R.id.mtext)).getText() + " / " + ((TextView) e.findViewById(R.id.lbutton)).getText());
		e.showWaitingDialog();
		e.hideWaitingDialog();
		e.showHintDialog("测试");
		System.out.println("HINT " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintmsg)).getText());
		System.out.println("FMT " + String.format(e.getString(R.string.signup_get_code_again_format), 60) + " " + String.format(e.getString(R.string.signup_code_has_been_sent_to_your_mobile), "138****0000"));
		System.out.println("ARR " + e.getResources().getStringArray(R.array.provinces).length + " " + e.getResources().getStringArray(R.array.provenceFullnames).length + " dimen " + e.getResources().getDimensionPixelSize(R.dimen.d_620px) + " color " + Integer.toHexString(e.getResources().getColor(R.color.common_highlight_text)));
		e.findViewById(R.id.agree).performClick();
		assertTrue(e.isFinishing());
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", "http://localhost:18080/x?hideapptitle=1")).setup().get();
		assertEquals(View.GONE, w.findViewById(R.id.title).getVisibility());
		android.animation.Animator an = android.animation.AnimatorInflater.loadAnimator(e, R.animator.r2l_in);
		System.out.println("ANIM " + an);
		for (int id : new int[] { R.drawable.star, R.drawable.empty_star, R.drawable.select_city_splitter }) assertNotNull(e.getResources().getDrawable(id));
	}
}
