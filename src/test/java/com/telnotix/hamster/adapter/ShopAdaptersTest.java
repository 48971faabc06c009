package com.telnotix.hamster.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShopAdaptersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void languageRowsShowLabelsAndTapSelectsExactlyOne() {
        LanguageAdapter adapter = new LanguageAdapter(app, new String[]{"zh", "en", "fr"});
        adapter.selectedFlags = new Boolean[]{true, false, false};
        final List<Message> sent = new ArrayList<>();
        adapter.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg);
            }
        };
        FrameLayout parent = new FrameLayout(app);
        View zh = adapter.getView(0, null, parent);
        View fr = adapter.getView(2, null, parent);
        assertEquals("简体中文", ((TextView) zh.findViewById(R.id.lanitem_text)).getText().toString());
        assertEquals("跟随系统", ((TextView) fr.findViewById(R.id.lanitem_text)).getText().toString());
        assertEquals(View.VISIBLE, zh.findViewById(R.id.lanitem_selected).getVisibility());
        assertEquals(View.GONE, fr.findViewById(R.id.lanitem_selected).getVisibility());
        assertEquals(View.VISIBLE, zh.findViewById(R.id.topline).getVisibility());
        assertEquals(View.GONE, fr.findViewById(R.id.topline).getVisibility());

        fr.findViewById(R.id.lan_item).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(adapter.selectedFlags[0]);
        assertFalse(adapter.selectedFlags[1]);
        assertTrue(adapter.selectedFlags[2]);
        assertEquals(1, sent.size());
    }
}
