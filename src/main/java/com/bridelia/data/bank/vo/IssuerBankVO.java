/*
 * Turns the issuing-bank JSON list into a display order: parseBankData walks the "data" array and
 * builds each entry through buildIssuerBankVO. Entries with a non-empty orderBy get prefix "#" and
 * keep their array order at the front. The rest are sorted by their upper-cased acronym through
 * compareTo and get its first letter as prefix. An extra entry named "不限" is put at index 0.
 */
package com.bridelia.data.bank.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发行银行
public class IssuerBankVO implements Comparable<IssuerBankVO> {
	/**
	 * Public and set directly; buildIssuerBankVO puts "" into bid, name, acronym and orderBy when
	 * a key is missing, and only parseBankData sets prefix.
	 */
	public String bid;//发行银行ID
	public String name;//发行银行名称
	public String acronym;//字头
	public String prefix;//前缀
	public String orderBy;//排序编号

	/**
	 * Case-sensitive String comparison of acronyms: "ABC" sorts before "CCB". The acronym must be
	 * non-null, which holds for sorted items because they passed the empty-acronym check.
	 */
	@Override
	public int compareTo(IssuerBankVO another) {
		
		return this.acronym.compareTo(another.acronym);
	}
	
	/**
	 * jsonData must be a JSONObject holding a "data" array; null returns an empty list with no
	 * leading entry. If a JSONException stops the loop, the entries already read are still sorted
	 * and returned.
	 */
	public static List<IssuerBankVO> parseBankData(Object jsonData) {

		List<IssuerBankVO> items = new ArrayList<IssuerBankVO>();
        List<IssuerBankVO> hotItems = new ArrayList<IssuerBankVO>();
		if (jsonData != null) {
			JSONObject json = (JSONObject) jsonData;
			try {
				JSONArray jsonarray = (JSONArray) json.get("data");
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = (JSONObject) jsonarray.get(i);
					//构建发行银行对象并赋值
					IssuerBankVO fData = buildIssuerBankVO(jsonobject);
					if(fData.acronym.length() == 0) {
						continue;
					}

                    // The orderBy text only selects the group; its value does not affect order,
                    // because only items is sorted.
                    if(fData.orderBy.length()>0){
                        fData.prefix = "#";
                        hotItems.add(fData);
                    }else{
                        // For example, "icbc" is upper-cased to "ICBC" and gets prefix "I".
                        fData.prefix = fData.acronym.substring(0, 1);
                        items.add(fData);
                    }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Example: A(orderBy "1", acronym "ZS"), B("ccb"), C("abc") gives [不限, A, C, B].
			Collections.sort(items);
            hotItems.addAll(items);
            // Only name is set, so its acronym is null and calling compareTo on this entry would
            // throw.
            IssuerBankVO FItem = new IssuerBankVO();
            FItem.name = "不限";
            hotItems.add(0, FItem);
			items = hotItems;
		}

		return items;
	}
	
	private static IssuerBankVO buildIssuerBankVO(JSONObject data) throws JSONException {
        IssuerBankVO bankData = new IssuerBankVO();

        bankData.bid = hasValue(data, "id") ? data.getString("id") : "";
        bankData.name = hasValue(data, "name") ? data.getString("name") : "";
		
		String acronym =  hasValue(data, "acronym") ? data.getString("acronym") : "";
        // toUpperCase uses the default locale, so sorting and prefixes ignore the case of the
        // input.
        acronym = acronym.toUpperCase();
        bankData.acronym = acronym;
        bankData.orderBy = hasValue(data, "orderBy") ? data.getString("orderBy") : "";
        return bankData;
    }

    private static boolean hasValue(JSONObject data, String fieldName) throws JSONException {
        boolean result = false;
        if (data.has(fieldName)) {
            String fieldValue = data.getString(fieldName);
            if (fieldValue != null && fieldValue.length() > 0) {
                result = true;
            }
        }
        return result;
    }

}
