/*
 * Supplies the twelve cells of the password keypad GridView. Positions 0-8 show 1-9, position 9 is
 * an empty grey cell, 10 shows 0, and 11 has no text but uses the delete selector as its
 * background. Item ids equal positions, and SetPasswordActivity maps the clicked position to a
 * digit or to delete, so this order has to match that mapping.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.R;

public class WalletInputPanelAdapter extends BaseAdapter {

	private Context context = null;

	/**
	 * The index is the grid position; changing the order or length needs matching changes in the
	 * click handler.
	 */
	private String[] mInputArr = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "" };

	/**
	 * Kept in the cell's tag so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder {
		private TextView numBut;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public WalletInputPanelAdapter(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return mInputArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mInputArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Text and background are set for the current position on both new and recycled views.
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				// attachToRoot is false because the GridView adds the returned view itself.
				convertView = LayoutInflater.from(context).inflate(R.layout.auth2_password_panel_num, parent, false);
				holder.numBut = (TextView) convertView.findViewById(R.id.module_wallet_password_input_panel_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.numBut.setText((String) this.getItem(position));
			// The background is reset on every bind because a recycled view may still carry the
			// delete or blank style from another position.
			if (position == 11) {
				holder.numBut.setBackgroundResource(R.drawable.auth2_password_delete_but_selector);
			} else if (position == 9) {
				holder.numBut.setBackgroundColor(0xffcccccc);
			} else {
				holder.numBut.setBackgroundResource(R.color.auth2_num_background);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
