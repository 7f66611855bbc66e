package com.alvaZa.driver.controller;

import java.io.File;
import java.util.List;

/**
 * 图片压缩任务监听器
 */
public interface IImageCompressTaskListener {
    /**
     * 完成回调
     *
     * @param files 压缩后的文件集合
     */
    void onComplete(List<File> files);

    /**
     * 失败回调
     *
     * @param e 异常
     */
    void onError(Throwable e);
}
