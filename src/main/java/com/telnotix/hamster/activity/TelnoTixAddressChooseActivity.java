/*
 * Walks the user down the region tree one level at a time and hands the chosen path back to the
 * caller. onCreate asks AreaRequest for the top level, onResponse copies the names in
 * areaRequest.regions into the list, and each tap records the tapped region under the current
 * level's prefix. It then either asks for that region's children or, at the county level, returns
 * the collected extras with RESULT_OK. The field level ties these steps together: it indexes
 * LEVELS for the extra keys and is sent as the level of the next fetch.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.image.AreaRequest;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RegionItem;

import java.util.ArrayList;

/**
 * Picks a region level by level: country, province, city, county. Returns the names and ids of
 * the four as country_name/country_id, province_*, city_*, county_*.
 */
public class TelnoTixAddressChooseActivity extends BaseActivity implements ApiResponseListener {

    /**
     * The index of each prefix is its level number, so level 0 writes country_* and level 3, the
     * last, closes the screen.
     */
    private static final String[] LEVELS = {"country", "province", "city", "county"};

    /**
     * Reused across taps so the extras from earlier levels stay; leaving by the back arrow sets no
     * result, so the caller gets RESULT_CANCELED.
     */
    private final Intent result = new Intent();
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AreaRequest areaRequest;
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_choose);
        topView = (TelnoTixTopView) findViewById(R.id.address_topview);
        topView.setTitleText("选择地区");
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.address_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes regions, not names, so the two must stay in the same order, which
                // onResponse keeps by rebuilding names from regions. Example: tapping a province
                // at level 1 stores province_name and province_id, moves to level 2 and fetches
                // that province's children.
                RegionItem region = areaRequest.regions.get(position);
                result.putExtra(LEVELS[level] + "_name", region.getName());
                result.putExtra(LEVELS[level] + "_id", region.getId());
                if (level == LEVELS.length - 1) {
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    level++;
                    areaRequest.fetchRegions(String.valueOf(level), region.getId());
                }
            }
        });
        areaRequest = new AreaRequest(this);
        areaRequest.addResponseListener(this);
        areaRequest.fetchRegions("0");
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        names.clear();
        for (RegionItem region : areaRequest.regions) {
            names.add(region.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
