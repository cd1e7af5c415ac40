/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 消息元素基类。文件类元素的“下载”是把发送方的本地文件复制到调用方给的路径。
 */
public abstract class TIMElem {

    public abstract TIMElemType getType();

    /** 把 from 复制到 to，结果在主线程回调 */
    static void download(String from, String to, TIMCallBack cb) {
        String err = null;
        // The copy runs synchronously on the calling thread, and only the callback is posted. The
        // real SDK downloads in the background.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            err = String.valueOf(e.getMessage());
        }
        if (cb == null) return;
        final String desc = err;
        TIMManager.post(() -> {
            if (desc == null) cb.onSuccess();
            else cb.onError(6004, desc);
        });
    }
}
