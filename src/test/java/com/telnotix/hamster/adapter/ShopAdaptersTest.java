/*
 * Renders rows from each of the shop's list adapters into throwaway parents and checks their
 * texts, visibilities, colours and drawables. It then clicks inside the rows to check selection
 * state, listener callbacks and the activities they start. Rows come from getView with a null
 * convert view, unless a test passes an earlier row to exercise reuse. Row texts are listed
 * through the Waits helper. Models are parsed from small JSON literals through each model's
 * fromJson. The message test also touches shared preferences, the default EventBus and the
 * unread-count helper, so it registers its event collector only around the click.
 */
package com.telnotix.hamster.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ecmoban.android.novochina.CollectEvents;
import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.hamster.activity.TelnoTixHelpWebActivity;
import com.telnotix.hamster.activity.TelnoTixInfoWebActivity;
import com.telnotix.hamster.model.HelpArticle;
import com.telnotix.hamster.model.HelpSection;
import com.telnotix.hamster.model.Invoice;
import com.telnotix.hamster.model.InvoiceType;
import com.telnotix.hamster.model.MessageRecord;
import com.telnotix.hamster.model.PushMessage;
import com.telnotix.hamster.model.RegionItem;
import com.telnotix.hamster.model.TelnoTix_FAVOUR;
import com.telnotix.hamster.model.TelnoTix_FILTER_BRAND;
import com.telnotix.hamster.model.TelnoTix_FILTER_CATEGORY;
import com.telnotix.hamster.model.TelnoTix_MANAGEMENT;
import com.telnotix.hamster.model.TelnoTix_SelectedInterface;
import com.telnotix.hamster.model.TitledItem;
import com.tencent.map.geolocation.TencentPoi;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The shop's list adapters, each through its own public calls as a screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class ShopAdaptersTest {

    /**
     * A fresh activity per test instance supplies the context and the target that started
     * activities are recorded against.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call passes a null convert view and a new FrameLayout parent, so no earlier row is
     * reused, and two calls for one position return separate views.
     */
    private View row(Adapter adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    /**
     * Texts of a freshly built row, for checks where only the labels matter.
     */
    private List<String> texts(Adapter adapter, int position) {
        return Waits.texts(row(adapter, position));
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void languageRowsShowLabelsAndTapSelectsExactlyOne() {
        // Three codes with the first flagged selected; the test replaces the adapter's public flag
        // array and handler fields directly, so it controls both.
        LanguageAdapter adapter = new LanguageAdapter(activity, new String[]{"zh", "en", "fr"});
        adapter.selectedFlags = new Boolean[]{true, false, false};
        final List<Message> sent = new ArrayList<>();
        // The handler runs on the main looper and only records what it receives, so a tap can be
        // checked without any real screen reacting to it.
        adapter.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg);
            }
        };
        View zh = row(adapter, 0);
        View fr = row(adapter, 2);
        // The zh row shows its language label, while the fr row shows the follow-system label
        // instead of a language name. Only the selected row shows its tick, and the third row
        // hides its top line.
        assertEquals("[简体中文]", Waits.texts(zh).toString());
        assertEquals("[跟随系统]", Waits.texts(fr).toString());
        assertEquals(View.VISIBLE, zh.findViewById(R.id.lanitem_selected).getVisibility());
        assertEquals(View.GONE, fr.findViewById(R.id.lanitem_selected).getVisibility());
        assertEquals(View.GONE, fr.findViewById(R.id.topline).getVisibility());

        // Clicking the third row clears every other flag and sets its own. The sent message
        // reaches the handler only once the main looper is idled, so the count of one is checked
        // after idling.
        fr.findViewById(R.id.lan_item).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[false, false, true]", Arrays.toString(adapter.selectedFlags));
        assertEquals(1, sent.size());
    }

    @Test
    public void plainListsShowTheirRows() throws Exception {
        // The keyword row at position 1 shows the second keyword. The favour row shows the type
        // label before the name, the reverse of the JSON order, and the hot-city row shows only
        // the name.
        assertEquals("[板蓝根]", texts(new KeywordsAdapter(activity, new ArrayList<>(Arrays.asList("阿莫西林", "板蓝根"))), 1).toString());
        ArrayList<TelnoTix_FAVOUR> favours = new ArrayList<>();
        favours.add(TelnoTix_FAVOUR.fromJson(json("{\"name\":\"满100减10\",\"type_label\":\"满减\"}")));
        assertEquals("[满减, 满100减10]", texts(new FavourAdapter(activity, favours), 0).toString());
        ArrayList<RegionItem> cities = new ArrayList<>();
        cities.add(RegionItem.fromJson(json("{\"id\":\"76\",\"name\":\"广州\"}")));
        assertEquals("[广州]", texts(new HotCityAdapter(activity, cities), 0).toString());
    }

    @Test
    public void poiRowsHideTheLastLine() {
        // The interface is implemented inline with only a name and an address. Each address is the
        // name plus a suffix, so a row's second text can be matched to its first.
        List<TencentPoi> pois = new ArrayList<>();
        for (final String name : new String[]{"世纪大道站", "东方明珠"}) {
            pois.add(new TencentPoi() {
                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return name + "地址";
                }
            });
        }
        PoiAdapter adapter = new PoiAdapter(activity, pois);

        // Of the two rows, the bottom separator is visible on the first and gone on the last, and
        // getPoi returns the element at the given position.
        assertEquals("[世纪大道站, 世纪大道站地址]", texts(adapter, 0).toString());
        assertEquals(View.VISIBLE, row(adapter, 0).findViewById(R.id.poi_bottom_line).getVisibility());
        assertEquals(View.GONE, row(adapter, 1).findViewById(R.id.poi_bottom_line).getVisibility());
        assertEquals("东方明珠", adapter.getPoi(1).getName());
    }

    @Test
    public void storeTypesShowTheChosenOne() throws Exception {
        ArrayList<TelnoTix_MANAGEMENT> types = new ArrayList<>();
        types.add(TelnoTix_MANAGEMENT.fromJson(json("{\"id\":\"1\",\"name\":\"医药公司\"}")));
        types.add(TelnoTix_MANAGEMENT.fromJson(json("{\"id\":\"2\",\"name\":\"单体药店\"}")));
        // Setting end on the second type makes its row show the checked box and hide store_view,
        // while the first row keeps the unchecked box.
        types.get(1).setEnd(true);
        StoreTypeAdapter adapter = new StoreTypeAdapter(activity, types);

        View first = row(adapter, 0);
        View last = row(adapter, 1);
        // getCreatedFromResId is Robolectric's record of the resource a drawable was built from,
        // which is how the checkbox state is read here.
        assertEquals(R.drawable.collect_checkbox_unchecked, shadowOf(((android.widget.ImageView) first.findViewById(R.id.store_Isend)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.collect_checkbox_checked, shadowOf(((android.widget.ImageView) last.findViewById(R.id.store_Isend)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, last.findViewById(R.id.store_view).getVisibility());
    }

    @Test
    public void categoryAndFilterGridsColourTheSelectedAndReportTaps() throws Exception {
        ArrayList<TelnoTix_FILTER_CATEGORY> categories = new ArrayList<>();
        categories.add(TelnoTix_FILTER_CATEGORY.fromJson(json("{\"cat_id\":\"1\",\"cat_name\":\"感冒药\",\"selected\":true}")));
        categories.add(TelnoTix_FILTER_CATEGORY.fromJson(json("{\"cat_id\":\"2\",\"cat_name\":\"维生素\"}")));
        CategoryGridAdapter grid = new CategoryGridAdapter(activity, 0, categories);
        final List<Integer> tapped = new ArrayList<>();
        // The listener records the tapped position, and a click on the whole row view is enough to
        // fire it.
        grid.setCategoryClickListener((view, position) -> tapped.add(position));
        TextView selected = (TextView) row(grid, 0).findViewById(R.id.category_child_category_name);
        TextView other = (TextView) row(grid, 1).findViewById(R.id.category_child_category_name);
        // The category marked selected in its JSON gets colour 0xFFE53935, and the other gets
        // 0xFF999999.
        assertEquals(0xFFE53935, selected.getCurrentTextColor());
        assertEquals(0xFF999999, other.getCurrentTextColor());
        row(grid, 1).performClick();
        assertEquals("[1]", tapped.toString());

        ArrayList<TelnoTix_SelectedInterface> brands = new ArrayList<>();
        brands.add(TelnoTix_FILTER_BRAND.fromJson(json("{\"brand_id\":\"7\",\"brand_name\":\"同仁堂\",\"selected\":true}")));
        brands.add(TelnoTix_FILTER_BRAND.fromJson(json("{\"brand_id\":\"8\",\"brand_name\":\"云南白药\"}")));
        // The 5 passed here comes back as the type argument in every selection callback.
        FilterGridAdapter filter = new FilterGridAdapter(activity, 5, brands);
        final List<String> chosen = new ArrayList<>();
        filter.setFilterSelectedListener((method, type, position) -> chosen.add(method + "/" + type + "/" + position));
        assertEquals("[同仁堂]", texts(filter, 0).toString());
        // Clicking the second brand fires two callbacks, for positions 0 then 1, both with method
        // 1 and type 5; position 0 is the brand that was selected in its JSON.
        row(filter, 1).performClick();
        assertEquals("[1/5/0, 1/5/1]", chosen.toString());
    }

    @Test
    public void invoiceChoosersMarkTheChosenTitleOrValue() throws Exception {
        List<Invoice> invoices = new ArrayList<>();
        List<InvoiceType> types = new ArrayList<>();
        // Each name feeds both lists. Invoices match the chosen one by name and types match by
        // value (v plus the name), so the constructor arguments pick row 1 and row 2 respectively.
        for (String name : new String[]{"个人", "公司", "单位"}) {
            invoices.add(Invoice.fromJson(json("{\"name\":\"" + name + "\"}")));
            types.add(InvoiceType.fromJson(json("{\"name\":\"" + name + "发票\",\"value\":\"v" + name + "\"}")));
        }
        InvoiceAdapter byName = new InvoiceAdapter(activity, invoices, "公司");
        InvoiceTypeAdapter byValue = new InvoiceTypeAdapter(activity, types, "v单位");

        assertEquals(R.drawable.collect_checkbox_checked, iconOf(row(byName, 1)));
        assertEquals(R.drawable.collect_checkbox_unchecked, iconOf(row(byName, 0)));
        assertEquals(R.drawable.collect_checkbox_checked, iconOf(row(byValue, 2)));
        // Setting the public selectedPosition moves the check to row 0 on the next getView.
        byName.selectedPosition = 0;
        assertEquals(R.drawable.collect_checkbox_checked, iconOf(row(byName, 0)));
        // Row 0 is passed back as the convert view for position 1. The reused row for a middle
        // position hides the top divider and shows the middle one, and the last type row shows the
        // bottom divider.
        View middle = byName.getView(1, row(byName, 0), new FrameLayout(activity));
        assertEquals(View.GONE, middle.findViewById(R.id.invoice_top).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.invoice_middle_top).getVisibility());
        assertEquals(View.VISIBLE, row(byValue, 2).findViewById(R.id.invoice_buttom).getVisibility());
    }

    /**
     * Reads the resource the select icon's background drawable was created from, as the checked or
     * unchecked marker.
     */
    private static int iconOf(View row) {
        return shadowOf(row.findViewById(R.id.invoice_item_select).getBackground()).getCreatedFromResId();
    }

    @Test
    public void expressTraceDrawsATimeline() throws Exception {
        // The first row splits the time at the space into a date text and a clock text, then shows
        // the context, and draws it in black; the last row uses grey.
        ArrayList<MessageRecord> traces = new ArrayList<>();
        traces.add(MessageRecord.fromJson(json("{\"time\":\"2026-12-10 09:00\",\"context\":\"已签收\"}")));
        traces.add(MessageRecord.fromJson(json("{\"time\":\"2026-12-09 18:30\",\"context\":\"派送中\"}")));
        ExpressTraceAdapter adapter = new ExpressTraceAdapter(activity, traces);

        View first = row(adapter, 0);
        View last = row(adapter, 1);
        assertEquals("[2026-12-10, 09:00, 已签收]", Waits.texts(first).toString());
        assertEquals(0xFF000000, ((TextView) first.findViewById(R.id.log_text)).getCurrentTextColor());
        // The timeline's top dash is INVISIBLE on the first row and the bottom dash on the last,
        // so the lines keep their layout space rather than collapsing as GONE would.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.dashedlin_top).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.dashedlin_bottom).getVisibility());
        assertEquals(0xFF999999, ((TextView) last.findViewById(R.id.log_text)).getCurrentTextColor());
    }

    @Test
    public void helpListsOpenTheirArticles() throws Exception {
        List<TitledItem> titled = new ArrayList<>();
        // A fresh first row shows the first-line divider. Passed back as the convert view for
        // position 1, it is rebound with the new title, hides that divider and shows the end
        // divider.
        titled.add(TitledItem.fromJson(json("{\"id\":3,\"title\":\"如何下单\"}")));
        titled.add(TitledItem.fromJson(json("{\"id\":4,\"title\":\"如何退货\"}")));
        HelpAdapter help = new HelpAdapter(activity, titled);
        View first = row(help, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.help_first_line).getVisibility());
        View recycled = help.getView(1, first, new FrameLayout(activity));
        assertEquals("[如何退货]", Waits.texts(recycled).toString());
        assertEquals(View.GONE, recycled.findViewById(R.id.help_first_line).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.help_end_line).getVisibility());

        ArrayList<HelpArticle> articles = new ArrayList<>();
        articles.add(HelpArticle.fromJson(json("{\"id\":\"21\",\"title\":\"配送说明\",\"image\":\"\"}")));
        articles.add(HelpArticle.fromJson(json("{\"id\":\"22\",\"title\":\"售后服务\",\"image\":\"\"}")));
        // A null parent is accepted here; the row at position 1 hides its top middle line.
        HelpListAdapter list = new HelpListAdapter(activity, articles);
        assertEquals(View.GONE, list.getView(1, row(list, 0), null).findViewById(R.id.info_middle_line_top).getVisibility());
        // The click starts the info web page with the article's id and title as string extras,
        // read back from Robolectric's record of started activities.
        row(list, 0).findViewById(R.id.shopinfo_item).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelnoTixInfoWebActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("21", info.getStringExtra("id"));
        assertEquals("配送说明", info.getStringExtra("title"));

        ArrayList<HelpSection> sections = new ArrayList<>();
        sections.add(HelpSection.fromJson(json("{\"name\":\"购物指南\",\"article\":[{\"id\":5,\"short_title\":\"注册\",\"title\":\"如何注册\"},"
                + "{\"id\":6,\"short_title\":\"支付\",\"title\":\"如何支付\"}]}")));
        sections.add(HelpSection.fromJson(json("{\"name\":\"售后\",\"article\":[{\"id\":7,\"short_title\":\"退款\",\"title\":\"如何退款\"}]}")));
        // Two sections holding two and one articles give a count of 3, which is the number of
        // articles, not 2 + 3 = 5. Position 2 is the first article of section 1, so its header
        // text is that section's name, section 1 starts at position 2, and position 2 maps back to
        // section 1.
        HelpSectionAdapter sectioned = new HelpSectionAdapter(activity, sections);
        assertEquals(3, sectioned.getCount());
        assertEquals("[售后]", Waits.texts(sectioned.getHeaderView(2, null, new FrameLayout(activity))).toString());
        assertEquals(2, sectioned.getPositionForSection(1));
        assertEquals(1, sectioned.getSectionForPosition(2));
        // Row 1 is the second article of the first section, so its click opens the help web page
        // with integer id 6 and the full title, not the short title.
        row(sectioned, 1).findViewById(R.id.shophelp_item).performClick();
        Intent helpPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelnoTixHelpWebActivity.class.getName(), helpPage.getComponent().getClassName());
        assertEquals(6, helpPage.getIntExtra("id", 0));
        assertEquals("如何支付", helpPage.getStringExtra("title"));
    }

    @Test
    public void messagesNewestFirstAndATapMarksItRead() throws Exception {
        // today is formatted like the message dates, so two of the messages fall on the current
        // day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<PushMessage> messages = new ArrayList<>();
        messages.add(PushMessage.fromJson(json("{\"date\":\"2020-03-05\",\"time\":\"09:07\",\"content\":\"旧消息\",\"unread\":0}")));
        messages.add(PushMessage.fromJson(json("{\"date\":\"" + today + "\",\"time\":\"08:00\",\"content\":\"早消息\",\"unread\":0}")));
        messages.add(PushMessage.fromJson(json("{\"date\":\"" + today + "\",\"time\":\"10:30\",\"content\":\"新消息\",\"unread\":1,\"url\":\"https://shop.example/m/1\"}")));
        // Rows come out newest first: today's later message, then today's earlier one, then the
        // old one. A same-day row's date field shows only the clock time, and an older row shows
        // its date.
        MessageAdapter adapter = new MessageAdapter(activity, messages);
        final List<String> opened = new ArrayList<>();
        adapter.setOnMessageClickListener(opened::add);
        CollectEvents events = new CollectEvents();
        EventBus.getDefault().register(events);
        // Seeds an unread count of 1 in the message preference file, so the tap can be seen to
        // bring it to zero.
        activity.getSharedPreferences("message", 0).edit().putInt("unread", 1).commit();

        View newest = row(adapter, 0);
        assertEquals("[" + today + " 10:30, 新消息, 10:30]", Waits.texts(newest).toString());
        // Unread content is drawn in 0xFF111111. The same already-built row switches to 0xFF999999
        // after the click.
        assertEquals(0xFF111111, ((TextView) newest.findViewById(R.id.message_content)).getCurrentTextColor());
        assertEquals("08:00", ((TextView) row(adapter, 1).findViewById(R.id.message_date)).getText().toString());
        assertEquals("2020-03-05", ((TextView) row(adapter, 2).findViewById(R.id.message_date)).getText().toString());
        // One click on the content area marks the message read, passes its url to the listener,
        // clears the stored unread count and delivers one UPDATE_MESSAGE event. The collector is
        // unregistered right away so it does not stay on the shared default bus.
        newest.findViewById(R.id.message_content_layout).performClick();
        EventBus.getDefault().unregister(events);

        assertEquals(0, messages.get(2).getUnread());
        assertEquals(0xFF999999, ((TextView) newest.findViewById(R.id.message_content)).getCurrentTextColor());
        assertEquals("[https://shop.example/m/1]", opened.toString());
        assertEquals(0, UnreadMessageHelper.getInstance(activity).getUnreadCount());
        assertEquals("[UPDATE_MESSAGE]", events.actions.toString());
        assertFalse(adapter.getCount() == 0);
        assertTrue(opened.size() == 1);
    }
}
