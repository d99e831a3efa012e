/*
 * The base for all managers. It holds child managers in a map keyed by the string ManagerKeyHelper
 * derives from an IApi interface class. It inits each child when adding it, and unInits each child
 * when it is removed or when the parent is unInit'd. Lookups return the stored child cast to the
 * requested interface.
 */
package com.galrono.manager.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import six.five.com.mylibrary.util.LogUtils;

/**
 * 这个是Manager的基础，它可以进行进行持有Manager的管理
 */
public abstract class BaseManager implements IManager {

    /**
     * Set by init and cleared by unInit; read only through isEnable().
     */
    private boolean isEnable;
    /**
     * 管理器集合
     * Managers are keyed by the ManagerKeyHelper key. The LinkedHashMap keeps insertion order, so
     * removeAllManagers unInits them in the order they were added.
     */
    private Map<String, IManager> managerMap = new LinkedHashMap<String, IManager>();
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected String myTag = getClass().getSimpleName();

    @Override
    public void init() {
        isEnable = true;
    }

    @Override
    public void unInit() {
        isEnable = false;
        removeAllManagers();
    }

    /**
     * 添加Manager，会对Manager进行初始化
     *
     * @return 如果添加成功，返回true
     */
    @Override
    public boolean addManager(Class<? extends IApi> clz, IManager manager) {
        // A null manager, or a key already in use, returns false and leaves the new manager
        // uninitialized. A second registration for the same interface is therefore dropped and the
        // first one stays.
        boolean added = false;
        if (manager != null) {
            String managerKey = ManagerKeyHelper.getManagerKey(clz);
            if (!managerMap.containsKey(managerKey)) {
                managerMap.put(managerKey, manager);
                manager.init();
                added = true;
            }
        }
        return added;
    }

    /**
     * 根据Manager的类型进行Manager的删除
     */
    @Override
    public boolean removeManager(Class<? extends IApi> clz) {
        return removeManager(ManagerKeyHelper.getManagerKey(clz));
    }

    /**
     * 移出所有管理者，包括做一次unInit
     */
    protected void removeAllManagers() {
        // Iterates over a copy because removeManager changes managerMap; removing while iterating
        // the live entry set would throw ConcurrentModificationException.
        List<Map.Entry<String, IManager>> list = new ArrayList<Map.Entry<String, IManager>>(managerMap.entrySet());
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, IManager> entry = list.get(i);
            removeManager(entry.getKey());
        }
    }

    /**
     * 根据Manager的名字进行Manager的删除
     */
    private boolean removeManager(String name) {
        // An unknown name yields null, so nothing is unInit'd or logged.
        IManager manager = managerMap.remove(name);
        if (manager != null) {
            manager.unInit();
            LogUtils.d(myTag, "remove mangaer %s and uninit.", name);
        }
        return false;
    }

    /**
     * 判断当前是否是可用状态
     */
    protected boolean isEnable() {
        return isEnable;
    }

    /**
     * 尝试根据Manager的类型获取管理者
     */
    @Override
    public <T extends IApi> T getManager(Class<T> clz) {
        // An interface with no registered manager gives a null entry, and the caller receives
        // null.
        IManager manager = managerMap.get(ManagerKeyHelper.getManagerKey(clz));
        T t = null;
        try {
            t = (T) manager;
        }
        catch (ClassCastException e) {
            LogUtils.e(myTag, e.getMessage());
        }
        return t;
    }
}
