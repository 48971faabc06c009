/*
 * Builds a shop home screen around a pull-to-refresh list. The server decides which header blocks
 * the list shows and in what order, and the top bar switches between an address bar and a search
 * bar as the list scrolls. HomeDataManager and SellerListManager send their results to onResponse,
 * keyed by request path; the "home/data" answer rebinds the blocks, sets the list adapter,
 * rebuilds the shortcut and seckill pagers and starts or stops the countdown. A CountdownThread
 * posts a tick each second to countdownHandler, which updates the timer views until
 * countdownFinished is set. EventBus events refresh data, follow counts, location, avatar and the
 * message badge.
 */
package com.telnotix.hamster.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnotix.component.image.SellerListManager;
import com.telnotix.component.image.HomeDataManager;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.service.TelnoTixNetworkStateService;
import com.telnotix.component.view.TelnoTixAutoReturnView;
import com.telnotix.component.view.TelnoTixMyGridView;
import com.telnotix.component.view.TelnoTixXListView;
import com.telnotix.consts.LocationConsts;
import com.telnotix.hamster.activity.TelnoTixChooseCityActivity;
import com.telnotix.hamster.activity.TelnoTixMyCaptureActivity;
import com.telnotix.hamster.activity.TelnoTixSearchNewActivity;
import com.telnotix.hamster.activity.TelnoTixSeckillActivity;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.adapter.TelnoTixCirculatoryPagerAdapter;
import com.telnotix.hamster.adapter.UnreadMessageHelper;
import com.telnotix.hamster.adapter.GoodsGridAdapter;
import com.telnotix.hamster.adapter.GoodsListAdapter;
import com.telnotix.hamster.adapter.SellerListAdapter;
import com.telnotix.hamster.block.AdsenseOneBlock;
import com.telnotix.hamster.block.AdsenseTwoBlock;
import com.telnotix.hamster.block.AdsenseThreeBlock;
import com.telnotix.hamster.block.SellerListBlock;
import com.telnotix.hamster.block.GroupBuyBlock;
import com.telnotix.hamster.block.MobileBuyBlock;
import com.telnotix.hamster.block.CycleImageBlock;
import com.telnotix.hamster.block.NewGoodsBlock;
import com.telnotix.hamster.block.PromoteGoodsBlock;
import com.telnotix.hamster.block.TopicBlock;
import com.telnotix.hamster.block.ToutiaoBlock;
import com.telnotix.hamster.model.TelnoTix_FILTER;
import com.telnotix.hamster.model.SeckillGoods;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RegionItem;
import com.telnotix.util.DateUtil;
import com.telnotix.util.ImageLoaderUtil;
import com.telnotix.util.AppLog;
import com.telnotix.util.ProfilePhotoManager;
import com.telnotix.util.event.CollectChangeEvent;
import com.ecmoban.android.novochina.TelnoTixPushActivity;
import com.ecmoban.android.novochina.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off lint's fragment-validity check for this class.
 */
@SuppressLint("ValidFragment")
public class TelnoTixHomeFragment extends TelnoTixBaseFragment implements ApiResponseListener, TelnoTixXListView.TelnoTixXListViewListener, LocationConsts.ReceiverRegistrar {

    /**
     * Inflated in onCreateView. Every findViewById for the top bar, the list and the back-to-top
     * button searches this view; the shortcut and seckill headers are inflated on their own.
     */
    private View rootView;

    /**
     * onScroll shows this bar and hides searchTopLayout while the list is near its top, and swaps
     * the two once it has scrolled far enough.
     */
    public LinearLayout addressTopLayout; //顶部地址栏
    public LinearLayout searchTopLayout; //顶部搜索栏
    public LinearLayout topBarLayout;//顶部布局
    /**
     * Inflated from home_groupbuy in initGroupbuyView. It becomes a list header only when the
     * "seckill_goods" block code is present, and hasSeckill records that.
     */
    private LinearLayout seckillHeader;
    private RelativeLayout groupbuyLayout;
    /**
     * Pages through seckill goods, one view per good. Its dots live in groupbuyIndicator.
     */
    private ViewPager groupbuyPager;
    /**
     * Pages through shortcut items, up to ten per page. Its dots live in quickPoints.
     */
    private ViewPager quickPager;
    /**
     * Filled by refreshSeckillPages. With exactly two goods it holds four views, because the goods
     * are added twice.
     */
    private ArrayList<View> groupbuyViews;
    private ArrayList<View> quickViews;
    /**
     * Circular adapters. Each refresh points its views field at the rebuilt list and selects a
     * position of size * 1000, so the user can swipe backwards as well as forwards.
     */
    private TelnoTixCirculatoryPagerAdapter quickAdapter, groupbuyAdapter;
    private LinearLayout groupbuyIndicator, quickPoints;
    private LinearLayout seckillEnter;
    /**
     * Temporary holder for each page being inflated. After a refresh it points only at the last
     * page built.
     */
    private View itemView;
    private LinearLayout groupbuyContainer;
    /**
     * Set again for every seckill page inside refreshSeckillPages, so after a refresh these fields
     * refer only to the views of the last page.
     */
    private ImageView itemImage, leftButton, soldCircle;
    private TextView soldOutText, buyNowText;
    private TelnoTixAutoReturnView itemName;
    /**
     * The hour, minute and second views belong to seckillHeader and are written by
     * countdownHandler on every tick.
     */
    private TextView itemPrice, itemMarketPrice, hourView, minuteView, secondView;

    /**
     * Both are "yyyy/MM/dd HH:mm:ss" strings. countdownTime starts at the device clock when a
     * countdown begins and moves one step per tick. endTime joins today's or tomorrow's date with
     * seckillEndTime.
     */
    private String countdownTime, endTime;
    private SimpleDateFormat dateFormat;

