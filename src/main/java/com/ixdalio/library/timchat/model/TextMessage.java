/*
 * Builds text-and-emoticon messages and shows them, reading a JSON envelope carried in their text
 * to draw consultation cards. Outgoing messages come from plain text, a draft's elements, or an
 * editor whose emoticons are image spans over their index digits; the editor's content is split
 * into alternating text and face elements. On bind, the elements are rebuilt into spannable text
 * by toSpannable, &quot; is turned back into quotes, and the result is parsed as JSON whose
 * integer type picks the card. Text that is not such JSON falls back to a plain bubble. getSummary
 * parses the same way to give a short label.
 */
package com.ixdalio.library.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixdalio.library.AppContext;
import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.photoview.ImagePagerActivity;
import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.timchat.adapters.ChatAdapter.ChatViewHolder;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.ixdalio.library.timchat.utils.AudioPlayer;
import com.ixdalio.library.timchat.utils.Emoticons;
import com.ixdalio.library.timchat.utils.WebPageLauncher;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */
public class TextMessage extends ChatMessage{

    /**
     * Adopts a received message as is; MessageFactory sends messages whose first element is text
     * or a face here.
     */
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a message with one text element, so a JSON envelope passed in is sent as raw text and
     * parsed again when it is bound.
     */
    public TextMessage(String text) {
        message = new TIMMessage();

        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        message.addElement(e);
    }

    /**
     * Nothing is freed here; the voice player used by playVoice is a shared instance and is not
     * touched.
     */
    @Override
    public void release() {

    }

    /**
     * Copies the draft's elements in order into a fresh message, so text and faces keep the order
     * they had in the draft.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        List<TIMElem> elems = draft.getElems();
        for (TIMElem e : elems){
            message.addElement(e);
        }
    }

    /**
     * Each emoticon in the editor is an ImageSpan laid over its index digits. E.g. "hi", a span
     * over "12", then "!" becomes text "hi", face 12, text "!".
     */
    public TextMessage(Editable text) {
        message = new TIMMessage();

        // Offset just past the last consumed span; any text between it and the next span start
        // becomes a text element.
        int index = 0;

        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        // getSpans gives no promised order, so spans are sorted by start before the walk. Without
        // the sort, index could jump past text that belongs before a later span.
        List<ImageSpan> imageSpanList = sortSpansByStart(text, imageSpans);
        for (int i = 0; i < imageSpanList.size(); i++){
            ImageSpan span = imageSpanList.get(i);
            int spanBegin = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            //处理span之前文本
            if (index < spanBegin){
                TIMTextElem e = new TIMTextElem();
                e.setText(text.subSequence(index, spanBegin).toString());
                message.addElement(e);
            }

            TIMFaceElem face = new TIMFaceElem();
            // The characters under the span are the face index in decimal digits; text there that
            // is not a number makes parseInt throw NumberFormatException.
            String indexStr = text.subSequence(spanBegin, spanEnd).toString();
            int id = Integer.parseInt(indexStr);

            face.setIndex(id);
            // Only an index inside the label table gets label bytes as data. A larger index is
            // still sent as a face, just without data.
            if(id < Emoticons.EMOTICON_LABELS.length)
                face.setData(Emoticons.EMOTICON_LABELS[id].getBytes(Charset.forName("UTF-8")));
            message.addElement(face);
            // Moves past the span so its digits are not sent again as text.
            index = spanEnd;
        }

        // Adds the text after the last span, or the whole content when there are no spans; empty
        // content adds no element at all.
        if (index < text.length()){
            TIMTextElem e = new TIMTextElem();
            e.setText(text.subSequence(index, text.length()).toString());
            message.addElement(e);
        }
    }

    /**
     * Copies the array into a list and sorts it ascending by each span's start in this editable.
     */
    private List<ImageSpan> sortSpansByStart(final Editable ts, ImageSpan[] imageSpans) {
        List<ImageSpan> spans = new ArrayList<ImageSpan>();
        for (ImageSpan span : imageSpans) {
            spans.add(span);
        }
        Collections.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                return compareSpans(o1, o2);
            }

