/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction: open() shows a share board of the display list. For the
 * platform picked, a phone without that platform's app gets onError, as with the SDK; with the app,
 * the page is sent to it as text and reported as shared.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].showWord;
        }
        new AlertDialog.Builder(mActivity).setItems(names, (dialog, which) -> share(mDisplayList[which])).show();
    }

    private void share(SHARE_MEDIA platform) {
        if (mListener != null) mListener.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName);
        if (mWeb != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, mWeb.title)
                    .putExtra(Intent.EXTRA_TEXT, mWeb.title + "\n" + mWeb.description + "\n" + mWeb.url);
        }
        try {
            mActivity.getPackageManager().getPackageInfo(platform.packageName, 0);
            mActivity.startActivity(send);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (mListener != null) mListener.onError(platform, new Throwable("没有安装应用"));
            return;
        }
        if (mListener != null) mListener.onResult(platform);
    }
}
