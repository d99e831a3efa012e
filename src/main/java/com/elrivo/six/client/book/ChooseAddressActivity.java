/*
 * Lets the user pick one district from the cached base data and type a teaching address, then
 * hands both back to the caller. onCreate reads any earlier district index, name and address from
 * the intent, builds the views, then initData flattens every city's districts into district_list
 * and adds one clickable TextView per district. A district click recolours the rows and records
 * that district's code, name and index. The title bar's confirm button checks the address and
 * district_ok, then puts the results on the launching intent and finishes with
 * RESULT_CHOOSE_ADDRESS.
 */
package com.elrivo.six.client.book;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.City;
import com.galrono.manager.model.District;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

public class ChooseAddressActivity extends SimpleBarActivity implements View.OnClickListener{
    private String TAG = ChooseAddressActivity.class.getName();
    private LinearLayout layout_districts;
    private TextView textView_district;
    private List<City> city_list;
    private List<District> district_list = new ArrayList<District>();
    private EditText editText;
    /**
     * Becomes true only once a district row has been highlighted, by a click or by restoring the
     * passed index; confirm refuses without it.
     */
    private boolean district_ok = false;
    /**
     * Position in district_list, which is also the row's view id; -1 means no district chosen.
     */
    private int district_index = -1;
    private String district_code = "";
    private String district_name = "";
    private String teach_address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.disMissProgress();
        setContentView(R.layout.activity_book_choose_address);
        // With no extra the index stays -1 and nothing is preselected; a missing name or address
        // extra leaves null here.
        district_index = getIntent().getIntExtra(Constants.DISTRICT_INDEX, -1);
        district_name = getIntent().getStringExtra(Constants.DISTRICT_NAME);
        teach_address = getIntent().getStringExtra(Constants.TEACH_ADDRESS);
        // initViews must come first, because initData adds rows to layout_districts and the
        // restore step writes into editText.
        initViews();
        initData();
    }

    private void initData() {

        IBaseDataApi baseDataApi = ApiProxy.getApiManager(IBaseDataApi.class);
        BaseData data = baseDataApi.getDataBase(this);
        city_list = data.cities;

        // Each district row gets its position in district_list as view id. That list holds every
        // city's districts in turn, and click handling reads codes and names from it.
        for (int i  = 0; i < city_list.size(); i++) {
            List<District> districts = city_list.get(i).districts;
            for (int j = 0; j < districts.size(); j++) {
                district_list.add(districts.get(j));
                // The id is the index just added: if the first city has 3 districts they get ids
                // 0, 1 and 2, and the second city's first district gets 3.
                insertDistrict(district_list.size() - 1, districts.get(j).district_name);
            }
        }

        LogUtils.e(TAG, district_index + "");

        // Posted to the layout's queue so it runs after onCreate has added the rows and
        // findViewById can find the one whose id equals the index.
        if (district_index != -1) {
            layout_districts.post(new Runnable() {
                @Override
                public void run() {
                    textView_district = (TextView) findViewById(district_index);
                    textView_district.setBackgroundResource(R.drawable.item_selected);
                    textView_district.setTextColor(getResources().getColor(R.color.orange_ff));
                    // Only the code is taken from the list here; district_name keeps the value
                    // passed in the intent.
                    district_code = district_list.get(district_index).district_code;
                    editText.setText(teach_address);
                    district_ok = true;
                }
            });
        }
    }

    // 插入区域的 TextView.
    private void insertDistrict(int view_id, String district_name) {
        TextView district = new TextView(this);
        district.setGravity(Gravity.CENTER);
        district.setText(district_name);
        // getDimension returns pixels, so the size is given in pixels too.
        district.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_big2));
        district.setTextColor(getResources().getColor(R.color.grey_88));
        district.setBackgroundResource(R.drawable.item_normal);
        // onClick maps a clicked view back to its district through this id, so it must match the
        // row's position in district_list.
        district.setId(view_id);
        district.setOnClickListener(this);
        layout_districts.addView(district);
    }

    private void initViews() {
        getTitleBar().setTitle(getString(R.string.book_teach_way_door));
        getTitleBar().addRightButton(getString(R.string.confirm), this);
        layout_districts =(LinearLayout) findViewById(R.id.layout_choose_address_districts);
        editText = (EditText) findViewById(R.id.edit_book_address);
        // Placeholder so the field is never null before a real row is assigned to it.
        textView_district = new TextView(this);
    }

    @Override
    public void onClick(View v) {

        // addRightButton registered this activity as listener, so the confirm button arrives here
        // under bar_right_btn.
        if (v.getId() == R.id.bar_right_btn) {
            teach_address = editText.getText().toString().trim();
            // The address is trimmed first, so an address of only spaces counts as empty and shows
            // the tip toast.
            if (teach_address.equals("") || !district_ok) {
                UIUtil.toastError(this, getString(R.string.book_choose_address_tip));
            } else {
                // Reusing the launching intent sends its original extras back along with the
                // chosen values.
                Intent intent = this.getIntent();
                intent.putExtra(Constants.TEACH_ADDRESS, teach_address);
                intent.putExtra(Constants.DISTRICT_INDEX, district_index);
                intent.putExtra(Constants.DISTRICT_CODE, district_code);
                intent.putExtra(Constants.DISTRICT_NAME, district_name);
                setResult(Constants.RESULT_CHOOSE_ADDRESS, intent);
                finish();
            }
        } else {
            // Visits every row id from 0 to size-1, highlighting the clicked one and resetting all
            // others, so one row at most stays selected.
            int size = district_list.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    textView_district = (TextView) findViewById(i);
                    if (v.getId() == i) {
                        textView_district.setBackgroundResource(R.drawable.item_selected);
                        textView_district.setTextColor(getResources().getColor(R.color.orange_ff));
                        district_code = district_list.get(i).district_code;
                        district_name = district_list.get(i).district_name;
                        district_index = i;
                        district_ok = true;
                    } else {
                        textView_district.setBackgroundResource(R.drawable.item_normal);
                        textView_district.setTextColor(getResources().getColor(R.color.grey_88));
                    }
                }
            }

        }
    }
}
