/*
 * Unfiltered teacher list: the first load and pull-down both request page 1 with FILTER_NON, and
 * loadMoreData asks for the page the server last reported.
 */
package com.elrivo.six.client.home.teacher;

/**
 * 家教类型Fragment
 */
public class TeacherFilterNonFragment extends BaseTeacherFragment {

    public static TeacherFilterNonFragment newInstance() {
        TeacherFilterNonFragment fragment = new TeacherFilterNonFragment();
        return fragment;
    }


    @Override
    protected void initData() {
        getTeacherList(FILTER_NON, 1);
    }

    @Override
    protected void refreshData() {
        getTeacherList(FILTER_NON, 1);
    }

    @Override
    protected void loadMoreData() {
        getTeacherList(FILTER_NON, currentPage);
    }
}