    /**
     * Background ticker. It keeps posting message 101 to countdownHandler once a second until
     * countdownFinished becomes true.
     */
    private class CountdownThread extends Thread {
        @Override
        public void run() {
            // The flag is checked once per loop, so setting it ends the thread only after its
            // current sleep.
            while (!countdownFinished) {
                // 101 is the only message code countdownHandler acts on.
                countdownHandler.sendEmptyMessage(101);
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Created but not started in onCreateView. startCountdown starts it, and replaces it with a
     * new thread once it has terminated.
     */
    private CountdownThread countdownThread;

    /**
     * Shown when the list is scrolled down or reaches its end. Hidden at the top or when tapped.
     */
    private ImageView backTopButton;
    private LinearLayout searchHeader;
    /**
     * A new adapter is built for each shortcut page, so this field ends up holding only the last
     * page's adapter.
     */
    private GoodsGridAdapter gridAdapter;
    private TelnoTixMyGridView quickGrid;
    private LinearLayout quickHeader;
    private TextView searchInputText;
    private GoodsListAdapter listAdapter;
    private LinearLayout cityItem;
    public ImageView avatarView;
    /**
     * Set by loadLocation from the "localString" preference, or to a placeholder named
     * please_select when that preference is empty. If the JSON fails to parse, it keeps its
     * previous value.
     */
    private RegionItem cityModel;
    public TextView cityNameView;
    private FrameLayout searchFrame;
    private ImageView scanIcon, cityImage;
    /**
     * Unread-message badge. It is written from a "TelnoTix_MESSAGE" event value or by
     * refreshMessageBadge.
     */
    private TextView messageNum;
    private TextView searchText;
    private LinearLayout quickShowView;
    private LinearLayout searchInputLayout;

    /**
     * Captured in onAttach. Resource lookups, inflation, preferences and activity starts all go
     * through it.
     */
    private Activity activity;
    /**
     * No code in this class changes it, so the indicator dots are always rebuilt with the pages.
     */
    private boolean pointsEnabled = true;
    /**
     * Shared by the countdown thread, which reads it, and the main code, which writes it. true
     * stops the ticking; startCountdown sets it back to false.
     */
    private boolean countdownFinished = false;
    private TelnoTixXListView listView;

    /**
     * Read in loadTopBackground. In night mode the palette recolouring is skipped and the theme
     * colour is used instead.
     */
    private UiModeManager uiModeManager;

    ToutiaoBlock toutiaoBlock;

    private CycleImageBlock cycleImageBlock;
    private ImageView seckillImage;

    private GroupBuyBlock groupBuyBlock;
    private MobileBuyBlock mobileBuyBlock;
    private TopicBlock topicBlock;
    private PromoteGoodsBlock promoteBlock;

    private AdsenseOneBlock adsenseOneBlock;
    private AdsenseTwoBlock adsenseTwoBlock;
    private AdsenseThreeBlock adsenseThreeBlock;

    private NewGoodsBlock newGoodsBlock;
    SellerListBlock sellerListBlock;

    /**
     * Supplies the home block codes, each block's data, the "hot" goods and the paging state. This
     * fragment is registered as its response listener.
     */
    private HomeDataManager homeData;
    /**
     * Loads the shop list for sellerListBlock. Its paging count decides pull-to-load on
     * "seller/list" answers.
     */
    private SellerListManager suggestManager;
    /**
     * Taken from sellerListBlock in initBlocks. It is notified on "seller/list" answers and when a
     * follow count changes.
     */
    private SellerListAdapter sellerAdapter;

    private TelnoTix_FILTER filter = new TelnoTix_FILTER();

    /**
     * Index of the currently enabled seckill dot. updateGroupbuyPoints sets it back to 0 when the
     * dots are rebuilt.
     */
    private int groupbuyPosition = 0;
    private int quickPosition = 0;
    private SeckillGoods seckillItem = new SeckillGoods();
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment. Ticks posted by the worker thread are therefore handled there,
     * where the views can be changed.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // Reset on every tick; it is 1 once the shared end time is reached.
                    int finishedCount = 0;


                        // Parts 1, 2 and 3 go to the hour, minute and second views. Only the case
                        // where all three are "00" is treated as the end.
                        String hourStr = DateUtil.getCountdownPart(countdownTime, endTime, 1);
                        String minStr = DateUtil.getCountdownPart(countdownTime, endTime, 2);
                        String secStr = DateUtil.getCountdownPart(countdownTime, endTime, 3);
                        if (hourStr.equals("00") && minStr.equals("00") && secStr.equals("00")) {
                            finishedCount++;
                            // Reloads home data at the end. The "home/data" answer then works out
                            // the next countdown, or stops it.
                            homeData.refresh();
                        }

                        hourView.setText(hourStr);
                        minuteView.setText(minStr);
                        secondView.setText(secStr);

                    // All seckill goods share one end time, so the tick that reaches it stops the
                    // thread (a reload may stop it too). The count starts again from zero on each
                    // tick.
                    if(finishedCount > 0){
                        countdownFinished = true;
                    }
                    // Moves the local clock forward through DateUtil before the next tick. The
                    // device clock is read again only when a "home/data" answer restarts the
                    // countdown.
                    countdownTime = DateUtil.getNextCountdownTime(countdownTime);
                    break;

            }
        }
    };

    boolean isResumed = false;
    /**
     * The "userInfo" preferences. The location JSON is read from "localString" and the logged-in
     * user id from "uid".
     */
    private SharedPreferences prefs;
    private String uid;
    /**
     * Records whether seckillHeader is currently a list header, so removeBlockViews removes it
     * only if it was added.
     */
    private boolean hasSeckill;
    /**
     * Same role as hasSeckill, but for quickHeader.
     */
    private boolean hasShortcut;

    boolean isLoaded = false;
    /**
     * Set when onResume registers with LocationConsts. onStop clears it only when the app is no
     * longer in the foreground, so the next onResume registers again.
     */
    public boolean isRegistered = false;

    @Override
    public void onAttach(Context context) {
        // Kept as the host activity before the base class runs, since every later init step uses
        // it.
        this.activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_good_shop, null);

        uiModeManager = (UiModeManager) hostActivity.getSystemService(Context.UI_MODE_SERVICE);

        // The two pager heights between which refreshQuickPages chooses, by how many shortcut
        // items there are.
        quickHeightLarge = activity.getResources().getDimensionPixelOffset(R.dimen.dp_180);
        quickHeightSmall = activity.getResources().getDimensionPixelOffset(R.dimen.dp_90);

        // Paired with the unregister in onDestroyView. Each newly created view registers again,
        // and CollectChangeEvent posts reach onEvent.
        EventBus.getDefault().register(this);

        // Runs before initBlocks and initSuggestManager, so the top bar, back-to-top button and
        // list exist before any block is attached or any response arrives.
        initHeaderViews();
        initBackTop();
        initListView();

        // The blocks and both pager headers must exist before the requests in initSuggestManager,
        // because onResponse binds them.
        initBlocks();
        initSuggestManager();
        // paging can be null before the seller list has ever answered. Pull-to-load is then left
        // as initListView set it.
        if (suggestManager.paging != null) {
            if (suggestManager.paging.getCount() == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        }

        // Only created here. It is not started until a "home/data" answer calls startCountdown.
        if (countdownThread == null) {
            countdownThread = new CountdownThread();
        }

        return rootView;
    }

    /**
     * Creates each manager once and registers this fragment with it, so managers and listener
     * survive view recreation. Each call then requests home data, the full shop list and the "hot"
     * goods.
     */
    private void initSuggestManager() {
        if (homeData == null) {
            homeData = new HomeDataManager(activity);
            homeData.addResponseListener(this);
        }
        // Its answer comes back under "home/data" and rebuilds every block.
        homeData.refresh();


        if (suggestManager == null) {
            suggestManager = new SellerListManager(activity);
            suggestManager.addResponseListener(this);
        }
        // The shops of the shop block, answered under "seller/list".
        suggestManager.getSellerList("", "all");

        // Loads the "hot" list right after refresh. Results come back through onResponse.
        homeData.loadData("hot");
        // A new adapter over homeData for each view. It is attached to the list only in the
        // "home/data" branch of onResponse.
        listAdapter = new GoodsListAdapter(activity, homeData);
    }

