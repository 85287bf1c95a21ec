// Stand-in for the maker's AppFactory SDK (script.react.ReactContainActivity): the screen of a React page; it shows the
// ReactContainerFragment made from its extras.
package com.nd.smartcan.appfactory.script.react;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ReactContainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ReactContainerFragment fragment = new ReactContainerFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
