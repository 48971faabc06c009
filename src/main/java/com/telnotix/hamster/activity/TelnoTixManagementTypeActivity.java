/*
 * Lets the user pick a business type from a list that SignupManager loads, and hands the choice
 * back to the calling screen. onCreate reads the preselected id, registers itself as the loader's
 * listener and starts the load. onResponse for "user/business/type" marks the entry whose id
 * matches and makes it the default result. The selection flag lives on the loader's businessTypes
 * items through setEnd, and types is refilled with those same items for the adapter. A row tap or
 * the next button returns type_id, type_name and business_type with RESULT_OK and closes the
 * screen.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.image.SignupManager;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.adapter.StoreTypeAdapter;
import com.telnotix.hamster.model.TelnoTix_MANAGEMENT;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/*
* 店铺类型
* */
public class TelnoTixManagementTypeActivity extends BaseActivity implements ApiResponseListener {

    @BindView(R.id.management_topview)
    TelnoTixTopView management_topview;

    @BindView(R.id.management_list)
    ListView management_list;

    @BindView(R.id.management_next)
    TextView management_next;

    /**
     * Cleared and refilled in place, never reassigned, because this same instance is the one
     * passed to the adapter.
     */
    public ArrayList<TelnoTix_MANAGEMENT> types = new ArrayList<>();
    private StoreTypeAdapter adapter;
    /**
     * typeId, typeName and businessType stay null until a successful response or a row tap sets
     * them, so pressing next before that returns null extras.
     */
    private String typeId;
    private SignupManager managementLoader;
    private String typeName;
    private String businessType;
    private String managementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_management_type);
        ButterKnife.bind(this);

        // If the extra is absent, managementId is null, no id equals it in onResponse, and the
        // first type becomes the default.
        managementId = getIntent().getStringExtra("management_id");
        managementLoader = new SignupManager(this);
        managementLoader.addResponseListener(this);
        // Results come back through onResponse, which this activity registered for on the line
        // above.
        managementLoader.loadBusinessTypes();

        adapter = new StoreTypeAdapter(this, types);
        management_list.setAdapter(adapter);
        management_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the flag to the tapped row only. Tapping position 2 of 4 leaves index 2
                // true and indexes 0, 1 and 3 false before types is rebuilt.
                types.clear();
                AppLog.logInfo("===store_list=01=" + position);
                AppLog.logInfo("===store_list=02=" + managementLoader.businessTypes.size());
                for (int i = 0; i < managementLoader.businessTypes.size(); i++) {
                    if (i == position) {
                        managementLoader.businessTypes.get(i).setEnd(true);
                    } else {
                        managementLoader.businessTypes.get(i).setEnd(false);
                    }
                }
                types.addAll(managementLoader.businessTypes);
                adapter.notifyDataSetChanged();

                for (int i = 0; i < types.size(); i++) {
                    AppLog.logInfo("===store_list=1=" + types.get(i).isEnd());
                }
                // position indexes types correctly because addAll appends businessTypes in its own
                // order.
                typeId = types.get(position).getId();
                typeName = types.get(position).getName();
                businessType = types.get(position).getBelong_type();
                Intent data = new Intent();
                data.putExtra("type_id", typeId);
                data.putExtra("type_name", typeName);
                data.putExtra("business_type", businessType);
                // A tap returns the choice and closes the screen at once, so the next button is
                // only reached without a tap.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        initTitleBar();
        //点击下一步按钮
        management_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever was last stored, either the default chosen in onResponse or
                // nothing if no response has succeeded yet.
                Intent data = new Intent();
                data.putExtra("type_id", typeId);
                data.putExtra("type_name", typeName);
                data.putExtra("business_type", businessType);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        management_topview.setTitleText("经营类型");
        management_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        // Only the business-type endpoint is handled, and responses for any other url are ignored.
        switch (url) {
            case "user/business/type":
                // On failure, types and the stored result are left as they were.
                if (status.getSucceed() == 1) {
                    types.clear();
                    for (int i = 0; i < managementLoader.businessTypes.size(); i++) {
                        // For example, with managementId "7" and ids "3", "7", "9", only index 1
                        // is flagged.
                        if (managementLoader.businessTypes.get(i).getId().equals(managementId)) {
                            managementLoader.businessTypes.get(i).setEnd(true);
                        } else {
                            managementLoader.businessTypes.get(i).setEnd(false);
                        }
                    }

                    types.addAll(managementLoader.businessTypes);
                    // Defaults the result to the entry marked from managementId, or to the first
                    // type when none is; an empty success response throws
                    // IndexOutOfBoundsException here.
                    int marked = 0;
                    // Because the loop does not stop at the first match, if several ids match, the
                    // last flagged index wins.
                    for (int i = 0; i < types.size(); i++) {
                        if (types.get(i).isEnd()) {
                            marked = i;
                        }
                    }
                    typeId = types.get(marked).getId();
                    typeName = types.get(marked).getName();
                    businessType = types.get(marked).getBelong_type();
                    // Refreshed only after types is complete and the default result is stored.
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
