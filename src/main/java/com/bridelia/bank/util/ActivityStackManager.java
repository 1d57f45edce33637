/*
 * Keeps at most one registered activity per concrete class name, through one lazily created shared
 * instance. Registering an activity finishes any earlier one of the same class and takes its
 * place. destroyActivities finishes every activity still held in the map.
 */
package com.bridelia.bank.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityStackManager {

	private static ActivityStackManager instance = null;

	private Map<String, Activity> currentActMap = new HashMap<String, Activity>();

	public static ActivityStackManager getInstance() {

		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	private ActivityStackManager() {
	}

	public void addActivity(Activity act) {
		if (act != null) {
			String clazzName = act.getClass().getName();
			if (currentActMap.containsKey(clazzName)) {
				Activity orgAct = currentActMap.get(clazzName);
				if (orgAct != null) {
					orgAct.finish();
				}
			}
			// The map is keyed by class name, so the new activity replaces the one just finished;
			// a null activity is ignored.
			currentActMap.put(clazzName, act);
		}
	}

	public void destroyActivities() {
		Iterator<Activity> itor = currentActMap.values().iterator();
		while (itor.hasNext()) {
			Activity act = itor.next();
			act.finish();
		}
	}

}
