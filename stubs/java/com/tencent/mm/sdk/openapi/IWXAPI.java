// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the API handle's type.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
