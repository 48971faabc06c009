/*
 * Backs a shopping-cart list in which each row is one shop: a shop header with its own check box
 * and minimum-start-price note, followed by its favour groups, each drawn as a header plus one
 * newly inflated view per goods item. Check state is kept in the model objects, not in the views,
 * in one of two flag sets chosen by mode (1 for buying, 0 for deleting). selectAll, deselectAll,
 * the shop toggle and the goods check boxes each write those flags, refresh the list and report to
 * the OnCartActionListener. The quantity buttons and the edit dialog report through
 * onGoodsNumberChanged with minusAction, plusAction, editAction or deleteAction; minus, plus and
 * edit change the local count first. Nothing is reported until setListener has been called.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.EditNumDialog;
import com.telnotix.hamster.activity.TelnoTixShopListActivity;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.TelnoTix_GOODS_LIST;
import com.telnotix.hamster.model.TelnoTix_NEWGOODITEM;
import com.telnotix.util.AppLog;
import com.telnotix.util.TelnoTixStringChecker;
import com.telnotix.util.ImageLoaderUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class ShopCartAdapter extends BaseAdapter {

	/**
	 * Action codes sent as the action argument of onGoodsNumberChanged, so the listener can tell
	 * minus, plus, direct edit and delete apart.
	 */
	public int minusAction = 1;
	public int plusAction = 2;
	public int editAction = 3;
	public int deleteAction = 4;
	/**
	 * Selects which flag set every check operation reads and writes: 1 uses the checked-buy flags
	 * and 0 uses the check-delete flags. Any other value leaves check boxes unchecked, and the
	 * toggles then change nothing.
	 */
	public int mode = 1;
	/**
	 * Shop rows; each item holds both the flat goods list and the favour groups. Both the
	 * selection code and the rendering code index into this list by row position.
	 */
	private ArrayList<TelnoTix_NEWGOODITEM> shops;
	private Context context;
	private LayoutInflater inflater;
	protected ImageLoaderUtil imageLoader;
	OnCartActionListener listener;
	/**
	 * String resources for the favour action label: index 0 is shown when isFavourSatisfied is
	 * true for the group, index 1 otherwise.
	 */
	private int[] favourLabelIds;
	private Resources resources;
	

	public ShopCartAdapter(Context context, ArrayList<TelnoTix_NEWGOODITEM> shops, int mode) {
		super();
		this.context = context;
		this.shops = shops;
		this.mode = mode;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtil.getInstance(context);
		favourLabelIds = new int[]{R.string.shopcar_add, R.string.to_combine_order};
	}

	/**
	 * Stays null until this is called. Every callback is guarded by a null check, and most list
	 * refreshes after a quantity change happen only inside that guard.
	 */
	public void setListener(OnCartActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置数据集
	 * @param shops
	 */
	public void setShops(ArrayList<TelnoTix_NEWGOODITEM> shops) {
		// The new list is only stored, with no refresh, so the caller must call
		// notifyDataSetChanged to redraw with it.
		this.shops = shops;
	}
	
	public ArrayList<TelnoTix_NEWGOODITEM> getShops(){
		return this.shops;
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// getCount returns 0 when shops is null, so this loop is skipped for a null list. The
		// refresh and the callback still run, and getAllRecIds then needs a non-null list.
		int groupCount = getCount();
		for (int i = 0; i < groupCount; i++) {
			TelnoTix_NEWGOODITEM shop = shops.get(i);
			// Sets both the shop flag and every goods flag of the current mode, so later per-row
			// logic sees a consistent all-checked state. With a mode other than 0 or 1 nothing is
			// changed, but the refresh and the callback still happen.
			if (mode == 1) {
				shop.setIsCheckedbuy(true);//选中父item购买
			} else if (mode == 0) {
				shop.setIscheckDelete(true);//选中父item删除
			}
			int len = shops.get(i).getGoodslist().size();
			for (int j = 0; j < len; j++) {
				TelnoTix_GOODS_LIST goods = shop.getGoodslist().get(j);
				if(mode == 1){
					goods.setIsCheckedbuy(true);//全选之后，选中所有子对象购买
				}else if(mode == 0){
					goods.setIscheckDelete(true);//全选之后，选中所有子对象删除
				}
			}
		}
		notifyDataSetChanged();
		if (listener != null) {
			// The callback receives every rec_id in the cart, not only the ones that changed;
			// isChecked true means all of them are now selected for the current mode.
			listener.onSelectAllChanged(mode, true, getAllRecIds());//全选回调
		}
	}

	/**
	 * 全不选
	 */
	public void deselectAll() {
		// Unlike selectAll, this reads shops.size() directly, so shops must be non-null here.
		int groupCount = shops.size();
		for (int i = 0; i < groupCount; i++) {
			TelnoTix_NEWGOODITEM shop = shops.get(i);
			if(mode == 1){
				shop.setIsCheckedbuy(false);//取消所有父item购买
			}else if(mode == 0){
				shop.setIscheckDelete(false);//取消所有父item删除
			}
			int len = shops.get(i).getGoodslist().size();
			for (int j = 0; j < len; j++) {
				TelnoTix_GOODS_LIST goods = shop.getGoodslist().get(j);
				if(mode == 1){
					goods.setIsCheckedbuy(false);//取消所有子item购买
				}else if(mode == 0){
					goods.setIscheckDelete(false);//取消所有子item删除
				}
			}
		}
		notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectAllChanged(mode, false, getAllRecIds());
		}
	}

	/**
	 * Collects rec_id from every goods item of every shop's flat goods list, whatever its check
	 * state; it is used by both select-all callbacks.
	 */
	private ArrayList<String> getAllRecIds() {
		ArrayList<String> recIds = new ArrayList<String>();
		for (TelnoTix_NEWGOODITEM shop : shops) {
			for (TelnoTix_GOODS_LIST goods: shop.getGoodslist()) {
				recIds.add(goods.getRec_id());
			}
		}
		return recIds;
	}
	
	@Override
	public int getCount() {
		// A null list shows as an empty list, so the adapter can be built before data arrives.
		if (shops != null) {
			return shops.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int groupPosition) {
		return shops.get(groupPosition);
	}

	@Override
	public long getItemId(int groupPosition) {
		// Each row's id is its position, so ids are not stable across changes to the list.
		return groupPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		final ViewHolder holder;
		//商家下的优惠分组数量
		int childCount = shops.get(position).children.size();
		
		final TelnoTix_NEWGOODITEM shop = shops.get(position);
		
		// Inflates the shop row and caches its sub-views in a ViewHolder stored as the view's tag,
		// so a reused convertView skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_shoppingcart_item, null);
			holder.chooseLayout = (LinearLayout) convertView.findViewById(R.id.choose_shop_item);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checked_shop_item);
			holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			holder.enterImage = (ImageView) convertView.findViewById(R.id.iv_shop_enter);
			holder.shopNameLayout = (LinearLayout) convertView.findViewById(R.id.shop_name_ll);
			holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.goods_viewgroup);
			holder.dividerView =  convertView.findViewById(R.id.choose_shop_item_view);
			holder.minStartPriceLayout = (LinearLayout) convertView.findViewById(R.id.min_start_price_lin);
			holder.minStartPriceText = (TextView) convertView.findViewById(R.id.min_start_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppLog.logInfo("===Min_start_price="+shop.getMin_start_price());
		// Only a null value or the exact string "0" hides the note; for example "20" is shown as
		// "20元", and "0.00" would also be shown.
		if(shop.getMin_start_price() == null || shop.getMin_start_price().equals("0")){
			holder.minStartPriceLayout.setVisibility(View.GONE);
		}else{
			holder.minStartPriceText.setText(shop.getMin_start_price()+"元");
			holder.minStartPriceLayout.setVisibility(View.VISIBLE);
		}
		holder.shopName.setText(shop.getName());
		// Captured as final so the click listener below can read it after getView returns.
		final String merchantId = shop.getId();
		
		AppLog.logInfo("===position=-="+position);
		if(position == 0){
			holder.dividerView.setVisibility(View.GONE);
		}else{
			holder.dividerView.setVisibility(View.GONE);
		}
		
		//店铺名称的点击事件（店铺详情）
		holder.shopName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppLog.logInfo("===isEmpty=="+merchantId);
				// A merchant id that is empty or "0" makes the name click do nothing. Otherwise it
				// opens the shop list for that merchant, and the cast means context must be an
				// Activity for the transition to be applied.
				if((!TextUtils.isEmpty(merchantId)) && (!"0".equals(merchantId))){
					Intent intent = new Intent(context, TelnoTixShopListActivity.class);
					intent.putExtra("merchant_id", merchantId);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
			}
		});
		
		if((!TextUtils.isEmpty(merchantId)) && (!"0".equals(merchantId))){
			//店铺名字
			holder.shopNameLayout.setClickable(false);
			holder.enterImage.setVisibility(View.INVISIBLE);
		}else {
			holder.shopNameLayout.setClickable(false);
			holder.enterImage.setVisibility(View.INVISIBLE);
		}
		
		// The shop toggle flips the shop's flag for the current mode, applies the same value to
		// every item of the flat goods list, refreshes, and reports all of the shop's rec_ids
		// through onGroupCheckChanged.
		holder.chooseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read inside the click, not when the row is built, so it uses the shop's goods
				// count at the moment of the click.
				int childCount = shops.get(position).getGoodslist().size();// 子对象数量
				switch (mode) {
					case 0:
						// Delete mode: the check box is set here right away for instant feedback,
						// and notifyDataSetChanged then redraws the row from the flags.
						if (shops.get(position).getIscheckDelete()) {
							shops.get(position).setIscheckDelete(false);//取消选中子对象删除
							holder.checkBox.setChecked(false);
							for (int i = 0; i < childCount; i++) {
								TelnoTix_GOODS_LIST child = shops.get(position).getGoodslist().get(i);
								child.setIscheckDelete(false);
							}
						   notifyDataSetChanged();//刷数据
						   if (listener != null) {
							   listener.onGroupCheckChanged(0,false, getRecIds(position));//删除取消全选回调
						   }
					  } else {
							shops.get(position).setIscheckDelete(true);//选中所有子对象删除
							holder.checkBox.setChecked(true);
							for (int i = 0; i < childCount; i++) {
								TelnoTix_GOODS_LIST child = shops.get(position).getGoodslist().get(i);
								child.setIscheckDelete(true);
							}
							notifyDataSetChanged();//刷数据
							if (listener != null) {
								listener.onGroupCheckChanged(0,true, getRecIds(position));//删除全选回调
							}
						}
						break;
					case 1:
						// In buy mode the shop toggle writes is_checked (0 or 1) on each goods
						// item, which is the checked-buy flag that selectAll, deselectAll and the
						// row checkboxes use.
						if (shops.get(position).getIsCheckedbuy()) {
							shops.get(position).setIsCheckedbuy(false);//取消选中全部子对象购买
							for (int i = 0; i < childCount; i++) {
								TelnoTix_GOODS_LIST child = (TelnoTix_GOODS_LIST) shops.get(position).getGoodslist().get(i);
								child.setIs_checked(0);
							}
							notifyDataSetChanged();
							//取消全选回调
							if (listener != null) {
								listener.onGroupCheckChanged(1,false, getRecIds(position));
							}
						} else {
							shops.get(position).setIsCheckedbuy(true);//选中全部子对象购买
							for (int i = 0; i < childCount; i++) {
								TelnoTix_GOODS_LIST child = shops.get(position).getGoodslist().get(i);
								child.setIs_checked(1);
							}
							notifyDataSetChanged();
							//全选回调
							if (listener != null) {
								listener.onGroupCheckChanged(1,true, getRecIds(position));
							}
						}
						break;
				default:
					break;
				}
			   notifyDataSetChanged();	
			}
		});

		//商家的全选按钮
		if (mode == 1) {
			holder.checkBox.setChecked(shops.get(position).getIsCheckedbuy());//购买
		} else if (mode == 0) {
			holder.checkBox.setChecked(shops.get(position).getIscheckDelete());//删除
		} else {
			holder.checkBox.setChecked(false);
		}
			
			//商品
		holder.goodsContainer.removeAllViews();
		if(childCount>0){
			for (int i = 0; i < childCount; i++) {
				View childView = createFavourView(context, shop.children.get(i), position, i);
				holder.goodsContainer.addView(childView);
			}
		}
		return convertView;
	}


	/**
	 * 店铺下单项需要显示的优惠信息
	 */
	public View createFavourView(final Context context, final TelnoTix_NEWGOODITEM.Favour favour, final int position, int childPosition){
		
		View favourView = LayoutInflater.from(context).inflate(R.layout.item_shop_cart_favour, null);

		LinearLayout favourTitle = (LinearLayout) favourView.findViewById(R.id.favour_title);
		TextView typeView = (TextView) favourView.findViewById(R.id.favour_type);
		TextView typeLable = (TextView) favourView.findViewById(R.id.favour_type_lable);
		TextView toLookTextView = (TextView) favourView.findViewById(R.id.favour_to_look_around_text);

		// A group without favour info has no title, no click handler and no threshold check; only
		// its goods are shown.
		if(favour.getFavourInfo() == null){
			favourTitle.setVisibility(View.GONE);
		}else{
			favourTitle.setVisibility(View.VISIBLE);
			typeView.setText(favour.getFavourInfo().getTypeName());
			typeLable.setText(favour.getFavourInfo().getTypeLabel());
			
			//点击去凑单
			favourView.findViewById(R.id.favour_to_look_around).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if(listener != null){
						// Reports the shop id, not the favour, so the listener receives the
						// merchant the user wants to add goods from.
						listener.onFavourClick(shops.get(position).getId()+"");
					}
				}
			});

			boolean isSatisfied = isFavourSatisfied(position, childPosition);
			if(isSatisfied){
				toLookTextView.setText(favourLabelIds[0]);
			}else{
				toLookTextView.setText(favourLabelIds[1]);
			}
		}
		
		LinearLayout favourGoodsLayout = (LinearLayout) favourView.findViewById(R.id.item_favour_goods);
		int goodsSize = favour.getGoodsList().size();
		for (int i = 0; i < goodsSize; i++) {
			View goodsView = createGoodsView(context, favour.getGoodsList().get(i), position, childPosition, i);
			favourGoodsLayout.addView(goodsView);
		}
		
		return favourView;
	}

	/**
	 * Adds price times quantity over the goods in the group whose is_checked is 1, then tests the
	 * sum against the favour's range. A max of 0 with a positive min means the range has no upper
	 * end. Example: min "100", max "0", checked goods at "30" x2 and "50" x1 gives 110, which is
	 * true. With max "200" and a sum of 250 it is false.
	 */
	public boolean isFavourSatisfied(int position, int childPosition){
		ArrayList<TelnoTix_GOODS_LIST> goodsList = shops.get(position).children.get(childPosition).getGoodsList();
		// Both amounts and every goods price are parsed with Float.parseFloat, so each must be a
		// numeric string; null or other text throws. This runs only for groups whose favour info
		// is non-null.
		float min = Float.parseFloat(shops.get(position).children.get(childPosition).getFavourInfo().getMinAmount());
		float max = Float.parseFloat(shops.get(position).children.get(childPosition).getFavourInfo().getMaxAmount());
		float price = 0;
		
		for (int i = 0; i < goodsList.size(); i++) {
			if(goodsList.get(i).getIs_checked() == 1){
				price += Float.parseFloat(goodsList.get(i).getGoods_price()) * goodsList.get(i).getGoods_number();
			}
		}
		if(min > 0 && max == 0f){
			if(price >= min){
				return true;
			}
		}else{
			if(price >= min && price <= max){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds one goods item view: its divider, check box, image, name, price, quantity, expiration
	 * date, manufacturer and disabled overlay, plus click handlers for detail, check, minus, plus
	 * and direct edit. groupPosition is the shop row, childPosition the favour group, and position
	 * the goods index within that group.
	 */
	public View createGoodsView(final Context context, final TelnoTix_GOODS_LIST goods, final int groupPosition, final int childPosition, final int position) {

		View convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_goods, null);

		TextView total = (TextView) convertView.findViewById(R.id.shop_car_item_total);
		ImageView goodsImage = (ImageView) convertView.findViewById(R.id.shop_car_item_image);
		TextView goodsName = (TextView) convertView.findViewById(R.id.shop_car_item_text);
		FrameLayout closeLayout = (FrameLayout) convertView.findViewById(R.id.shop_car_item_bg);
		TextView manufacturer_date = (TextView) convertView.findViewById(R.id.shop_formatted_expiration_time);
		;
		TextView manufacturer_fac = (TextView) convertView.findViewById(R.id.shop_manufacturer);
		;
		final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.shop_car_item_check);
		LinearLayout checkboxLayout = (LinearLayout) convertView.findViewById(R.id.shop_car_check_item);
		View child_line = convertView.findViewById(R.id.bottom_line);

		TextView editNum = (TextView) convertView.findViewById(R.id.shop_car_item_editNum);// 数量

		// The bottom divider is hidden for the last goods item of a favour group, which also
		// covers a group of only one item, so no line appears under the group's final row.
		if (shops.get(groupPosition).children.get(childPosition).getGoodsList().size() == 1
				|| (position == shops.get(groupPosition).children.get(
						childPosition).getGoodsList().size() - 1)) {

			child_line.setVisibility(View.GONE);
		} else {
			child_line.setVisibility(View.VISIBLE);
		}

		if (mode == 1) {
			checkbox.setChecked(goods.getIsCheckedbuy());// 购买
		} else if (mode == 0) {
			checkbox.setChecked(goods.getIscheckDelete());// 删除
		}

		goodsImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,	TelnoTixGoodsDetailActivity.class);
				intent.putExtra("goods_id", goods.getGoods_id() + "");
				context.startActivity(intent);
			}
		});

		// Taken from the shop's flat goods list when the view is built. Every getView rebuilds
		// these views, so the value matches the list at the last bind.
		final int size = shops.get(groupPosition).getGoodslist().size();
		
		/**
		 * 商品勾选
		 */
		checkboxLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mode) {
				case 0:
					// Unchecking one item always clears the shop flag, since the shop can no
					// longer be fully selected.
					if (goods.getIscheckDelete()) {
						goods.setIscheckDelete(false);// 取消子item
						shops.get(groupPosition).setIscheckDelete(false);//取消组选item
						if (listener != null) {
							listener.onCheckChanged(0,false, goods.getRec_id());
						}
					} else {
						goods.setIscheckDelete(true);// 选中子item
						if (size == 1) {
							shops.get(groupPosition).setIscheckDelete(true);
						}
						// Walks the shop's goods in order and sets the shop flag only if the walk
						// reaches the last index with every item checked. Example with three
						// items: if items 0 and 1 are checked and item 2 is not, the loop breaks
						// at 2 and the shop flag stays false.
						for (int i = 0; i < size; i++) {
							TelnoTix_GOODS_LIST cc = shops.get(groupPosition).getGoodslist().get(i);
							if (cc.getIscheckDelete() == true) {
								if (i == size - 1) {
									shops.get(groupPosition).setIscheckDelete(true);
								}
							} else {
								break;
							}
						}
						// The checked goods joins the delete selection, as in buy mode.
						if (listener != null) {
							listener.onCheckChanged(0,true, goods.getRec_id());
						}
					}
					// onDataChanged is sent after every check change in either mode, after the
					// more specific onCheckChanged.
					if (listener != null) {
						listener.onDataChanged();
					}
					break;
				case 1:
					if (goods.getIsCheckedbuy()) {
						goods.setIsCheckedbuy(false);// 取消子item
						shops.get(groupPosition).setIsCheckedbuy(false);//取消父item
						if (listener != null) {
							listener.onCheckChanged(1,false, goods.getRec_id());
						}
					} else {
						goods.setIsCheckedbuy(true);// 选中子item
						if (listener != null) {
							listener.onCheckChanged(1,true, goods.getRec_id());
						}
						// Same rule as in delete mode: the shop becomes checked only once all of
						// its goods are checked. Here the listener is told about the item before
						// the shop flag is updated.
						if (shops.get(groupPosition).getGoodslist().size() == 1) {
							shops.get(groupPosition).setIsCheckedbuy(true);
						}
						for (int i = 0; i < size; i++) {
							TelnoTix_GOODS_LIST cc = shops.get(groupPosition)
									.getGoodslist().get(i);
							if (cc.getIsCheckedbuy() == true) {
								if (i == size - 1) {
									shops.get(groupPosition).setIsCheckedbuy(true);
								}
							} else {
								break;
							}
						}
					}
					if (listener != null) {
						listener.onDataChanged();
					}
					break;
				default:
					break;
				}
				// A single refresh at the end redraws both the shop check box and this item from
				// the flags just written.
				notifyDataSetChanged();
			}
		});

		// 数量减
		convertView.findViewById(R.id.shop_car_item_min).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						switch (mode) {
						case 0:
							// 删除
							if (goods.getSet_goods_number() > 1) {
								goods.setSet_goods_number(goods.getSet_goods_number() - 1);
								if (listener != null) {
									notifyDataSetChanged();
									// The local count is changed even with no listener, but the
									// refresh and the callback happen only when a listener is set.
									// getNew_goods_number() is the number just set.
									listener.onGoodsNumberChanged(goods, minusAction, groupPosition, childPosition,position, goods.getNew_goods_number());
								}

							} else if (goods.getSet_goods_number() == 1) {
								// 弹出删除框
								String left = context.getResources().getString(	R.string.collect_delete);
								String right = context.getResources().getString(R.string.shopcar_deletes);

								final ConfirmDialog dialog = new ConfirmDialog(context, left, right);
								dialog.show();
								dialog.positiveButton.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// 删除商品
										if (listener != null) {
											notifyDataSetChanged();
											// deleteAction does not change the local count;
											// removing the goods is left to the listener.
											listener.onGoodsNumberChanged(goods, deleteAction, groupPosition, childPosition, position, goods.getNew_goods_number());
										}
										dialog.dismiss();
									}
								});

								dialog.negativeButton.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							}
							break;
						case 1:
							// 购买
							if (goods.getSet_goods_number() > 1) {
								goods.setSet_goods_number(goods.getSet_goods_number() - 1);
								if (listener != null) {
									notifyDataSetChanged();
									listener.onGoodsNumberChanged(goods, minusAction, groupPosition, childPosition,position, goods.getNew_goods_number());
								}
							} else if (goods.getSet_goods_number() == 1) {
								// 弹出删除框
								String left = context.getResources().getString(	R.string.collect_delete);
								// Buy mode asks with a different prompt string than delete mode;
								// otherwise the two branches act the same.
								String right = context.getResources().getString( R.string.shopping_cart_tishi);
								final ConfirmDialog dialog = new ConfirmDialog(context, left, right);
								dialog.show();
								dialog.positiveButton.setOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View v) {
										// 删除商品
										if (listener != null) {
											notifyDataSetChanged();
											listener.onGoodsNumberChanged(goods, deleteAction, groupPosition, childPosition, position, goods.getNew_goods_number());
										}
										dialog.dismiss();
									}
								});
	
								dialog.negativeButton.setOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							}
							break;
	
						default:
							break;
						}
					}
				});

		// 数量加
		convertView.findViewById(R.id.shop_car_item_sum).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Plus adds one with no upper limit in either mode. Example: a
								// count of 3 becomes 4 and is reported with plusAction.
								int num = goods.getSet_goods_number();
								if (mode == 1) {
									
									goods.setSet_goods_number(num + 1);
									if (listener != null) {
										notifyDataSetChanged();
										listener.onGoodsNumberChanged(goods, plusAction, groupPosition, childPosition, position, goods.getNew_goods_number());
									}
								} else if (mode == 0) {
									goods.setSet_goods_number(num + 1);
									if (listener != null) {
										notifyDataSetChanged();
										listener.onGoodsNumberChanged(goods, plusAction, groupPosition, childPosition, position, goods.getNew_goods_number());
									}
								}
							}
						});

		// 直接编辑
		convertView.findViewById(R.id.shop_car_item_editNum).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								int num = goods.getSet_goods_number();
								// The returned string is discarded.
								resources.getString(R.string.shopcart_goods_num_cannot_empty);

								// The dialog opens prefilled with the current count. Its confirm
								// handler decides between delete and edit from the text typed in.
								final  EditNumDialog dialog = new  EditNumDialog(context, "" + num);
								dialog.showDialog();
								dialog.cancelView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										
										// The keyboard is hidden before the dialog is dismissed,
										// while numberEdit still has its window token.
										hideKeyboard(context, dialog.numberEdit);
										
										dialog.dismissDialog();
									}
								});
								dialog.confirmView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										
										// Empty text is tested first, so Integer.valueOf only runs
										// on non-empty text; that text must parse as an int, since
										// "0" and "00" both lead to the delete prompt.
										if(TextUtils.isEmpty(dialog.numberEdit.getText().toString()) 
												|| (Integer.valueOf(dialog.numberEdit.getText().toString())) == 0){
											
											//如果编辑框中数量为空，或者为0.可以商品删除。
											//弹出删除框
											String left = context.getResources().getString(R.string.collect_delete);
											String right = context.getResources().getString(R.string.shopcar_deletes);
											
											final ConfirmDialog cDialog = new ConfirmDialog(context, left, right);
											cDialog.show();
											cDialog.positiveButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													
													if (listener != null) {
														notifyDataSetChanged();
														listener.onGoodsNumberChanged(goods, deleteAction, groupPosition, childPosition, position, goods.getNew_goods_number());
													}
													cDialog.dismiss();
												}
											});

											cDialog.negativeButton.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													cDialog.dismiss();	
												}	
											});
											// The edit dialog closes at once; the delete prompt
											// stays open on its own until one of its buttons is
											// pressed.
											dialog.dismissDialog();//销毁对话框
										}else {
											
											// 直接编辑
											if (!dialog.numberEdit.getText().toString().equals(editNum.getText().toString())) {
												goods.setSet_goods_number(Integer.valueOf(dialog.numberEdit.getText().toString()));
												if (listener != null) {
													notifyDataSetChanged();
													listener.onGoodsNumberChanged(goods, editAction, groupPosition, childPosition, position, goods.getNew_goods_number());
												}
												
												//隐藏软键盘
												hideKeyboard(context, dialog.numberEdit);
												dialog.dismissDialog();
											}
											hideKeyboard(context, dialog.numberEdit);
											dialog.dismissDialog();
										}
									}
								});
							}
						});
		
		// goods.getImg() must be non-null here, because the thumbnail URL is read from it.
		imageLoader.displayImage(goodsImage, goods.getImg().getThumb());
		if(TelnoTixStringChecker.toFloat(goods.getGoods_price()) == 0f){
			total.setText(goods.getFormated_goods_price());
		}else{
			total.setText(goods.getFormated_goods_price());
		}
		
		goodsName.setText(goods.getGoods_name());
		editNum.setText("" + goods.getSet_goods_number());
		
		// Missing text hides the view with INVISIBLE rather than GONE, so the layout keeps its
		// space and the rows stay aligned.
		if (goods.getFormatted_expiration_time() != null) {
			manufacturer_date.setText(goods.getFormatted_expiration_time());
		} else {
			manufacturer_date.setVisibility(View.INVISIBLE);
		}

		if (goods.getManufacturer() != null) {
			manufacturer_fac.setText(goods.getManufacturer());// 生产厂家
		} else {
			manufacturer_fac.setVisibility(View.INVISIBLE);
		}

		// getIs_disabled() must be non-null. Only the string "1" shows the overlay over the goods
		// row.
		if (goods.getIs_disabled().equals("1")) {
			closeLayout.setVisibility(View.VISIBLE);
		} else {
			closeLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Clears focus, then asks the input method service to hide the soft keyboard attached to the
	 * edit text's window. Flags of 0 hide the keyboard whether it was shown explicitly or
	 * implicitly.
	 */
	public void hideKeyboard(Context context, EditText mEditText){
		
		mEditText.clearFocus();
		
		//拿到InputMethodManager
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);        
	    //隐藏软键盘
		inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);           
	}

	/**
	 * Returns the rec_id of every item in the shop's flat goods list, checked or not;
	 * onGroupCheckChanged receives this list.
	 */
	public ArrayList<String> getRecIds(int position) {
		ArrayList<String> recIds = new ArrayList<String>();
		for (TelnoTix_GOODS_LIST goods : shops.get(position).getGoodslist()) {
			recIds.add(goods.getRec_id());
		}
		return recIds;
	}

	/**
	 * No position takes another position's view: rows are not recycled, which keeps the type
	 * within what getViewTypeCount() allows.
	 */
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	/**
	 * Callbacks through which the adapter reports selection and quantity changes. Each carries
	 * mode (1 buy, 0 delete) where relevant and the affected rec_ids or goods, so the host can
	 * update its totals or the server.
	 */
	public interface OnCartActionListener {
		public void onSelectAllChanged(int mode,boolean isChecked, ArrayList<String> recIds);
		public void onGroupCheckChanged(int mode,boolean isChecked, ArrayList<String> recId);
		public void onCheckChanged(int mode,boolean isChecked, String recId);
		public void onGoodsNumberChanged(TelnoTix_GOODS_LIST goods, int action, int groupPosition, int childPosition, int position, int newNum);
		public void onDataChanged();
		public void onFavourClick(String merchantId);
	}

	/**
	 * Holds the shop-row sub-views that getView looks up once and then reads again through the
	 * view's tag.
	 */
	private class ViewHolder {
		private LinearLayout chooseLayout;
		private CheckBox checkBox;
		private TextView shopName;
		private ImageView enterImage;
		private LinearLayout shopNameLayout;
		private LinearLayout goodsContainer;
		private View dividerView;
		private LinearLayout minStartPriceLayout;
		private TextView minStartPriceText;
	}
}
