package com.ixdalio.library.timchat.model;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixdalio.library.AppContext;

import com.ixdalio.library.timchat.adapters.ChatAdapter.ChatViewHolder;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A chat message as the chat list shows it: the bubble on the left (from the peer) or on the
 * right (one's own), its send state, and the time above it when it follows the previous message
 * by more than five minutes.
 */
public abstract class ChatMessage {

    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /** Fills the row's views with this message. */
    public abstract void bindViewHolder(ChatViewHolder holder, Context context);

    /** The message in a line of text, as a notification or the conversation list shows it. */
    public abstract String getSummary();

    public void release() {
    }

    /** Saves the message's file where the user can find it. */
    public void save() {
    }

    /** Copies a file into a public folder of the device (an Environment.DIRECTORY_ name) and says where. */
    protected static void saveFile(String path, String folder) {
        Context context = AppContext.getContext();
        // The copy keeps the file's name, so a file of the same name already in that folder is
        // overwritten.
        File target = new File(Environment.getExternalStoragePublicDirectory(folder), new File(path).getName());
        try {
            target.getParentFile().mkdirs();
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            Toast.makeText(context, "已保存到 " + target.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void setPreviousMessage(TIMMessage previous) {
        // Timestamps are in seconds. A message 301 s after the previous one gets a time label and
        // one 300 s after does not; with no previous message, it always gets one.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    /** Clears the row before it shows this message. */
    public void resetHolder(ChatViewHolder holder) {
        // Rows are reused, so every view a message may change is reset here before it is bound.
        holder.leftMessage.removeAllViews();
        holder.rightMessage.removeAllViews();
        holder.leftMessage.setOnClickListener(null);
        holder.rightMessage.setOnClickListener(null);
        holder.senderName.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The timestamp is in seconds, and the format call needs milliseconds.
        holder.systemMessage.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.timestamp() * 1000));
        holder.sendingProgress.setVisibility(View.GONE);
        holder.sendError.setVisibility(View.GONE);
        holder.rightDesc.setVisibility(View.GONE);
    }

    /** A deleted or revoked message shows no bubble; a revoked one says so instead. */
    public boolean isHidden(ChatViewHolder holder) {
        if (message.status() != TIMMessageStatus.HasDeleted && message.status() != TIMMessageStatus.HasRevoked) {
            return false;
        }
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        // A deleted message has no text, so the system line keeps what resetHolder set.
        if (getText() != null) {
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getText());
        }
        return true;
    }

    /** The bubble the content goes in. */
    public RelativeLayout getPanel(ChatViewHolder holder) {
        return isSelf() ? holder.rightMessage : holder.leftMessage;
    }

    /** Shows this side's bubble with the send state. */
    public void showPanel(ChatViewHolder holder) {
        holder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        if (isSelf()) {
            // The send state is shown only on one's own messages.
            holder.sendingProgress.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
            holder.sendError.setVisibility(isSendFail() ? View.VISIBLE : View.GONE);
            // A null desc hides the line, so setDesc(null) clears it.
            holder.rightDesc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
            holder.rightDesc.setText(desc);
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /** The text shown in place of the content, or null: a revoked message says so. */
    public String getText() {
        if (message.status() == TIMMessageStatus.HasRevoked) {
            return isSelf() ? "你撤回了一条消息" : "对方撤回了一条消息";
        }
        return null;
    }

    /** The peer's identifier. */
    public String getIdentify() {
        return message.getConversation().getPeer();
    }

    public String getContent() {
        return getSummary();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void remove() {
        message.remove();
    }
}
