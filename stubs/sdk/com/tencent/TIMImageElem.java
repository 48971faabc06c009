/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * A picture: its local file, and level 0 for the original picture.
 */
package com.tencent;

public class TIMImageElem extends TIMElem {

    private String path;
    private int level;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
