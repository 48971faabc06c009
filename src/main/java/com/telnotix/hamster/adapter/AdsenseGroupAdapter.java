/*
 * Builds list rows that each show one ad group: an optional title bar and a strip of up to four ad
 * images, each opening its ad's URL through ActionRouter when tapped. getView inflates or recycles
 * a row and its holder, sizes the second image container to a third of the shorter screen side,
 * then hands the holder to bindAdsense. bindAdsense picks a two-slot, three-slot or four-slot
 * layout from the group's ad count. The group's top and bottom rounding flags decide which outer
 * slots get rounded corners and matching press backgrounds. The adapter keeps the list passed to
 * its constructor, so changes to that list appear when the rows are next drawn.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixSelectableRoundedImageView;
import com.telnotix.hamster.model.AdBanner;
import com.telnotix.hamster.model.TelnoTix_ADSENSE_GROUP;
import com.telnotix.util.AppLog;
import com.telnotix.util.ImageLoaderUtil;
import com.telnotix.util.router.ActionRouter;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class AdsenseGroupAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the constructor's argument, which must be non-null because getCount and getItem
	 * use it without a check.
	 */
	private  ArrayList<TelnoTix_ADSENSE_GROUP> groups = new  ArrayList<TelnoTix_ADSENSE_GROUP>();
	/**
	 * These four hold the ads last bound by bindAdsense, and every bind overwrites them, so they
	 * describe only the most recently drawn row. Click listeners capture their own local URL
	 * copies instead, which keeps each slot's target tied to its own row.
	 */
	private AdBanner firstItem;
	private AdBanner secondItem;
	private AdBanner thirdItem;
	private AdBanner fourthItem;
	/**
	 * Shared loader obtained for this context; every slot's image is loaded through it.
	 */
	protected  ImageLoaderUtil imageLoader;

	/**
	 * The context must be an Activity, because getMinScreenSize casts it to one on every getView
	 * call.
	 */
	public AdsenseGroupAdapter(Context context, ArrayList<TelnoTix_ADSENSE_GROUP> groups) {
		this.context = context;
		imageLoader = ImageLoaderUtil.getInstance(context);
		this.groups = groups;
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id follows the position rather than the group if
		// the list is reordered.
		return position;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AdsenseViewHolder holder;
		// A recycled row brings its holder in its tag, so the findViewById lookups run once per
		// inflated row; the resizing and binding below run on every call.
		if (convertView == null) {
			holder = new AdsenseViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.event_two_item, null);
			holder.imageView1 = (TelnoTixSelectableRoundedImageView) convertView.findViewById(R.id.iv_event);
			holder.imageView2 = (TelnoTixSelectableRoundedImageView) convertView.findViewById(R.id.iv_event2);
			holder.imageView3 = (TelnoTixSelectableRoundedImageView) convertView.findViewById(R.id.iv_event3);
			holder.imageView4 = (TelnoTixSelectableRoundedImageView) convertView.findViewById(R.id.iv_event4);
			holder.titleView = convertView.findViewById(R.id.event_title);
			holder.firstItemDivider = convertView.findViewById(R.id.first_item);
			holder.titleText = (TextView) convertView.findViewById(R.id.event_all_title);
			holder.imageContainerAll = (LinearLayout) convertView.findViewById(R.id.item_image_all);
			holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.item_image);
			holder.imageContainer2 = (LinearLayout) convertView.findViewById(R.id.item_image2);
			holder.container2 = (LinearLayout) convertView.findViewById(R.id.ll_event2);
			holder.container3 = (LinearLayout) convertView.findViewById(R.id.ll_event3);
			holder.container4 = (LinearLayout) convertView.findViewById(R.id.ll_event4);
			holder.titleContainer = (RelativeLayout) convertView.findViewById(R.id.event_title_item);
			holder.background1 = (LinearLayout) convertView.findViewById(R.id.item_background_lin);
			holder.background2 = (LinearLayout) convertView.findViewById(R.id.item_background_lin2);
			holder.background3 = (LinearLayout) convertView.findViewById(R.id.item_background_lin3);
			holder.background4 = (LinearLayout) convertView.findViewById(R.id.item_background_lin4);
			convertView.setTag(holder);
		} else {
			holder = (AdsenseViewHolder) convertView.getTag();
		}

		// This runs on every bind, not only on inflation. On a 1080 by 1920 screen the container
		// becomes 1080 wide and (int)(1080 * 1.0/3) = 360 high.
		ViewGroup.LayoutParams params = holder.imageContainer2.getLayoutParams();  //获取当前控件的布局对象
		params.width = getMinScreenSize();//设置当前控件宽
		params.height = (int) (params.width * 1.0/3);//设置当前控件高
		holder.imageContainer2.setLayoutParams(params);//使设置好的布局参数应用到控件中
		bindAdsense(holder, position);
		AppLog.logInfo("===position=0="+position);

		return convertView;
	}

	/**
	 * 依次判断情况设置显示
	 * @param holder
	 * @param position
	 */
	private void bindAdsense(AdsenseViewHolder holder, final int position) {

		// A null or empty title hides both the title bar and the divider above the first item.
		// Otherwise both are shown and the text is set, so a recycled row never keeps the other
		// state.
		if (TextUtils.isEmpty(groups.get(position).getTitle())) {
			holder.titleContainer.setVisibility(View.GONE);
			holder.firstItemDivider.setVisibility(View.GONE);
		}else {
			holder.titleContainer.setVisibility(View.VISIBLE);
			holder.firstItemDivider.setVisibility(View.VISIBLE);
			holder.titleText.setText(groups.get(position).getTitle());
		}

		// The ad count picks the layout: 0 hides the whole image area, 1 or 2 use two slots, 3
		// uses three, and 4 or more use four slots. With 5 ads, for example, the size>3 branch
		// binds indexes 0 to 3 and the fifth ad is not drawn.
		final int size = groups.get(position).getAdsense().size();
		AppLog.logInfo("===position=1="+size);
		if (size>0) {
			holder.imageContainerAll.setVisibility(View.VISIBLE);

			// Slot 2 shows only with two ads, so a recycled view cannot keep the image and click
			// target of an earlier group.
			if (size < 3) {	// 1-2个
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.container2.setVisibility(size == 2 ? View.VISIBLE : View.GONE);
				holder.container3.setVisibility(View.GONE);
				holder.container4.setVisibility(View.GONE);

				// Each slot reads its URL into a final local that the listener captures, so a tap
				// opens the ad bound on this pass even after the shared fields have moved on to
				// another row.
				firstItem = groups.get(position).getAdsense().get(0);
				imageLoader.displayImage(holder.imageView1, firstItem.getImage());
				final String url = firstItem.getUrl();
				holder.imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url);
					}
				});

				if (size==2){
					secondItem = groups.get(position).getAdsense().get(1);
					final String url2 = secondItem.getUrl();
					imageLoader.displayImage(holder.imageView2, secondItem.getImage());

					holder.imageView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActionRouter.getInstance().open(context, url2);
						}
					});
				}

				// Only the row's outer corners are rounded: with top or bottom rounding, the first
				// and second images each round a single corner with radius 20, matched by left and
				// right press backgrounds. The plain branch resets the radii to 0 because a
				// recycled row may still carry rounding from an earlier group.
				if (groups.get(position).isTopRad()) {
					holder.imageView1.setCornerRadius(20, 0, 0, 0);
					holder.imageView2.setCornerRadius(0,20,0,0);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press_left_top);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press_right_top);
				} else if (groups.get(position).isBottomRad()) {
					holder.imageView1.setCornerRadius(0, 0, 20, 0);
					holder.imageView2.setCornerRadius(0,0,0,20);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press_left_bottom);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press_right_bottom);
				} else {
					holder.imageView1.setCornerRadius(0, 0, 0, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
				}

			} else if (size == 3) {	// 3个
				// With three ads the fourth slot is hidden. The middle slot always gets radius 0
				// and the plain press background, since only the ends of the row are rounded.
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.container2.setVisibility(View.VISIBLE);
				holder.container3.setVisibility(View.VISIBLE);
				holder.container4.setVisibility(View.GONE);

				firstItem = groups.get(position).getAdsense().get(0);
				imageLoader.displayImage(holder.imageView1, firstItem.getImage());
				final String url = firstItem.getUrl();
				holder.imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url);
					}
				});

				secondItem = groups.get(position).getAdsense().get(1);
				final String url2 = secondItem.getUrl();
				imageLoader.displayImage(holder.imageView2, secondItem.getImage());
				holder.imageView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url2);
					}
				});

				thirdItem = groups.get(position).getAdsense().get(2);
				final String url3 = thirdItem.getUrl();
				imageLoader.displayImage(holder.imageView3, thirdItem.getImage());
				holder.imageView3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url3);
					}
				});

				if (groups.get(position).isTopRad()) {
					holder.imageView1.setCornerRadius(20, 0, 0, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.imageView3.setCornerRadius(0,20,0,0);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press_left_top);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background3.setBackgroundResource(R.drawable.selecter_raditem_press_right_top);
				} else if (groups.get(position).isBottomRad()) {
					holder.imageView1.setCornerRadius(0, 0, 20, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.imageView3.setCornerRadius(0,0,0,20);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press_left_bottom);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background3.setBackgroundResource(R.drawable.selecter_raditem_press_right_bottom);
				} else {
					holder.imageView1.setCornerRadius(0, 0, 0, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.imageView3.setCornerRadius(0,0,0,0);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background3.setBackgroundResource(R.drawable.selecter_raditem_press);
				}


			}else if(size>3){
				// Styling comes before the visibility calls here. Both only set view properties
				// before the row is drawn, so the order does not change the result.
				if (groups.get(position).isTopRad()) {
					holder.imageView1.setCornerRadius(20, 0, 0, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.imageView3.setCornerRadius(0,0,0,0);
					holder.imageView4.setCornerRadius(0,20,0,0);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press_left_top);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background3.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background4.setBackgroundResource(R.drawable.selecter_raditem_press_right_top);
				} else if (groups.get(position).isBottomRad()) {
					holder.imageView1.setCornerRadius(0, 0, 20, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.imageView3.setCornerRadius(0,0,0,0);
					holder.imageView4.setCornerRadius(0,0,0,20);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press_left_bottom);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background3.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background4.setBackgroundResource(R.drawable.selecter_raditem_press_right_bottom);
				} else {
					holder.imageView1.setCornerRadius(0, 0, 0, 0);
					holder.imageView2.setCornerRadius(0,0,0,0);
					holder.imageView3.setCornerRadius(0,0,0,0);
					holder.imageView4.setCornerRadius(0,0,0,0);
					holder.background1.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background2.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background3.setBackgroundResource(R.drawable.selecter_raditem_press);
					holder.background4.setBackgroundResource(R.drawable.selecter_raditem_press);
				}

				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.container2.setVisibility(View.VISIBLE);
				holder.container3.setVisibility(View.VISIBLE);
				holder.container4.setVisibility(View.VISIBLE);

				// Only indexes 0 to 3 are read, all of which are in range because this branch
				// needs at least four ads.
				firstItem = groups.get(position).getAdsense().get(0);
				imageLoader.displayImage(holder.imageView1, firstItem.getImage());
				final String url = firstItem.getUrl();
				holder.imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url);
					}
				});

				secondItem = groups.get(position).getAdsense().get(1);
				final String url2 = secondItem.getUrl();
				imageLoader.displayImage(holder.imageView2, secondItem.getImage());
				holder.imageView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url2);
					}
				});

				thirdItem = groups.get(position).getAdsense().get(2);
				final String url3 = thirdItem.getUrl();
				imageLoader.displayImage(holder.imageView3, thirdItem.getImage());
				holder.imageView3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url3);
					}
				});

				fourthItem = groups.get(position).getAdsense().get(3);
				final String url4 = fourthItem.getUrl();
				imageLoader.displayImage(holder.imageView4, fourthItem.getImage());
				holder.imageView4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionRouter.getInstance().open(context, url4);
					}
				});

			}

		}else {
			// With no ads the whole image area is hidden. The title handling above still applies,
			// so such a row shows at most its title bar.
			holder.imageContainerAll.setVisibility(View.GONE);
		}

	}

	/**
	 * Caches one row's child views so that rebinding a recycled row skips the lookups; one
	 * instance lives in each inflated row's tag.
	 */
	private class AdsenseViewHolder {
		TelnoTixSelectableRoundedImageView imageView1;
		TelnoTixSelectableRoundedImageView imageView2;
		TelnoTixSelectableRoundedImageView imageView3;
		TelnoTixSelectableRoundedImageView imageView4;
		View titleView;
		View firstItemDivider;
		LinearLayout imageContainer;
		LinearLayout imageContainerAll;
		LinearLayout imageContainer2;
		LinearLayout container2;
		LinearLayout container3;
		LinearLayout container4;
		RelativeLayout titleContainer;
		public TextView titleText;
		LinearLayout background1;
		LinearLayout background2;
		LinearLayout background3;
		LinearLayout background4;
	}

	/**
	 * Returns the shorter side of the default display in pixels, so the banner height is the same
	 * in portrait and landscape. If the context is not an Activity, the cast throws
	 * ClassCastException.
	 */
	public int getMinScreenSize() {
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();  //屏幕宽度
		int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();  //屏幕高度
		return Math.min(width, height);
	}

}
