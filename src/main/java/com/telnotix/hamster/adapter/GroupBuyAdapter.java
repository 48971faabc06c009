/*
 * Binds goods items to group-buy rows in a list view, reusing each inflated row through a holder
 * stored as the view's tag. Each bind fills the name and thumbnail, chooses the price pair from
 * the login state and the item's promote and shop prices, fills the countdown fields, and sets a
 * click listener that opens the goods detail screen for that item. setGoodsList only swaps the
 * list reference, so rows change only on the list view's next getView pass.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixSelectableRoundedImageView;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.util.TelnoTixStringChecker;
import com.telnotix.util.ImageLoaderUtil;
import com.ecmoban.android.novochina.TelnoTixApplication;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class GroupBuyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced, not copied, by the constructor and setGoodsList, so the adapter reads the caller's
	 * list directly.
	 */
	private ArrayList<GoodsItem> goodsList = new ArrayList<GoodsItem>();
	private final int itemMargin;
	public TelnoTixApplication application;

	public GroupBuyAdapter(Context context, ArrayList<GoodsItem> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		itemMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
		// The cast assumes the application object is an TelnoTixApplication. A different Application
		// class fails here with ClassCastException.
		application = (TelnoTixApplication) context.getApplicationContext();
	}

	public int getCount() {
		return goodsList.size();
	}

	public Object getItem(int index) {
		return goodsList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public void setGoodsList(ArrayList<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		GroupBuyViewHolder holder;
		final GoodsItem goodsItem = goodsList.get(index);
		// A null convertView means there is no row to recycle: inflate, look up each child once,
		// and keep them in the holder tag. Otherwise the tag from the earlier inflation is reused.
		if (convertView == null) {
			holder = new GroupBuyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.groupbuy_list_item, null);

			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_groupbuy_item);
			
			holder.frame = (FrameLayout) convertView.findViewById(R.id.fl_groupbuy_item);
			holder.thumb = (TelnoTixSelectableRoundedImageView) convertView.findViewById(R.id.iv_groupbuy);
			holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_groupbuy_time);
			holder.dayText = (TextView) convertView.findViewById(R.id.tv_groupbuy_time_day);
			holder.hourText = (TextView) convertView.findViewById(R.id.tv_groupbuy_time_hour);
			holder.minText = (TextView) convertView.findViewById(R.id.tv_groupbuy_time_min);
			holder.secText = (TextView) convertView.findViewById(R.id.tv_groupbuy_time_sec);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_groupbuy_goods_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_groupbuy_goods_price);
			holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_groupbuy_goods_origin_price);
			// The strike-through flag is set only at inflation, which is enough because the same
			// TextView stays with its holder across reuse.
			holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.bottomView = convertView.findViewById(R.id.bottom_view);
			
			convertView.setTag(holder);
		} else {
			holder = (GroupBuyViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility, so a recycled row does not keep the bottom view. Only the
		// final position shows it.
		if (index == goodsList.size() - 1) {
			holder.bottomView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomView.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(goodsItem.getName());
		ImageLoaderUtil.getInstance(context).displayImage(holder.thumb, goodsItem.getImg().getThumb());

		float promote_price = TelnoTixStringChecker.toFloat(goodsItem.getPromotePrice());
		// Prices are shown only when the user is non-null with a non-empty id. A nonzero promote
		// price wins, with the market price beside it; e.g. promote "59" and market "99" show 59
		// over a struck-through 99.
		if (application.getLoginUser() != null && !TextUtils.isEmpty(application.getLoginUser().getId())) {
			if (promote_price != 0.0f) {
				holder.priceText.setText(goodsItem.getPromotePrice());
				holder.originPriceText.setText(goodsItem.getMarketPrice());
			} else {
				float market = TelnoTixStringChecker.toFloat(goodsItem.getShopPrice());
				// A shop price that parses to zero shows a fixed label and clears the
				// struck-through field. Otherwise the shop price is shown over the market price.
				if (market == 0) {
					holder.priceText.setText("免费");
					holder.originPriceText.setText("");
				} else {
					holder.priceText.setText(goodsItem.getShopPrice());
					holder.originPriceText.setText(goodsItem.getMarketPrice());
				}
			}
		} else {
			// originPriceText is cleared too, so a recycled row drops its previous item's price.
			holder.priceText.setText(R.string.login_goods);
			holder.originPriceText.setText("");
		}
		

		// Without a remaining time the countdown shows an empty day field and 00:00:00. The fields
		// are rewritten on every bind so a recycled row never keeps another item's countdown.
		if (goodsItem.getRemainTime() == null) {
			holder.dayText.setText("");
			holder.hourText.setText("00");
			holder.minText.setText("00");
			holder.secText.setText("00");
		} else {
			holder.dayText.setText(goodsItem.getRemainTime().getDays());
			holder.hourText.setText(goodsItem.getRemainTime().getHours());
			holder.minText.setText(goodsItem.getRemainTime().getMinutes());
			holder.secText.setText(goodsItem.getRemainTime().getSeconds());
		}

		// A new listener is set on every bind and captures this call's goodsItem, so a recycled
		// row opens the item it now shows. The transition call casts context to Activity, so
		// clicks need the adapter to be built with an Activity context.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TelnoTixGoodsDetailActivity.class);
				intent.putExtra("goods_id", goodsItem.getGoodsId());
				intent.putExtra("object_id", goodsItem.getObjectId());
				intent.putExtra("rec_type", goodsItem.getRecType());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		return convertView;
	}

	/**
	 * Child views found once per inflated row and kept as that row's tag.
	 */
	private class GroupBuyViewHolder {
		private FrameLayout frame;
		private TelnoTixSelectableRoundedImageView thumb;
		private LinearLayout timeLayout;
		private TextView dayText;
		private TextView hourText;
		private TextView minText;
		private TextView secText;
		private TextView nameText;
		private TextView priceText;
		private TextView originPriceText;
		private LinearLayout itemLayout;
		private View bottomView;
	}
}
