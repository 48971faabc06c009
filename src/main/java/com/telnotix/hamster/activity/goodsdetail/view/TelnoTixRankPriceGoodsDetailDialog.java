/*
 * Presents a list of rank prices in a dialog anchored to the bottom of the screen. The constructor
 * stores the context and the list, then calls setupDialog. That method inflates the rank-price
 * layout, lets Butter Knife fill the view fields, and gives the window full screen width and three
 * quarters of the screen height. It then puts a RankPriceAdapter over the list and makes both the
 * confirm text and the close icon dismiss. show and dismiss delegate to that one dialog instance.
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

import com.telnotix.hamster.activity.goodsdetail.adapter.RankPriceAdapter;
import com.telnotix.hamster.model.TelnoTix_RANK_PRICES;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/**
 * 等级价格
 */

public class TelnoTixRankPriceGoodsDetailDialog {
    @BindView(R.id.iv_rank_price_close)
    ImageView ivRankPriceClose;
    @BindView(R.id.lv_rank_price)
    ListView lvRankPrice;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    private ArrayList<TelnoTix_RANK_PRICES> rankPrices = new ArrayList<>();
    private Context context;

    private Dialog dialog;
   

    @SuppressLint("NewApi")
    public TelnoTixRankPriceGoodsDetailDialog(Context context, ArrayList<TelnoTix_RANK_PRICES> rankPrices) {
        this.context = context;
        // The initial empty list is overwritten here, before setupDialog hands rankPrices to the
        // adapter.
        this.rankPrices = rankPrices;
        setupDialog();
    }

    @SuppressLint("InflateParams")
	private void setupDialog() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final int screenWidth = wm.getDefaultDisplay().getWidth();
    	
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goodsdetail_rank_price, null);
        ButterKnife.bind(this, view);

        // Keeps the content at least as wide as the display, matching the lp.width set below.
        view.setMinimumWidth(screenWidth); 
       //定义Dialog布局和参数 
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // When getWindow returns null, the bottom gravity and sizing are skipped and the style's
        // defaults apply.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = screenWidth;
            // Example: a display 1280 pixels high gives 1280 * 3 / 4 = 960; the product is taken
            // before the integer division, so rounding happens only once.
            lp.height = wm.getDefaultDisplay().getHeight() * 3 / 4; 
            dialogWindow.setAttributes(lp);
        }
        RankPriceAdapter adapter = new RankPriceAdapter(context, rankPrices);
        lvRankPrice.setAdapter(adapter);

        tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        ivRankPriceClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
