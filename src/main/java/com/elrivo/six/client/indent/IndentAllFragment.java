/*
 * Order list tab for all orders: each hook calls the base loader with FILTER_ALL, the first load
 * and pull-down refresh with page 1, and loadMoreData with the stored currentPage.
 */
package com.elrivo.six.client.indent;

/**
 * indent_all  全部订单
 */
public class IndentAllFragment extends BaseIndentFragment {

    public static IndentAllFragment newInstance() {
        IndentAllFragment fragment = new IndentAllFragment();
        return fragment;
    }

    @Override
    protected void initData() {
        getIndentListData(FILTER_ALL, 1);
    }

    @Override
    protected void refreshData() {
        getIndentListData(FILTER_ALL,1);
    }

    @Override
    protected void loadMoreData() {
        getIndentListData(FILTER_ALL,currentPage);
    }
}
