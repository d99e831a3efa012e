/*
 * Activity base class with a simple title bar. onCreate builds the bar and sets its back area to
 * call onBackPressed. Subclasses reach the bar through getTitleBar to set the title, the back
 * button and an optional right button. Because the bar is built in onCreate, getTitleBar returns
 * null until super.onCreate has run.
 */
package com.elrivo.six.client.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrora.widget.TitleBar;

public class SimpleBarActivity extends BaseActivity {
    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        // The bar is created here in onCreate, before subclasses call setContentView.
        titleBar = new SimpleTitleBar(this);
        titleBar.setBackListener(R.id.back_area, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                onBackPressed();
            }
        });
    }

    public SimpleTitleBar getTitleBar(){
        return titleBar;
    }

    /**
     * TitleBar that inflates title_bar_simple and keeps references to its back area, back image,
     * left label and right button for the methods below.
     */
    public static class SimpleTitleBar extends TitleBar{

        private LinearLayout layout_back_area;
        private ImageView backImage;
        private TextView leftButton;
        private TextView rightButton;

        public SimpleTitleBar(FragmentActivity act) {
            super(act, R.layout.title_bar_simple);
            layout_back_area = (LinearLayout) getBarView().findViewById(R.id.back_area);
            backImage = (ImageView) getBarView().findViewById(R.id.btn_back);
            leftButton = (TextView) getBarView().findViewById(R.id.title_bar_location);
            rightButton = (TextView) getBarView().findViewById(R.id.bar_right_btn);
        }

        /**
         * Hides the left label with INVISIBLE rather than GONE, so it still takes up its layout
         * space.
         */
        public void showBackButton(boolean isShow){
            hasBack(R.id.btn_back, isShow);
            leftButton.setVisibility(View.INVISIBLE);
        }

        public void showBackButton(String text,int backGroundRes, View.OnClickListener clickListener){

            // A View holds only one click listener, so this replaces any listener the back area
            // already had, including the default back action.
            layout_back_area.setOnClickListener(clickListener);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(text);
            backImage.setVisibility(View.VISIBLE);
            backImage.setBackgroundResource(backGroundRes);
        }

        public void setTitle(String title){
            setText(R.id.bar_title_tv, title);
        }

        /**
         * Sets the text and the listener, and gives the right button the blue bordered background.
         */
        public void addRightButton(String text, View.OnClickListener clickListener){

            rightButton.setText(text);
            rightButton.setOnClickListener(clickListener);
            rightButton.setBackgroundResource(R.drawable.selector_button_corner_border_bg_blue);
        }

        public void addRightButton(String text, int res, View.OnClickListener clickListener){

            addRightButton(text,clickListener);
            // Runs after the two-argument call so that res overrides the default blue background.
            rightButton.setBackgroundResource(res);
        }

        public void hideRightButton(){

            rightButton.setText("");
            rightButton.setOnClickListener(null);
            // Resource 0 removes the background, so the button shows no text, background or click
            // action.
            rightButton.setBackgroundResource(0);
        }

        public TextView getRightButton(){
            return rightButton;
        }
    }
}
