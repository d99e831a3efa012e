/*
 * Offers a fixed list of "no filter", male and female, and records the tapped row. The list has no
 * data to load, so unlike the district page it is built and wired entirely in onCreateView. The
 * tapped position goes to result_gender, and that row is drawn blue while the one tapped before
 * goes back to grey.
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

import java.util.ArrayList;
import java.util.List;

public class FilterByGenderFragment extends BaseFragment {

    private String TAG = FilterByGenderFragment.class.getName();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView textView_tmp;
    /**
     * -1 until tapped. Otherwise it follows getGenders' order: 0 "no filter", 1 male, 2 female.
     */
    private int result_gender = -1;

    public FilterByGenderFragment() {
    }

    public static FilterByGenderFragment newInstance() {
        FilterByGenderFragment fragment = new FilterByGenderFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_general, container, false);
        // Detached placeholder for the selected row, so the first tap has a previous row to turn
        // grey.
        textView_tmp = new TextView(getActivity());
        listView = (ListView) rootView.findViewById(R.id.list_general);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_common, getGenders());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The previous row goes grey first, then the tapped row goes blue.
                textView_tmp.setTextColor(getActivity().getResources().getColor(R.color.grey_88));
                textView_tmp = (TextView) view;
                textView_tmp.setTextColor(getActivity().getResources().getColor(R.color.blue_85));
                result_gender = position;
            }
        });
        return rootView;
    }

    private List<String> getGenders() {
        List<String> data = new ArrayList<String>();
        data.add(getString(R.string.filter_no_filter));
        data.add(getString(R.string.gender_male));
        data.add(getString(R.string.gender_female));
        return data;
    }

}
