// Stand-in for the Umeng update SDK's listener: the answer of an update check (status 0 or 2: an
// update, 1: none).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
