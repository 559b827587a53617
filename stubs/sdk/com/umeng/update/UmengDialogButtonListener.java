// Stand-in for the Umeng update SDK's update dialog button listener (only its type is used).
package com.umeng.update;

public interface UmengDialogButtonListener {
}
