/*
 * Order list tab for orders awaiting review: each hook calls the base loader with FILTER_REVIEW,
 * the first load and pull-down refresh with page 1, and loadMoreData with the stored currentPage.
 */
package com.elrivo.six.client.indent;

/**
 * indent_wait_review   待评价
 */
public class IndentWaitReviewFragment extends BaseIndentFragment {

    public static IndentWaitReviewFragment newInstance() {
        IndentWaitReviewFragment fragment = new IndentWaitReviewFragment();
        return fragment;
    }

    @Override
    protected void initData() {
        getIndentListData(FILTER_REVIEW, 1);
    }

    @Override
    protected void refreshData() {
        getIndentListData(FILTER_REVIEW,1);
    }

    @Override
    protected void loadMoreData() {
        getIndentListData(FILTER_REVIEW,currentPage);
    }
}
