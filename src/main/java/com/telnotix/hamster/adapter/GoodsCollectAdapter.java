/*
 * Binds GoodsItem entries to horizontal goods cells that show a price and a thumbnail loaded
 * through the shared Universal Image Loader. A cell whose goods id is "+1" hides its image and
 * shows a "more" layout instead, and items of type MOBILEBUY_GOODS show an extra icon. Cells are
 * recycled through a holder kept in the view tag. For that reason every visibility is set in both
 * branches, which undoes whatever the item previously bound to a reused cell left behind.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.hamster.model.GoodsItem;
import com.ecmoban.android.novochina.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodsCollectAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This is Universal Image Loader's single shared instance, and it must be initialized before
	 * displayImage runs, otherwise that call throws.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Held by reference, so the caller's list is the live data source for count, items and views.
	 */
	public ArrayList<GoodsItem> goodsList;
	private LayoutInflater inflater;

	public GoodsCollectAdapter(Context context,ArrayList<GoodsItem> goodsList){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.goodsList = goodsList;
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {												   
		GoodsCollectHolder holder;
		if (convertView == null) {
			holder = new GoodsCollectHolder();
			convertView = inflater.inflate(R.layout.goods_collecthoriz_item, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_new_goods);
			holder.mobileBuyIcon = (ImageView) convertView.findViewById(R.id.iv_mb);
			holder.priceText = (TextView) convertView.findViewById(R.id.new_goods_price);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_goods);
			holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_goods_more);
			convertView.setTag(holder);
		} else {
			holder = (GoodsCollectHolder) convertView.getTag();
		}
		// "+1" marks the trailing "more" item
		String goodsId = goodsList.get(position).getGoodsId();
		// Both views are set in both branches; without the else, a recycled cell that last held
		// the "more" item would keep its goods image hidden.
		if (!TextUtils.isEmpty(goodsId)&&"+1".equals(goodsId)) {
			holder.goodsImage.setVisibility(View.GONE);
			holder.moreLayout.setVisibility(View.VISIBLE);
		}else {
			holder.goodsImage.setVisibility(View.VISIBLE);
			holder.moreLayout.setVisibility(View.GONE);
		}
		// 商品类型(MOBILEBUY_GOODS手机抢购)
		String type = goodsList.get(position).getGoodsType();
		// Checking the constant first means a null type simply hides the icon instead of throwing.
		if ("MOBILEBUY_GOODS".equals(type)) {
			holder.mobileBuyIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mobileBuyIcon.setVisibility(View.GONE);
		}
		holder.priceText.setText(goodsList.get(position).getPrice());
		// This runs for the "+1" item too, so every item, including the "more" marker, needs a
		// non-null image object here.
		imageLoader.displayImage(goodsList.get(position).getImg().getThumb(), holder.goodsImage);
		return convertView;
	}
	
	 private static class GoodsCollectHolder {
		 private ImageView goodsImage,mobileBuyIcon;
		 private TextView priceText;
		 private LinearLayout goodsLayout;
		 private RelativeLayout moreLayout;
	    } 
}