            public int compareSpans(ImageSpan imageSpan, ImageSpan imageSpan1) {
                final int start1 = ts.getSpanStart(imageSpan);
                final int start2 = ts.getSpanStart(imageSpan1);
                // Starts are non-negative offsets bounded by the text length, so the difference
                // cannot overflow.
                return start1 - start2;
            }
        });
        return spans;
    }

    @Override
    public void bindViewHolder(final ChatViewHolder holder, final Context context) {
        super.resetHolder(holder);
        if(isHidden(holder)) return;
        // Gathers every element in order and notes whether any of them is plain text.
        int eleCount = message.getElementCount();
        List<TIMElem> list = new ArrayList<>();
        boolean hasText = false;
        for(int index = 0; index < eleCount; index++){
            list.add(message.getElement(index));
            if(message.getElement(index).getType() == TIMElemType.Text) hasText = true;
        }
        SpannableStringBuilder ms = toSpannable(list, context);
        // With no text element (faces only, or no elements) the content starts with a blank.
        // Inserting at 0 moves the exclusive spans along with their digits.
        if (!hasText){
            //插入一个空格
            ms.insert(0, " ");
        }
        String msg = ms.toString();
        // Quotes may arrive as &quot;, and they must be turned back into real quotes before
        // parsing. Other entities are left untouched.
        msg = msg.replace("&quot;" ,"\"");
        Log.i("-DDD-->", "msg:" + msg);
        try {
            // Text that is not a JSON object, or has no integer type, throws JSONException and
            // lands in the plain-text fallback at the end. Each case that reads a required info
            // field does so before adding its view, so a missing field falls back the same way.
            final JSONObject msgObj = new JSONObject(msg);
            final int type = msgObj.getInt("type");
            Log.i("-DDD-->", "msgObj:" + msgObj.toString());
            // Cases 7 and 1001 to 1003 hide these panels, so every bind shows them again before
            // choosing a card.
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            // The local user's role comes from the web layer's stored prefs, defaulting to empty.
            // Cards below compare it with PageUrls.codeOne to pick labels and click actions.
            final String userType = PrefsHelper.getString(context, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "userType", "");
            switch (type){
                // Plain text carried in info. Own messages get white text, others dark text; both
                // bubble backgrounds are set.
                case 1:
                    //普通文本
                    TextView text = new TextView(AppContext.getContext());
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? ResourceIds.color.white : ResourceIds.color.color_333));
                    text.setText(msgObj.getString("info"));
                    getPanel(holder).addView(text);
                    showPanel(holder);
                    holder.leftMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_gray));
                    holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_blue));
                    break;
                case 2:
                    //图片
                    final ImageView imageView = new ImageView(AppContext.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    final String url = msgObj.getString("info");
                    // The picture's size is known only once Glide delivers the bitmap, so the
                    // layout params are set in this callback.
                    Glide.with(AppContext.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            int ww,hh;
                            // The longer side is scaled to 300 and the other in proportion, using
                            // integer math. E.g. 600x400 gives 300x200 and 400x1000 gives 120x300;
                            // a square takes the else branch and becomes 300x300.
                            if (w > h){
                                ww = 300;
                                hh = h * 300 / w;
                            }else {
                                hh = 300;
                                ww = w * 300 / h;
                            }
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ww, hh);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImagePreview(url);
                        }
                    });
                    getPanel(holder).addView(imageView);
                    showPanel(holder);
                    // Pictures show without a bubble background on either side.
                    holder.leftMessage.setBackground(null);
                    holder.rightMessage.setBackground(null);
                    break;
                case 3://语音
                    // For voice, info is itself a JSON string holding recordUrl and recordLength,
                    // both required.
                    JSONObject voiceObj = new JSONObject(msgObj.getString("info"));
                    final String recordUrl  = voiceObj.getString("recordUrl");
                    String recordLength  = voiceObj.getString("recordLength");
                    LinearLayout layout = new LinearLayout(AppContext.getContext());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER);
                    final ImageView voice = new ImageView(AppContext.getContext());
                    voice.setBackgroundResource(message.isSelf() ? ResourceIds.drawable.right_voice : ResourceIds.drawable.left_voice);
                    final AnimationDrawable voiceAnimation = (AnimationDrawable) voice.getBackground();
                    TextView textVoice = new TextView(AppContext.getContext());
                    textVoice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textVoice.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? ResourceIds.color.white : ResourceIds.color.black));
                    // The length is followed by a right single quotation mark; e.g. "12" shows as
                    // 12’.
                    textVoice.setText(recordLength + "\u2019");
                    // The icon box is 14 by 18 dp, converted to pixels for this screen.
                    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
                    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams((int) width,
                            (int) height);
                    // Own messages put the length before the icon, others put it after. The
                    // 10-pixel left margin goes on whichever view comes second.
                    if(message.isSelf()){
                        layout.addView(textVoice);
                        params0.setMargins(10, 0, 0, 0);
                        voice.setLayoutParams(params0);
                        layout.addView(voice);
                    }else{
                        voice.setLayoutParams(params0);
                        layout.addView(voice);
                        params.setMargins(10, 0, 0, 0);
                        textVoice.setLayoutParams(params);
                        layout.addView(textVoice);
                    }
                    getPanel(holder).addView(layout);
                    // Tapping anywhere in the panel plays the clip and runs the icon animation.
                    getPanel(holder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVoice(voiceAnimation, recordUrl);
                        }
                    });
                    showPanel(holder);
                    holder.leftMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_gray));
                    holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_blue));
                    break;
                case 4://基本健康信息
                    // info is a JSON string with optional name, gender and age and a required
                    // inquisitionId.
                    JSONObject jsonObj = new JSONObject(msgObj.getString("info"));
                    String gender = jsonObj.optString("gender");
                    String name = jsonObj.optString("name");
                    String age = jsonObj.optString("age");
                    final String inquisitionId = jsonObj.getString("inquisitionId");
                    View view = LayoutInflater.from(context).inflate(ResourceIds.layout.item_edit_profile, null);
                    RelativeLayout rel_editInfo = (RelativeLayout) view.findViewById(ResourceIds.id.rel_editInfo);
                    TextView tv_userInfo = (TextView) view.findViewById(ResourceIds.id.tv_userInfo);
                    TextView tv_hintContent = (TextView) view.findViewById(ResourceIds.id.tv_hintContent);
                    TextView tv_action = (TextView) view.findViewById(ResourceIds.id.tv_action);
                    // Gender "1" shows as 男 and any other value as 女; age "0" shows as 不满周. E.g.
                    // name A, gender 2, age 0 gives "A  女  不满周岁".
                    tv_userInfo.setText(name + "  " + (gender.equals("1") ? "男":"女") + "  " +
                            ("0".equals(age) ? "不满周" : age) + "岁");
                    // For codeOne, the user's own card drops the hint and offers viewing, while
                    // the other side's card shows the hint and offers editing. For other roles,
                    // the user's own card hides the whole action row.
                    if (PageUrls.codeOne.equals(userType)){
                        if (isSelf()){
                            tv_hintContent.setVisibility(View.GONE);
                            tv_action.setText("查看基本健康信息");
                        }else{
                            tv_hintContent.setVisibility(View.VISIBLE);
                            tv_action.setText("编辑基本健康信息");
                        }
                    }else {
                        if (isSelf()){
                            tv_hintContent.setVisibility(View.VISIBLE);
                            tv_action.setText("编辑基本健康信息");
                            rel_editInfo.setVisibility(View.GONE);
                        }else{
                            tv_hintContent.setVisibility(View.GONE);
                            tv_action.setText("查看基本健康信息");
                        }
                    }

                    // For codeOne, the user's own card opens the read-only page. Their view of the
                    // other side's card opens the record page only while
                    // ChatActivity.inquisitionStatus is "3". Other roles open the info page only
                    // from cards they did not send.
                    rel_editInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PageUrls.codeOne.equals(userType)){
                                if (isSelf()){
                                    WebPageLauncher.viewHealthInfo(inquisitionId);
                                }else{
                                    if ("3".equals(ChatActivity.inquisitionStatus)){
                                        WebPageLauncher.openHealthRecord(inquisitionId);
                                    }
                                }

                            }else if (!isSelf()){
                                WebPageLauncher.openHealthInfo(inquisitionId);
                            }

                        }
                    });
                    getPanel(holder).addView(view);
                    showPanel(holder);
                    holder.leftMessage.setBackground(null);
                    holder.rightMessage.setBackground(null);
                    break;
                case 5://电子处方
                    // optString gives empty strings for missing fields, so the prescription card
                    // is drawn even from partial data.
                    JSONObject prescriptionObj = new JSONObject(msgObj.getString("info"));
                    String patientName = prescriptionObj.optString("name");
                    String doctorName = prescriptionObj.optString("doctorName");
                    final String prescriptionId = prescriptionObj.optString("id");
                    String createTime = prescriptionObj.optString("createTime");
                    View prescriptionView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_prescription, null);
                    TextView tv_time = (TextView) prescriptionView.findViewById(ResourceIds.id.tv_time);
                    TextView tv_doctorName = (TextView) prescriptionView.findViewById(ResourceIds.id.tv_doctorName);
                    TextView tv_patientName = (TextView) prescriptionView.findViewById(ResourceIds.id.tv_patientName);
                    tv_time.setText("" + createTime);
                    tv_doctorName.setText("医生："+doctorName);
                    tv_patientName.setText("就诊人："+patientName);
                    prescriptionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // codeOne users open the record page and others the detail page, both
                            // keyed by the prescription id.
                            if (PageUrls.codeOne.equals(userType)){
                                WebPageLauncher.openPrescriptionRecord(prescriptionId);
                            }else {
                                WebPageLauncher.openPrescriptionDetail(prescriptionId);
                            }
                        }
                    });
                    getPanel(holder).addView(prescriptionView);
                    showPanel(holder);
                    holder.leftMessage.setBackground(null);
                    holder.rightMessage.setBackground(null);
                    break;
                case 6://描述问题
                    // Reuses the health-info layout with fixed title and prompt text. Role and
                    // sender only change the action label, and for a sender outside codeOne they
                    // also hide the row.
                    View despriptionView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_edit_profile, null);
                    RelativeLayout rel_editInfo_desp= (RelativeLayout) despriptionView.findViewById(ResourceIds.id.rel_editInfo);
                    TextView tv_userInfo_desp = (TextView) despriptionView.findViewById(ResourceIds.id.tv_userInfo);
                    TextView tv_hintContent_desp = (TextView) despriptionView.findViewById(ResourceIds.id.tv_hintContent);
                    TextView tv_title_desp = (TextView) despriptionView.findViewById(ResourceIds.id.tv_title);
                    TextView tv_action_desp = (TextView) despriptionView.findViewById(ResourceIds.id.tv_action);
                    tv_title_desp.setText("描述问题");
                    tv_userInfo_desp.setText("请详细描述您的问题，包括身体状况、疾病和症状等");
                    tv_userInfo_desp.setTextColor(Color.parseColor("#8F95AD"));
                    tv_hintContent_desp.setVisibility(View.GONE);
                    if (PageUrls.codeOne.equals(userType)){
                        if (isSelf()){
                            tv_action_desp.setText("查看描述问题");
                        }else{
                            tv_action_desp.setText("点击描述问题");
                        }
                    }else {
                        if (isSelf()){
                            tv_action_desp.setText("点击描述问题");
                            rel_editInfo_desp.setVisibility(View.GONE);
                        }else{
                            tv_action_desp.setText("查看描述问题");
                        }
                    }

                    rel_editInfo_desp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PageUrls.codeOne.equals(userType)){
                                if (isSelf()){

                                }else{

                                }

                            }else {
                                if (isSelf()){

                                }else{

                                }
                            }
                        }
                    });
                    getPanel(holder).addView(despriptionView);
                    showPanel(holder);
                    holder.leftMessage.setBackground(null);
                    holder.rightMessage.setBackground(null);
                    break;
                // Start and end markers draw nothing: both panels are hidden and the JSON is not
                // shown. getSummary labels 1001 apart from 1002 and 1003.
                case 1001://开始问诊
                case 1002:
                case 1003://结束问诊
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.rightPanel.setVisibility(View.GONE);
                    break;
                case 10://药品信息
                    // info is handed to the drug page as a raw string without parsing. Only the
                    // right bubble's background is set in this case.
                    final String drugInfo = msgObj.getString("info");
                    View drugInfoView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_drug_info, null);
                    drugInfoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebPageLauncher.openDrugInfo(drugInfo);
                        }
                    });
                    getPanel(holder).addView(drugInfoView);
                    showPanel(holder);
                    holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_white_right));
                    break;
                case 11://患者信息
                    final JSONObject patientInfo = new JSONObject(msgObj.getString("info"));
                    String pName = patientInfo.getString("name");
                    String gender1 = patientInfo.getString("gender");
                    String birthdayStr = patientInfo.getString("birthday");
                    // The age is the current year minus the first four characters of birthday, so
                    // month and day play no part. A birthday of four characters or fewer keeps
                    // "0", which shows as 不满周.
                    Calendar cal = Calendar.getInstance();
                    int yearNow = cal.get(Calendar.YEAR);
                    String pAge = "0";
                    if (birthdayStr.length() > 4){
                        int yearBirthday = Integer.valueOf(birthdayStr.substring(0, 4));
                        pAge = String.valueOf(yearNow - yearBirthday);
                    }
                    View patientInfoView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_patient_info, null);
                    TextView tv_userInfo_patient = (TextView) patientInfoView.findViewById(ResourceIds.id.tv_userInfo);
                    tv_userInfo_patient.setText(pName + "  " + (gender1.equals("1") ? "男":"女") + "  " +
                            ("0".equals(pAge) ? "不满周" : pAge) + "岁");
                    patientInfoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The whole patient JSON goes to the page as a string.
                            WebPageLauncher.openPatientInfo(patientInfo.toString());
                        }
                    });
                    getPanel(holder).addView(patientInfoView);
                    showPanel(holder);
                    holder.leftMessage.setBackground(null);
                    holder.rightMessage.setBackground(null);
                    break;
                case 7://问诊评价
                    View evaluateView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_evaluate, null);
                    ImageView iv_rightArrow = (ImageView) evaluateView.findViewById(ResourceIds.id.iv_rightArrow);
                    // Only codeOne users see the arrow, matching the only case in which the click
                    // below does anything.
                    if (PageUrls.codeOne.equals(userType)){
                        iv_rightArrow.setVisibility(View.VISIBLE);
                    }else{
                        iv_rightArrow.setVisibility(View.GONE);
                    }
                    evaluateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The review opens only for codeOne users and only while
                            // ChatActivity.inquisitionStatus is "4"; any other tap does nothing.
                            if (!PageUrls.codeOne.equals(userType) || !"4".equals(ChatActivity.inquisitionStatus)){
                                return;
                            }
                            // The bind context must be the ChatActivity for this cast to hold. The
                            // first two characters of its identify are dropped to form the id
                            // passed with inquisitionId.
                            ChatActivity chatActivity = (ChatActivity) context;
                            String id = chatActivity.identify.substring(2, chatActivity.identify.length());
                            WebPageLauncher.openInquiryReview(chatActivity.inquisitionId, id);
                        }
                    });
                    getPanel(holder).addView(evaluateView);
                    showPanel(holder);
                    holder.leftMessage.setBackground(null);
                    holder.rightMessage.setBackground(null);
                    holder.systemMessage.setVisibility(View.GONE);
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.rightPanel.setVisibility(View.GONE);
                    break;
                case 8://视频咨询发起
                    // Video start and end share one layout with a fixed label; the text colour and
                    // the bubbles follow the sender, as for plain text.
                    View startVideoView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_video_record, null);
                    TextView tv_content1 = (TextView) startVideoView.findViewById(ResourceIds.id.tv_content);
                    tv_content1.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? ResourceIds.color.white : ResourceIds.color.color_333));
                    tv_content1.setText("视频咨询发起");
                    getPanel(holder).addView(startVideoView);
                    showPanel(holder);
                    holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_blue));
                    holder.leftMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_gray));
                    break;
                case 9://视频咨询结束
                    View endVideoView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_video_record, null);
                    TextView tv_content2 = (TextView) endVideoView.findViewById(ResourceIds.id.tv_content);
                    tv_content2.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? ResourceIds.color.white : ResourceIds.color.color_333));
                    tv_content2.setText("视频咨询结束");
                    getPanel(holder).addView(endVideoView);
                    showPanel(holder);
                    holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_blue));
                    holder.leftMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_gray));
                    break;
                // An unknown type is shown as its raw text with face spans (ms, not msg), so any
                // &quot; still appears as written.
                default:
                    TextView text1 = new TextView(AppContext.getContext());
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text1.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? ResourceIds.color.white : ResourceIds.color.color_333));
                    text1.setText(ms);
                    getPanel(holder).addView(text1);
                    showPanel(holder);
                    holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_blue));
                    holder.leftMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_gray));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //普通文本
            TextView text = new TextView(AppContext.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? ResourceIds.color.white : ResourceIds.color.color_333));
            text.setText(ms);
            getPanel(holder).addView(text);
            showPanel(holder);
            holder.rightMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_blue));
            holder.leftMessage.setBackground(context.getResources().getDrawable(ResourceIds.drawable.bg_bubble_gray));
        }
    }

    @Override
    public String getSummary() {
        // Text from the base class wins. Otherwise faces add their label bytes and text elements
        // their text, in element order.
        String s = getText();
        if(s != null)
            return s;

        StringBuilder sb = new StringBuilder();
        for(int index = 0; index < message.getElementCount(); ++index){
            switch (message.getElement(index).getType()){
                case Face:
                    byte[] data = ((TIMFaceElem)message.getElement(index)).getData();
                    // A face sent with an index past the label table carries no data and adds
                    // nothing.
                    if(data != null){
                        sb.append(new String(data, Charset.forName("UTF-8")));
                    }
                    break;
                case Text:
                    sb.append(((TIMTextElem)message.getElement(index)).getText());
                    break;
                default:
                    break;
            }
        }
        try {
            // Same &quot; handling as in bindViewHolder, so the summary and the bubble read the
            // same JSON.
            JSONObject msgObj = new JSONObject(sb.toString().replace("&quot;" ,"\""));
            int type = msgObj.getInt("type");

            // Each known type maps to a fixed label, except type 1, which returns its info text.
            // 1002 and 1003 share the end label.
            if(type == 1){
                return msgObj.getString("info");
            } else if(type == 3){
                return "语音";
            }else if(type == 4){
                return "基本健康信息";
            }else if(type == 5){
                return "电子处方";
            }else if(type == 2){
                return "[图片]";
            }else if(type == 6){
                return "描述问题";
            }else if(type == 7){
                return "问诊评价";
            }else if(type == 8){
                return "视频咨询发起";
            }else if(type == 9){
                return "视频咨询结束";
            }else if(type == 1001){
                return "开始问诊";
            }else if(type == 1002 || type == 1003){
                return "结束问诊";
            }else if(type == 10){
                return "药品信息";
            }else if(type == 11){
                return "患者信息";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Text that is not JSON, JSON without a type, or an unknown type returns the joined text
        // as is, with any &quot; still in place.
        return sb.toString();
    }

    /**
     * 返回表情序号的位数, 即表情占位符的 String 长度
     * */
    private static int digitCount(int number){
        // E.g. 7 gives 1 and 105 gives 3. This count is the span length in toSpannable and matches
        // the digits the Editable constructor parses back.
        String s = String.valueOf(number);
        return s.length();
    }

    public static SpannableStringBuilder toSpannable(List<TIMElem> list, Context context) {
        // Each face is written as its index digits covered by an ImageSpan of its asset picture.
        // The result therefore has the same shape the Editable constructor reads back into
        // elements.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for(int index = 0; index < list.size(); ++index){
            switch (list.get(index).getType()){
                case Face:
                    TIMFaceElem e = (TIMFaceElem)list.get(index);
                    // The span start is taken before the digits are appended.
                    int append_index = spannableStringBuilder.length();
                    try {
                        // The asset path is emoticon/<index>.gif. A missing asset throws
                        // IOException, which is swallowed, so that face is left out of the text
                        // entirely.
                        InputStream stream = context.getAssets().open(String.format("emoticon/%d.gif", e.getIndex()));
                        if(stream == null){
                            continue;
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        Matrix matrix = new Matrix();
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Every emoticon is drawn at twice its decoded size; e.g. a 24x24 picture
                        // becomes 48x48.
                        float scaleW = 2f;
                        float scaleH = 2f ;

                        // 调用 matrix.postScale() 方法设置长宽缩放比例
                        matrix.postScale(scaleW, scaleH);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                        ImageSpan span =  new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                        spannableStringBuilder.append(String.valueOf(e.getIndex()));
                        // The span covers exactly the appended digits; e.g. index 105 spans three
                        // characters.
                        spannableStringBuilder.setSpan(span, append_index, append_index + digitCount(e.getIndex()),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stream.close();
                    } catch (IOException e1) {
                    }

                    break;
                case Text:
                    spannableStringBuilder.append(((TIMTextElem)list.get(index)).getText());
                    break;
                default:
                    break;
            }
        }
        return spannableStringBuilder;
    }

    private void playVoice(final AnimationDrawable voiceAnimation, String url){
        // A file that cannot be played starts no animation.
        if (!AudioPlayer.getInstance().playFile(url)) return;
        voiceAnimation.start();
        // The completion callback is set on the shared player after playback has started.
        AudioPlayer.getInstance().setCompletionCallback(new AudioPlayer.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                // Stopping alone would leave the last frame showing, so the animation is also put
                // back on its first frame.
                voiceAnimation.stop();
                voiceAnimation.selectDrawable(0);
            }
        });
    }

    public void showImagePreview(String currentUrl){
        String[] list = {currentUrl};
        // The static ChatActivity.instance supplies the context, so a chat activity must be live
        // when the picture is tapped. The pager opens on this one URL at index 0.
        Intent intent = new Intent(ChatActivity.instance, ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", 0);
        ChatActivity.instance.startActivity(intent);
    }
}
