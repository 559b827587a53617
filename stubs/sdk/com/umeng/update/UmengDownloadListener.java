// Stand-in for the Umeng update SDK's download listener (only its type is used).
package com.umeng.update;

public interface UmengDownloadListener {
}
