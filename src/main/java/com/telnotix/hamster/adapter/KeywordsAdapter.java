/*
 * Shows a list of keyword strings, one per row, each in the single text view of the
 * item_shop_keywords layout. Recycled rows reuse the holder kept in their tag, so only new rows
 * are inflated and searched for their view.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class KeywordsAdapter extends BaseAdapter{

	private ArrayList<String> keywordList;
	private Context context;
	public KeywordsAdapter(Context context,ArrayList<String> keywordList){
		this.context = context;
		this.keywordList = keywordList;
	}
	
	@Override
	public int getCount() {
		return keywordList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the keyword string itself, which callers can cast back to String.
		return keywordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordsHolder holder;
		// convertView is null only when the list has no spare row to reuse; then the holder is
		// built once and attached with setTag.
		if (convertView == null) {
			holder = new KeywordsHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_keywords, null);
			holder.keywordView = (TextView) convertView.findViewById(R.id.tv_keywords_name);
			convertView.setTag(holder);
		}else {
			holder = (KeywordsHolder) convertView.getTag();
		}
		holder.keywordView.setText(keywordList.get(position));
		return convertView;
	}
	
	class KeywordsHolder{
		TextView keywordView;
	}

}
