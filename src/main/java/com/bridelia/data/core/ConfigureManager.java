/*
 * Loads two XML assets into lookup maps and rewrites service URLs from config values. init parses
 * config/config.xml into configMap first, then reads each HTTPService id and url from
 * config/serviceProvider.xml into serviceProviderMap. It closes both streams, then runs
 * buildServiceUrl, which replaces a brace placeholder in each URL with the matching config value.
 * This order matters because placeholders resolve only from entries already in configMap.
 * getUrlByServiceId and getOriginUrlByName return null until init has filled the maps.
 */
package com.bridelia.data.core;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigureManager {

	private static final String TAG = "ConfigureManager";
	/**
	 * Shared instance, created lazily on the first getInstance call and kept afterwards.
	 */
	private static ConfigureManager instance = null;
	public String infoUrl;
	public String webSiteUrl;
	/**
	 * Cached on first use and reused for both parse calls; it stays null if the factory cannot
	 * create a parser.
	 */
	private DocumentBuilder builder;
	/**
	 * Maps service id to URL; buildServiceUrl later overwrites values whose placeholder resolves.
	 */
	private Map<String, String> serviceProviderMap = new HashMap<String, String>();
	/**
	 * Holds at most the keys infoUrl and webSiteUrl, each stored only when its text is non-empty.
	 */
	private Map<String, String> configMap = new HashMap<String, String>();

	private ConfigureManager() {

	}

	public static ConfigureManager getInstance() {
		if (instance == null) {
			instance = new ConfigureManager();
		}
		return instance;
	}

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

	public String getUrlByServiceId(String serviceId) {
		return serviceProviderMap.get(serviceId);
	}

	public String getOriginUrlByName(String urlName) {
		return configMap.get(urlName);
	}

	/**
	 * Failures are logged and never thrown. If an asset cannot be opened, its stream stays null,
	 * parse then throws, that error is caught, and the matching map is left unchanged.
	 */
	public void init(AssetManager assetManager) {
		String configFilePath = "config/config.xml";
		String providerFilePath = "config/serviceProvider.xml";

		InputStream serviceIn = null;
		InputStream configIn = null;

		// 读取配置文件
		try {
			configIn = assetManager.open(configFilePath);
		} catch (IOException e) {
			Log.e(TAG, "读取配置文件失败！");
		}
		try {
			getInstance().initConfig(configIn);
		} catch (Exception e) {
			Log.e(TAG, "初始化配置失败！");
		}

		// 读取url配置文件
		try {
			serviceIn = assetManager.open(providerFilePath);
		} catch (Exception e) {
			Log.e(TAG, "读取url配置文件失败！");
		}
		try {
			getInstance().initServiceProvider(serviceIn);
		} catch (Exception e) {
			Log.e(TAG, "读取url配置文件失败！");
		}

		// 资源释放
		if (serviceIn != null) {
			try {
				serviceIn.close();
			} catch (Exception e) {
				Log.e(TAG, "url配置文件引用释放失败！");
			}
		}
		if (configIn != null) {
			try {
				configIn.close();
			} catch (Exception e) {
				Log.e(TAG, "配置文件引用释放失败！");
			}
		}
		// Runs even after parse failures; with an empty provider map it does nothing.
		getInstance().buildServiceUrl();
	}

	/**
	 * Only the first item element is read; getElementsByTagName matches descendants at any depth,
	 * so nested item or URL elements count too.
	 */
	public void initConfig(InputStream in) throws Exception {
		Document document = getBuilder().parse(in);
		NodeList itemNodeList = document.getDocumentElement()
				.getElementsByTagName("item");
		if (itemNodeList == null || itemNodeList.getLength() == 0) {
			return;
		}
		Element itemTagElement = (Element) itemNodeList.item(0);
		NodeList infoNodeList = itemTagElement
				.getElementsByTagName("getInfoUrl");
		if (infoNodeList != null && infoNodeList.getLength() > 0) {
			Element infoElement = (Element) infoNodeList.item(0);
			// The public field is set even when the text is empty, but the map entry is added only
			// when it is non-empty.
			infoUrl = infoElement.getTextContent();
			if (infoUrl != null && infoUrl.length() > 0) {
				configMap.put("infoUrl", infoUrl);
			}
		}
		NodeList webSiteNodeList = itemTagElement
				.getElementsByTagName("webSiteUrl");
		if (webSiteNodeList != null && webSiteNodeList.getLength() > 0) {
			Element webSiteElement = (Element) webSiteNodeList.item(0);
			webSiteUrl = webSiteElement.getTextContent();
			if (webSiteUrl != null && webSiteUrl.length() > 0) {
				configMap.put("webSiteUrl", webSiteUrl);
			}
		}
	}

	/**
	 * A missing id or url attribute yields an empty string from the DOM. A repeated id overwrites
	 * the earlier URL.
	 */
	public void initServiceProvider(InputStream in) throws Exception {
		Document document = getBuilder().parse(in);
		NodeList nodeList = document.getDocumentElement().getElementsByTagName(
				"HTTPService");
		if (nodeList == null || nodeList.getLength() == 0) {
			return;
		}
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element element = (Element) nodeList.item(i);
			String serviceId = element.getAttribute("id");
			String serviceUrl = element.getAttribute("url");
			serviceProviderMap.put(serviceId, serviceUrl);
		}
	}

	public void buildServiceUrl() {
		Set<String> serviceIds = serviceProviderMap.keySet();
		Iterator<String> iter = serviceIds.iterator();
		while (iter.hasNext()) {
			String serviceId = iter.next();
			String serviceUrl = serviceProviderMap.get(serviceId);
			int startIndex = serviceUrl.indexOf("{");
			int endIndex = serviceUrl.indexOf("}");
			if (startIndex == -1 || endIndex == -1) {
				continue;
			}
			String ph = serviceUrl.substring(startIndex + 1, endIndex);
			if (ph == null || ph.length() <= 0) {
				continue;
			}
			String replaceString = configMap.get(ph);
			// Unknown placeholder names leave the URL unchanged, braces included.
			if (replaceString == null) {
				continue;
			}
			String newServiceUrl = replaceString
					+ serviceUrl.substring(endIndex + 1);
			serviceProviderMap.put(serviceId, newServiceUrl);

		}
	}
}
