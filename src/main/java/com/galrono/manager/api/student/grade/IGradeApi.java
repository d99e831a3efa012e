/*
 * Declares the paged grade-list request and the single endpoint it uses.
 */
package com.galrono.manager.api.student.grade;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.youxiachai.ajax.ICallback;

public interface IGradeApi extends IApi {

    public void getGradeList(Context ctx, int page, ICallback<GradeApi.GradeList> callback);

    public interface ApiUrl {
        public static final String GRADE = "http://203.0.113.1:1356/api/v1/basedata";
    }


}
