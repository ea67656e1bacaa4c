package app.graphics.edit.draw.model;

/**
 * One drawn item. It holds no state of its own yet, so a copy is simply a new item.
 */
public class DrawItem {
    public DrawItem(DrawItem source) {
    }
}
