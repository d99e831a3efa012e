/*
 * Base for the teacher list pages: it inflates a pull-to-refresh list, attaches a TeacherAdapter,
 * and then hands the first load to the subclass's initData. Subclasses call getTeacherList with
 * their filter code and page; it shows the refresh indicator, queries ITeacherApi through ApiProxy
 * and, on success, replaces the adapter's data and stores the page the server returned.
 * onCreateView must run before onActivityCreated, because bundleAdapter uses the list view found
 * there. Tapping a row opens ShowTeacherActivity for that teacher.
 */
package com.elrivo.six.client.home.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseFragment;
import com.elrivo.six.client.book.ShowTeacherActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.home.controller.TeacherAdapter;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.model.Teacher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youxiachai.ajax.ICallback;

import java.util.List;

/**
 * 老师类别界面
 * Base for the teacher lists. Subclasses pick the filter type and the page to request.
 */
public abstract class BaseTeacherFragment extends BaseFragment {

    private static final String TAG = BaseTeacherFragment.class.getName();
    /**
     * 当前页
     */
    protected int currentPage = 1;

    protected PullToRefreshListView pullToRefreshListView;
    protected TeacherAdapter adapter;
    /**
     * 不进行过滤
     */
    protected int FILTER_NON = 0;
    /**
     * 按价格升高排序
     */
    protected int FILTER_PRICE_UP = 1;
    /**
     * 按价格降低排序
     */
    protected int FILTER_PRICE_DOWN = 2;
    /**
     * 按评价排序
     */
    protected int FILTER_REVIEW = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.teacher_list_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initData starts a request, since onSuccess calls
        // adapter.setData.
        bundleAdapter();
        initData();
    }

    private void bundleAdapter() {
        adapter = new TeacherAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            // Pulling up starts no request, so only pull-down reaches the server through this
            // listener.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, so the position is resolved by
                // the adapter the list actually uses; a null item opens nothing.
                Teacher data = (Teacher) parent.getAdapter().getItem(position);
                if (data != null) {
                    ShowTeacherActivity.start(getActivity(), data);
                }
            }
        });
    }

    protected abstract void initData();

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    /**
     * Both callbacks end the refresh indicator. A response with status false only stops the
     * indicator and leaves the list unchanged.
     */
    protected void getTeacherList(int filterType, int page) {
        pullToRefreshListView.setRefreshing();
        ApiProxy.getApiManager(ITeacherApi.class)
                .getTeacherList(getActivity(), filterType, page, new ICallback<TeacherApi.TeacherList>() {
                    @Override
                    public void onSuccess(TeacherApi.TeacherList data, Enum<?> resultCode, AjaxStatus status) {
                        pullToRefreshListView.onRefreshComplete();
                        if (data != null && data.status) {
                            List<Teacher> teachers = data.data;
                            // Stores the page from the response, not the page that was requested.
                            currentPage = data.page;
                            // Replaces the list rather than appending to it, so loading a later
                            // page shows only that page's teachers.
                            adapter.setData(teachers);
                        }
                    }

                    @Override
                    public void onError(int code, String err) {
                        pullToRefreshListView.onRefreshComplete();
                        UIUtil.toastError(getActivity(), err);
                    }
                });
    }
}
