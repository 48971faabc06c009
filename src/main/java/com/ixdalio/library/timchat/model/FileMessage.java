/*
 * Wraps an IM file element for the chat list: one constructor adopts a received message as is, the
 * other builds a new message holding one file element made from a local path. Binding and saving
 * read that element back as element 0, so a new message must keep the file first.
 */
package com.ixdalio.library.timchat.model;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.ixdalio.library.timchat.adapters.ChatAdapter.ChatViewHolder;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * A file: its name in the bubble.
 */
public class FileMessage extends ChatMessage {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // Only the last path segment is stored as the name, and it is what the bubble shows.
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    private TIMFileElem getElem() {
        return (TIMFileElem) message.getElement(0);
    }

    @Override
    public void bindViewHolder(ChatViewHolder holder, Context context) {
        resetHolder(holder);
        if (isHidden(holder)) return;
        TextView name = new TextView(context);
        name.setText("[文件] " + getElem().getFileName());
        getPanel(holder).addView(name);
        showPanel(holder);
    }

    @Override
    public String getSummary() {
        // Text from the base class takes priority over the fixed file label.
        return getText() != null ? getText() : "[文件]";
    }

    @Override
    public void save() {
        saveFile(getElem().getPath(), Environment.DIRECTORY_DOWNLOADS);
    }
}
