// Stand-in for the AMap map SDK (com.amap.api.maps). The map is a renderer and is not rebuilt:
// this fragment shows a blank view and hands out one AMap that keeps what is put on it.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private AMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}
}
