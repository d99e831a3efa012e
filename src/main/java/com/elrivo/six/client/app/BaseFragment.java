/*
 * Empty support-library Fragment subclass that adds no behaviour of its own.
 */
package com.elrivo.six.client.app;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
