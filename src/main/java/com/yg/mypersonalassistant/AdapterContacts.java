/*
 * Builds the contact picker's rows on the platform's two-line list item. The superclass inflates
 * or reuses each row, and getView then writes the contact's name on the first line and its number
 * on the second.
 */
package com.yg.mypersonalassistant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the contact picker: each contact's name above its number.
 */
public class AdapterContacts extends ArrayAdapter<Contact_pojo> {

    public AdapterContacts(Context context, ArrayList<Contact_pojo> contacts) {
        // Because text1 is given as the field id, ArrayAdapter first fills that line with the
        // item's toString(), and getView overwrites it right after.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getNumber());
        return row;
    }
}