    /**
     * Wires the top bar: location name and arrow, exit button, city chooser, push screen, scanner
     * and search. Views are looked up in rootView.
     */
    private void initHeaderViews() {
        getResources().getString(R.string.ecmoban);
        prefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Must run before cityModel is read for the city name below.
        loadLocation(prefs.getString("localString", ""));

        // 主题栏(含用户头像及定位)
        topBarLayout = (LinearLayout) rootView.findViewById(R.id.home_topvoew);
        topBarLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.public_theme_color_normal));
        avatarView = (ImageView) rootView.findViewById(R.id.top_view_list);
        avatarView = (ImageView) rootView.findViewById(R.id.top_view_list);
        // The avatar stays hidden, though refreshAvatar still sets its image.
        avatarView.setVisibility(View.GONE);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        leftButton = (ImageView) rootView.findViewById(R.id.top_view_left_home);
        cityItem = (LinearLayout) rootView.findViewById(R.id.city_item);
        cityNameView = (TextView) rootView.findViewById(R.id.city_name);




        cityImage = (ImageView) rootView.findViewById(R.id.city_img);
        cityNameView.setText(cityModel.getName());
        // With a session that has an area id, the arrow is hidden, and tapping the city item only
        // hides it again instead of opening the chooser.
        if (sessionManager.getSession() != null && !TextUtils.isEmpty(sessionManager.getSession().getAreaId())) {
            cityImage.setVisibility(View.GONE);
        } else {
            cityImage.setVisibility(View.VISIBLE);
        }

        // Stops the network-state service, sends a broadcast with the same intent and then
        // finishes the host activity.
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent stopIntent = new Intent();
                stopIntent.setClass(hostActivity, TelnoTixNetworkStateService.class);

                hostActivity.stopService(stopIntent);
                // 发送一个广播
                hostActivity.sendBroadcast(stopIntent);

                hostActivity.finish();
            }
        });

        cityItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.getSession() != null && !TextUtils.isEmpty(sessionManager.getSession().getAreaId())) {
                    cityImage.setVisibility(View.GONE);
                } else {
                    // The "chooseagain" extra goes to the chooser. The result comes back as
                    // request 100, which onActivityResult answers by reloading the location.
                    Intent intent = new Intent(getActivity(), TelnoTixChooseCityActivity.class);
                    intent.putExtra("chooseagain","chooseagain");
                    // Request code 100 is shared with both search entries, so onActivityResult
                    // reloads the location after any of them returns, whatever the result code.
                    startActivityForResult(intent, 100);
                    // 从底部进入的 Activity 切换效果
                    activity.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            }
        });


        searchFrame = (FrameLayout) rootView.findViewById(R.id.search_frame_edit);

        // Opens TelnoTixPushActivity with a slide-in transition.
        searchFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TelnoTixPushActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        scanIcon = (ImageView) rootView.findViewById(R.id.found_top_scan);
        // Opens the capture activity from the host activity.
        scanIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(hostActivity, TelnoTixMyCaptureActivity.class));
            }
        });

        messageNum = (TextView) rootView.findViewById(R.id.message_num);
        addressTopLayout = (LinearLayout) rootView.findViewById(R.id.home_add_address_top_lin);
        searchTopLayout = (LinearLayout) rootView.findViewById(R.id.home_add_search_top_lin);
        searchText = (TextView) rootView.findViewById(R.id.hone_et_search_input_txt);
        // Opens search with an empty filter, like the list's own search header.
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, TelnoTixSearchNewActivity.class);
                intent.putExtra("filter", new TelnoTix_FILTER());
                startActivityForResult(intent, 100);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * Sets up the search header, pull-to-refresh and the scroll listener that drives the top-bar
     * swap and the back-to-top button.
     */
    private void initListView() {

        // 搜索输入与列表
        searchHeader = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.hone_et_search_input, null);
        searchInputText = (TextView) searchHeader.findViewById(R.id.hone_et_search_input);
        searchInputLayout = (LinearLayout) searchHeader.findViewById(R.id.hone_et_inpu_lin);

        searchInputText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, TelnoTixSearchNewActivity.class);
                intent.putExtra("filter", new TelnoTix_FILTER());
                startActivityForResult(intent, 100);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        listView = (TelnoTixXListView) rootView.findViewById(R.id.home_listview);
        // This fragment is given as the listener with an argument of 0. onRefresh reloads home
        // data and onLoadMore pages in more "hot" goods.
        listView.setPullLoadEnable(true, true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
        // Starts with the theme colour. loadTopBackground may later replace it with an image
        // colour.
        listView.setHeaderColor(getResources().getColor(R.color.public_theme_color_normal));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true; // 开始滚，如果不再滚动，SCROLL_STATE_IDLE会被激活
                        break;
                    case SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // Both checks run. When the whole list fits on screen, the first and last
                        // items are visible together, and the second check leaves the button
                        // hidden.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            //滚动到底部
                            backTopButton.setVisibility(View.VISIBLE);
                            showBackTop = true;
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            //滚动到顶部
                            backTopButton.setVisibility(View.GONE);
                            showBackTop = false;
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        isScrolling = false;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getScrollDistance gives the pixel offset, or 2000 once the list is past position
                // 1.
                int distance = getScrollDistance();
                if (distance == 0) {
                    addressTopLayout.setVisibility(View.VISIBLE);
                    searchTopLayout.setVisibility(View.GONE);
                } else {
                    // The address bar stays until the offset passes 610 pixels. For example, 600
                    // becomes 100, which is under 110, so the address bar shows; 2000 becomes
                    // 1500, so the search bar shows.
                    distance = distance - 500;
                    if (distance < 110) {
                        addressTopLayout.setVisibility(View.VISIBLE);
                        searchTopLayout.setVisibility(View.GONE);
                    } else {
                        addressTopLayout.setVisibility(View.GONE);
                        searchTopLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Tracked only while a finger is dragging. Moving to a larger first visible item
                // shows the button. An equal item returns early; a smaller one only updates
                // lastFirstVisible. For example, last 3 and first 5 shows the button and stores 5;
                // a later first of 4 stores 4.
                if (isScrolling) {
                    if (firstVisibleItem > lastFirstVisible) {
                        backTopButton.setVisibility(View.VISIBLE);
                        showBackTop = true;
                    } else if (firstVisibleItem >= lastFirstVisible) {
                        return;
                    }
                    lastFirstVisible = firstVisibleItem;
                }
            }
        });

        // Header views are added before setAdapter is called in onResponse. Older ListView
        // versions require that order.
        listView.addHeaderView(searchHeader);
    }

    /**
     * Restores the button from showBackTop, which outlives the view, and resets the drag tracking
     * for the new list.
     */
    void initBackTop() {
        backTopButton = (ImageView) rootView.findViewById(R.id.back_top);
        isScrolling = false;
        lastFirstVisible = 0;
        if (showBackTop) {
            backTopButton.setVisibility(View.VISIBLE);
        } else {
            backTopButton.setVisibility(View.GONE);
        }
        backTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the first row and clears the tracking, so the next downward drag can
                // show the button again.
                listView.setSelection(0);
                backTopButton.setVisibility(View.GONE);
                showBackTop = false;
                isScrolling = false;
                lastFirstVisible = 0;
            }
        });
    }

    /**
     * Index in homeBlocks of the last cycle-image block found. It is set only when that block is
     * found, and stays at 0 when the cycle image has never appeared.
     */
    private int cycleImagePosition = 0;

    /**
     * 绑定首页区块
     */
    private void bindHomeBlocks() {

        // Every block is detached first, so binding the same answer twice does not add a block
        // twice.
        removeBlockViews();

        // Blocks are attached in the order the server lists them. Codes that match none of the
        // branches are skipped.
        for (int i = 0; i < homeData.homeBlocks.size(); i++) {
            if (homeData.homeBlocks.get(i).getCode().equals("promote_goods")) {
                attachPromote();
                promoteBlock.setData(homeData.promoteGoods);
            } else if (homeData.homeBlocks.get(i).getCode().equals("groupbuy_goods")) {
                attachGroupbuy();
                groupBuyBlock.setData(homeData.groupbuyGoods);
            } else if (homeData.homeBlocks.get(i).getCode().equals("home_shortcut")) {
                hasShortcut = true;
                // The shortcut header goes straight onto the list, and hasShortcut lets
                // removeBlockViews take it off later.
                listView.addHeaderView(quickHeader);
            } else if (homeData.homeBlocks.get(i).getCode().equals("home_cycleimage")) {
                attachCycleImage();
                cycleImageBlock.setData(homeData.cycleImages);
                cycleImagePosition = i;
            } else if (homeData.homeBlocks.get(i).getCode().equals("toutiao")) {
                attachToutiao();
                toutiaoBlock.setData(homeData.toutiaoList);
            } else if (homeData.homeBlocks.get(i).getCode().equals("new_goods")) {
                attachNewGoods();
                newGoodsBlock.setData(homeData.newGoods);
            } else if (homeData.homeBlocks.get(i).getCode().equals("mobile_buy_goods")) {
                attachMobileBuy();
                mobileBuyBlock.setData(homeData.mobileBuyGoods);
            } else if (homeData.homeBlocks.get(i).getCode().equals("topic")) {
                attachTopic();
                topicBlock.setData(homeData.topicList);
            } else if (homeData.homeBlocks.get(i).getCode().equals("seckill_goods")) {
                hasSeckill = true;
                listView.addHeaderView(seckillHeader);
            } else if (homeData.homeBlocks.get(i).getCode().equals("home_complex_adsense_one")) {
                attachAdsenseOne();
                adsenseOneBlock.setData(homeData.adsenseOne);
            } else if (homeData.homeBlocks.get(i).getCode().equals("home_complex_adsense_two")) {
                attachAdsenseTwo();
                adsenseTwoBlock.setData(homeData.adsenseTwo);
            } else if (homeData.homeBlocks.get(i).getCode().equals("home_complex_adsense_three")) {
                attachAdsenseThree();
                adsenseThreeBlock.setData(homeData.adsenseThree);
            } else if (homeData.homeBlocks.get(i).getCode().equals("home_sellerlist")) {
                attachSellerList();
            }
        }

        // Recolouring follows the cycle image only when it is at index 0, or when no cycle-image
        // block has ever been found.
        if (cycleImagePosition == 0) {
            AppLog.logInfo("===posnum=" + cycleImagePosition);
            // With no images the colours stay as they are until the block reports a change.
            if(homeData.cycleImages.size() > 0){
                loadTopBackground(homeData.cycleImages.get(0).getPhoto().getUrl());
            }

            cycleImageBlock.setOnImageChangeListener(new CycleImageBlock.OnImageChangeListener() {

                @Override
                public void onImageChange(String url) {
                    AppLog.logInfo("===posnum=2=" + url);
                    loadTopBackground(url);
                }
            });
        }
    }

    /**
     * In day mode it loads url as a bitmap, picks the most populous palette swatch and paints the
     * top bar, search input, list header and cycle-image block in that colour. In night mode it
     * only resets the list header to the theme colour.
     */
    private void loadTopBackground(String url) {
        if(uiModeManager.getNightMode() !=  UiModeManager.MODE_NIGHT_YES){
            // Passing Integer.MIN_VALUE as both sizes of the SimpleTarget asks Glide for the image
            // at its original size.
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .placeholder(ru.truba.touchgallery.R.drawable.ic_launcher)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The bitmap can arrive after the fragment has left its activity. In
                            // that case no view is touched.
                            if (isAdded()) {
                                Palette palette = Palette.from(resource).generate();
                                List<Palette.Swatch> swatches = palette.getSwatches();
                                Palette.Swatch dominant = null;
                                // Chooses the swatch with the largest pixel population, not
                                // Palette's vibrant swatch. With no swatches, dominant stays null
                                // and nothing is recoloured.
                                int population = 0;
                                for (int i = 0; i < swatches.size(); ++i) {
                                    Palette.Swatch swatch = swatches.get(i);
                                    if (swatch != null) {
                                        int swatchPopulation = swatch.getPopulation();
                                        // Uses a strict comparison, so ties keep the earlier
                                        // swatch. For example, populations 40, 120 and 120 pick
                                        // the first 120.
                                        if (population < swatchPopulation) {
                                            dominant = swatch;
                                            population = swatchPopulation;
                                        }
                                    }
                                }

                                if(dominant != null){
                                    topBarLayout.setBackgroundColor(dominant.getRgb());
                                    searchInputLayout.setBackgroundColor(dominant.getRgb());
                                    listView.setHeaderColor(dominant.getRgb());
                                    cycleImageBlock.setTint(dominant.getRgb());
                                    // The ticker is tinted only when it is the second block,
                                    // right under the cycle image.
                                    if(homeData.homeBlocks.size() > 1 && homeData.homeBlocks.get(1).getCode().equals("toutiao")){
                                        toutiaoBlock.setTint(true, dominant.getRgb());
                                    }
                                }
                            }
                        }
                    });
        }else{
            listView.setHeaderColor(resources.getColor(R.color.public_theme_color_normal));
        }
    }

    private int quickHeightLarge;
    private int quickHeightSmall;
    private int quickPageCount;
    /**
     * Inflates the shortcut header. Its adapter wraps an empty list until refreshQuickPages fills
     * it.
     */
    private void initQuickView() {

        quickHeader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.quick_new_item, null);

        quickPager = (ViewPager) quickHeader.findViewById(R.id.home_quick_viewpager);
        quickPoints = (LinearLayout) quickHeader.findViewById(R.id.quick_viewGroup);
        quickShowView = (LinearLayout) quickHeader.findViewById(R.id.quick_showview);

        quickViews = new ArrayList<View>();
        AppLog.logInfo("===quickbuyListView=0=" + quickViews.size());
        quickAdapter = new TelnoTixCirculatoryPagerAdapter(quickViews);

        quickPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logInfo("===quickbuyListView=1=" + position);
                // Maps the circular position onto a page number. For example, with three pages
                // position 3001 gives dot 1.
                position %= quickPageCount;
                // Turns off the old dot and turns on the new one. quickPosition is the index of
                // the enabled dot.
                quickPoints.getChildAt(quickPosition).setEnabled(false);
                quickPoints.getChildAt(position).setEnabled(true);
                quickPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Splits the shortcut items into pages of ten and gives each page its own grid and adapter. It
     * then rebuilds the dots and starts the circular pager on its first page. Callers have hidden
     * the header when there are no items.
     */
    public void refreshQuickPages() {
        quickViews.clear();
        quickPageCount = 0;
        // The page count is the number of items divided by ten, rounded up. For example, 20 items
        // make 2 pages and 23 items make 2 + 1 = 3.
        if(homeData.quickItems.size()%10 == 0){
            quickPageCount = homeData.quickItems.size()/10;
        }else{
            quickPageCount = (int)Math.floor(homeData.quickItems.size()/10)+1;
        }
        int rowCount = 1;
        // With exactly two pages, the outer loop builds the pages twice: four views for two dots.
        // position % quickPageCount still maps every view onto one of the two dots.
        if(quickPageCount == 2){
            rowCount = 2;
        }

        // More than five items gives the pager the dp_180 height, and five or fewer gives it
        // dp_90.
        if(homeData.quickItems.size() > 5){
            ViewGroup.LayoutParams lp = quickPager.getLayoutParams();
            lp.height = quickHeightLarge;
            quickPager.setLayoutParams(lp);
        }else{
            ViewGroup.LayoutParams lp = quickPager.getLayoutParams();
            lp.height = quickHeightSmall;
            quickPager.setLayoutParams(lp);

        }


        if (homeData.quickItems.size() > 0) {
            for(int i=0; i<rowCount; i++){
                for(int j=0;j<quickPageCount;j++){
                    ArrayList thisPageItems = new ArrayList<>();
                    int pageSize = 10;
                    int index = 0;
                    // Page j takes items from j * 10 up to ten at a time. For example, page 2 of
                    // 23 items gets items 20 to 22.
                    for(int k=j*10; k<homeData.quickItems.size(); k++){
                        index++;
                        thisPageItems.add(homeData.quickItems.get(k));
                        if(index == pageSize){
                            break;
                        }
                    }

                    itemView = LayoutInflater.from(activity).inflate(R.layout.quick_new_item_gridview, null);
                    quickGrid = (TelnoTixMyGridView) itemView.findViewById(R.id.quick_gradview_new);
                    gridAdapter = new GoodsGridAdapter(activity, thisPageItems);
                    quickGrid.setAdapter(gridAdapter);

                    quickViews.add(itemView);
                }
            }

            if (pointsEnabled) {
                updateQuickPoints(quickPageCount);
            }
            quickAdapter.views = quickViews;
            quickPager.setAdapter(quickAdapter);
            //设置当前viewpager的位置
            int current = quickViews.size() * 1000;
            quickPager.setCurrentItem(current);
            quickAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Rebuilds pointCount dots, all disabled at first; onPageSelected turns one on.
     */
    public void updateQuickPoints(int pointCount) {
        quickPoints.removeAllViews();
        // The dots are new, so the previously selected one is gone.
        quickPosition = 0;
        if (quickViews.size() != 0) {
            // With a single page the dots are hidden but still take up space.
            if(quickViews.size() == 1){
                quickPoints.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < pointCount; i++) {
                View point = new View(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.default_pointwidth),
                        (int) resources.getDimension(R.dimen.default_pointwidth));
                lp.setMargins((int) resources.getDimension(R.dimen.default_pointdistance), 0,
                        (int) resources.getDimension(R.dimen.default_pointdistance), 0);
                point.setLayoutParams(lp);
                point.setBackgroundResource(R.drawable.selector_red_point_bg);
                point.setEnabled(false);
                quickPoints.addView(point);
            }
        }
    }

    /**
     * Inflates the seckill header and finds its pager, dots, entry button and timer views. The
     * timer views are later written by countdownHandler.
     */
    private void initGroupbuyView() {

        seckillHeader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.home_groupbuy, null);

        groupbuyContainer = (LinearLayout) seckillHeader.findViewById(R.id.ll_home_groupbuy);

        groupbuyLayout = (RelativeLayout) seckillHeader.findViewById(R.id.banner_groupbuy_layout_in);
        groupbuyPager = (ViewPager) seckillHeader.findViewById(R.id.banner_groupbuy_viewpager);
        groupbuyViews = new ArrayList<View>();
        AppLog.logInfo("groupbuyListView=" + groupbuyViews.size());
        groupbuyAdapter = new TelnoTixCirculatoryPagerAdapter(groupbuyViews);

        groupbuyIndicator = (LinearLayout) seckillHeader.findViewById(R.id.groupbuy_viewGroup);


        seckillImage = (ImageView) seckillHeader.findViewById(R.id.ll_home_seckil_img);
        // Only exactly Locale.CHINA shows the image and the first text view. Any other locale
        // hides both and shows the other text view.
        if (getResources().getConfiguration().locale.equals(Locale.CHINA)) {
            seckillImage.setVisibility(View.VISIBLE);
            seckillHeader.findViewById(R.id.ll_home_seckil_txt).setVisibility(View.VISIBLE);
            seckillHeader.findViewById(R.id.ll_home_seckil_enhlish_txt).setVisibility(View.GONE);

        } else {
            seckillImage.setVisibility(View.GONE);
            seckillHeader.findViewById(R.id.ll_home_seckil_txt).setVisibility(View.GONE);
            seckillHeader.findViewById(R.id.ll_home_seckil_enhlish_txt).setVisibility(View.VISIBLE);
        }

        seckillEnter = (LinearLayout) seckillHeader.findViewById(R.id.ll_home_groupbuy_enter);
        seckillEnter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the seckill activity from the host activity.
                Intent intent = new Intent(activity, TelnoTixSeckillActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        hourView = (TextView) seckillHeader.findViewById(R.id.tv_home_groupbuy_time_hour);
        minuteView = (TextView) seckillHeader.findViewById(R.id.tv_home_groupbuy_time_min);
        secondView = (TextView) seckillHeader.findViewById(R.id.tv_home_groupbuy_time_sec);
        groupbuyPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the number of goods, not the number of views, so the doubled list for two
                // goods still maps onto two dots.
                position %= homeData.seckillGoods.size();
                groupbuyIndicator.getChildAt(groupbuyPosition).setEnabled(false);
                groupbuyIndicator.getChildAt(position).setEnabled(true);
                groupbuyPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one page per seckill good showing name, prices, image and stock state, then rebuilds
     * the dots and starts the circular pager. With exactly two goods every good gets two pages.
     */
    public void refreshSeckillPages() {
        groupbuyViews.clear();
        int rowCount = 1;
        if(homeData.seckillGoods.size() == 2){
            rowCount = 2;
        }
        AppLog.logInfo("===spike_goodslist==" + homeData.seckillGoods.size());
        if (homeData.seckillGoods.size() > 0) {
            for(int i=0; i<rowCount; i++){
                for (int j = 0; j < homeData.seckillGoods.size(); j++) {
                    // Without a shared end time, each good is given a fixed end time in the year
                    // 2000 before its page is built.
                    if (TextUtils.isEmpty(homeData.seckillEndTime)) {
                        homeData.seckillGoods.get(j).setEndTime("2000-01-01 00:00:00");
                    }

                    final SeckillGoods model = homeData.seckillGoods.get(j);
                    itemView = LayoutInflater.from(activity).inflate(R.layout.seckill_groupbuy_item, null);
                    itemImage = (ImageView) itemView.findViewById(R.id.iv_home_groupbuy);
                    itemName = (TelnoTixAutoReturnView) itemView.findViewById(R.id.home_goodname);
                    itemPrice = (TextView) itemView.findViewById(R.id.tv_home_groupbuy_price);
                    itemMarketPrice = (TextView) itemView.findViewById(R.id.tv_home_groupbuy_market_price);
                    // The market price is drawn struck through, with anti-aliasing kept.
                    itemMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    soldCircle = (ImageView) itemView.findViewById(R.id.sechill_circular);
                    soldOutText = (TextView) itemView.findViewById(R.id.sechill_soldout);
                    buyNowText = (TextView) itemView.findViewById(R.id.home_immediately);


                    // A stock status of "0" shows the sold-out label, circle and button style.
                    // Tapping that page then does nothing.
                    if (model.getStockStatus().equals("0")) {
                        buyNowText.setText(resources.getString(R.string.seckill_Sold));
                        buyNowText.setBackgroundResource(R.drawable.selector_login_button_two);
                        soldCircle.setVisibility(View.VISIBLE);
                        soldOutText.setVisibility(View.VISIBLE);
                    } else {

                        buyNowText.setText(resources.getString(R.string.seckill_immediately));
                        buyNowText.setBackgroundResource(R.drawable.selector_login_button);
                        soldCircle.setVisibility(View.GONE);
                        soldOutText.setVisibility(View.GONE);

                    }

                    itemName.setContent(model.getGoodsName());
                    // The price is shown only when the session has an area id; otherwise the
                    // login_goods text is shown in its place.
                    if (sessionManager.getSession() != null && !TextUtils.isEmpty(sessionManager.getSession().getAreaId())) {
                        itemPrice.setText(model.getPrice());
                    } else {
                        itemPrice.setText(resources.getString(R.string.login_goods));
                    }

                    itemMarketPrice.setText(model.getMarketPrice());
                    ImageLoaderUtil.getInstance(activity).displayImage(itemImage, model.getImage().getUrl());

                    // The click handler reads the good back from the tag instead of capturing it.
                    itemView.setTag(model);

                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SeckillGoods modelTemp = (SeckillGoods) v.getTag();

                            if (!modelTemp.getStockStatus().equals("0")) {
                                Intent intent = new Intent(activity, TelnoTixGoodsDetailActivity.class);
                                // goods_id is sent as a string, together with the object id, the
                                // button text and a SPIKE_GOODS record type.
                                intent.putExtra("goods_id", modelTemp.getGoodsId() + "");
                                intent.putExtra("object_id",modelTemp.getObjectId());
                                intent.putExtra("seckill",resources.getString(R.string.seckill_immediately));
                                intent.putExtra("rec_type","SPIKE_GOODS");
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                            }

                        }
                    });
                    groupbuyViews.add(itemView);

                }
            }

            AppLog.logInfo("==groupbuyListView=1=" + groupbuyViews.size());

            if (pointsEnabled) {
                updateGroupbuyPoints();
            }

            groupbuyAdapter.views = groupbuyViews;
            groupbuyPager.setAdapter(groupbuyAdapter);
            //设置当前viewpager的位置
            int current = groupbuyViews.size() * 1000;
            groupbuyPager.setCurrentItem(current);
            groupbuyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds one dot per seckill good, not per view, and sets the selected index back to 0.
     */
    public void updateGroupbuyPoints() {
        groupbuyIndicator.removeAllViews();
        // The dots are new, so the previously selected one is gone.
        groupbuyPosition = 0;
        if (groupbuyViews.size() != 0) {
            if(groupbuyViews.size() == 1){
                groupbuyIndicator.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < homeData.seckillGoods.size(); i++) {
                View point = new View(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.default_pointwidth),
                        (int) resources.getDimension(R.dimen.default_pointwidth));
                lp.setMargins((int) resources.getDimension(R.dimen.default_pointdistance), 0,
                        (int) resources.getDimension(R.dimen.default_pointdistance), 0);
                point.setLayoutParams(lp);

                point.setBackgroundResource(R.drawable.selector_red_point_bg);
                point.setEnabled(false);
                groupbuyIndicator.addView(point);
            }

        }

    }

    /**
     * Clears the stop flag and interrupts the existing thread to cut its sleep short. start() is
     * called only if the thread is not already running; a thread that has ended is replaced.
     */
    private void startCountdown() throws InterruptedException {
        countdownFinished = false;
        //初始化倒计时线程
        if (countdownThread != null) {
            // Interrupting a sleeping thread wakes it, so a reloaded countdown shows its first
            // tick without waiting up to a second.
            countdownThread.interrupt();
        } else {
            countdownThread = new CountdownThread();
        }

        // A thread in state NEW is not alive, so it is started here. A live thread keeps running
        // on the flag just cleared.
        if(!countdownThread.isAlive()){
            if (countdownThread.getState() == Thread.State.TERMINATED) {
                countdownThread = new CountdownThread();
            }
            countdownThread.start();
        }

    }

    /**
     * Handles answers by request path. Only answers with getSucceed() == 1 are acted on; for
     * failed answers the refresh and load-more indicators are left as they are.
     */
    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        // Stops both indicators. Pull-to-load stays on while suggestManager's paging count is
        // non-zero.
        if (url.equals("seller/list")) {
            if (status.getSucceed() == 1) {
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.setRefreshTime();

                // 是否还有更多数据要加载
                if (suggestManager.paging.getCount() == 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                sellerAdapter.notifyDataSetChanged();
            }
        } else if (url.equals("goods/suggestlist")) {
            if (status.getSucceed() == 1) {
                listAdapter.setData(homeData);
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.setRefreshTime();

                // 是否还有更多数据要加载
                if (homeData.sellerPaging.getCount() == 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                // An empty shop list is passed to the block as null.
                if(suggestManager.sellerList.size() == 0){
                    sellerListBlock.setData(null);
                }else{
                    sellerListBlock.setData(suggestManager.sellerList);
                }


                listAdapter.notifyDataSetChanged();
            }
        } else if (url.equals("home/data")) {
            // Blocks are rebound before setAdapter, so every header is in place when the adapter
            // is set.
            if (status.getSucceed() == 1) {

                bindHomeBlocks();
                listView.stopRefresh();
                listView.setRefreshTime();
                listView.setAdapter(listAdapter);

                // Each home-data answer, including one from pull-to-refresh, also reloads the
                // "hot" list.
                homeData.loadData("hot");
                cycleImageBlock.refresh();
                AppLog.logInfo("quicklist===" + homeData.quickItems.size());
                // The shortcut header is hidden, not removed, when the server sends no items.
                if (homeData.quickItems.size() > 0) {
                    quickHeader.setVisibility(View.VISIBLE);
                    refreshQuickPages();
                } else {
                    quickHeader.setVisibility(View.GONE);
                }

                AppLog.logInfo("spike_goodslist===" + homeData.seckillGoods.size());
                // Same for the seckill area: it is hidden when there are no goods, and the pager
                // keeps its old pages.
                if (homeData.seckillGoods.size() > 0) {
                    groupbuyContainer.setVisibility(View.VISIBLE);
                    refreshSeckillPages();
                } else {
                    groupbuyContainer.setVisibility(View.GONE);
                }

                // A countdown needs the end time, the server time and at least one seckill good.
                // Otherwise any running countdown stops; its thread is kept for startCountdown.
                if (!TextUtils.isEmpty(homeData.seckillEndTime) && !TextUtils.isEmpty(homeData.serverTime) && homeData.seckillGoods.size() > 0) {
                    // Only the result values 1, -1 and 0 are acted on. 1 puts the end on
                    // tomorrow's date and -1 on today's, both with seckillEndTime. For example, -1
                    // with "20:00:00" gives "today's date 20:00:00". 0 stops any countdown.
                    int result = DateUtil.compareTime(homeData.serverTime, homeData.seckillEndTime, "HH:mm:ss");
                    switch (result) {
                        case 0:
                            if (countdownThread != null) {
                                countdownThread.interrupt();
                                countdownFinished = true;
                            }

                            break;
                        case 1:
                            endTime = DateUtil.formatTomorrow("yyyy/MM/dd ") + homeData.seckillEndTime;
                            try {
                                startCountdown();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The countdown starts from the device clock, not from serverTime.
                            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            countdownTime = dateFormat.format(new Date());
                            break;
                        case -1:
                            endTime = DateUtil.formatToday("yyyy/MM/dd ") + homeData.seckillEndTime;

                            try {
                                startCountdown();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            countdownTime = dateFormat.format(new Date());
                            break;
                        default:
                            break;

                    }
                }else{
                    if (countdownThread != null) {
                        countdownThread.interrupt();
                        countdownFinished = true;
                    }
                }

                // Started on every successful home-data answer. It is stopped in onDetach and
                // released in onDestroyView.
                toutiaoBlock.start();
            }
        }
    }

    /**
     * Creates the blocks once per view and takes the shop adapter from its block. Then it inflates
     * the shortcut and seckill headers, which bindHomeBlocks adds or leaves out.
     */
    private void initBlocks() {

        promoteBlock = new PromoteGoodsBlock(activity);
        cycleImageBlock = new CycleImageBlock(activity);
        groupBuyBlock = new GroupBuyBlock(activity);
        toutiaoBlock = new ToutiaoBlock(activity);
        newGoodsBlock = new NewGoodsBlock(activity);
        mobileBuyBlock = new MobileBuyBlock(activity);
        topicBlock = new TopicBlock(activity);
        adsenseOneBlock = new AdsenseOneBlock(activity);
        adsenseTwoBlock = new AdsenseTwoBlock(activity);
        adsenseThreeBlock = new AdsenseThreeBlock(activity);
        sellerListBlock = new SellerListBlock(activity);
        sellerAdapter = sellerListBlock.getAdapter();

        initQuickView();
        initGroupbuyView();
    }

    /**
     * Detaches all eleven blocks and removes the two directly added headers only if their flags
     * show they were added. It then clears the flags, so the next bind starts from an empty set.
     */
    private void removeBlockViews() {
        promoteBlock.detachFrom(listView);
        cycleImageBlock.detachFrom(listView);
        groupBuyBlock.detachFrom(listView);
        toutiaoBlock.detachFrom(listView);
        newGoodsBlock.detachFrom(listView);
        mobileBuyBlock.detachFrom(listView);
        topicBlock.detachFrom(listView);
        adsenseOneBlock.detachFrom(listView);
        adsenseTwoBlock.detachFrom(listView);
        adsenseThreeBlock.detachFrom(listView);
        sellerListBlock.detachFrom(listView);
        if (hasShortcut) {
            listView.removeHeaderView(quickHeader);
            hasShortcut = false;
        }
        if (hasSeckill) {
            listView.removeHeaderView(seckillHeader);
            hasSeckill = false;
        }
    }

    /**
     * Each attach helper hands listView to one block. bindHomeBlocks calls them in server order.
     */
    private void attachCycleImage() {
        cycleImageBlock.attachTo(listView);
    }

    private void attachToutiao() {
        toutiaoBlock.attachTo(listView);
    }

    private void attachSellerList() {
        sellerListBlock.attachTo(listView);
    }

    private void attachNewGoods() {
        newGoodsBlock.attachTo(listView);
    }

    private void attachMobileBuy() {
        mobileBuyBlock.attachTo(listView);
    }

    private void attachPromote() {
        promoteBlock.attachTo(listView);
    }

    private void attachTopic() {
        topicBlock.attachTo(listView);
    }

    private void attachAdsenseOne() {
        adsenseOneBlock.attachTo(listView);
    }

    private void attachAdsenseTwo() {
        adsenseTwoBlock.attachTo(listView);
    }

    private void attachAdsenseThree() {
        adsenseThreeBlock.attachTo(listView);
    }

    private void attachGroupbuy() {
        groupBuyBlock.attachTo(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with LocationConsts only once until onStop clears the flag.
        if (!isRegistered) {
            isRegistered = true;
            LocationConsts.register(this);
        }

        uid = prefs.getString("uid", "");
        // The "Home" page start is paired with the page end in onPause.
        MobclickAgent.onPageStart("Home");

        refreshAvatar();
    }

    /**
     * Reads the user id again on each call. With no id the anonymous icon is shown; with an id,
     * the stored profile photo if there is one, otherwise the light placeholder.
     */
    void refreshAvatar() {
        uid = prefs.getString("uid", "");

        if (TextUtils.isEmpty(uid)) {  // 匿名
            avatarView.setImageResource(R.drawable.profile_no_avarta_icon);
        } else {
            if (ProfilePhotoManager.getInstance().hasProfilePhoto(uid)) {
                avatarView.setImageBitmap(ProfilePhotoManager.getInstance().loadProfilePhoto(uid));
            } else {
                avatarView.setImageResource(R.drawable.profile_no_avarta_icon_light);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request 100 result, whatever its result code, reloads the location from preferences
        // and shows the city name.
        if (requestCode == 100) {
            loadLocation(prefs.getString("localString", ""));
            cityNameView.setText(cityModel.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Re-enables pull-to-load, then reloads home data. The "home/data" answer rebinds the blocks
     * and reloads the "hot" list.
     */
    @Override
    public void onRefresh(int count) {
        // 顶部下拉刷新
        listView.setPullLoadEnable(true, true);
        homeData.refresh();
        AppLog.logInfo("===qq22==");
    }

    /**
     * Asks homeData for the next page of "hot" goods. The answer ends the load-more state in
     * onResponse.
     */
    @Override
    public void onLoadMore(int count) {
        // 设置加载更多
        homeData.loadMore("hot");//加载数据
        AppLog.logInfo("===qq11==");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    /**
     * greenrobot EventBus calls this onEvent on the posting thread, so events that change views
     * must be posted from the main thread. getAction() must not be null, since the first check
     * calls equals on it.
     */
    public void onEvent(CollectChangeEvent event) {
        if (event.getAction().equals("admin_login")) {
            AppLog.logInfo("===ADMIN_LOGIN=0=123");
            homeData.refresh();
        }

        if ("add_collect_seller".equals(event.getAction())) {
            // Adjusts the follow count of the first shop whose id equals the event value. Shops
            // not in homeData.collectSellers are ignored.
            for (CollectSeller model : homeData.collectSellers) {
                if (model.getSellerId().equals(event.getValue())) {
                    model.setFollowCount(model.getFollowCount() + 1);
                    sellerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if ("minus_collect_seller".equals(event.getAction())) {
            for (CollectSeller model : homeData.collectSellers) {
                if (model.getSellerId().equals(event.getValue())) {
                    model.setFollowCount(model.getFollowCount() - 1);
                    sellerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // 收货地址改变
        if ("refresh_sendarea".equals(event.getAction())) {
            // Logs the old city name, then reloads it from preferences and sets the arrow by
            // whether the session now has an area id.
            AppLog.logInfo("===area_id===" + cityModel.getName());
            loadLocation(prefs.getString("localString", ""));
            cityNameView.setText(cityModel.getName());
            if (sessionManager.getSession() != null && !TextUtils.isEmpty(sessionManager.getSession().getAreaId())) {
                cityImage.setVisibility(View.GONE);
            } else {
                cityImage.setVisibility(View.VISIBLE);
            }

        }


        // Login, a downloaded or changed photo, and "exsit" all end in the same avatar refresh.
        if (event.getAction().equals("USER_LOGIN_SUCCESS")) {
            AppLog.logInfo("TelnoTixHomeFragment 收到消息");
            refreshAvatar();
        }

        if (event.getAction().equals("USER_PHOTO_DOWNLOAD_SUCCESS")) {
            AppLog.logInfo("TelnoTixHomeFragment 收到消息");
            refreshAvatar();
        }

        if (event.getAction().equals("exsit")) {
            AppLog.logInfo("TelnoTixHomeFragment 收到消息");
            refreshAvatar();
        }

        if (event.getAction().equals("USER_CHANGE_PHOTO")) {
            AppLog.logInfo("TelnoTixHomeFragment 收到消息");
            refreshAvatar();
        }
        if (event.getAction().equals("TelnoTix_MESSAGE")) {
            // Shows the event value as the unread count, without changing the badge's visibility.
            messageNum.setText("" + event.getValue());
        }

        // 更新消息
        if (event.getAction().equals("UPDATE_MESSAGE")) {
            // Reads the unread count from the helper. refreshMessageBadge hides the badge at zero.
            refreshMessageBadge();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag only when the app has gone to the background makes the next onResume
        // register with LocationConsts again.
        if (!isAppForeground()) {
            isRegistered = false;
        }
    }

    @Override
    public void onDetach() {
        // Stops the ticker that the "home/data" answer started.
        toutiaoBlock.stop();
        super.onDetach();
    }

    /**
     * Returns true when a running process named after this package has foreground importance. A
     * null process list counts as not foreground.
     */
    public boolean isAppForeground() {
        ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Paired with the register in onCreateView. A new view registers again.
        EventBus.getDefault().unregister(this);
        toutiaoBlock.release();
        // The countdown ends with the view; a new view's home data starts it again.
        countdownFinished = true;
        super.onDestroyView();

    }


    /**
     * These back-to-top fields are not tied to the view. showBackTop carries the button state over
     * to a recreated view.
     */
    private int lastFirstVisible;
    private boolean isScrolling;
    private boolean showBackTop;

    /**
     * Estimates how far the list has scrolled from its first visible row. It returns 0 with no
     * rows and 2000 once that row is past position 1; otherwise it returns -top plus the position
     * times that row's height. For example, position 1, top -50 and height 400 give 450.
     */
    public int getScrollDistance() {

        View c = listView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisPos = listView.getFirstVisiblePosition();
        int top = c.getTop();
        if (firstVisPos > 1) {
            return 2000;
        }

        return -top + firstVisPos * c.getHeight();
    }


    /**
     * A non-empty string is parsed as a region's JSON. An empty one gives a new region named
     * please_select.
     */
    private void loadLocation(String localString) {
        if (!TextUtils.isEmpty(localString)) {
            try {
                this.cityModel = RegionItem.fromJson(new JSONObject(localString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.cityModel = new RegionItem();
            this.cityModel.setName(activity.getResources().getString(R.string.please_select));
        }
    }

    private void refreshMessageBadge() {
        // Hides the badge at zero; otherwise shows the count as text.
        int unreadCount = UnreadMessageHelper.getInstance(hostActivity).getUnreadCount();
        if (unreadCount == 0) {
            messageNum.setVisibility(View.GONE);
        } else {
            messageNum.setVisibility(View.VISIBLE);
            messageNum.setText("" + unreadCount);
        }
    }


}
