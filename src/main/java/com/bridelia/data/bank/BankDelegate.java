/*
 * Issues two bank-list requests through the inherited HttpDelegate. Each method sets the response
 * handler and request fields, and only then calls execute.
 */
package com.bridelia.data.bank;

import com.bridelia.data.bank.vo.BankFilterParamVO;
import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.HttpDelegate;
import com.bridelia.data.core.IHttpResponseHandler;

public class BankDelegate extends HttpDelegate{

	public void filter(final BankFilterParamVO filterParam, final IHttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		String urlStr = ConfigureManager.getInstance().getUrlByServiceId("getBankListService");
		// The filter's query string is appended after a literal "?", so the service URL is
		// expected to carry no query of its own.
		String queryStr = BankFilterParamVO.buildQueryString(filterParam);
		String finalUrlStr = urlStr + "?" + queryStr;
		System.out.println(finalUrlStr+"***");
		this.request =getHttpRequest(finalUrlStr);
		execute();
	}
	
	/**    
	 * 获取发行银行信息
	 * @param responseHandler
	 */
	public void getIssuerBankList(final IHttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		// Takes no parameters; the URL comes entirely from the service id lookup.
		String urlStr = ConfigureManager.getInstance().getUrlByServiceId("getBankInfoListService");
		this.request = getHttpRequest(urlStr);
		execute();
	}
	
}
