/*
 * Passes every list item click unchanged to onListItemClick, so subclasses implement one abstract
 * method instead of the listener interface.
 */
package alrelio.retailer.godrej.utils;

import android.view.View;
import android.widget.AdapterView;

public abstract class ListViewClick implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onListItemClick(adapterView,view,position,id);
    }

    public abstract void onListItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
