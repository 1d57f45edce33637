/*
 * Callback pair that HttpDelegate invokes on the main thread for success or failure.
 */
package com.bridelia.data.core;

import java.util.List;

public interface IHttpResponseHandler {

	public void resultHandler(Object result, List<?> context);

	public void faultHandler(Object fault, List<?> context);
}
