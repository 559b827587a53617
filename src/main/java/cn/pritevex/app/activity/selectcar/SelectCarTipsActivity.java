/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package cn.pritevex.app.activity.selectcar;

import android.app.Activity;

public class SelectCarTipsActivity extends Activity {

}
