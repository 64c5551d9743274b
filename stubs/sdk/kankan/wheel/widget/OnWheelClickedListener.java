// Stand-in for the kankan android-wheel widget, which no registry serves.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
