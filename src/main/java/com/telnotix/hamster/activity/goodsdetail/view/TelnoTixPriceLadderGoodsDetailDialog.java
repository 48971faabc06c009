/*
 * Shows a list of price-ladder entries in a dialog pinned to the bottom of the screen. The
 * constructor stores the context and the list, then setupDialog inflates the layout, binds the
 * view fields with Butter Knife, sizes the window and fills the list through an adapter. It also
 * makes both the close icon and the confirm text dismiss the dialog. Callers then use show and
 * dismiss, which act on the single dialog built during construction.
 */
package com.telnotix.hamster.activity.goodsdetail.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.hamster.activity.goodsdetail.adapter.PriceLadderAdapter;
import com.telnotix.hamster.model.TelnoTix_PRICE_LADDER;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/**
 * 阶梯价格
 */

public class TelnoTixPriceLadderGoodsDetailDialog {
    @BindView(R.id.iv_price_ladder_close)
    ImageView ivPriceLadderClose;
    @BindView(R.id.lv_price_ladder)
    ListView lvPriceLadder;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * The constructor replaces this empty list with its argument before setupDialog reads it.
     */
    private ArrayList<TelnoTix_PRICE_LADDER> priceLadders = new ArrayList<>();
 
    private Context context;
    private Dialog dialog; 
    
    
    @SuppressLint("NewApi")
    public TelnoTixPriceLadderGoodsDetailDialog(Context context,  ArrayList<TelnoTix_PRICE_LADDER> priceLadders) {
        this.context = context;
        this.priceLadders = priceLadders;
        // Runs last so that context and priceLadders are set before it uses them; dialog stays
        // null until it returns.
        setupDialog();
    }
 

    @SuppressLint("InflateParams")
	private  void setupDialog() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final int screenWidth = wm.getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goodsdetail_price_ladder,   null);
        // Fills the three annotated fields from this view; setAdapter and the click listeners
        // below would hit null fields if this ran later.
        ButterKnife.bind(this, view);
        view.setMinimumWidth(screenWidth);
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // getWindow may return null; in that case the gravity and size are skipped and the dialog
        // keeps the layout from its style.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = screenWidth;
            // Integer math multiplies first: a display 1920 pixels high gives 1920 * 3 / 4 = 1440,
            // so the dialog covers three quarters of the height.
            lp.height = wm.getDefaultDisplay().getHeight() * 3 / 4; 
            dialogWindow.setAttributes(lp);
        }
       
        PriceLadderAdapter adapter = new PriceLadderAdapter(context, priceLadders);
        lvPriceLadder.setAdapter(adapter);
         
        tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        ivPriceLadderClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    public void show(){
        dialog.show();
    }
    public void dismiss(){
        dialog.dismiss();
    }
}
