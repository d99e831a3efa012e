/*
 * The contract for managers that store child managers under an IApi interface class.
 * ManagerKeyHelper turns that class into the string key used for storing, finding and removing
 * children.
 */
package com.galrono.manager.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import six.five.com.mylibrary.util.StringUtil;

/**
 * 对于管理者的收纳和包装
 */
public interface IManager {
    /**
     * Manager初始化，必须在添加和获取前马上初始化
     */
    void init();

    /**
     * 当前的Manager不再被需要时，被调用
     */
    void unInit();

    /**
     * 添加管理者，指定其对应的接口Class，用于后续管理
     *
     * @param clz     指定的对应接口
     * @param manager 管理者
     * @return true 添加成功，反之无效
     */
    boolean addManager(Class<? extends IApi> clz, IManager manager);

    /**
     * 获取管理者，根据指定的接口Class
     *
     * @param clz key实际对应Value的Class，Value和Key没有继承关系，Value具有Key的某种能力
     * @param <T> 指定Value的类型，实际返回的是Key对应的Value
     * @return 成功返回目标的Value，反之null，或者class转化异常
     */
    <T extends IApi> T getManager(Class<T> clz);

    /**
     * 根据管理器Class移出管理器
     *
     * @param clz key实际对应Value的Class，Value和Key没有继承关系，Value具有Key的某种能力
     */
    boolean removeManager(Class<? extends IApi> clz);

    /**
     * 管理器Key指定的帮助类
     */
    class ManagerKeyHelper {
        /**
         * class和key的缓存
         */
        private static HashMap<Class<? extends IApi>, String> managerKeyCache = new LinkedHashMap<Class<? extends IApi>, String>();

        /**
         * 获取Manager的Key，key相互匹配，进行Manager的交互
         */
        public static String getManagerKey(Class<? extends IApi> cls) {
            // The key is the class's simple name, cached per class, and a null class gives a null
            // key. Two interfaces with the same simple name in different packages share one key,
            // so addManager would reject the second.
            String finalKey;
            if (cls == null) {
                finalKey = null;
            } else {
                finalKey = managerKeyCache.get(cls);
                // A cache miss returns null, which counts as empty, so the name is computed and
                // stored on first use.
                if (StringUtil.isEmpty(finalKey)) {
                    finalKey = cls.getSimpleName();
                    managerKeyCache.put(cls, finalKey);
                }
            }
            return finalKey;
        }
    }
}
