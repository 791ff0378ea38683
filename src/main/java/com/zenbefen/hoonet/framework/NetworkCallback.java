package com.zenbefen.hoonet.framework;

import mapper.ResultMapper;

/**
 * Receives a request's result on the main thread: onFailure(null) when the network failed,
 * onSuccess(null) when the answer could not be read. getMapper may return null for the default
 * JSON mapping.
 */
public abstract class NetworkCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(T data);

    public abstract ResultMapper<String, T> getMapper();
}
