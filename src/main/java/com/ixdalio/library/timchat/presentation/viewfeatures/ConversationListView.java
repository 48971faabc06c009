/*
 * Declares the callbacks a conversation-list screen implements: new messages, group info updates,
 * the full conversation list, error text, and showing or hiding a loading indicator.
 */
package com.ixdalio.library.timchat.presentation.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 视图层交互接口，负责会话列表的显示更新
 */

public interface ConversationListView {
	void onNewMessage(TIMMessage message);

	void updateGroupInfo(TIMGroupCacheInfo groupInfo);

	void setConversations(List<TIMConversation> conversations);

	void showError(String error);

	void showConversationLoading();

	void hideConversationLoading();

}
