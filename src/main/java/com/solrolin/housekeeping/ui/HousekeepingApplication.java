/*
 * Keeps the app-wide state: activities registered through addActivity, a ParseUitl handed out as
 * the parse implementation, and a city list read from the raw china XML resource on a background
 * thread started in onCreate. Until that thread assigns its result, getCityList returns the empty
 * list created with the field, so early readers see no cities rather than null. onTerminate
 * finishes every registered activity, clears the account and ends the process.
 */
package com.solrolin.housekeeping.ui;

import android.app.Activity;
import android.content.res.Resources;

import cn.sharesdk.framework.ShareSDK;

import com.solrolin.framework.FrameworkApplication;
import com.solrolin.framework.ParseImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.CityData;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.util.ParseUitl;
import com.solrolin.housekeeping.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

public class HousekeepingApplication extends FrameworkApplication<HousekeepingApplication> {

	/**
	 * Filled through addActivity and only read in onTerminate, which finishes each entry.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	private ParseUitl parseUitl;

	@Override
	public ParseImpl getParseImpl() {
		return parseUitl;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		for (Activity activity : activities) {
			activity.finish();
		}
		// The logged-in account is cleared before the process exits.
		Constants.account=null;
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		parseUitl = new ParseUitl();
		// load the city list in the background
		new Thread(){
			public void run() {
				try {
					// On any exception the trace is printed and cityList keeps its earlier value,
					// the empty initial list unless setCityList replaced it.
					cityList=	XmlUtil.readMenuXML(getResources().openRawResource(R.raw.china));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			};
		}.start();
		
		ShareSDK.initSDK(this);
	}

	public String getCacheName() {
		return "housekeeping/Cache";
	}

	@Override
	public void exitApp() {
		super.exitApp();
		System.exit(0);
	}

	/**
	 * Volatile because the loader thread writes this reference while UI code reads it through
	 * getCityList.
	 */
	private volatile List<CityData> cityList=new ArrayList<CityData>();
	public List<CityData> getCityList() {
		return cityList;
	}
	public void setCityList(List<CityData> cityList) {
		this.cityList = cityList;
	}
	
}
