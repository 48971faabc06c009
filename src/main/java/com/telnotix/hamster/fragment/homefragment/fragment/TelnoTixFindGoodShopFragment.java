/*
 * Shows a pull-to-refresh, load-more list of shops, with rows fetched by SellerListManager and
 * every server reply arriving in onResponse, which switches on the request path. A collect or
 * cancel tap stores the row index in selectedPosition and sends the request. On success the reply
 * flips that row's collected flag, adjusts its follow count and posts a CollectChangeEvent on
 * EventBus. The fragment also receives those events in onEvent while its view exists. The root
 * view is cached in a field, so its widgets and listeners are built only on the first
 * onCreateView, and a back-to-top button tracks scroll direction and position.
 */
package com.telnotix.hamster.fragment.homefragment.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.image.SellerListManager;
import com.telnotix.component.image.HomeDataManager;
import com.telnotix.component.view.TelnoTixXListView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.consts.LocationConsts;
import com.telnotix.hamster.adapter.SellerListAdapter;
import com.telnotix.hamster.helper.EmptyStateHelper;
import com.telnotix.hamster.fragment.TelnoTixBaseFragment;
import com.telnotix.hamster.fragment.TelnoTixFindFragment;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.CollectChangeEvent;
import com.ecmoban.android.novochina.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发现界面的好店列表
 */
