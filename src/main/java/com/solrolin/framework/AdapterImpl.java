/*
 * Turns a list into rows: getView inflates a row only when no recycled one is given, fills a fresh
 * holder by matching its View fields to view ids by name, keeps it in the row's tag, and then
 * always lets initView bind the item at that position.
 */
package com.solrolin.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A list adapter whose rows come from getViewId; each View field of the row's holder is filled
 * with the row's view of the same id name.
 */
public abstract class AdapterImpl<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;
	protected BaseActivity baseActivity;

	public AdapterImpl(List<T> list, Context context) {
		this.list = list;
		this.context = context;
		// The context must be a BaseActivity, or construction throws ClassCastException.
		this.baseActivity = (BaseActivity) context;
	}

	public abstract int getViewId(int position);

	public abstract Object getHold();

	public abstract void initView(View view, int position);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps the layout it was inflated with, whatever getViewId gives for
			// the new position.
			convertView = View.inflate(context, getViewId(position), null);
			Object holder = getHold();
			for (Field field : holder.getClass().getDeclaredFields()) {
				if (!View.class.isAssignableFrom(field.getType()))
					continue;
				// A field named source_tv is looked up as the id source_tv in the app's package.
				int id = context.getResources().getIdentifier(field.getName(), "id",
						context.getPackageName());
				try {
					field.setAccessible(true);
					field.set(holder, convertView.findViewById(id));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			convertView.setTag(holder);
		}
		initView(convertView, position);
		return convertView;
	}
}
