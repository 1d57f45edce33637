// Stand-in for the Umeng social SDK (com.umeng.socialize): media attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
