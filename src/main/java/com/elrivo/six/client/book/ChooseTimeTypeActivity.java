/*
 * Offers class packages and returns the picked row's label with its class_number. Five rows map to
 * class_number 2, 8, 16, 32 and 64, but the first row (time_0) is shown and wired only when the
 * isTested extra is false. onCreate reads the preselected number and isTested, initViews greys all
 * rows and highlights the one matching the number, and initEvents makes this activity the click
 * listener. onClick greys the rows, highlights the tapped one and sets class_number, while
 * chooseItem copies the row's text into class_type; confirm returns both with RESULT_CHOOSE_TIME.
 */
package com.elrivo.six.client.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;

import six.five.com.mylibrary.util.LogUtils;

public class ChooseTimeTypeActivity extends SimpleBarActivity implements View.OnClickListener{

    private String TAG = ChooseTimeTypeActivity.class.getName();
    private LinearLayout layout_time_0;
    private LinearLayout layout_time_1;
    private LinearLayout layout_time_2;
    private LinearLayout layout_time_4;
    private LinearLayout layout_time_8;
    private TextView text_time_0;
    private TextView text_time_1;
    private TextView text_time_2;
    private TextView text_time_4;
    private TextView text_time_8;
    /**
     * Label text of the highlighted row, empty until a row is chosen.
     */
    private String class_type = "";
    /**
     * 0 means no package chosen; the other values are the five row numbers handled in the
     * switches.
     */
    private int class_number = 0;
    private SimpleTitleBar titleBar;
    /**
     * When true, layout_time_0 and text_time_0 are never looked up and stay null, so every use of
     * them sits behind a !isTested check.
     */
    private boolean isTested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_choose_time_type);
        class_number = getIntent().getIntExtra(Constants.CLASS_NUMBER, 0);
        isTested = getIntent().getBooleanExtra("isTested", false);
        initViews();
        initEvents();
    }

    private void initViews() {

        // 如果未进行测试, 则显示一节时长.
        if (!isTested ) {
            layout_time_0 = (LinearLayout) findViewById(R.id.layout_book_class_time_0);
            layout_time_0.setVisibility(View.VISIBLE);
            text_time_0 = (TextView) findViewById(R.id.text_book_class_time_0);
        }

        layout_time_1 = (LinearLayout) findViewById(R.id.layout_book_class_time_1);
        layout_time_2 = (LinearLayout) findViewById(R.id.layout_book_class_time_2);
        layout_time_4 = (LinearLayout) findViewById(R.id.layout_book_class_time_4);
        layout_time_8 = (LinearLayout) findViewById(R.id.layout_book_class_time_8);

        text_time_1 = (TextView) findViewById(R.id.text_book_class_time_1);
        text_time_2 = (TextView) findViewById(R.id.text_book_class_time_2);
        text_time_4 = (TextView) findViewById(R.id.text_book_class_time_4);
        text_time_8 = (TextView) findViewById(R.id.text_book_class_time_8);

        setDefault();
        // For example a passed 16 highlights text_time_2 and sets class_type to its text; any
        // other number, including the default 0, highlights nothing and leaves class_type empty.
        switch (class_number) {
            case 2:
                chooseItem(text_time_0);
                break;
            case 8:
                chooseItem(text_time_1);
                break;
            case 16:
                chooseItem(text_time_2);
                break;
            case 32:
                chooseItem(text_time_4);
                break;
            case 64:
                chooseItem(text_time_8);
                break;
            default:
        }
        titleBar = getTitleBar();
        titleBar.setTitle(getResources().getString(R.string.book_buy_class));
    }

    private void initEvents() {
        layout_time_8.setOnClickListener(this);
        layout_time_4.setOnClickListener(this);
        layout_time_2.setOnClickListener(this);
        layout_time_1.setOnClickListener(this);
        if (!isTested) {
            layout_time_0.setOnClickListener(this);
        }
        // The confirm button shares this listener and reaches onClick under bar_right_btn.
        titleBar.addRightButton(getResources().getString(R.string.confirm), this);
    }

    @Override
    public void onClick(View v) {

        // Runs before the switch on every click, so only the row chosen below stays blue.
        setDefault();

        switch (v.getId()) {
            case R.id.layout_book_class_time_0:
                chooseItem(text_time_0);
                class_number = 2;
                break;
            case R.id.layout_book_class_time_1:
                chooseItem(text_time_1);
                class_number = 8;
                break;
            case R.id.layout_book_class_time_2:
                chooseItem(text_time_2);
                class_number = 16;
                break;
            case R.id.layout_book_class_time_4:
                chooseItem(text_time_4);
                class_number = 32;
                break;
            case R.id.layout_book_class_time_8:
                chooseItem(text_time_8);
                class_number = 64;
                break;
            case R.id.bar_right_btn:
                // No choice is required: with nothing picked, class_number 0 and an empty
                // class_type are returned.
                Intent intent = getIntent();
                intent.putExtra(Constants.CLASS_TYPE, class_type);
                intent.putExtra(Constants.CLASS_NUMBER, class_number);
                setResult(Constants.RESULT_CHOOSE_TIME, intent);
                LogUtils.i(TAG, "class_type = " +class_type+", class_number = " + class_number);
                finish();
                break;
            default:
                break;
        }


    }

    private void chooseItem(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.blue_85));
        // class_type is the row's shown text, so it always follows the last highlighted row.
        class_type = textView.getText().toString();
    }

    private void setDefault() {
        // text_time_0 exists only when the row was shown, that is when the user has not been
        // tested.
        if (! isTested)
            text_time_0.setTextColor(getResources().getColor(R.color.grey_88));

        text_time_1.setTextColor(getResources().getColor(R.color.grey_88));
        text_time_2.setTextColor(getResources().getColor(R.color.grey_88));
        text_time_4.setTextColor(getResources().getColor(R.color.grey_88));
        text_time_8.setTextColor(getResources().getColor(R.color.grey_88));
    }
}
