/*
 * Base for download callbacks whose finished result is a File, each carrying an arbitrary tag
 * chosen by the caller.
 */
package com.talsalio.xiucaiwang.tool.download;

import java.io.File;

public abstract class DownloadListener implements ProgressListener<File> {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
