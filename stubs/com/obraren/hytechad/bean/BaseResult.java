// Stand-in for the Hytech ad SDK's load result (outside code, no registry serves it).
package com.obraren.hytechad.bean;

import com.obraren.hytechad.HyAdViewHandle;

public class BaseResult<T> {

    private final T mData;
    private final HyAdViewHandle mHandle;

    public BaseResult(T data, HyAdViewHandle handle) {
        mData = data;
        mHandle = handle;
    }

    public T getData() {
        return mData;
    }

    public HyAdViewHandle getHandle() {
        return mHandle;
    }
}
