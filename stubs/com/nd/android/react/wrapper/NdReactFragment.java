// Stand-in for the maker's React Native wrapper (NdReactFragment): the fragment that hosts a React page. The engine is not here:
// the fragment gathers what the page would get (info provider, context objects, extend params) and shows an empty root view
// for the bundle "<component id>/<page>" named by its arguments.
package com.nd.android.react.wrapper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.event.IComponentContext;

import java.util.ArrayList;
import java.util.Map;

public abstract class NdReactFragment extends Fragment {
    protected NdReactRootView mNdReactRootView;
    private IInfoProvider mInfoProvider;

    protected abstract Map<String, Object> getContextObjects();

    protected abstract IComponentContext getComponentContext();

    protected abstract IInfoProvider installInfoProvider();

    public abstract void layout(View containerView);

    public abstract Map<String, Object> getExtendParam();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoProvider = installInfoProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNdReactRootView = new NdReactRootView(getActivity(), getBundleFileKey());
        layout(mNdReactRootView);
        return mNdReactRootView;
    }

    /** The bundle this fragment loads: "<component id>/<page>" from its arguments. */
    public String getBundleFileKey() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("__APP_FACTORY_COMPONENT_ID") + "/" + args.getString("__APP_FACTORY_PAGE_NAME");
    }

    /** Shows the page again when its bundle is among filterKeys (or starts with one of them unless exact). */
    public void reload(ArrayList<String> filterKeys, boolean exact) {
        String key = getBundleFileKey();
        for (String filter : filterKeys) {
            if (key != null && filter != null && (exact ? key.equals(filter) : key.startsWith(filter)) && mNdReactRootView != null) {
                ViewGroup parent = (ViewGroup) mNdReactRootView.getParent();
                NdReactRootView view = new NdReactRootView(getActivity(), key);
                if (parent != null) {
                    int index = parent.indexOfChild(mNdReactRootView);
                    parent.removeView(mNdReactRootView);
                    parent.addView(view, index);
                }
                mNdReactRootView = view;
                layout(view);
                return;
            }
        }
    }
}
