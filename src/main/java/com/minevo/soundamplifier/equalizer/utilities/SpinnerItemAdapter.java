/*
 * Spinner adapter that looks items up by their DropdownItem id rather than by list position, and
 * reorders them by swapping ids. After setSelectedPosition, the selected item carries id 0 and so
 * appears as the top dropdown row. getView shows only the selected item's name, blanked while
 * hideSelection is set, and getDropDownView gives row 0 a distinct background.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.models.DropdownItem;

import java.util.ArrayList;

public class SpinnerItemAdapter extends BaseAdapter implements SpinnerAdapter {

    private final ArrayList<DropdownItem> items;
    private final Context context;
    private DropdownItem selectedItem;
    private boolean hideSelection = false;

    public SpinnerItemAdapter(Context context, ArrayList<DropdownItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Linear scan returning the first item with that id, or null; with duplicate ids, later items
     * are never found.
     */
    private DropdownItem findItemById(int id) {
        for (int i = 0; i < items.size(); i++) {
            DropdownItem currentItem = items.get(i);
            if (currentItem.getId() == id) return currentItem;
        }
        return null;
    }

    /**
     * Example: position 3 selects the item with id 3 and gives it id 0, while the item that held
     * id 0 takes id 3. Position 0 only selects and swaps nothing.
     */
    public void setSelectedPosition(int position) {
        selectedItem = findItemById(position);
        if (position > 0) {
            DropdownItem zeroItem = findItemById(0);
            if (selectedItem != null) selectedItem.setId(0);
            if (zeroItem != null) zeroItem.setId(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DropdownItem getItem(int position) {
        // Position is read as an id, so this follows the swapped order, not list order.
        return findItemById(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int index, View view, ViewGroup viewGroup) {

        DropdownItem currentItem = findItemById(index);

        View spinnerItemView = View.inflate(this.context, R.layout.custom_spinner_dropdown_item, null);

        TextView textView = spinnerItemView.findViewById(R.id.spinner_dropdown_item);
        if (currentItem != null)
            textView.setText(currentItem.getName());

        if (index == 0)
            spinnerItemView.setBackgroundResource(R.drawable.drop_down_btn2);
        else
            spinnerItemView.setBackgroundColor(context.getResources().getColor(R.color.dropdown_list_item));

        return spinnerItemView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = View.inflate(this.context, R.layout.custom_spinner_item, null);
        TextView textView = view.findViewById(R.id.spinner_item);
        // Empty text while nothing is selected or hideSelection is set.
        String value = (selectedItem != null && !hideSelection) ? selectedItem.getName() : "";
        textView.setText(value);
        return textView;
    }

    public void setHideSelection(boolean hideSelection) {
        this.hideSelection = hideSelection;
    }
}
