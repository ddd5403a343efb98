/*
 * Turns a list of DrawerItem objects into drawer rows. getView reuses a recycled row or inflates
 * the layout given at construction, then fills the row's label and icon from the item at that
 * position.
 */
package quavatro.nanocomanda;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Builds the drawer rows; MainActivity reads the label back from drawer_itemName on a click.
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	/**
	 * This context has to be an Activity, because getView casts it to reach the layout inflater.
	 */
	Context context;
	List<DrawerItem> drawerItemList;
	int layoutResID;

	public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.drawerItemList = listItems;
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflation happens only when the list offers no recycled row. Passing false leaves the
		// new row unattached, so the list can add it itself.
		if (view == null)
			view = ((Activity) context).getLayoutInflater().inflate(layoutResID, parent, false);

		DrawerItem dItem = this.drawerItemList.get(position);
		((TextView) view.findViewById(R.id.drawer_itemName)).setText(dItem.getItemName());
		((ImageView) view.findViewById(R.id.drawer_icon)).setImageResource(dItem.getImgResID());

		return view;
	}
}
