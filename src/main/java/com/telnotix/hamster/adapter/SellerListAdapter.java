/*
 * Fills a list with seller rows, each showing a banner, name, follower count, description,
 * distance, follow controls and up to five goods thumbnails. Taps on the follow controls go to an
 * optional listener first, and otherwise become Message objects sent to the public handler field,
 * with what set to 1 or 2 and arg1 set to the row position. Tapping a row opens
 * TelnoTixShopListActivity with the seller id, and tapping a thumbnail opens
 * TelnoTixGoodsDetailActivity with that goods id. Thumbnail and banner box sizes come from the
 * screen width passed to the constructor. The context must be an Activity, since the click
 * handlers cast it to set the transition animation.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.hamster.activity.TelnoTixShopListActivity;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.util.ImageLoaderUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class SellerListAdapter extends BaseAdapter {
	
	private ArrayList<CollectSeller> sellerList;

	private ImageLoaderUtil imageHelper;
	
	private Context context;
	
	/**
	 * Added to pixel values from getDimension, so it is expected in pixels as well; it sets both
	 * the thumbnail size and the second child's box.
	 */
	private int screenWidth;
	
	/**
	 * Pixel size of eight_margin; setLogoLayout adds it on both sides of the screen width.
	 */
	public int margin;
	
	private Resources resources;
	
	/**
	 * dp_5 converted to pixels and truncated, used as the margin on every side of each thumbnail.
	 */
	private int smallMargin;

	
	/**
	 * Receives follow and cancel taps only when the matching listener is null, and this adapter
	 * never assigns it, so the owner must set it before such a tap.
	 */
	public Handler handler;

	/**
	 * Called when the "follow" layout of a row is tapped; position is the adapter position the row
	 * was last bound to.
	 */
	public interface ShopCollectClickListener {
		void onCollectClick(View v, int position);
	}

	/**
	 * Called when the layout shown for an already-followed seller is tapped.
	 */
	public interface ShopCancelClickListener {
		void onCancelClick(View v, int position);
	}

	private ShopCollectClickListener collectClickListener;

	/**
	 * Unlike the follow listener, this one does not change what is shown; it only takes taps on
	 * the followed layout away from the handler.
	 */
	private ShopCancelClickListener cancelClickListener;
	
	public SellerListAdapter(Context context,ArrayList<CollectSeller> sellerList,int screenWidth) {
		this.context = context;
		this.sellerList = sellerList;
		this.screenWidth = screenWidth;
		// getDimension returns a float in pixels, and the cast truncates it, so 8.75 becomes 8.
		this.margin = (int) context.getResources().getDimension(R.dimen.eight_margin);
		
		resources = context.getResources();
		smallMargin = (int) resources.getDimension(R.dimen.dp_5);
		imageHelper = ImageLoaderUtil.getInstance(context);
	}
	
	/**
	 * Only swaps the reference; the rows show the new list after the adapter is told its data
	 * changed, for example with notifyDataSetChanged.
	 */
	public void setSellerList(ArrayList<CollectSeller> sellerList) {
		this.sellerList = sellerList;
	}

	public ArrayList<CollectSeller> getSellerList() {
		return sellerList;
	}

	/** With a follow listener set, each row shows its follow button and reports taps to it. */
	public void setCollectClickListener(ShopCollectClickListener listener) {
		collectClickListener = listener;
	}

	public void setCancelClickListener(ShopCancelClickListener listener) {
		cancelClickListener = listener;
	}


	@Override
	public int getCount() {
		return sellerList.size();
	}

	@Override
	public Object getItem(int position) {
		return sellerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both seller and position are final so that the click listeners created below capture
		// this row's values.
		final CollectSeller seller= sellerList.get(position);
		SellerListHolder holder;
		if (convertView == null) {
			holder = new SellerListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sellerlist_item, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.shoplist_item);
			holder.logo = (ImageView) convertView.findViewById(R.id.seller_logo);
			holder.banner = (ImageView) convertView.findViewById(R.id.seller_banner);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.seller_item_shopname);
			holder.collectNumText = (TextView) convertView.findViewById(R.id.seller_collect_num);
			holder.collectedLayout = (LinearLayout) convertView.findViewById(R.id.shoplist_collected);
			holder.uncollectLayout = (LinearLayout) convertView.findViewById(R.id.shoplist_uncollect);
			holder.descText = (TextView) convertView.findViewById(R.id.seller_desc);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_seller_distance);
			holder.goodImage1 = (ImageView) convertView.findViewById(R.id.goodimg_1);
			holder.goodImage2 = (ImageView) convertView.findViewById(R.id.goodimg_2);
			holder.goodImage3 = (ImageView) convertView.findViewById(R.id.goodimg_3);
			holder.goodImage4 = (ImageView) convertView.findViewById(R.id.goodimg_4);
			holder.goodImage5 = (ImageView) convertView.findViewById(R.id.goodimg_5);
			// Thumbnail sizes depend only on the screen width, so they are applied once when a row
			// is first inflated, not on every bind.
			setGoodImageLayout(holder.goodImage1);
			setGoodImageLayout(holder.goodImage2);
			setGoodImageLayout(holder.goodImage3);
			setGoodImageLayout(holder.goodImage4);
			setGoodImageLayout(holder.goodImage5);
			
			convertView.setTag(holder);
			
			holder.bottomDivider = convertView.findViewById(R.id.bottom_div);
		}else {
			// A reused row keeps its holder, and with it the thumbnail sizes set at inflation.
			holder = (SellerListHolder) convertView.getTag();
		}
		// Resizes the item layout's second child on every bind, so the layout's child order must
		// stay as it is; see setLogoLayout for the size.
		setLogoLayout((View)holder.itemLayout.getChildAt(1));
		// Banner and description are cleared when absent, so a reused row drops the previous
		// seller's values.
		if (!TextUtils.isEmpty(seller.getBanner())) {
			imageHelper.displayImage(holder.banner, seller.getBanner());
		} else {
			holder.banner.setImageDrawable(null);
		}
		// The count comes first and the follower_num text follows it directly, with no separator
		// added here.
		holder.collectNumText.setText(seller.getFollowCount() + resources.getString(R.string.follower_num));
		// Both collect layouts are hidden unless a follow listener is set; then the row shows
		// "follow" or "followed" by its state.
		holder.collectedLayout.setVisibility(View.GONE);
		holder.uncollectLayout.setVisibility(View.GONE);
		if (collectClickListener != null) {
			boolean collected = "1".equals(seller.getCollected());
			holder.collectedLayout.setVisibility(collected ? View.VISIBLE : View.GONE);
			holder.uncollectLayout.setVisibility(collected ? View.GONE : View.VISIBLE);
		}

		if (!TextUtils.isEmpty(seller.getDescription())) {
			holder.descText.setText(seller.getDescription());
		} else {
			holder.descText.setText("");
		}
		holder.shopNameText.setText(seller.getSellerName());
		// The literal text "null" is treated as missing, just like an empty distance.
		if(TextUtils.isEmpty(seller.getDistance())||"null".equals(seller.getDistance())){
			holder.distanceText.setText("");
		}else {
			holder.distanceText.setText(seller.getDistance());
		}		
		// Listeners are replaced on every bind, so the captured position always matches the seller
		// the recycled row now shows.
		holder.uncollectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (collectClickListener != null) {
					collectClickListener.onCollectClick(v, position);
					return;
				}
				Message msg = new Message();
				// what 1 marks a tap on the follow layout; the receiver finds the row through
				// arg1.
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		holder.collectedLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelClickListener != null) {
					cancelClickListener.onCancelClick(v, position);
					return;
				}
				Message msg = new Message();
				// what 2 marks a tap on the followed layout, with the row position again in arg1.
				msg.what = 2;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The seller id travels under the "sellerid" extra, and the next line's cast
				// requires the context to be an Activity.
				Intent selShop = new Intent(context,TelnoTixShopListActivity.class);
				selShop.putExtra("sellerid", seller.getSellerId());
				context.startActivity(selShop);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// There are five fixed slots, and slot n is shown only when the seller has at least n
		// goods. With 3 goods, slots 1 to 3 load images and slots 4 and 5 become INVISIBLE, which
		// keeps their space so the row keeps its width. getGoodsList must not return null.
		int shopGoodNum = seller.getGoodsList().size();
		if(shopGoodNum>0){
			holder.goodImage1.setVisibility(View.VISIBLE);
			// Items are cast to GoodsItem, so the seller's goods list must hold only GoodsItem
			// objects, each with a non-null image.
			imageHelper.displayImage(holder.goodImage1, ((GoodsItem) seller.getGoodsList().get(0)).getImg().getThumb());
			holder.goodImage1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TelnoTixGoodsDetailActivity.class);
					// The goods id is read from the captured seller when the tap happens, not when
					// the row is bound.
					intent.putExtra("goods_id", ((GoodsItem) seller.getGoodsList().get(0)).getGoodsId());
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}else {
			// INVISIBLE rather than GONE, so a seller with no goods still leaves the thumbnail row
			// at full height.
			holder.goodImage1.setVisibility(View.INVISIBLE);
		}
		if(shopGoodNum>1){
			holder.goodImage2.setVisibility(View.VISIBLE);
			imageHelper.displayImage(holder.goodImage2, ((GoodsItem) seller.getGoodsList().get(1)).getImg().getThumb());
			holder.goodImage2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TelnoTixGoodsDetailActivity.class);
					intent.putExtra("goods_id", ((GoodsItem) seller.getGoodsList().get(1)).getGoodsId());
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}else {
			holder.goodImage2.setVisibility(View.INVISIBLE);
		}
		if(shopGoodNum>2){
			holder.goodImage3.setVisibility(View.VISIBLE);
			imageHelper.displayImage(holder.goodImage3, ((GoodsItem) seller.getGoodsList().get(2)).getImg().getThumb());
			holder.goodImage3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TelnoTixGoodsDetailActivity.class);
					intent.putExtra("goods_id", ((GoodsItem) seller.getGoodsList().get(2)).getGoodsId());
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}else {
			holder.goodImage3.setVisibility(View.INVISIBLE);
		}
		if(shopGoodNum>3){
			holder.goodImage4.setVisibility(View.VISIBLE);
			imageHelper.displayImage(holder.goodImage4, ((GoodsItem) seller.getGoodsList().get(3)).getImg().getThumb());
			holder.goodImage4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TelnoTixGoodsDetailActivity.class);
					intent.putExtra("goods_id", ((GoodsItem) seller.getGoodsList().get(3)).getGoodsId());
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}else {
			holder.goodImage4.setVisibility(View.INVISIBLE);
		}
		if(shopGoodNum>4){
			holder.goodImage5.setVisibility(View.VISIBLE);
			imageHelper.displayImage(holder.goodImage5, ((GoodsItem) seller.getGoodsList().get(4)).getImg().getThumb());
			holder.goodImage5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TelnoTixGoodsDetailActivity.class);
					intent.putExtra("goods_id", ((GoodsItem) seller.getGoodsList().get(4)).getGoodsId());
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}else {
			holder.goodImage5.setVisibility(View.INVISIBLE);
		}
		// The divider is hidden on every row, whatever its position.
		holder.bottomDivider.setVisibility(View.GONE);
		
		return convertView;
	}
	
	void setLogoLayout(View logoView){
		// The width is the screen width plus a margin on each side, and the height is half of
		// that, using integer division. For example, 1080 and a margin of 16 give 1112 by 556.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth+margin*2, (screenWidth+margin*2)/2);
		logoView.setLayoutParams(lp);
	}
	
	void setGoodImageLayout(ImageView img){
		// Each side is a fifth of the screen width minus both margins. For example, 1080/5 = 216,
		// less 2×15, gives 186; adding the margins back makes each slot take 216, so five slots
		// fill the width exactly.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth/5-smallMargin*2,screenWidth/5-smallMargin*2);
		lp.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
		lp.height = screenWidth/5-smallMargin*2;
		img.setLayoutParams(lp);
	}
	
	/**
	 * Caches the views found at inflation so binds skip findViewById. bottomDivider is filled
	 * after setTag, but on the same object, so the tagged holder still carries it.
	 */
	private class SellerListHolder{
		LinearLayout itemLayout;
		ImageView logo;
		ImageView banner;
		TextView shopNameText;
		TextView collectNumText;
		LinearLayout collectedLayout;
		LinearLayout uncollectLayout;
		TextView descText;
		TextView distanceText;	
		ImageView goodImage1;
		ImageView goodImage2;
		ImageView goodImage3;
		ImageView goodImage4;
		ImageView goodImage5;
		View bottomDivider;
		
	}

}
