/*
 * Three linked wheel pickers for province, city and district, filled from the application's nested
 * city list. Changing a higher wheel resets the indices below it to 0 and rebuilds the lower
 * adapters through initData, and the getters read names from the adapters at the tracked indices.
 */
package com.solrolin.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrolin.framework.BaseView;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.CityWheelAdapter;
import com.solrolin.housekeeping.entity.CityData;
import com.solrolin.housekeeping.ui.HousekeepingApplication;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

public class CityView extends BaseView {
	private WheelView country; // 省份
	private WheelView city; // 城市
	private WheelView community; // 小区
	/**
	 * list1 holds provinces, list2 the cities of the current province and list3 the districts of
	 * the current city; list2 and list3 are refilled in place.
	 */
	private List<CityData> list1;
	private List<CityData> list2;
	private List<CityData> list3;
	private int pindex; //省份下标
	private int cindex; //城市下标
	private int ccindex; //小区下标

	public CityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list1=new ArrayList<CityData>();
		list2=new ArrayList<CityData>();
		list3=new ArrayList<CityData>();
		list1.addAll(((HousekeepingApplication) baseActivity.getBaseApplication()).getCityList());
		// The starting province index, so the city list must hold at least 19 provinces.
		pindex=18;
		cindex=0;
		ccindex=0;
		country = (WheelView) getView(R.id.country); // 省份
		country.setWheelBackground(R.drawable.wheel_bg);
		country.setWheelForeground(android.R.color.transparent);
		CityWheelAdapter pAdapter = new CityWheelAdapter(baseActivity, list1); 
		pAdapter.setItemResource(R.layout.wheel_city_item);
		pAdapter.setItemTextResource(R.id.text);
		country.setViewAdapter(pAdapter);
		country.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new province invalidates the old city and district positions, so both restart
				// at 0 before the lists are rebuilt.
				pindex=newValue;
				cindex=0;
				ccindex=0;
				initData(true);
				
			}
		});
		city= (WheelView) getView(R.id.city);
		city.setWheelBackground(R.drawable.wheel_bg);
		city.setWheelForeground(android.R.color.transparent);
		city.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cindex=newValue;
				ccindex=0;
				initData(true);				
			}
		});
		community= (WheelView) getView(R.id.community);
		community.setWheelBackground(R.drawable.wheel_bg);
		community.setWheelForeground(android.R.color.transparent);
		community.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The district wheel has nothing below it, so only the index is stored.
				ccindex=newValue;					
			}
		});
		country.setCurrentItem(pindex);
		setClickChange(country);
		setClickChange(city);
		setClickChange(community);
		// Fills the city and district wheels for the starting province.
		initData(true);
	}

	/**
	 * With true, rebuilds both lower adapters from the province at pindex and its city at cindex,
	 * so each province needs at least one city; with false, only moves the wheels to the stored
	 * indices.
	 */
	public	void initData(boolean isChangeCity) {
		if (isChangeCity) {
			list2.clear();
			list2.addAll(list1.get(pindex).getCitys());
			CityWheelAdapter cAdapter = new CityWheelAdapter(baseActivity, list2); 
			cAdapter.setItemResource(R.layout.wheel_city_item);
			cAdapter.setItemTextResource(R.id.text);
			city.setViewAdapter(cAdapter);
			list3.clear();
			list3.addAll(list2.get(cindex).getCitys());
			CityWheelAdapter ccAdapter = new CityWheelAdapter(baseActivity, list3); 
			ccAdapter.setItemResource(R.layout.wheel_city_item);
			ccAdapter.setItemTextResource(R.id.text);
			community.setViewAdapter(ccAdapter);
		}
		city.setCurrentItem(cindex);
		community.setCurrentItem(ccindex);
	}
	public void setClickChange(WheelView view) {
		view.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex);
			}
		});
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.view_city;
	}
	public String getCity(){
		return ((CityWheelAdapter)city.getViewAdapter()).getItemText(cindex);
	}
	public String getCountry(){
		return ((CityWheelAdapter)country.getViewAdapter()).getItemText(pindex);
	}
	public String getCommunity(){
		return ((CityWheelAdapter)community.getViewAdapter()).getItemText(ccindex);
	}

}
