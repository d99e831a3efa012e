/*
 * Requests one page of grade data and hands the parsed GradeList to the caller's callback. The
 * page number is encoded into the query string appended to the GRADE URL, and ApiTransFormer
 * parses the response.
 */
package com.galrono.manager.api.student.grade;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Grade;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;
import com.youxiachai.api.ApiCommon;

import java.util.List;

public class GradeApi extends BaseManager implements IGradeApi {
    @Override
    public void getGradeList(Context ctx, int page, ICallback<GradeList> callback) {
        AQuery aQuery = new AQuery(ctx);
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_PARAM, page);
        NetCallback<GradeList> netCallback = new NetCallback<GradeList>(GradeList.class,
                new NetOption(ApiUrl.GRADE + ApiCommon.encodeUrl(bundle)), callback);
        aQuery.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    /**
     * Response shape; data holds the grades of the requested page.
     */
    public class GradeList extends BaseResult {
        public List<Grade> data;
    }
}
