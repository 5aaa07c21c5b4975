package com.quavafen.landlord.business.net.bean;

import com.quavafen.landlord.business.net.CommonServerError;

/**
 * Answer of one request, delivered on the main thread.
 */
public interface NetworkResultHelper<T> {

    void onSuccess(T data);

    void onFail(CommonServerError error);
}
