/*
 * Declares the message screen's contract. Some methods push incoming messages, status changes,
 * removals and drafts into the list. Others are user actions such as sending text, faces, images
 * or photos, recording voice, typing notices and video calls.
 */
package com.ixdalio.library.timchat.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;

import java.util.List;

/**
 * 视图层交互接口，负责消息列表的控制功能
 */
public interface MessageListView {
	void addMessage(TIMMessage msg);

	void updateMessageStatus(int status, String desc, TIMMessage message);

	void clearAllMessages();

	void cancelSendVoice();

	void resumeSendVoice();

	void addMessages(List<TIMMessage> list);

	void startVideoCall();

	void showDraft(final TIMMessageDraft draft);

	void removeMessage(TIMMessageLocator locator);

	void sendFace(final String index);

	void sendImage();

	void endSendVoice();

	void sendText();

	void startSendVoice();

	void onResume();

	void sendTyping();

	void sendPhoto();
}
