// Stand-in for the Umeng update SDK (com.umeng.update): the download's callback.
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadEnd(int result);
}
