/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * Data the app defines.
 */
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
