/*
 * Saves a list to one file with Java serialization and reads it back. read returns whatever object
 * the file holds. If the file is missing or cannot be read, it returns a new empty ArrayList.
 * write keeps only the newest entries, taken from the end of the list.
 */
package com.talsalio.xiucaiwang.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 把列表存成文件（搜索历史），读不到时返回空列表
 */
public class BufferStore<T> {

    private File file;

    public BufferStore(String path) {
        file = new File(path);
    }

    public Object read() {
        if (file.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    ObjectInputStream in = new ObjectInputStream(fis);
                    Object list = in.readObject();
                    in.close();
                    return list;
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<T>();
    }

    /**
     * 只保留最后max条
     */
    public void write(ArrayList<T> list, int max) {
        // Keeps the tail: for example, size 12 with max 10 saves items 2 to 11. subList is only a
        // view, so it is copied into an ArrayList before serializing.
        ArrayList<T> save = new ArrayList<>(list.subList(Math.max(0, list.size() - max), list.size()));
        try {
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(save);
                out.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
