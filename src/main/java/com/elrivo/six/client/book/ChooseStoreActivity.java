/*
 * Lists the stores of the first city in the cached base data for a teacher and returns the one the
 * user taps. onCreate reads the Teacher extra and sets up the pull-to-refresh list with a
 * StoreAdapter and its item listener. initData then collects the city codes and requests the store
 * list for the first code and the teacher's work_number, filling the adapter when the callback
 * reports success. A tap puts the store's code, name, address and district, with the city code and
 * name, on the launching intent and finishes with RESULT_CHOOSE_STORE.
 */
package com.elrivo.six.client.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.book.controller.StoreAdapter;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.api.student.store.IStoreApi;
import com.galrono.manager.api.student.store.StoreApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.City;
import com.galrono.manager.model.Store;
import com.galrono.manager.model.Teacher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

public class ChooseStoreActivity extends SimpleBarActivity {

    private String TAG = ChooseStoreActivity.class.getName();
    private PullToRefreshListView pullToRefreshListView;
    private SimpleTitleBar titleBar;
    private StoreAdapter adapter;
    private Teacher teacher;
    private List<String> cityCodeList;
    private String cityCode = "";
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.disMissProgress();
        setContentView(R.layout.activity_book_choose_store);
        // The intent must carry extras holding a Teacher; its work_number is sent with the store
        // request.
        teacher = (Teacher) getIntent().getExtras().get(Constants.TEACHER);
        getTitleBar().setTitle(getString(R.string.book_choose_store));
        initViews();
        initData();
    }

    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.store_list_view);
        adapter = new StoreAdapter(this);
        pullToRefreshListView.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, so positions stay right if the list
                // has header rows; the null check skips rows that hold no Store.
                Store store = (Store) parent.getAdapter().getItem(position);
                if (store != null) {
                    Intent intent = getIntent();
                    intent.putExtra(Constants.SHOP_CODE, store.shop_code);
                    intent.putExtra(Constants.SHOP_NAME, store.name);
                    intent.putExtra(Constants.SHOP_ADDRESS, store.address);
                    intent.putExtra(Constants.DISTRICT_CODE, store.district_code);
                    intent.putExtra(Constants.DISTRICT_NAME, store.district_name);
                    intent.putExtra(Constants.CITY_CODE, cityCode);
                    intent.putExtra(Constants.CITY_NAME, cityName);
                    setResult(Constants.RESULT_CHOOSE_STORE, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        IBaseDataApi baseDataApi = ApiProxy.getApiManager(IBaseDataApi.class);
        BaseData data = baseDataApi.getDataBase(this);

        cityCodeList = new ArrayList<>();
        List<City> cities = data.cities;
        for (int i = 0; i < cities.size(); i++) {
            // Keeps the cities' order, so index 0 here is the same city as cities.get(0) used for
            // the name below.
            cityCodeList.add(cities.get(i).code);
        }

        // Only the first city's stores are requested, so the base data must hold at least one city
        // or get(0) throws.
        ApiProxy.getApiManager(IStoreApi.class).getStoreList(this, cityCodeList.get(0), teacher.work_number, new ICallback<StoreApi.StoreList>() {
            @Override
            public void onSuccess(StoreApi.StoreList result, Enum<?> enumValue, AjaxStatus ajaxStatus) {
                // The adapter is filled only when status is true and data is present; on failure
                // or onError the list stays empty and the message is only logged.
                if (result.status && result.data != null) {
                    adapter.setData(result.data);
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e(TAG, message);
            }
        });
        // Set in the same call on the UI thread, before any store row can be tapped, and returned
        // with whichever store is chosen.
        cityCode = cityCodeList.get(0);
        cityName = cities.get(0).name;
    }
}
