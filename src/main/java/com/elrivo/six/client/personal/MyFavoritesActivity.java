/*
 * Lists the teachers the user has liked in a pull-to-refresh list. onCreate finds the list and
 * attaches a TeacherAdapter. After that, every onResume and every pull-down asks the teacher API
 * for the liked list. A successful reply fills the adapter and is also handed to TeacherFollowHelp
 * to be stored. Tapping a row opens that teacher's detail screen.
 */
package com.elrivo.six.client.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.book.ShowTeacherActivity;
import com.elrivo.six.client.common.TeacherFollowHelp;
import com.elrivo.six.client.home.controller.TeacherAdapter;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.model.Teacher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youxiachai.ajax.ICallback;

import six.five.com.mylibrary.util.LogUtils;

public class MyFavoritesActivity extends SimpleBarActivity {
    private static final String TAG = MyFavoritesActivity.class.getName();
    private TeacherAdapter mAdapter;
    private PullToRefreshListView pullToRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_my_favorites);
        initViews();
        // bundleAdapter must run after initViews, because it uses pullToRefreshListView, which
        // initViews assigns.
        bundleAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the request is sent
        // each time the screen comes back to the front.
        initData();
    }

    private void bundleAdapter() {
        mAdapter = new TeacherAdapter(this);
        pullToRefreshListView.setAdapter(mAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            // Pull-up does nothing; the list is only ever reloaded whole, with no paging.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the clicked list's own adapter rather than from mAdapter,
                // so position is counted against the same adapter the click came from. A null item
                // is skipped.
                Teacher teacher = (Teacher) parent.getAdapter().getItem(position);
                if (teacher != null) {
                    LogUtils.e(TAG, teacher.toString());
                    ShowTeacherActivity.start(MyFavoritesActivity.this, teacher);
                }
            }
        });
    }

    private void initViews() {
        getTitleBar().setTitle(getResources().getString(R.string.personal_favorites));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_favorite_teacher);
    }

    private void initData() {
        ApiProxy.getApiManager(ITeacherApi.class).getLikedTeacherList(this, new ICallback<TeacherApi.TeacherList>() {
            @Override
            public void onSuccess(TeacherApi.TeacherList o, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                // The refresh indicator is stopped first in both callbacks, so it is ended whether
                // the request succeeds or fails.
                pullToRefreshListView.onRefreshComplete();
                // A null reply or a false status leaves both the shown list and the stored follow
                // data as they were.
                if (o != null && o.status) {
                    mAdapter.setData(o.data);
                    // The same reply goes to TeacherFollowHelp, which PersonalFragment calls with
                    // null on logout.
                    TeacherFollowHelp.saveTeacherFollowedData(o);
                    LogUtils.e(TAG, o.data.toString());
                }
            }

            @Override
            public void onError(int i, String s) {
                pullToRefreshListView.onRefreshComplete();
                LogUtils.e(TAG, s);
            }
        });
    }


}
