/*
 * Compresses one or more image files in the order given and reports the resulting files to a
 * listener on the main thread. The first IOException stops the loop and reports only the error,
 * dropping files already compressed. Any other exception is not caught and stays on the thread
 * running the task.
 */
package com.alvaZa.driver.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaZa.driver.view.utilities.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩任务
 */
public class ImageCompressTask implements Runnable {

    private List<String> originalPaths = new ArrayList<>();

    /**
     * Bound to the main looper, so both callbacks run on the UI thread whatever thread runs this
     * task.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    private IImageCompressTaskListener mIImageCompressTaskListener;

    private List<File> result = new ArrayList<>();

    public ImageCompressTask(Context context, String originalPath, IImageCompressTaskListener listener) {
        this.originalPaths.add(originalPath);
        this.mContext = context;
        this.mIImageCompressTaskListener = listener;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it before run affect which
     * files are compressed.
     */
    public ImageCompressTask(Context context, List<String> originalPaths, IImageCompressTaskListener listener) {
        this.originalPaths = originalPaths;
        this.mContext = context;
        this.mIImageCompressTaskListener = listener;
    }

    @Override
    public void run() {
        try {
            for (String originalPath : originalPaths) {
                result.add(Util.getCompressed(mContext, originalPath));
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no listener the result is simply discarded.
                    if (mIImageCompressTaskListener != null) {
                        mIImageCompressTaskListener.onComplete(result);
                    }
                }
            });
        } catch (final IOException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIImageCompressTaskListener != null) {
                        mIImageCompressTaskListener.onError(e);
                    }
                }
            });
        }
    }

}
