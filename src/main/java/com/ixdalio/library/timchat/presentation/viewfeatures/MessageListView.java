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

	void scrollToBottom();

	void onSendStart();

	void onSendNormal();

	void addMessages(List<TIMMessage> list);

	void clearInput();

	void showDraft(final TIMMessageDraft draft);

	void removeMessage(TIMMessageLocator locator);

	void showToast(final String text);

	void showLoading();

	void notifyDataChanged();

	void onRefreshComplete();

	void hideProgress();

	void onResume();

	void showNoMore();

	void refreshMessages();
}
