/*
 * Order list tab for orders in progress: each hook calls the base loader with FILTER_ING, the
 * first load and pull-down refresh with page 1, and loadMoreData with the stored currentPage.
 */
package com.elrivo.six.client.indent;

/**
 * indent_ongoing  进行中
 */
public class IndentIngFragment extends BaseIndentFragment {


    public static IndentIngFragment newInstance() {
        IndentIngFragment fragment = new IndentIngFragment();
        return fragment;
    }


    @Override
    protected void initData() {
        getIndentListData(FILTER_ING, 1);
    }

    @Override
    protected void refreshData() {
        getIndentListData(FILTER_ING,1);
    }

    @Override
    protected void loadMoreData() {
        getIndentListData(FILTER_ING,currentPage);
    }
}
