/*
 * Adapter that lists access points for ApModeSettings. It reads both its count and its rows from
 * settings.apList rather than from the list passed to the ArrayAdapter constructor, so replacing
 * settings.apList is enough to change what it shows. It also tracks one highlighted row.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tutk.P2PCam264.api.ApEntry;
import com.yarborough.sbt0001.R;

import java.util.List;

final class ApListAdapter extends ArrayAdapter {
	final ApModeSettings settings;
 
	/**
	 * -1 means no row is highlighted, because no position matches it.
	 */
	private int selectedIndex = -1;
	
	public ApListAdapter(ApModeSettings settings, Context context, List items) {
		super(context, R.layout.ap_list_item, R.id.ap_list_item_name, items);
		this.settings = settings;
	}

	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final ApEntry getApItem(int position) {
		return (ApEntry) settings.apList.get(position);
	}
	
	public final void setSelectedIndex(int ind) {
		selectedIndex = ind;
	}

	public final int getCount() {
		return settings.apList.size();
	}

	public final Object getItem(int position) {
		return getApItem(position);
	}

	public final View getView(final int index, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			v = inflater.inflate(R.layout.ap_list_item, null);
		}

		// Both branches set the background so that a recycled view does not carry another row's
		// highlight over.
		if (index == selectedIndex) {
			v.setBackgroundColor(settings.getResources().getColor(R.color.half_transparent));
		} else {
			v.setBackgroundColor(settings.getResources().getColor(R.color.transparent));
		}
		
		TextView nameView = (TextView) v.findViewById(R.id.ap_list_item_name);
		nameView.setText(getApItem(index).getSsid());

		return v;
	}
}
