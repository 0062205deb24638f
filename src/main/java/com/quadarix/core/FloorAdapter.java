package com.quadarix.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the default floor selector: one button per floor, top floor first, showing the
 * floor's name; the selected floor is marked selected and the user's floor gets the position icon.
 */
class FloorAdapter extends BaseAdapter {

    private final Context context;
    private final int rowLayout;
    private final List<MPFloor> floors = new ArrayList<>();
    private FloorSelectionListener selectionListener;
    private int selectedIndex = -1;
    private int userFloorIndex = Integer.MAX_VALUE;

    FloorAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    void setSelectionListener(FloorSelectionListener listener) {
        this.selectionListener = listener;
    }

    /** Shows the floors with the highest floor index on top. */
    void setFloors(List<MPFloor> newFloors) {
        floors.clear();
        if (newFloors != null) {
            floors.addAll(newFloors);
            floors.sort((a, b) -> Integer.compare(b.getFloorIndex(), a.getFloorIndex()));
        }
        selectedIndex = Math.min(selectedIndex, floors.size() - 1);
    }

    /** Selects the row and tells the listener about its floor (-1 clears the selection). */
    void selectIndex(int position) {
        selectedIndex = position;
        if (selectionListener != null && position >= 0 && position < floors.size()) {
            selectionListener.onFloorSelectionChanged(floors.get(position));
        }
    }

    /** Marks the floor selected without telling the listener. */
    void selectFloor(MPFloor floor) {
        selectedIndex = floor != null ? indexOf(floor.getFloorIndex()) : -1;
        notifyDataSetChanged();
    }

    void setUserFloorIndex(int floorIndex) {
        userFloorIndex = floorIndex;
    }

    private int indexOf(int floorIndex) {
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i).getFloorIndex() == floorIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public MPFloor getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return floors.get(position).getFloorIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        MPFloor floor = floors.get(position);
        TextView label = row.findViewById(R.id.zendabex_floor_selector_btn);
        if (label != null) {
            label.setText(floor.getDisplayName());
        }
        View userIcon = row.findViewById(R.id.misdk_fs_top_ico);
        if (userIcon != null) {
            userIcon.setVisibility(floor.getFloorIndex() == userFloorIndex ? View.VISIBLE : View.INVISIBLE);
        }
        row.setSelected(position == selectedIndex);
        return row;
    }
}
