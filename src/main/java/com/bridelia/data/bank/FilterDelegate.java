/*
 * Sends the caller's parameters as a GET query to the bank-list service and stores the caller's
 * context list on the inherited field before executing.
 */
package com.bridelia.data.bank;

import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.HttpDelegate;
import com.bridelia.data.core.IHttpResponseHandler;

import java.util.List;
import java.util.Map;

public class FilterDelegate extends HttpDelegate {

    public void filter(final Map<String, String> httpParams,
                       final IHttpResponseHandler responseHandler, final List<?> context) {
        this.responseHandler = responseHandler;
        this.context = context;
        String urlStr = ConfigureManager.getInstance().getUrlByServiceId("getBankListService");
        // The parameter map is passed as given; this method adds no parameters of its own.
        this.request = getHttpRequest(urlStr, httpParams, HttpMethod.GET);
        execute();
    }
}
