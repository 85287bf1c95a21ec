/*
 * Shows the third-party login choices passed in its arguments as a grid under a title bar with
 * back and register buttons. Clicks are forwarded through OnFragmentListener: back goes to onBack,
 * and a grid item goes to onItemClickListener with the matching ThirdLoginItem. The list comes
 * only from the fragment arguments read in onViewCreated. The root view consumes every touch.
 */
package com.nd.pptshell.user.thirdlogin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseUserInfo;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.user.register.RegisterActivity;
import com.nd.pptshell.user.thirdlogin.view.ThirdLoginGridView;
import com.nd.pptshell.user.thirdlogin.view.ThirdsListAdapter;

import java.util.ArrayList;
import java.util.Map;

public class UserThirdLogin1Fragment extends Fragment implements View.OnTouchListener, UserThirdLogin1Contract.IView{

    /**
     * Argument key under which callers must store the parcelable ArrayList of ThirdLoginItem
     * before the view is created.
     */
    public static final String THIRD_LOGIN_LIAST_DATA = "thirdLoginListData";
    /**
     * Replaced in onViewCreated by the argument list; the adapter and the click handler read this
     * same list, so grid positions map straight to its indexes.
     */
    public ArrayList<ThirdLoginItem> requestThirds = new ArrayList<>();

    TitleBar titleBar;
    /**
     * May be null; each use checks it first.
     */
    OnFragmentListener onFragmentListener;
    private ThirdLoginGridView gvThirdLogin;

    ThirdsListAdapter adapter;

    @Override
    public void setPresenter(UserThirdLogin1Contract.IPresenter presenter) {

    }

    @Override
    public void setThirdLoginList(ArrayList<ThirdLoginItem> list) {

    }

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_third_login1,container,false);
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null by this point, and the list has to be in place before
        // init builds the adapter from it.
        requestThirds = getArguments().getParcelableArrayList(THIRD_LOGIN_LIAST_DATA);
        init(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void init(View v) {
        titleBar = (TitleBar) v.findViewById(R.id.titlebar_third_login);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setTitle(getString(R.string.login_tv));
        titleBar.showRightButton(true);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.High);
        titleBar.getRightButton().setText(R.string.register_tv);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                if (onFragmentListener != null)
                    onFragmentListener.onBack();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(getContext(), RegisterActivity.class);
                // Register page is opened with this flag set and a request code of 210.
                intent.putExtra("PageInRegister", true);
                startActivityForResult(intent, 210);
            }
        });

        adapter = new ThirdsListAdapter(getActivity(), requestThirds);
        gvThirdLogin = (ThirdLoginGridView) v.findViewById(R.id.gv_third_login_all);
        gvThirdLogin.setAdapter(adapter);
        // A transparent selector hides the grid's default pressed highlight.
        gvThirdLogin.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gvThirdLogin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks are ignored without a listener or at a position past the list end, so a
                // grid cell with no matching item does nothing.
                if (onFragmentListener != null && requestThirds != null && position < requestThirds.size()) {
                    onFragmentListener.onItemClickListener(requestThirds.get(position));
                }
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root view, so touches do not fall through to
        // views stacked beneath this fragment.
        return true;
    }

    /**
     * Implemented by the host to run the login flows. This fragment calls only onBack and
     * onItemClickListener, while UserThirdLogin2Fragment calls onBack and goLoginWEB.
     */
    public interface OnFragmentListener {
        void startThirdLogin(String login);

        void goLoginUmeng(ThirdConstants.ShareType wxSession, Map<String, String> mapParams);

        void goLoginWEB(JsResponseUserInfo userInfo);

        void onBack();

        void onItemClickListener(ThirdLoginItem thirdItem);
    }
}
