/*
 * Shows an account label next to an icon that reflects the kind of account in use. Construction
 * inflates the layout into this view, applies default text styling and the User icon, then
 * subscribes to UserThirdParties.getThirdPartyType(). Each AccountType that source emits replaces
 * the icon through setAccountType. When the view is built from XML, the userAccount textSize
 * attribute then overrides the default size.
 */
package com.nd.pptshell.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.user.thirdlogin.UserThirdParties;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observer;

public class UserAccountView extends RelativeLayout {
    private Context mContext;
    private TextView accountTxt;
    private TextView iconAccount;
    /**
     * Starts as User, the same type initView applies before any emitted type arrives.
     */
    private AccountType accountType = AccountType.User;

    public UserAccountView(Context context) {
        super(context);
        mContext = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        setAttr(attrs);
    }

    public UserAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        setAttr(attrs);
    }

    public void setAttr(AttributeSet attrs) {
        // The only attribute read is textSize, an integer that defaults to 14, which setTextSize
        // treats as sp. The TypedArray is recycled before the value is used, because the value has
        // already been copied out.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.userAccount);

        int value = typedArray.getInt(R.styleable.userAccount_textSize, 14);
        typedArray.recycle();
        accountTxt.setTextSize(value);
    }

    public int sp2px(float spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    public void initView() {
        // Inflating with this view as the root attaches the layout's views directly to this
        // RelativeLayout, so findViewById on the result finds them.
        View accountView = inflate(mContext, R.layout.layout_account_view, this);
        accountTxt = (TextView) accountView.findViewById(R.id.txt_user_info_nickname);
        iconAccount = (TextView) accountView.findViewById(R.id.left_icon);
        accountTxt.setTextColor(Color.parseColor("#656455"));
        accountTxt.setTextSize(14);
        setAccountType(AccountType.User);
        setType();
    }

    public void setType() {
        UserThirdParties.getThirdPartyType().subscribe(new Observer<AccountType>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the icon keeps whatever type was last applied.
                Log.e("UserAccountType",e.getMessage());
            }

            @Override
            public void onNext(AccountType accountType) {
                setAccountType(accountType);
            }
        });
    }

    public void setText(String content) {
        accountTxt.setText(content);
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        // Each type maps to one background drawable, and Jiao also puts a text label on the icon.
        // A type that matches no branch, such as null, is stored but leaves the icon unchanged.
        if (accountType == AccountType.QQ) {
            iconAccount.setBackgroundResource(R.drawable.ic_account_qq);
        }else if(accountType==AccountType.Weibo){
            iconAccount.setBackgroundResource(R.drawable.ic_account_weibo);
        }else if(accountType==AccountType.WeChat){
            iconAccount.setBackgroundResource(R.drawable.ic_account_wechat);
        }else if(accountType==AccountType.Email){
            iconAccount.setBackgroundResource(R.drawable.ic_account_email);
        }else if(accountType==AccountType.Phone){
            iconAccount.setBackgroundResource(R.drawable.ic_account_mobile);
        }else if(accountType==AccountType.Jiao){
            iconAccount.setBackgroundResource(R.drawable.img_third_party);
            iconAccount.setText(R.string.login_tv_jiao);
        }else if(accountType==AccountType.User){
            iconAccount.setBackgroundResource(R.drawable.img_icon_user);
        }else if(accountType==AccountType.Google){
            iconAccount.setBackgroundResource(R.drawable.ic_account_google);
        }else if(accountType==AccountType.Facebook){
            iconAccount.setBackgroundResource(R.drawable.ic_account_facebook);
        }
    }

    public enum AccountType {
        QQ(0), Weibo(1), WeChat(2), Email(3), Phone(4), Jiao(5), User(6),Google(7),Facebook(8);
        public final int value;

        private AccountType(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Searches all constants in turn. An int with no matching constant, such as 9 or -1, gives
         * null, so callers must check the result.
         */
        public static AccountType fromInt(int i) {
            for (AccountType t : AccountType.values()) {
                if (t.value == i) return t;
            }
            return null;
        }
    }
}
