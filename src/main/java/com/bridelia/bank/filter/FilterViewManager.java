/*
 * Builds the filter screen's views from an XML asset and maps their selection state to and from a
 * BankFilterParamVO by reflection. After setContext, init parses
 * "mylayout/bank_filter_layout.xml". Each SubView becomes a FilterFormItem or a
 * FilterButtonContainer of FilterButtons and is indexed by its filterField name.
 * buildDisplayStateFromFilterParam reads each such field to select buttons or fill form items, and
 * buildFilterParam writes the selections back. All state lives in one lazily created shared
 * instance, so setContext and init must run before any activity asks for the views.
 */
package com.bridelia.bank.filter;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;

import com.bridelia.bank.component.FilterButton;
import com.bridelia.bank.component.FilterButtonContainer;
import com.bridelia.bank.component.FilterFormItem;
import com.bridelia.bank.util.PxiDpiUtil;
import com.bridelia.data.bank.vo.BankFilterParamVO;
import com.bridelia.data.bank.vo.SimpleItemObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FilterViewManager {
	private static final String TAG = "FilterViewManager";
	
	/**
	 * Views in the order their SubView elements appear in the config, which is the order the
	 * screen shows them.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Button groups keyed by filterField, which must name a field declared on BankFilterParamVO
	 * itself, since both build methods look it up with getDeclaredField.
	 */
	private Map<String, List<FilterButton>> filterButtonMap = new HashMap<String, List<FilterButton>>();
	private Map<String, FilterFormItem> formItemMap = new HashMap<String, FilterFormItem>();
	/**
	 * Title and value pairs for every ItemView of a group, including items that did not become
	 * FilterButtons; stored only for groups with at least one button.
	 */
	private Map<String, List<SimpleItemObject>> filterFieldToValueMap = new HashMap<String, List<SimpleItemObject>>();
	/**
	 * Maps filterField to the title of the button last written by buildFilterParam; entries are
	 * overwritten but never removed.
	 */
	private Map<String, String> modifyMap = new HashMap<String, String>();

	private DocumentBuilder builder;
	
	private static FilterViewManager instance = null;
	
	private Context context;
	
	private int totalDataCount;
	
	/**
	 * @return the totalDataCount
	 */
	public int getTotalDataCount() {
		return totalDataCount;
	}

	/**
	 * @param totalDataCount the totalDataCount to set
	 */
	public void setTotalDataCount(int totalDataCount) {
		this.totalDataCount = totalDataCount;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public static FilterViewManager getInstance(){
		if(instance == null){
			instance = new FilterViewManager();
		}
		return instance;
	}
	
	
	
	/**
	 * If parser configuration fails, builder stays null and the next call tries again; initConfig
	 * then fails on parse and init logs it.
	 */
	public DocumentBuilder getBuilder() {
		if (builder == null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
		return builder;
	}
	
	/**
	 * A failed open leaves in null; parse then throws on the null stream and that is logged too,
	 * so a missing asset leaves the view list empty.
	 */
	public void init(AssetManager assetManager) {
		InputStream in = null;
		String configFilePath = "mylayout/bank_filter_layout.xml";
		try {
			in = assetManager.open(configFilePath);
		} catch (IOException e) {
			Log.e(TAG, "读取配置文件失败！");
		}
		try {
			FilterViewManager.getInstance().initConfig(in);
		} catch (Exception e) {
			Log.e(TAG, "初始化配置失败！");
		}
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				Log.e(TAG, "url配置文件引用释放失败！");
			}
		}
	}
	
	/**
	 * getElementsByTagName searches all descendants, so nested SubView and ItemView elements are
	 * processed as well.
	 */
	public void initConfig(InputStream in) throws Exception {
		Document document = this.getBuilder().parse(in);
		Element root = document.getDocumentElement();

		NodeList subNodeList = root.getElementsByTagName("SubView");
		
		if (subNodeList == null || subNodeList.getLength() == 0) {
			return;
		}
		for (int i = 0; i < subNodeList.getLength(); i++) {
			Element subElement = (Element) subNodeList.item(i);
			String subViewClassName = subElement.getAttribute("class");
			String minHeight = subElement.getAttribute("minHeight");
			String type = subElement.getAttribute("type");
			
			String filterField = subElement.getAttribute("filterField");
			NodeList itemNodeList = subElement.getElementsByTagName("ItemView");
			if ("FilterFormItem".equals(subViewClassName)) {
				FilterFormItem formItem = new FilterFormItem(this.getContext());
				formItem.setTitle(type);
				formItem.setFilterField(filterField);
				// Form items get a fixed 50dp minimum height converted to pixels; minHeight is
				// read only for button containers.
				formItem.setMinimumHeight(PxiDpiUtil.dip2px(this.getContext(), 50));
				viewList.add(formItem);
				
				// A second SubView with the same filterField replaces the map entry while both
				// views stay in viewList.
				this.formItemMap.put(filterField, formItem);
			}
			
			if ("FilterButtonContainer".equals(subViewClassName)
					&& itemNodeList.getLength() > 0) {
				FilterButtonContainer buttonContainer = new FilterButtonContainer(
						this.getContext());
				// An absent minHeight reads as an empty string, so parseInt throws and the rest of
				// the parse is skipped, keeping the views already added.
				buttonContainer.setMinHeight(Integer
						.parseInt(minHeight));
				buttonContainer.setType(type);
				viewList.add(buttonContainer);

				List<FilterButton> itemButtonList = new ArrayList<FilterButton>(
						itemNodeList.getLength());
				List<SimpleItemObject> fieldValueList = new ArrayList<SimpleItemObject>(
						itemNodeList.getLength());
				for (int j = 0; j < itemNodeList.getLength(); j++) {
					Element itemElement = (Element) itemNodeList.item(j);
					String itemClassName = itemElement.getAttribute("class");
					String title = itemElement.getAttribute("title");
					String selected = itemElement.getAttribute("selected");
					// Null when the attribute is absent, which differs from filterValue="" when
					// buttons are matched against the parameter.
					String filterValue = null;
					if (itemElement.hasAttribute("filterValue")) {
						filterValue = itemElement.getAttribute("filterValue");
					}
					
					SimpleItemObject itemObj = new SimpleItemObject();
					itemObj.title = title;
					itemObj.fieldName = filterField;
					itemObj.value = filterValue;
					fieldValueList.add(itemObj);
					
					if ("FilterButton".equals(itemClassName)) {
						FilterButton filterButton = new FilterButton(
								this.getContext());
						filterButton.setTitle(title);
						filterButton.setFilterField(filterField);
						if(filterValue!=null){
							filterButton.setFilterValue(filterValue);
						}
						if ("true".equals(selected)) {
							filterButton.setSelected(true);
						} else {
							filterButton.setSelected(false);
						}
						itemButtonList.add(filterButton);
					}
				}
				// Containers whose ItemViews are not FilterButtons are still shown but are skipped
				// by both build methods.
				if (itemButtonList.size() > 0) {
					this.filterButtonMap.put(filterField, itemButtonList);
					this.filterFieldToValueMap.put(filterField, fieldValueList);
					buttonContainer.setItemButtonList(itemButtonList);
				}
			}
		}
	}

	/**
	 * Each group writes its first selected button's value into the same-named field; a group with
	 * none selected leaves that field unchanged. Every form item's value is then written
	 * unconditionally. No setAccessible call is made, so each field must be accessible from here
	 * and hold a String.
	 */
	public void buildFilterParam(BankFilterParamVO filterParam) throws Exception{
		Iterator<String> filterFields = this.filterButtonMap.keySet().iterator();
		while(filterFields.hasNext()){
			String filterField = filterFields.next();
			List<FilterButton> btnList = this.filterButtonMap.get(filterField); 
			for(FilterButton filterButton : btnList){
				if(filterButton.isSelected()){
					Field field = filterParam.getClass().getDeclaredField(filterField);
					field.set(filterParam, filterButton.getFilterValue());
					modifyMap.put(filterField, filterButton.getTitle());
					break;
				}
			}
		}
		
		filterFields = this.formItemMap.keySet().iterator();
		while(filterFields.hasNext()){
			String filterField = filterFields.next();
			Field field = filterParam.getClass().getDeclaredField(filterField);
			FilterFormItem formItem = this.formItemMap.get(filterField);
			field.set(filterParam, formItem.getFilterValue());
		}
	}

	/**
	 * In each group every button is cleared, then those whose filterValue equals the field value
	 * are selected, or, when the field is null, those with no filterValue. Example: field "a" with
	 * buttons valued null, "a", "b" selects only the second. A value matching no button leaves
	 * none selected.
	 */
	public void buildDisplayStateFromFilterParam(BankFilterParamVO filterParam)
			throws Exception {
		Iterator<String> filterFields = this.filterButtonMap.keySet()
				.iterator();
		while (filterFields.hasNext()) {
			String filterField = filterFields.next();
			Field field = filterParam.getClass().getDeclaredField(filterField);
			String filterValue = (String) field.get(filterParam);
			List<FilterButton> btnList = this.filterButtonMap.get(filterField);
			for (FilterButton filterButton : btnList) {
				filterButton.setSelected(false);
				String fValue = filterButton.getFilterValue();
				if(fValue!=null && filterValue!=null){
					if (fValue.equals(filterValue)) {
						filterButton.setSelected(true);
					}
				}else if(fValue==null && filterValue==null){
					filterButton.setSelected(true);
				}
			}
		}

		filterFields = this.formItemMap.keySet().iterator();
		while (filterFields.hasNext()) {
			String filterField = filterFields.next();
			Field field = filterParam.getClass().getDeclaredField(filterField);
			String filterValue = (String) field.get(filterParam);
			FilterFormItem formItem = this.formItemMap.get(filterField);
			formItem.setFilterValue(filterValue);
		}
	}

	/**
	 * Makes a group single-choice by identity: the given button is selected and the others with
	 * its filterField are cleared; a button with no group is left unchanged.
	 */
	public void changeSelectedState(FilterButton selectedButton){
		List<FilterButton> list = this.filterButtonMap.get(selectedButton.getFilterField());
		if(list != null){
			Iterator<FilterButton> itor = list.iterator();
			while(itor.hasNext()){
				FilterButton button = itor.next();
				if(button != selectedButton){
					button.setSelected(false);
				}else{
					button.setSelected(true);
				}
			}
		}
	}
	

	public List<View> getViewList() {
		return viewList;
	}

	/**
	 * Null for a field with no group or whose group produced no FilterButtons.
	 */
	public List<SimpleItemObject> getFieldValues(String key) {
		return this.filterFieldToValueMap.get(key);
	}

	public Map<String, String> getModifyMap() {
		return modifyMap;
	}
	
	public FilterFormItem getFormItemByFilterField(String filterField){
		return this.formItemMap.get(filterField);
	}
}
