/*
 * Logs a user in by posting the name and password to the login path under the base URL registered
 * as "infoUrl".
 */
package com.bridelia.data.bank;

import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.HttpDelegate;
import com.bridelia.data.core.IHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class UserDelegate extends HttpDelegate {

    public void login(final String userName, final String passWord,
                      final IHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        String urlStr = ConfigureManager.getInstance().getOriginUrlByName("infoUrl") + "/login";
        final Map<String, String> httpParams = new HashMap<String, String>();
        // The server expects the user name under the key "uinfo" rather than a name-like key.
        httpParams.put("uinfo", userName);
        httpParams.put("password", passWord);
        // POST keeps the credentials out of the URL query string.
        this.request = getHttpRequest(urlStr, httpParams, HttpMethod.POST);
        execute();
    }
}
