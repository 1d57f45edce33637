// Stand-in for the Umeng update SDK (com.umeng.update): what an update check found. There is no
// update server, so it never holds an update.
package com.umeng.update;

public class UpdateResponse {
}
