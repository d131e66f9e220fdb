package com.belrador.com.huaxin.appBase;

import android.support.v4.app.Fragment;

/**
 * Base of the app's tab fragments.
 */
public class AppBaseFragment extends Fragment {
}
