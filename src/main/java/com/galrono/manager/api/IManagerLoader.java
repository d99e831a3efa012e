/*
 * A loader registers one group of API managers into the given parent; ApiProxy.loadAppApi runs one
 * loader per group.
 */
package com.galrono.manager.api;

import android.content.Context;

/**
 * 负责多种api的加载
 */
public interface IManagerLoader {
    void load(IManager manager, Context context);
}
