/*
 * Shows a string array as rows inflated from dialoglistitem, reusing recycled row views. The row
 * at selectedIndex gets the connected-item colour and every other row gets the popup selector
 * drawable. The field holds 0 until setSelectedItem is called, and passing -1 leaves no row
 * highlighted.
 */
package com.nordaDex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopupAdapter extends BaseAdapter
{
	private Context			context;
	String[]				data 			= null;
	private LayoutInflater 	mInflater		= null;
	private int 			selectedIndex;
	
	public PopupAdapter(Context context, String[] df)
	{
		this.context 	= context;
		this.data	 	= df;
		this.mInflater 	= LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return data.length;
	}

	@Override
	public Object getItem(int pos)
	{
		return data[pos];
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}
	
	public void setSelectedItem(int position)
	{
		selectedIndex = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout view;
		
        if (convertView == null) 
        {
            // Inflate the list item layout
            view = ( LinearLayout )mInflater.inflate(R.layout.dialoglistitem,	parent, false);
        }
        else
			       	view 	= (LinearLayout)convertView;

		TextView tv = (TextView)view.findViewById(R.id.text);
		tv.setText( data[position] );

		// The background is reset on every call because a recycled view may still carry the
		// highlight from another position.
		if( selectedIndex != -1 && position == selectedIndex)
			view.setBackgroundColor(context.getResources().getColor(R.color.list_item_connected));
		else
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_popup_list));

		return view;
	}
}
