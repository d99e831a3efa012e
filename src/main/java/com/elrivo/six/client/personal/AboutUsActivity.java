/*
 * Shows a screen with a back-button title bar and this app's own version name, which it reads from
 * the package manager when the screen is created and displays with a "V" prefix.
 */
package com.elrivo.six.client.personal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;

public class AboutUsActivity extends SimpleBarActivity {
    private SimpleTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_about_us);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.showBackButton(true);
        titleBar.setTitle(getResources().getString(R.string.personal_about_us));
    }

    private void initView() {
        TextView versionTv = (TextView) findViewById(R.id.about_us_version_tv);

        try {
            // Flag 0 asks for no extra package details, and only versionName is read, so a
            // versionName of "2.1" is shown as "V2.1". If the lookup throws, the text view keeps
            // whatever text the layout gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0)
                    .versionName;
            versionTv.setText("V" + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
