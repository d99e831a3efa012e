/*
 * Teacher list sorted by review: loads pass FILTER_REVIEW (3), the first load and pull-down use
 * page 1, and loadMoreData uses the server-reported currentPage.
 */
package com.elrivo.six.client.home.teacher;

/**
 * 家教类型Fragment
 */
public class TeacherFilterReviewFragment extends BaseTeacherFragment {

    public static TeacherFilterReviewFragment newInstance() {
        TeacherFilterReviewFragment fragment = new TeacherFilterReviewFragment();
        return fragment;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        getTeacherList(FILTER_REVIEW, 1);
    }

    @Override
    protected void refreshData() {
        getTeacherList(FILTER_REVIEW, 1);
    }

    @Override
    protected void loadMoreData() {
        getTeacherList(FILTER_REVIEW, currentPage);
    }
}
