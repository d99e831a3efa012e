/*
 * Static entry point to the API layer. loadAppApi fills one shared AppManager with the base,
 * student and teacher API managers. getApiManager then looks up an implementation by its interface
 * class, and returns null if nothing was registered under that key, including before loadAppApi
 * has run.
 */
package com.galrono.manager.api;

import android.content.Context;

import com.galrono.manager.api.base.BaseApiLoader;
import com.galrono.manager.api.student.StudentApiLoader;
import com.galrono.manager.api.teacher.TeacherApiLoader;

/**
 * Api接入点，由此进入并获取Api
 */
public class ApiProxy {

    /**
     * 将图的管理者进行包装，避免泄露，统一入口
     */
    private static AppManager mAppManager = new AppManager();

    /**
     * 获取Api管理者实现的接口实现管理者
     *
     * @param apiClz 管理者可以转化的class
     * @param <T>    管理者可以转化的接口实现
     * @return 接口实现管理者
     */
    public static <T extends IApi> T getApiManager(Class<T> apiClz) {
        return mAppManager.getManager(apiClz);
    }

    /**
     * 加载App的各项Api
     */
    public static void loadAppApi(Context context) {
        // Order matters: addManager ignores a key that is already present, so for any interface
        // registered twice, the loader that runs first keeps its implementation.
        IManagerLoader baseApiLoader = new BaseApiLoader();
        baseApiLoader.load(mAppManager, context);
        IManagerLoader studentApiLoader = new StudentApiLoader();
        studentApiLoader.load(mAppManager, context);
        IManagerLoader teacherApiLoader = new TeacherApiLoader();
        teacherApiLoader.load(mAppManager, context);
    }

}
