/*
 * Registers the teacher-side APIs with the given manager, pairing the ITeacherUserApi and
 * ITeacherIndentApi class keys with newly created implementations. The context argument is not
 * used.
 */
package com.galrono.manager.api.teacher;

import android.content.Context;

import com.galrono.manager.api.IManager;
import com.galrono.manager.api.IManagerLoader;
import com.galrono.manager.api.teacher.indent.ITeacherIndentApi;
import com.galrono.manager.api.teacher.indent.TeacherIndentApi;
import com.galrono.manager.api.teacher.user.ITeacherUserApi;
import com.galrono.manager.api.teacher.user.TeacherUserApi;

public class TeacherApiLoader implements IManagerLoader {
    @Override
    public void load(IManager manager, Context ctx) {
        manager.addManager(ITeacherUserApi.class, new TeacherUserApi());
        manager.addManager(ITeacherIndentApi.class, new TeacherIndentApi());
    }
}
