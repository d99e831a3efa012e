/*
 * Registers the student-side API implementations with the given manager, keying each one by the
 * interface it implements. The six registrations cover teachers, users, base data, stores, orders
 * and grades, and each gets a fresh instance on every load. The context argument is not used.
 */
package com.galrono.manager.api.student;

import android.content.Context;

import com.galrono.manager.api.IManager;
import com.galrono.manager.api.IManagerLoader;
import com.galrono.manager.api.base.data.BaseDataApi;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.api.student.grade.GradeApi;
import com.galrono.manager.api.student.grade.IGradeApi;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.api.student.store.IStoreApi;
import com.galrono.manager.api.student.store.StoreApi;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.api.student.user.IUserApi;
import com.galrono.manager.api.student.user.UserApi;

public class StudentApiLoader implements IManagerLoader {

    @Override
    public void load(IManager manager, Context ctx) {
        // Each pair binds an interface class to a new implementation, so a repeated load creates
        // new objects rather than reusing earlier ones.
        manager.addManager(ITeacherApi.class, new TeacherApi());
        manager.addManager(IUserApi.class, new UserApi());
        manager.addManager(IBaseDataApi.class, new BaseDataApi());
        manager.addManager(IStoreApi.class, new StoreApi());
        manager.addManager(IIndentApi.class, new IndentApi());
        manager.addManager(IGradeApi.class, new GradeApi());
    }

}