@SuppressLint("ValidFragment")
public class TelnoTixFindGoodShopFragment extends TelnoTixBaseFragment implements
		ApiResponseListener, TelnoTixXListView.TelnoTixXListViewListener, LocationConsts.ReceiverRegistrar {

	/**
	 * First visible row index recorded during a touch scroll; onScroll compares against it to tell
	 * a downward scroll from an upward one, and initBackTop and the back-top click reset it to 0.
	 */
	private int lastFirstVisible;
	private View rootView;
	private HomeDataManager shopManager;
	private SellerListManager sellerManager;
	private Activity activity;

	boolean isRefreshing = false;

	// 店铺列表
	private TelnoTixXListView listView;
	/**
	 * Built over sellerManager.sellerList; onResponse reads rows back through
	 * shopAdapter.getSellerList() and indexes them with selectedPosition.
	 */
	private SellerListAdapter shopAdapter;
	private SharedPreferences userPreferences;

	private ImageView backTopButton;
	private boolean isScrolling;
	/**
	 * Kept in a field so that initBackTop can restore the button's visibility when the view is
	 * built.
	 */
	private boolean backTopVisible;

//	获取商品背景
	public View goodsBackground; 
	
	
	/**
	 * Row index of the latest collect or cancel tap, or -1 before any tap; the success branches in
	 * onResponse update the row at this index, so it must still name the same row when the reply
	 * comes back.
	 */
	private int selectedPosition = -1;
	/**
	 * Guards LocationConsts.register so onResume calls it once, until onStop clears the flag after
	 * the app has left the foreground.
	 */
	public boolean isRegistered = false;
	
	EmptyStateHelper emptyStateHelper;

	public TelnoTixFindGoodShopFragment() {
	}
	
	TelnoTixFindFragment parentFragment;

	@SuppressLint("ValidFragment")
	public TelnoTixFindGoodShopFragment(TelnoTixFindFragment fragment) {
		parentFragment = fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before anything else runs because onCreate, setupAdapter, isAppForeground and
		// getAvailableWidth all dereference this field.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPreferences = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered while the view exists; onDestroyView unregisters.
		EventBus.getDefault().register(this);
		// 如果缓存的rootView不为空，则需要判断是否已经被加入到parent中，如果有则需要移除
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find_good_shop, null);
			// initListView must run before setupAdapter and initData, because those call
			// listView.setAdapter and emptyStateHelper.setListView(listView).
			initBackTop();
			initListView();
			setupAdapter();
			initData();
		} 
		
		// A reused rootView can still be attached to the container of the previous view; detaching
		// it here lets the framework add it again without the child-already-has-a-parent
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	private void setupAdapter(){
		// Both managers are created lazily and shared with onResume, which also creates
		// sellerManager if null; the null checks keep this fragment registered once as each
		// manager's listener.
		if (shopManager == null) {
			shopManager = new HomeDataManager(activity);
			shopManager.addResponseListener(this);
		}
		
		if (sellerManager == null) {
			sellerManager = new SellerListManager(activity);
			sellerManager.addResponseListener(this);
		}
	
		shopAdapter = new SellerListAdapter(activity, sellerManager.sellerList, getAvailableWidth());
	
		listView.setAdapter(shopAdapter);

		shopAdapter.setCollectClickListener(new SellerListAdapter.ShopCollectClickListener() {

			@Override
			public void onCollectClick(View v, final int position) {
				// Recorded before the request so the reply handler knows which row to change.
				selectedPosition = position;
				sellerManager.addCollect(sellerManager.sellerList.get(position).getSellerId());
			}

		});

		shopAdapter.setCancelClickListener(new SellerListAdapter.ShopCancelClickListener() {

			@Override
			public void onCancelClick(View v, final int position) {
				selectedPosition = position;
				sellerManager.deleteCollect(sellerManager.sellerList.get(position).getSellerId());
			}
		});
	}
	
	private void initListView(){

		goodsBackground = rootView.findViewById(R.id.find_goods_bj);
		
		listView = (TelnoTixXListView) rootView.findViewById(R.id.find_listview);
		listView.setPullLoadEnable(true, true); // 允许上拉加载更多
		listView.setPullRefreshEnable(true);// 允许下拉刷新
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScrolling = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					isScrolling = false;
					// Both checks run in order, so the hide wins when all rows fit on screen: with
					// 3 rows, last visible 2 equals count-1 and shows the button, then first
					// visible 0 hides it again.
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						backTopButton.setVisibility(View.VISIBLE);
						backTopVisible = true;
					}
					if (listView.getFirstVisiblePosition() == 0) {
						backTopButton.setVisibility(View.GONE);
						backTopVisible = false;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					isScrolling = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only touch scrolls count. A higher first index shows the button and is recorded,
				// an equal one returns early, and a lower one is only recorded: from 3, index 5
				// shows the button and stores 5, and a later 4 just stores 4.
				if (isScrolling) {
					if (firstVisibleItem > lastFirstVisible) {
						backTopButton.setVisibility(View.VISIBLE);
						backTopVisible = true;
					} else if (firstVisibleItem >= lastFirstVisible) {
						return;
					}
					lastFirstVisible = firstVisibleItem;
				}
			}
		});

	}

	void initBackTop() {
		backTopButton = (ImageView) rootView.findViewById(R.id.back_top);
		isScrolling = false;
		lastFirstVisible = 0;
		if (backTopVisible) {
			backTopButton.setVisibility(View.VISIBLE);
		} else {
			backTopButton.setVisibility(View.GONE);
		}

		backTopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After jumping to the top, the state is reset so the next downward scroll is
				// measured from row 0.
				listView.setSelection(0);
				backTopButton.setVisibility(View.GONE);
				backTopVisible = false;
				isScrolling = false;
				lastFirstVisible = 0;
			}
		});
	}

	private void initData() {
		initEmptyView();
	}

	@Override
	public void onResponse(String url, String json,
			ApiResponse status) {
		
		// Replies from both managers arrive here; only a succeed value of 1 changes anything, and
		// other status values leave the list as it is.
		switch (url) {
		case "home/data":
			if (status.getSucceed() == 1) {
				listView.stopRefresh();
				listView.setRefreshTime();
			}
			break;
		case "seller/collect/create":
			if (status.getSucceed() == 1) {
				new CustomToast(getActivity(), getResources()
						.getString(R.string.collection_success)).show();
				// The row at selectedPosition gets collected "1" and one more follower before the
				// list is redrawn; the delete branch below mirrors this with "0" and one fewer.
				shopAdapter.getSellerList().get(selectedPosition).setCollected("1");
				shopAdapter.getSellerList().get(selectedPosition).setFollowCount(shopAdapter.getSellerList().get(selectedPosition).getFollowCount() + 1);
				shopAdapter.notifyDataSetChanged();
				// Listeners change their counts only once the server has taken the change.
				EventBus.getDefault().post(new CollectChangeEvent("add_collect_seller", shopAdapter.getSellerList().get(selectedPosition).getSellerId()));
			}
			break;
		case "seller/collect/delete":
			if (status.getSucceed() == 1) {
				new CustomToast(getActivity(), getResources()
						.getString(R.string.del_collection_success)).show();
				shopAdapter.getSellerList().get(selectedPosition).setCollected("0");
				shopAdapter.getSellerList().get(selectedPosition).setFollowCount(shopAdapter.getSellerList().get(selectedPosition).getFollowCount() - 1);
				shopAdapter.notifyDataSetChanged();
				// Listeners change their counts only once the server has taken the change.
				EventBus.getDefault().post(new CollectChangeEvent("minus_collect_seller", shopAdapter.getSellerList().get(selectedPosition).getSellerId()));
			}
			break;

		case "seller/list":
			if (status.getSucceed() == 1) {
				this.listView.stopLoadMore();
				this.listView.stopRefresh();
				this.listView.setRefreshTime();
				
				// A paging more value of 0 marks the last page, so pull-to-load is turned off
				// until onRefresh turns it on again.
				if (sellerManager.paging.getMore() == 0) {
					this.listView.setPullLoadEnable(false);
				} else {
					this.listView.setPullLoadEnable(true);
				}
				// An empty list is handed to checkEmpty as null rather than as the empty list.
				if (sellerManager.sellerList.size() == 0) {
					emptyStateHelper.checkEmpty(null);
				} else {
					emptyStateHelper.checkEmpty(sellerManager.sellerList);
				}
				shopAdapter.notifyDataSetChanged();
			}
			break;
			
		default:
			break;
		}
	} 
	
	private void initEmptyView(){
		
		emptyStateHelper = new EmptyStateHelper(activity);
		emptyStateHelper.setListView(listView);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isRegistered) {
			isRegistered = true;
			// The fragment passes itself as the LocationConsts.ReceiverRegistrar it implements.
			LocationConsts.register(this);
		}
		MobclickAgent.onPageStart("Home");
		if (sellerManager == null) {
			sellerManager = new SellerListManager(activity);
			sellerManager.addResponseListener(this);
		}
		// Each resume reloads the first page with the arguments "" and "all", and the result lands
		// in the seller/list case.
		sellerManager.getSellerList("", "all");
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onRefresh(int id) {
		isRefreshing = true;

		// Re-enables load-more, which the last-page check in onResponse may have switched off,
		// before fetching the first page again.
		this.listView.setPullLoadEnable(true, true);
		sellerManager.getSellerList("", "all");
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page; its reply is handled by the same seller/list case as a refresh.
		sellerManager.getMoreSellerList("", "all");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}

	public void onEvent(CollectChangeEvent event) {
		if ("add_collect_seller".equals(event.getAction())) {
			// This walks shopManager.collectSellers, not the sellerList the adapter shows, so the
			// shop rows change only when an item of collectSellers is the same object as a row.
			for (CollectSeller seller : shopManager.collectSellers) {
				if (seller.getSellerId().equals(event.getValue())) {
					seller.setFollowCount(seller.getFollowCount() + 1);
					shopAdapter.notifyDataSetChanged();
					return;
				}
			}
		} else if ("minus_collect_seller".equals(event.getAction())) {
			for (CollectSeller seller : shopManager.collectSellers) {
				if (seller.getSellerId().equals(event.getValue())) {
					seller.setFollowCount(seller.getFollowCount() - 1);
					shopAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// A stop while the app is still in the foreground keeps the flag set, so only a return
		// from the background registers again in onResume.
		if (!isAppForeground()) {
			isRegistered = false;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	public boolean isAppForeground() {
		// Finds the running process named after the app's package and reports whether it has
		// IMPORTANCE_FOREGROUND; a null process list counts as not foreground.
		ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)  return false;
		
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}

		return false;
	}

	@Override
	public void onDestroyView() {
		// Matches the register call in onCreateView, so each created view holds one EventBus
		// registration.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	// 屏幕短边减去两侧边距
	public int getAvailableWidth() {
		// The cast applies before the doubling: on a 720 by 1280 display with eight_margin at 16.5
		// px, the width is 720 - 16 * 2 = 688.
		return Math.min(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight())
				- (int)getResources().getDimension(R.dimen.eight_margin) * 2;
	}
}
