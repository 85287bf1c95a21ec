// Stand-in for the maker's common-res SDK (com.nd.sdp.android.common.res.CommonBaseCompatActivity): the base of its
// AppCompat screens.
package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

public class CommonBaseCompatActivity extends AppCompatActivity {
}
