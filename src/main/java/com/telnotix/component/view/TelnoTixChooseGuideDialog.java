/*
 * Shows a bottom-anchored dialog that offers route guidance between two locations in external map
 * apps, hiding the entries that the caller reports as unsupported. The constructor stores the
 * endpoints, builds and binds the dialog view, and then adjusts visibility. onClick sends each tap
 * to a builder, which assembles an app-specific URI string from origin, destination and
 * travelMode, starts an activity for it, and then dismisses the dialog. origin and destination are
 * shared fields, and openBaiduMap replaces them with converted coordinates.
 */
package com.telnotix.component.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.hamster.model.TelnoTix_LOCATION;
import com.telnotix.util.MapUtil;
import com.ecmoban.android.novochina.R;

public class TelnoTixChooseGuideDialog {

    private Context context;
    private Dialog dialog;

    @BindView(R.id.tv_choose_tencentmap)
    TextView tvChooseTencentmap;
    @BindView(R.id.tv_choose_baidumap)
    TextView tvChooseBaidumap;
    @BindView(R.id.tv_choose_amap)
    TextView tvChooseAmap;
    @BindView(R.id.line_baidu_top)
    View lineBaiduTop;
    @BindView(R.id.line_baidu_bottom)
    View lineBaiduBottom;

    /**
     * Either endpoint may be null. openQQMap and openAmap then send a fixed place-name text for a
     * missing origin, and each builder omits the destination coordinates when destination is null.
     */
    private TelnoTix_LOCATION origin;
    private TelnoTix_LOCATION destination;
    /**
     * Picks the route kind in openBaiduMap and openAmap; the constructor sets it to "type_drive".
     */
    private String travelMode;

    @SuppressLint("NewApi")
    public TelnoTixChooseGuideDialog(Context context, TelnoTix_LOCATION origin, TelnoTix_LOCATION destination,
                                  boolean isSupportTencentMap, boolean isSupportBaiduMap, boolean isSupportAmap) {
        this.context = context;
        this.origin = origin;
        this.destination = destination;
        this.travelMode = "type_drive";

        // Must come before the visibility checks below, since the binding inside initDialog is
        // what fills the view fields they read.
        initDialog();

        // lineBaiduTop is hidden if either of the first two flags is false, while lineBaiduBottom
        // depends only on the third; e.g. flags (true, false, true) hide tvChooseBaidumap and
        // lineBaiduTop but keep lineBaiduBottom.
        if (!isSupportTencentMap){
            tvChooseTencentmap.setVisibility(View.GONE);
            lineBaiduTop.setVisibility(View.GONE);
        }
        if (!isSupportBaiduMap){
            tvChooseBaidumap.setVisibility(View.GONE);
            lineBaiduTop.setVisibility(View.GONE);
        }
        if (!isSupportAmap){
            tvChooseAmap.setVisibility(View.GONE);
            lineBaiduBottom.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_guide, null);
        // Binding fills the annotated fields and attaches the listeners that call onClick, so it
        // must run before any field is read.
        ButterKnife.bind(this, dialogView);
        // Stretching the view to the display width, together with the bottom gravity and zero
        // offsets set below, makes the dialog a full-width sheet at the screen's bottom edge.
        dialogView.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        // getWindow can return null, and the placement tweaks are then skipped.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
    }

    public void setCancelOnOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @OnClick({R.id.tv_choose_amap, R.id.tv_choose_baidumap, R.id.tv_choose_tencentmap, R.id.tv_choose_guide_cancel})
    public void onClick(View view) {
        // Each map entry launches its app and then dismisses, cancel only dismisses, and any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.tv_choose_amap:
                openAmap();
                dismiss();
                break;
            case R.id.tv_choose_baidumap:
                openBaiduMap();
                dismiss();
                break;
            case R.id.tv_choose_tencentmap:
                openQQMap();
                dismiss();
                break;
            case R.id.tv_choose_guide_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 打开腾讯地图
     */
    private void openQQMap() {
        StringBuilder loc = new StringBuilder();
        loc.append("qqmap://map/routeplan?");
        loc.append("type=drive");
        if (origin != null) {
            loc.append("&fromcoord=");
            loc.append(origin.getLatitude()).append(",").append(origin.getLongitude());
        } else {
            loc.append("&from=我的位置");
        }
        if (destination != null) {
            loc.append("&tocoord=");
            loc.append(destination.getLatitude()).append(",").append(destination.getLongitude());
        }
        loc.append("&coord_type=1");
        loc.append("&policy=1");
        loc.append("&referer=");
        loc.append(context.getResources().getString(R.string.app_name));

        Intent intent = new Intent();
        intent.setData(Uri.parse(loc.toString()));
        context.startActivity(intent);
    }

    /**
     * 打开百度地图，并进入导航
     */
    private void openBaiduMap() {
        StringBuilder loc = new StringBuilder();
        loc.append("baidumap://map/");

        // The converted values replace the shared fields, so they persist for any later builder
        // call on this dialog.
        destination = MapUtil.convertCoordinate(destination);

        origin = MapUtil.convertCoordinate(origin);

        // In "type_drive" only the destination is sent and origin is unused; "type_bike" sends
        // both, with the fixed text for a null origin.
        switch (travelMode) {
            case "type_drive":
                loc.append("navi?");
                if (destination != null) {
                    loc.append("location=");
                    loc.append(destination.getLatitude()).append(",").append(destination.getLongitude());
                }
                break;

            case "type_bike":
                loc.append("bikenavi?");
                if (origin != null) {
                    loc.append("origin=");
                    loc.append(origin.getLatitude()).append(",").append(origin.getLongitude());
                } else {
                    loc.append("origin=我的位置");
                }

                if (destination != null) {
                    loc.append("&destination=");
                    loc.append(destination.getLatitude()).append(",").append(destination.getLongitude());
                }
                break;

            default:
                break;
        }

        loc.append("&src=");
        loc.append(context.getResources().getString(R.string.app_name));

        Intent intent = new Intent();
        intent.setData(Uri.parse(loc.toString()));
        context.startActivity(intent);
    }

    /**
     * 打开高德地图
     */
    private void openAmap() {
        StringBuilder loc = new StringBuilder();
        loc.append("amapuri://route/plan/?");
        loc.append("sourceApplication=");
        loc.append(context.getResources().getString(R.string.app_name));

        // Latitude and longitude go in separate parameters here, unlike the comma-joined pairs of
        // the other two builders.
        if (origin != null) {
            loc.append("&slat=");
            loc.append(origin.getLatitude());
            loc.append("&slon=");
            loc.append(origin.getLongitude());
        } else {
            loc.append("&sname=我的位置");
        }
        if (destination != null) {
            loc.append("&dlat=");
            loc.append(destination.getLatitude());
            loc.append("&dlon=");
            loc.append(destination.getLongitude());
        }
        loc.append("&dev=0");

        // travelMode adds t=0 for drive and t=3 for bike, and any other value adds no t parameter.
        switch (travelMode) {
            case "type_drive":
                loc.append("&t=0");
                break;

            case "type_bike":
                loc.append("&t=3");
                break;

            default:
                break;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(loc.toString()));
        context.startActivity(intent);
    }
}
