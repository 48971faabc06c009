/*
 * Wraps an IM image element for the chat list: a received message is adopted as is, or a new one
 * is built from a local path. The element is read back as element 0. Its path then feeds three
 * things: the thumbnail drawn by Glide, the full-screen pager opened on a tap, and the copy saved
 * into the pictures directory.
 */
package com.ixdalio.library.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdalio.library.photoview.ImagePagerActivity;
import com.ixdalio.library.timchat.adapters.ChatAdapter.ChatViewHolder;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * A picture: its thumbnail in the bubble, opened full screen on a tap.
 */
public class ImageMessage extends ChatMessage {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /** isOri: send the original picture rather than a compressed one. */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 sends the original picture and level 1 the compressed one; e.g. isOri false
        // gives level 1.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private String getPath() {
        return ((TIMImageElem) message.getElement(0)).getPath();
    }

    @Override
    public void bindViewHolder(ChatViewHolder holder, final Context context) {
        resetHolder(holder);
        if (isHidden(holder)) return;
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Both bounds are capped at 300 pixels. With adjustViewBounds on, the thumbnail keeps its
        // aspect ratio inside that box.
        image.setMaxWidth(300);
        image.setMaxHeight(300);
        Glide.with(context).load(new File(getPath())).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // The pager gets a one-item array and starts at index 0, so it shows only this
                // picture.
                intent.putExtra("image_urls", new String[]{getPath()});
                intent.putExtra("image_index", 0);
                context.startActivity(intent);
            }
        });
        getPanel(holder).addView(image);
        showPanel(holder);
    }

    @Override
    public String getSummary() {
        return getText() != null ? getText() : "[图片]";
    }

    @Override
    public void save() {
        saveFile(getPath(), Environment.DIRECTORY_PICTURES);
    }
}
