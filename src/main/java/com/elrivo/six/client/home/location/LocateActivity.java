/*
 * Shows a city chooser: a list of selectable cities and a label for the current city, which AMap
 * location fixes overwrite. Tapping a row highlights it, stores the city in Preferences, returns
 * it to the caller and finishes the activity. Location updates are requested in onResume and
 * removed in onPause, so the proxy exists only while the activity is in the foreground. The
 * location field is written by both the list click and the location callback.
 */
package com.elrivo.six.client.home.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.app.SimpleBarActivity;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

/**
 * 选择城市
 */
public class LocateActivity extends SimpleBarActivity implements AMapLocationListener {
    String TAG = LocateActivity.class.getName();

    private SimpleTitleBar titleBar;
    private TextView currentCity;
    private ListView listView;
    /**
     * Holds the row highlighted last; it starts as a detached TextView, so the grey reset on the
     * first click changes nothing on screen.
     */
    private TextView textView_tmp;


    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Last known city: seeded from the label, replaced on a good fix, set to null on a failed one,
     * and overwritten by a tap before it is returned.
     */
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new proxy on every resume, since onPause destroys the last one.
        initEvents();
    }

    private void initViews() {

        currentCity = (TextView) findViewById(R.id.tv_locate);
        // Takes whatever text the layout gives the label, before any fix has arrived.
        location = currentCity.getText().toString();
        textView_tmp = new TextView(this);
        listView = (ListView) findViewById(R.id.lv_city);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_common, getCities());
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Greys the previously highlighted row before the highlight moves to the tapped
                // one, so only one row is ever blue.
                textView_tmp.setTextColor(getResources().getColor(R.color.grey_88));
                textView_tmp = (TextView) view;
                textView_tmp.setTextColor(getResources().getColor(R.color.blue_85));
                currentCity.setText(textView_tmp.getText().toString());
                location = textView_tmp.getText().toString();

                // The picked city is returned under the "location" extra and stored in
                // Preferences. The caller must match RESULT_LOCATE.
                Intent mIntent = getIntent();
                mIntent.putExtra("location", location);
                Preferences.setLocation(location);
                setResult(Constants.RESULT_LOCATE, mIntent);
                finish();
            }
        });

        titleBar = getTitleBar();
        titleBar.setTitle(getResources().getString(R.string.choose_city));
        titleBar.showBackButton(true);
    }

    private void initEvents() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(true);
        // Asks AMap for "lbs" updates with a 60000 ms (one minute) interval and a minimum distance
        // of 15; each result arrives in onLocationChanged(AMapLocation).
        mLocationManagerProxy.requestLocationData("lbs", 60000, 15, this);
    }

    /**
     * The list is fixed in code and holds a single city.
     */
    private List<String> getCities(){
        List<String> list=new ArrayList<>();
        list.add("广州市");
        return list;
    }



    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause()");
        // Updates stop and the proxy is destroyed on every pause; onResume requests them again.
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy.destroy();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a good fix; a null result or any other code clears location and logs
        // the code, or null when there is no result.
        if (amapLocation != null &&
                amapLocation.getAMapException().getErrorCode() == 0) {
            location = amapLocation.getCity();
            currentCity.setText(location);
            LogUtils.i(TAG, "Located: " + location);
        } else {
            location = null;
            LogUtils.e(TAG, "Location ERR: "
                    + (amapLocation == null ? null : amapLocation.getAMapException().getErrorCode()));
        }
    }

    /**
     * Only the AMapLocation overload acts on fixes; this plain Location overload does nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
