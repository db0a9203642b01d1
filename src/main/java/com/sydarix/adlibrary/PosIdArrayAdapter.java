/*
 * Array adapter whose drop-down rows show one chosen position in darker bold text and all other
 * rows in lighter regular text.
 */
package com.sydarix.adlibrary;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class PosIdArrayAdapter extends ArrayAdapter {
    /**
     * Starts at 0, so the first row is marked until this is set; setting it does not notify the
     * adapter, so only rows drawn afterwards change.
     */
    private int selectedPos;

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public PosIdArrayAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
    }

    public PosIdArrayAdapter(Context context, int textViewResourceId, int id) {
        super(context, textViewResourceId, id);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        TextView text = (TextView) v;
        // Rows are recycled, so both branches set the colour and the boldness to undo the other
        // state; the row layout must be a TextView or the cast throws.
        if (selectedPos == position) {
            text.setTextColor(0xFF373741);
            TextPaint paint = text.getPaint();
            paint.setFakeBoldText(true);
        } else {
            text.setTextColor(0xFF6D6D6D);
            TextPaint paint = text.getPaint();
            paint.setFakeBoldText(false);
        }
        return v;
    }
}
