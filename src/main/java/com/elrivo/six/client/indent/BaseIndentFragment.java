/*
 * Base class shared by the order list tabs. It inflates a pull-to-refresh list, binds an
 * IndentAdapter to it, and leaves initData, refreshData and loadMoreData to the subclasses, which
 * all call getIndentListData with their own filter code. The login flag is read in
 * onActivityCreated before initData runs, and getIndentListData does nothing while that flag is
 * false. Pulling down calls refreshData, and tapping a row opens IndentDetailActivity for that
 * order. A successful response hands its data to the adapter and stores the server's page number
 * in currentPage.
 */
package com.elrivo.six.client.indent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseFragment;
import com.elrivo.six.client.indent.controller.IndentAdapter;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.api.student.user.IUserApi;
import com.galrono.manager.model.Indent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youxiachai.ajax.ICallback;

/**
 * 各种状态的订单列表共用的基类
 */
public abstract class BaseIndentFragment extends BaseFragment {
    View rootView;
    protected IndentAdapter mAdapter;

    /**
     * Read only in onActivityCreated, so it holds the login state at that moment and is not
     * updated afterwards.
     */
    private boolean isLogin;
    protected PullToRefreshListView pullToRefreshListView;
    /**
     * Starts at 1 and is overwritten with indentList.page after each successful load; loadMoreData
     * requests this stored value.
     */
    protected int currentPage = 1;//请求数据使用

    /**
     * Codes sent as filter_state to getMyIndents: 0 all, 1 in progress, 2 awaiting review, as the
     * request Javadoc below lists.
     */
    protected int FILTER_ALL = 0;//全部
    protected int FILTER_ING = 1;//进行中
    protected int FILTER_REVIEW = 2;//待评价

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_indent_list, null);
        pullToRefreshListView =
                (PullToRefreshListView) rootView.findViewById(R.id.indent_list_view);
        // Must run after the list view is looked up, because bundleListView dereferences
        // pullToRefreshListView.
        bundleListView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before initData, so the first request made by a subclass already sees
        // it.
        isLogin = ApiProxy.getApiManager(IUserApi.class).isLogin(getActivity());
        initData();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    private void bundleListView(){
        mAdapter = new IndentAdapter();
        pullToRefreshListView.setAdapter(mAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //暂时不涉及到加载更多
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter the clicked AdapterView reports, not
                // through mAdapter; a null item opens nothing.
                Indent indent = (Indent) parent.getAdapter().getItem(position);
                if (null != indent){
                    IndentDetailActivity.start(getActivity(),indent);
                }
            }
        });
    }

    /**
     * 获取各种状态的订单列表
     * @param filter_state
     * filter_state  Integer  订单状态（0：全部 1：进行中 2：待评价）
     * @param page
     * page  Integer  页码
     */
    protected void getIndentListData(int filter_state, int page) {
        if (isLogin){//登录了才能获取
            // Shows the refresh indicator even when the load was not started by a pull gesture;
            // both callbacks below call onRefreshComplete to stop it.
            pullToRefreshListView.setRefreshing();
            ApiProxy.getApiManager(IIndentApi.class).getMyIndents(getActivity(),filter_state, page, new ICallback<IndentApi.IndentList>() {
                @Override
                public void onSuccess(IndentApi.IndentList indentList, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                    pullToRefreshListView.onRefreshComplete();
                    // Only a non-null list whose status is true is applied; otherwise the previous
                    // items and currentPage stay as they were.
                    if (indentList != null && indentList.status){
                        mAdapter.setData(indentList.data);
                        currentPage = indentList.page;
                    }

                }

                @Override
                public void onError(int i, String s) {
                    // A failed request only stops the indicator; the current list stays on screen
                    // and nothing is shown to the user.
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }

    }

}
