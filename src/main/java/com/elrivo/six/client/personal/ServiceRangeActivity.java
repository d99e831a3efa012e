/*
 * Lists the districts of every city in the base data as labels split across two columns. On
 * creation it finds the two column layouts, then reads the base data from the base data API and
 * adds a label and a spacer for each district.
 */
package com.elrivo.six.client.personal;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.City;
import com.galrono.manager.model.District;

import java.util.List;

public class ServiceRangeActivity extends SimpleBarActivity {
    private SimpleTitleBar titleBar;
    private LinearLayout layout_range_left;
    private LinearLayout layout_range_right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_service_range);
        initViews();
        initData();
    }

    private void initData() {
        // The base data is returned directly by this call rather than through a callback, so the
        // columns are filled before onCreate returns.
        BaseData data = ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(this);
        // Without base data yet both columns stay empty.
        if (data == null) {
            return;
        }
        List<City> cities = data.cities;
        // All cities feed the same two columns, and each city's pairing starts again in the left
        // column. For example, city A with a1, a2, a3 and city B with b1, b2 give a left column of
        // a1, a3, b1 and a right column of a2, b2.
        for (int i = 0; i < cities.size(); i++) {
            List<District> districts = cities.get(i).districts;
            // districts are laid out in two columns, left then right
            for (int j = 0; j < districts.size(); ) {
                updateView(layout_range_left, districts.get(j).district_name);
                j++;
                // For an odd count, the last district has no partner and goes only to the left
                // column; the second increment then ends the loop.
                if (j < districts.size()) {
                    updateView(layout_range_right, districts.get(j).district_name);
                }
                j++;
            }
        }
    }

    private void initViews() {
        titleBar = getTitleBar();
        titleBar.showBackButton(true);
        titleBar.setTitle(getResources().getString(R.string.personal_service));
        layout_range_left = (LinearLayout) findViewById(R.id.layout_service_range_1);
        layout_range_right = (LinearLayout) findViewById(R.id.layout_service_range_2);
    }

    /**
     * Each call adds a label and then a 32-pixel grey spacer below it. setHeight takes pixels, and
     * the text size is given in pixels too, as getDimension returns it.
     */
    private void updateView(LinearLayout layout, String text) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        // Label height is 80 pixels.
        tv.setHeight(80);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_sma2));
        tv.setText(text);
        tv.setBackgroundResource(R.drawable.shape_round_corner_white);
        tv.setTextColor(getResources().getColor(R.color.grey_aa));
        layout.addView(tv);

        TextView tv2 = new TextView(this);
        tv2.setHeight(32);
        tv2.setBackgroundColor(getResources().getColor(R.color.grey_f3));
        layout.addView(tv2);
    }
}
