package com.edit.imageeditlibrary.editimage.model;

/**
 * One cell of the sticker store: type 0 a section title (name is the title), type 1 a sticker
 * (name is its picture's URL; vip 1 for prime stickers).
 */
public class StickerBean {
    public int type;
    public String name;
    public int vip;

    public StickerBean(int type, String name, int vip) {
        this.type = type;
        this.name = name;
        this.vip = vip;
    }
}
