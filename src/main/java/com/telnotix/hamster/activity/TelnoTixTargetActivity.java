package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.view.TelnoTixTopView;

/**
 * Base of the screens whose content is not part of this app yet: the title bar shows the extras
 * the screen was started with, and the back arrow closes it.
 */
public class TelnoTixTargetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_target);
        // The title starts from the class name minus its prefix. For example,
        // TelnoTixSeckillActivity gives SeckillActivity.
        StringBuilder title = new StringBuilder(getClass().getSimpleName().replace("TelnoTix", ""));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra is appended as key=value, for example " goods_id=12". With no extras,
                // only the class name shows.
                title.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        topView = (TelnoTixTopView) findViewById(R.id.target_topview);
        topView.setTitleText(title.toString());
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
