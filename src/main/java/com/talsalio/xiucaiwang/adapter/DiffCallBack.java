/*
 * DiffUtil callback that compares two lists of strings by equality. The old list is raw-typed, so
 * each old element is turned into text with String.valueOf before comparing. The content check is
 * the same test as the identity check, so an entry that matches is never reported as changed.
 */
package com.talsalio.xiucaiwang.adapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * 搜索历史新旧列表的比较，按字符串相等判断
 */
public class DiffCallBack extends DiffUtil.Callback {
    private final List mOldList;
    private final List<String> mNewList;

    public DiffCallBack(List oldList, List<String> newList) {
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return mOldList == null ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList == null ? 0 : mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null old entry becomes the text "null", which matches only a new entry that is that
        // exact text.
        return String.valueOf(mOldList.get(oldItemPosition)).equals(mNewList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
