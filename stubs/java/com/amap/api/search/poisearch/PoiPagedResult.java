// Stand-in for the AMap search SDK (com.amap.api.search.poisearch): a search's answer, in pages.
package com.amap.api.search.poisearch;

import com.amap.api.search.core.AMapException;

import java.util.List;

public class PoiPagedResult {
	private List<PoiItem> items;
	private int pageSize;

	PoiPagedResult(List<PoiItem> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	/**
	 * Pages are numbered from 1; a page past the end is empty.
	 */
	public List<PoiItem> getPage(int page) throws AMapException {
		if (page < 1) {
			throw new AMapException("invalid page " + page);
		}
		int from = Math.min(items.size(), (page - 1) * pageSize);
		return items.subList(from, Math.min(items.size(), from + pageSize));
	}
}
