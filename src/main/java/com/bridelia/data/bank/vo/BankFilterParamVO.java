/*
 * Holds the list filter values as public String fields whose names are the query parameter names,
 * and turns them into a URL query by reflection. defaultBankFilterParam gives page 1 of 20 with
 * every filter unset. Unset fields stay null and are left out of the query.
 */
package com.bridelia.data.bank.vo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 银行产品列表的过滤条件。字段名即查询参数名，FilterViewManager 和 MainActivity 通过反射赋值，
 * 所以字段都是 public 的 String。
 */
public class BankFilterParamVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String currentPage;// 当前页
	public String pageSize;// 每页条数
	public String commissionedInitialAmount;// 投资金额
	public String duration;// 投资期限
	public String earningType;// 收益类型
	public String adminId;// 发行银行

	/**
	 * 第一页，每页20条，不过滤
	 */
	public static BankFilterParamVO defaultBankFilterParam() {
		BankFilterParamVO param = new BankFilterParamVO();
		param.currentPage = "1";
		param.pageSize = "20";
		return param;
	}

	/**
	 * 把不为null的字段拼成 name=value&... ，值做URL编码
	 */
	public static String buildQueryString(BankFilterParamVO param) {
		StringBuilder query = new StringBuilder();
		for (Field field : BankFilterParamVO.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Skips serialVersionUID and any non-public field, so only the public filter fields
			// can reach the query.
			if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)) {
				continue;
			}
			try {
				Object value = field.get(param);
				if (value == null) {
					continue;
				}
				if (query.length() > 0) {
					query.append("&");
				}
				// URLEncoder writes spaces as "+". The default object gives currentPage=1 and
				// pageSize=20, in whatever order getDeclaredFields returns, since reflection fixes
				// no field order.
				query.append(field.getName()).append("=")
						.append(URLEncoder.encode(value.toString(), "UTF-8"));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return query.toString();
	}
}
