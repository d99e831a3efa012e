/*
 * Settings screen with a single notification switch. Each tap moves its image between the on and
 * off drawables, starting from on. The save button only closes the screen. The switch state lives
 * only in inform_switch and is not written anywhere in this class.
 */
package com.elrivo.six.client.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;

public class PersonalSettingsActivity extends SimpleBarActivity {

    private ImageView imageView_switch;
    // 通知 初始为 开 =true
    private boolean inform_switch = true;
    private SimpleTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        imageView_switch = (ImageView) findViewById(R.id.img_personal_settings_switch);

        imageView_switch.setOnClickListener(new View.OnClickListener() {

            //状态切换
            @Override
            public void onClick(View v) {
                // Each tap swaps the background and then flips the flag, so the image always
                // matches inform_switch.
                if (inform_switch) {
                    imageView_switch.setBackgroundResource(R.drawable.status_false);
                    inform_switch = false;
                } else {
                    imageView_switch.setBackgroundResource(R.drawable.status_true);
                    inform_switch = true;
                }
            }
        });

        titleBar = this.getTitleBar();
        titleBar.showBackButton(true);

        // Save finishes the screen without reading inform_switch.
        titleBar.addRightButton(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitle(getResources().getString(R.string.personal_settings));
    }
}
