/*
 * Holds one scanned image's file path and whether the user has ticked it in the picker grid;
 * selected starts out false.
 */
package com.ixdalio.library.photo;

/**
 * Description: 查询到的图片信息，path图片路径 ,selected判断是否选择
 */


public class PhotoItem {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
