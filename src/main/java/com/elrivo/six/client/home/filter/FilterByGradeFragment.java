/*
 * Two-level picker: the left list shows grades from the base data, and tapping a grade fills the
 * right list with that grade's subjects. Data is loaded in onActivityCreated, and only when
 * NetworkUtil.detect reports a connection. Otherwise the error is logged and both lists stay
 * empty. Each grade tap replaces the subject adapter and its click listener. result_grade and
 * result_subject hold the tapped positions, which index mGrade and mSubject directly because
 * neither list has a "no filter" row.
 */
package com.elrivo.six.client.home.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseFragment;
import com.elrivo.six.client.common.util.NetworkUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.Grade;
import com.galrono.manager.model.Subject;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

public class FilterByGradeFragment extends BaseFragment {
    private String TAG = FilterByGradeFragment.class.getName();
    private ListView listView_subject, listView_grade;
    /**
     * Rows drawn as selected in the left and right lists. Both start as detached placeholders in
     * initData.
     */
    private TextView textView_tmp_left, textView_tmp_right;
    private List<Grade> mGrade;
    /**
     * -1 until a grade or subject is tapped.
     */
    private int result_grade = -1;
    private int result_subject = -1;

    /**
     * Subjects of the last tapped grade, read by getSubject when the right list is rebuilt.
     */
    private List<Subject> mSubject;

    public FilterByGradeFragment() {
    }

    public static FilterByGradeFragment newInstance() {
        FilterByGradeFragment fragment = new FilterByGradeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_grade, container, false);
        listView_grade = (ListView) rootView.findViewById(R.id.list_grade_main);
        listView_subject = (ListView) rootView.findViewById(R.id.list_grade_sub);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    private void initData() {
        textView_tmp_left = new TextView(getActivity());
        textView_tmp_right = new TextView(getActivity());
        // Without a connection no adapter is set, so both lists show nothing.
        if (!NetworkUtil.detect(getActivity())) {
            LogUtils.e(TAG, getString(R.string.no_internet));
        } else {
            BaseData data = ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(getActivity());
            mGrade = data == null ? null : data.grades;
            // A null grade list, or no base data yet, leaves both lists without an adapter.
            if (mGrade != null) {
                ArrayAdapter<String> arrayGrade = new ArrayAdapter<String>(getActivity(), R.layout.item_filter_grade, R.id.list_grade, getGradeName());
                listView_grade.setAdapter(arrayGrade);
                listView_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old grade row goes back to 96 px tall, white and grey. The tapped
                        // row becomes 80 px tall on grey_f3 with blue text.
                        textView_tmp_left.setHeight(96);
                        textView_tmp_left.setTextColor(getActivity().getResources().getColor(R.color.grey_88));
                        textView_tmp_left.setBackgroundColor(getResources().getColor(R.color.white));
                        textView_tmp_left = (TextView) view;
                        textView_tmp_left.setHeight(80);
                        textView_tmp_left.setTextColor(getActivity().getResources().getColor(R.color.blue_85));
                        textView_tmp_left.setBackgroundColor(getResources().getColor(R.color.grey_f3));
                        result_grade = position;

                        // The outer position picks the grade whose subjects fill the right list.
                        mSubject = mGrade.get(position).subjects;
                        // A grade whose subjects are null leaves whatever subject list was shown
                        // before.
                        if (mSubject != null) {
                            ArrayAdapter<String> arraySub = new ArrayAdapter<String>(getActivity(), R.layout.item_filter_subject, R.id.list_subject, getSubject());
                            listView_subject.setAdapter(arraySub);
                            listView_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    textView_tmp_right.setTextColor(getActivity().getResources().getColor(R.color.grey_88));
                                    textView_tmp_right = (TextView) view;
                                    textView_tmp_right.setTextColor(getActivity().getResources().getColor(R.color.blue_85));
                                    result_subject = position;
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns an empty list when mSubject is null. Otherwise the names are in mSubject's order, so
     * a list position equals the index into mSubject.
     */
    private List<String> getSubject() {
        List<String> result = new ArrayList<String>();
        if (mSubject != null) {
            for (int i = 0; i < mSubject.size(); i++) {
                result.add(mSubject.get(i).subject_name);
            }
        }
        return result;
    }

    /**
     * Same rule as getSubject: a list position equals the index into mGrade, and null gives an
     * empty list.
     */
    private List<String> getGradeName() {
        List<String> result = new ArrayList<String>();
        if (mGrade != null) {
            for (int i = 0; i < mGrade.size(); i++) {
                result.add(mGrade.get(i).grade_name);
            }
        }
        return result;
    }
}
