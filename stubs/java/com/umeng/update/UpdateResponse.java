// Stand-in for the Umeng update SDK (com.umeng.update): what an update check found.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
}
