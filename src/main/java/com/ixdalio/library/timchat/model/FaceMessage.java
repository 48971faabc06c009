package com.ixdalio.library.timchat.model;

import com.ixdalio.library.timchat.utils.Emoticons;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * An emoticon sent on its own: the face with its index (given as text) and its label. It shows
 * as the text message of that face.
 */
public class FaceMessage extends TextMessage {

    public FaceMessage(String index) {
        super(new TIMMessage());
        TIMFaceElem face = new TIMFaceElem();
        // The index must be decimal digits, or parseInt throws NumberFormatException. An index
        // past the label table gets no data bytes.
        int id = Integer.parseInt(index);
        face.setIndex(id);
        if (id < Emoticons.EMOTICON_LABELS.length) {
            face.setData(Emoticons.EMOTICON_LABELS[id].getBytes(Charset.forName("UTF-8")));
        }
        message.addElement(face);
    }
}
