/*
 * Holds only the Status enum for a message's send state.
 */
package com.ixdalio.library.timchat.presentation.viewfeatures;

/**
 * 消息视图，定义消息的发送状态
 */

public interface MessageView {

    enum Status {
        NORMAL,
        SENDING,
        ERROR
    }

}
