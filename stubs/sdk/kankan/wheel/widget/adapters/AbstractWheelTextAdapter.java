// Stand-in for the kankan android-wheel widget, which no registry serves: an item is the item
// layout with its text view set to getItemText.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		// Needs setItemResource first; kankan's adapter builds a plain TextView when no item
		// resource is set.
		View view = convertView != null ? convertView : View.inflate(context, itemResource, null);
		((TextView) view.findViewById(itemTextResource)).setText(getItemText(index));
		return view;
	}
}
