/*
 * Shows a list of CityData in a wheel picker: the wheel asks for the item count and, for each
 * index, the city's name.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;

import com.solrolin.housekeeping.entity.CityData;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CityWheelAdapter extends AbstractWheelTextAdapter
{
	private List<CityData> items = null;

	public CityWheelAdapter(Context context, List<CityData> items)
	{
		super(context);
		this.items = items;
	}

	
	@Override
	public String getItemText(int index)
	{
		// An index outside the list returns null instead of throwing.
		if (index >= 0 && index < items.size())
		{
			return items.get(index).getName();
		}
		return null;
	}

	@Override
	public int getItemsCount()
	{
		return items.size();
	}

}
