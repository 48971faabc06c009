/*
 * Shows goods as rows with a square image, name and price, and opens a goods detail activity when
 * one is tapped. The list comes through setItems rather than the constructor, so it must be set
 * before the list view asks for a count. Each bind sizes the image frame from the shorter screen
 * side, loads the thumbnail through ImageLoaderUtil, and installs a click listener for that
 * position. The context must be an Activity, as both the screen measure and the slide transition
 * cast it to one.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixSelectableRoundedImageView;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.MobileBuyGoods;
import com.telnotix.util.ImageLoaderUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class MobileBuyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MobileBuyGoods> items;
    Resources resources;

    private ImageLoaderUtil imageHelper;
    /**
     * Read once from a dimension resource and subtracted from the screen side before halving.
     */
    private final int gridSpacing;


    public MobileBuyAdapter(Context context) {
        super();
        this.context = context;
        this.resources = context.getResources();

        imageHelper = ImageLoaderUtil.getInstance(context);
        gridSpacing = (int) context.getResources().getDimension(R.dimen.mobilebuy_dp);
    }


    /**
     * Stores the reference as is; call it before the adapter is attached, since getCount reads
     * items without a null check.
     */
    public void setItems(ArrayList<MobileBuyGoods> items) {
        this.items = items;
    }



    @Override
    public int getCount() {
        return items.size();
    }


    private class MobileBuyViewHolder{
        public LinearLayout itemLayout;
        public FrameLayout imageFrame;
        public TelnoTixSelectableRoundedImageView image;
        public TextView descText;
        public TextView priceText;
        public TextView marketPriceText;
        public TextView nameText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		MobileBuyViewHolder holder;

		if (convertView == null) {
			holder = new MobileBuyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_homefragment_mb, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.homefragment_mb_item);
			holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_mb);
			holder.image = (TelnoTixSelectableRoundedImageView) convertView
					.findViewById(R.id.homefragment_mb_img);
			holder.descText = (TextView) convertView
					.findViewById(R.id.homefragment_mb_des);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.homefragment_mb_price);
			holder.marketPriceText = (TextView) convertView
					.findViewById(R.id.homefragment_mb_marketprice);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.homefragment_mb_name);
			convertView.setTag(holder);
		} else {
			holder = (MobileBuyViewHolder) convertView.getTag();
		}

		// Square image, half of the shorter screen side minus spacing
		ViewGroup.LayoutParams layoutParams = holder.imageFrame.getLayoutParams();
		// Example: a 1080 by 1920 screen with spacing 30 gives (1080 - 30) / 2 = 525 for both
		// width and height.
		layoutParams.width = (int) ((getScreenSide() - gridSpacing) * 1.0 / 2);
		layoutParams.height = layoutParams.width;

		holder.imageFrame.setLayoutParams(layoutParams);

		holder.marketPriceText.setVisibility(View.GONE);
		// Loads the thumbnail of the item's image, so a recycled row gets the image of its new
		// position.
		imageHelper.displayImage(holder.image, items.get(position).getImg().getThumb());
		holder.priceText.setText(items.get(position).getPrice());
		holder.marketPriceText.setText(items.get(position).getMarketPrice());
		holder.marketPriceText.getPaint().setAntiAlias(true);
		// setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing.
		holder.marketPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.nameText.setText(items.get(position).getName());

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, TelnoTixGoodsDetailActivity.class);
                // The id is turned into a String before being put in the extra.
                intent.putExtra("goods_id",items.get(position).getGoodsId()+"");
                context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		return convertView;
	}

    /**
     * Returns the smaller of the display width and height in pixels, so the result does not change
     * with orientation.
     */
    public int getScreenSide() {
        int side = 0;
        int outWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        int outHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
        side = Math.min(outWidth, outHeight);
        return side;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
