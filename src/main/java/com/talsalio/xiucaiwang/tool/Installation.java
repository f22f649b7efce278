/*
 * Returns a per-install identifier. On the first call it writes a random UUID to a file in the
 * app's private files directory; later calls read that file back.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 安装识别码：第一次使用时生成并存入应用目录，卸载后失效
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";

    /**
     * synchronized stops two threads from both finding no file and writing different UUIDs. Any IO
     * failure is thrown as RuntimeException rather than returning an empty id.
     */
    public synchronized static String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            FileInputStream in = new FileInputStream(installation);
            byte[] bytes = new byte[(int) installation.length()];
            in.read(bytes);
            in.close();
            return new String(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
