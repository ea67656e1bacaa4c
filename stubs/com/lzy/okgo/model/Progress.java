package com.lzy.okgo.model;

/**
 * Stands for OkGo's download progress (com.lzy.okgo, not served by Maven): bytes received so far
 * and the whole size.
 */
public class Progress {
    public long currentSize;
    public long totalSize;
}
