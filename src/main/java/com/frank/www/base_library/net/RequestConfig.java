package com.frank.www.base_library.net;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;

/** What a RequestModel asks for: the path, the method, and the type its result is read into. */
public class RequestConfig<T> {
    public static final int Request_Type_Get = 0;
    public static final int Request_Type_Post = 1;

    public Context mContext;
    public String mUrl;
    /** 0: no progress dialog while the request runs. */
    public int mDialogType;
    public boolean mCanCancel;
    public TypeReference<T> mTypeReference;
    /** The result is a JSON array. */
    public boolean mIsList;
    /** Which request this is, for a caller that tells several apart. */
    public int mWhat;
    public int mRequestType = Request_Type_Post;

    public static class Builder<T> {
        private final RequestConfig<T> config = new RequestConfig<>();

        public Builder<T> setMContext(Context context) {
            config.mContext = context;
            return this;
        }

        public Builder<T> setUrl(String url) {
            config.mUrl = url;
            return this;
        }

        public Builder<T> setDialogType(int dialogType) {
            config.mDialogType = dialogType;
            return this;
        }

        public Builder<T> setTypeReference(TypeReference<T> typeReference) {
            config.mTypeReference = typeReference;
            return this;
        }

        public Builder<T> setCanCancel(boolean canCancel) {
            config.mCanCancel = canCancel;
            return this;
        }

        public RequestConfig<T> build() {
            return config;
        }
    }
}
