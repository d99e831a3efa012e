/*
 * Lists all districts of all cities from the base data, behind a leading "no filter" row, and
 * records the tapped row. The list is built in onActivityCreated, after onCreateView has found the
 * ListView. The tapped position is kept in result_district and drawn blue, and every other row is
 * drawn grey.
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
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.City;
import com.galrono.manager.model.District;

import java.util.ArrayList;
import java.util.List;

public class FilterByDistrictFragment extends BaseFragment {
    private String TAG = FilterByDistrictFragment.class.getName();
    private ListView list_district;
    /**
     * Row currently drawn as selected. It starts as a detached TextView, so the first tap has
     * something to turn grey.
     */
    private TextView textView_tmp;
    /**
     * -1 until a row is tapped. 0 is the "no filter" row, and k from 1 up is district k-1 of the
     * combined list.
     */
    private int result_district = -1;

    public FilterByDistrictFragment() {
    }

    public static FilterByDistrictFragment newInstance() {
        FilterByDistrictFragment fragment = new FilterByDistrictFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_general, container, false);
        list_district = (ListView) rootView.findViewById(R.id.list_general);
        textView_tmp = new TextView(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        BaseData data = ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(getActivity());
        // Without base data yet the list stays empty.
        if (data == null) {
            return;
        }
        List<City> cities = data.cities;
        // The districts of every city follow one another in one list, in city order.
        List<District> districts = new ArrayList<District>();
        for (int i = 0; i < cities.size(); i++) {
            districts.addAll(cities.get(i).districts);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_common, getDistrictNames(districts)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused row takes the colour of the position it now shows.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(getResources().getColor(position == result_district ? R.color.blue_85 : R.color.grey_88));
                return row;
            }
        };
        list_district.setAdapter(arrayAdapter);
        list_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the previous row grey before the tapped one turns blue, so only one row
                // looks selected.
                textView_tmp.setTextColor(getActivity().getResources().getColor(R.color.grey_88));
                textView_tmp = (TextView) view;
                textView_tmp.setTextColor(getActivity().getResources().getColor(R.color.blue_85));
                result_district = position;
            }
        });
    }

    /**
     * Names follow the districts' order after one leading entry. With cities A{d1,d2} and B{d3}
     * the result is [no filter, d1, d2, d3], so tapping position 2 means d2.
     */
    private List<String> getDistrictNames(List<District> districts) {
        List<String> result = new ArrayList<String>();
        result.add(getString(R.string.filter_no_filter));
        for (int i = 0; i < districts.size(); i++) {
            result.add(districts.get(i).district_name);
        }
        return result;
    }
}
