/*
 * Lists cities from AreaRequest and stores the tapped one as JSON in the preferences "userInfo"
 * under "localString" before closing with RESULT_OK. onCreate binds the list to
 * areaRequest.regions and requests them with level "2", the level TelnoTixAddressChooseActivity
 * sends for cities; onResponse only refreshes the adapter.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.image.AreaRequest;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.hamster.adapter.HotCityAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.component.view.TelnoTixTopView;

import org.json.JSONException;

/**
 * Picks the city the shop delivers to: the choice is kept in "userInfo"/"localString" and the
 * screen closes with RESULT_OK.
 */
public class TelnoTixChooseCityActivity extends BaseActivity implements ApiResponseListener {

    private AreaRequest areaRequest;
    private HotCityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_choose);
        topView = (TelnoTixTopView) findViewById(R.id.address_topview);
        topView.setTitleText("选择城市");
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        areaRequest = new AreaRequest(this);
        areaRequest.addResponseListener(this);
        ListView list = (ListView) findViewById(R.id.address_list);
        // The adapter gets the regions list itself, so the notify in onResponse is enough only
        // while AreaRequest fills that same list rather than assigning a new one.
        adapter = new HotCityAdapter(this, areaRequest.regions);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // commit writes synchronously, so the choice is saved before the caller sees
                    // the result; if toJson fails, the screen stays open and nothing is stored.
                    getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                            .putString("localString", areaRequest.regions.get(position).toJson().toString()).commit();
                } catch (JSONException e) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        areaRequest.fetchRegions("2");
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        adapter.notifyDataSetChanged();
    }
}
