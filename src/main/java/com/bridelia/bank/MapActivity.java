/*
 * Shows bank outlets near the user on an AMap map. onCreate makes the activity the map's own
 * location source, so the map calls activate, which starts AMap location updates. The first
 * location received centres the camera, and once that animation finishes a POI search starts on a
 * worker thread around that point. The search is keyed by the issuing bank name that onResume
 * reads from the intent. The search thread hands its outcome to the handler, which fetches the
 * first result page off the UI thread and then frames and marks the results on the UI thread;
 * onPause stops location updates through deactivate.
 */
package com.bridelia.bank;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.poisearch.PoiItem;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import com.amapv2.cn.apis.util.AMapUtil;
import com.amapv2.cn.apis.util.ToastUtil;
import com.bridelia.bank.common.BaseActionBar;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.data.bank.vo.DetailVO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MapActivity extends FragmentActivity implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter {
	public static final String TAG = "MapActivity";

	private AMap aMap;

	/**
	 * Written by the search thread in doSearchQuery and read by the handler after message 1000, so
	 * the message is sent only after the assignment.
	 */
	private PoiPagedResult result;// poi返回的结果
	private List<PoiItem> poiItems;// poi数据

	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	private static final int DEFAULT_ZOOM_VALUE = 13;
	/**
	 * Set once on the first non-null location and never reset, so centring the camera and
	 * searching happen at most once per activity instance.
	 */
	private Boolean isFirstLocation = false;
	private AMapLocation userDefaultLocation = null;

	/**
	 * Keyword of the POI search; it stays empty unless onResume finds a detail extra.
	 */
	private String query = "";
	/**
	 * Radius of the search bound around the first location; onFinish sets it to 2000 again just
	 * before the search starts.
	 */
	private int _searchRadius = 2000;

	/**
	 * Created with no looper argument during activity construction, so it binds to the main looper
	 * and messages sent from worker threads are handled on the UI thread, where the toast can be
	 * shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 1000：搜索完成，1001：搜索失败
			if (msg.what == 1000) {
				if (result != null) {
					// getPage runs on a new worker thread and can throw AMapException; its items
					// reach showPoiItem through runOnUiThread, because that method moves the
					// camera and adds markers.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								  poiItems = result
									.getPage(1);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showPoiItem();
									}
								});
							} catch (AMapException e) {
								e.printStackTrace();
								// A failed page fetch reuses the search-failure message, so both
								// kinds of failure end in the same toast.
								handler.sendEmptyMessage(1001);
							}
						}
					}).start();
				}

			} else if (msg.what == 1001) {
				ToastUtil.show(getApplicationContext(), "搜索失败,请检查网络连接！");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(MapActivity.this);

		setContentView(R.layout.activity_map);

		{
			BaseActionBar bar = (BaseActionBar) this
					.findViewById(R.id.map_actionBar);
			bar.setReturnBtnOnClickListener(returnBtnClickListener);
		}
		// init must run after setContentView because it looks up the map fragment in the inflated
		// layout.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stopping location updates here means no new locations are forwarded to the map while the
		// activity is paused.
		deactivate();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// When checkReady reports the map as not ready, setUpMap is skipped, and with it all
			// location handling and the search.
			if (AMapUtil.checkReady(this, aMap)) {
				setUpMap();
			}
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		aMap.setLocationSource(this);// 设置定位监听
		// Enabling the location layer is what makes the map call activate with its listener.
		aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
	}

	/**
	 * Only the AMapLocation overload below does any work; this callback and the provider callbacks
	 * are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		// With no stored location there is no centre for the search bound, so the call does
		// nothing.
		if (this.userDefaultLocation != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The query combines the bank keyword, a category string and the stored
						// location's city code; setBound then limits it to a circle of
						// _searchRadius around that location.
						PoiSearch poiSearch = new PoiSearch(MapActivity.this,
								new PoiSearch.Query(query, "金融保险服务|",
										userDefaultLocation.getCityCode()));
						poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
								userDefaultLocation.getLatitude(),
								userDefaultLocation.getLongitude()),
								_searchRadius));
						// At most 25 items per page, and only page 1 is ever fetched, in the
						// handler.
						poiSearch.setPageSize(25);
						result = poiSearch.searchPOI();
						handler.sendMessage(Message.obtain(handler,
								1000));
					} catch (AMapException e) {
						handler.sendMessage(Message.obtain(handler,
								1001));
						e.printStackTrace();
					}

				}
			}).start();
		}

	}

	/**
	 * 添加指示物
	 */
	private void addMarkers() {
		for (int i = 0; i < poiItems.size(); i++) {
			// Items whose title contains any of the three ATM or self-service keywords get no
			// marker; the rest get a default marker whose title and snippet feed the default info
			// window.
			if (poiItems.get(i).getTitle().indexOf("ATM") == -1
					&&poiItems.get(i).getTitle().indexOf("自助") == -1
					&&poiItems.get(i).getTitle().indexOf("自动提款机") == -1) {
				PoiItem item = poiItems.get(i);
				Log.d(TAG, item.getTitle());
				aMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(item.getPoint().getLatitude(), item
										.getPoint().getLongitude()))
						.title(item.getTitle()).snippet(item.getSnippet())
						.icon(BitmapDescriptorFactory.defaultMarker()));
			}

		}

	}

	/**
	 * 把list中的经纬度，存入到LatLngBounds中
	 * 
	 * @param poiItems
	 *            PoiItem 的list集合
	 * @return LatLngBounds
	 */
	private LatLngBounds getLatLngBounds(List<PoiItem> poiItems) {
		LatLngBounds.Builder b = LatLngBounds.builder();
		// Every item is included, even those addMarkers skips, so the camera frames the whole
		// page. The list is never empty here because showPoiItem checks the size first.
		for (int i = 0; i < poiItems.size(); i++) {
			b.include(new LatLng(poiItems.get(i).getPoint().getLatitude(),
					poiItems.get(i).getPoint().getLongitude()));
		}
		return b.build();
	}

	/**
	 * 将查询到的内容显示在地图上
	 */
	private void showPoiItem() {
		if (poiItems != null && poiItems.size() > 0) {
			if (aMap != null) {
				LatLngBounds bounds = getLatLngBounds(poiItems);
				// The second argument is the padding kept around the bounds.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
				addMarkers();
			}
		} else {
			ToastUtil.show(getApplicationContext(), "没有搜索到数据！");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwarding to the map's listener draws the location dot. After deactivate, mListener is
		// null, so later updates reach only the logic below.
		if (mListener != null)
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		// On the first non-null update, the location is stored, the camera animates to it at zoom
		// 13, and onFinish then runs the search; later updates skip this block.
		if (aLocation != null && !isFirstLocation) {
			userDefaultLocation = aLocation;
			isFirstLocation = true;
			CameraPosition cp = new CameraPosition.Builder()
					.target(new LatLng(userDefaultLocation.getLatitude(),
							userDefaultLocation.getLongitude()))
					.zoom(MapActivity.DEFAULT_ZOOM_VALUE).build();
			
			changeCamera(
					CameraUpdateFactory.newCameraPosition(cp),
					new AMap.CancelableCallback() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onFinish() {
							_searchRadius = 2000;
							doSearchQuery();
						}
					});
		}
	}

	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, callback);
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.d(TAG, marker.getTitle());
		MobclickAgent.onEvent(MapActivity.this, "215");
		marker.showInfoWindow();
		// Returning false leaves the event unconsumed, so the map's own marker handling still runs
		// after the info window is shown.
		return false;
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Both adapter methods return null, which keeps the default info window showing the
		// marker's title and snippet.
		return null;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {

		return null;
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		// Follows the requestLocationUpdates convention: updates come from the "lbs" provider, at
		// least 5000 ms and 10 m apart.
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Called from onPause as well as by the map. It destroys the proxy and nulls it, so the
		// next activate obtains a fresh instance.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		// 获取跳转时传递过来的参数
		DetailVO detail = (DetailVO) (getIntent()
				.getSerializableExtra("detailVO"));
		if (detail != null) {
			// The issuing bank of the passed product becomes the search keyword; BottomBar puts
			// this extra when it opens the map.
			query = detail.getIssuingBank();
		}
	}

	/**
	 * 按下回退按钮时触发
	 */
	public BaseActionBar.OnReturnButtonClickListener returnBtnClickListener = new BaseActionBar.OnReturnButtonClickListener() {
		@Override
		public void onClick() {
			release();
		}
	};

	private void release() {
		// Ends the timed analytics event that BottomBar's outlet button begins, with the same id,
		// just before starting this activity.
		MobclickAgent.onEventEnd(MapActivity.this, "213");
	}
}
