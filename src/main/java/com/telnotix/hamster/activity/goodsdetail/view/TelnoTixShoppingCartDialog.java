/*
 * Lists the selected cart items in a dialog anchored to the bottom of the screen and half the
 * screen tall. The constructor stores the context and the item list, then builds everything in
 * setupDialog: inflating the layout, Butter Knife binding, window sizing, a ShopCartAdapter over
 * the items, and a click handler on the no_shopingCart text. That handler calls cancelShoppingCart
 * on the TelnoTixTabsFragment instance and then closes the dialog. yes_shopingCart gets no
 * listener here; it is public, so code outside the package can reach it.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.hamster.adapter.ShopCartAdapter;
import com.telnotix.hamster.fragment.TelnoTixTabsFragment;
import com.telnotix.hamster.model.TelnoTix_NEWGOODITEM;
import com.telnotix.util.AppLog;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/**
 * 购物车 已选列表Dialog
 */

public class TelnoTixShoppingCartDialog {
    @BindView(R.id.shopping_cart_list)
    ListView shopping_cart_list;
    @BindView(R.id.no_shopingCart)
    TextView no_shopingCart;
    
    @BindView(R.id.yes_shopingCart)
    public
    TextView yes_shopingCart;
    
  
    private ArrayList<TelnoTix_NEWGOODITEM> cartItems = new ArrayList<>();
 
    private Context context;
    private Dialog dialog; 
    
    
    @SuppressLint("NewApi")
    public TelnoTixShoppingCartDialog(Context context, ArrayList<TelnoTix_NEWGOODITEM> cartItems ) {
        this.context = context;
        // cartItems must not be null, because setupDialog reads its size for the log line.
        this.cartItems = cartItems ;
        setupDialog();
    }
 

  @SuppressLint("InflateParams")
private  void setupDialog() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final int screenWidth = wm.getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shopping_cart,   null);
        ButterKnife.bind(this, view);
        view.setMinimumWidth(screenWidth);
       //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = screenWidth;
            // Half height: a display 1920 pixels high gives 1920 * 1 / 2 = 960.
            lp.height = wm.getDefaultDisplay().getHeight() * 1 / 2;
            dialogWindow.setAttributes(lp);
        }
        
        AppLog.logInfo("===seller_lin==" + cartItems.size());
         

        ShopCartAdapter adapter = new ShopCartAdapter(context, cartItems, 1);
        shopping_cart_list.setAdapter(adapter);
         
        no_shopingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AppLog.logInfo("===seller_lin=01=");
				
				// cancelShoppingCart runs on the shared fragment instance before dismiss closes
				// the dialog.
				TelnoTixTabsFragment.getInstance().cancelShoppingCart();
				dismiss();
			}
		});
    }
    
    /**
     * Shows the dialog built in the constructor; because the same Dialog object is reused, it can
     * be shown again after dismiss.
     */
    public void show(){
        dialog.show();
    }
    public void dismiss(){
        dialog.dismiss();
    }
}
