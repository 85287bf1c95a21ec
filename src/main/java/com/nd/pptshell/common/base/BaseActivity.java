/*
 * Base FragmentActivity that loads a proxy object by class name and routes lifecycle, touch and
 * UI-helper calls to it. It also passes lifecycle events to a list of BusinessHandler objects that
 * subclasses supply. Each helper does nothing, or returns false, when the proxy could not be
 * loaded. Lifecycle callbacks call super first, then the proxy, then each handler in list order
 * through dispatch. Resources are kept with fontScale forced to 1.0, set again on every
 * configuration change.
 */
package com.nd.pptshell.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nd.smartcan.accountclient.CurrentUser;

import java.util.List;

/**
 * 基类Activity,封装了系统UI隐藏设置，业务相关的类或接口等
 */

public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and null before it.
     */
    protected Context mContext;

    /**
     * Holds the runtime subclass's simple name, not "BaseActivity".
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Null when the named proxy class cannot be loaded or created; every use checks for that.
     */
    protected IBaseActivityProxy mActivityProxy;
    // 请使用getResources()方法获取resources对象
    private Resources resources;
    /*
    *   业务Handler列表
     */
    private List<BusinessHandler> mBusinessHandlerList;

    public BaseActivity() {
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        try {
            // Loaded by name, so this class needs no compile-time reference to it; the caught
            // failures are only printed and leave the proxy null.
            Class<?> clazz = Class.forName("com.nd.pptshell.BaseActivityProxy");
            mActivityProxy = (IBaseActivityProxy) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // Runs before the proxy's onCreate so the proxy already sees the fixed font scale.
        initResource();

        if (mActivityProxy != null) {
            mActivityProxy.onCreate(savedInstanceState, this);
        }


        // The handler list is created after the proxy is set up; until then dispatch and onKeyDown
        // find no list and do nothing.
        mBusinessHandlerList = createBusinessHandlerList();
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onCreate(savedInstanceState);
            }
        });
    }

    /**
     * Forces fontScale to 1.0 so the system font-size setting does not change layouts. The
     * resources are updated in place, so they still follow later configuration changes.
     */
    public void initResource() {
        // super.getResources is used because the override below returns this cached field.
        resources = super.getResources();
        Configuration config = resources.getConfiguration();
        config.fontScale = 1.0f;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (mActivityProxy != null) {
            mActivityProxy.onNewIntent(intent);
        }

        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onNewIntent(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // A new configuration brings back the system font scale, so it is forced again.
        initResource();
        // Here the proxy is told before super runs, unlike the other lifecycle callbacks; the
        // handlers still come after super.
        if (mActivityProxy != null) {
            mActivityProxy.onConfigurationChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);

        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onConfigurationChanged(newConfig);
            }
        });
    }

    @Override
    public Resources getResources() {
        // Falls back to the default resources when initResource has not run yet, for example
        // during super.onCreate.
        if (resources != null) {
            return resources;
        }
        return super.getResources();
    }

    @Override
    protected void onRestart() {
        // As in the other lifecycle callbacks, super runs first, then the proxy, then each handler
        // in list order.
        super.onRestart();
        if (mActivityProxy != null) {
            mActivityProxy.onRestart();
        }

        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onRestart();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActivityProxy != null) {
            mActivityProxy.onStart();
        }
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onStart();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityProxy != null) {
            mActivityProxy.onResume();
        }

        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onResume();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityProxy != null) {
            mActivityProxy.onPause();
        }
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onPause();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActivityProxy != null) {
            mActivityProxy.onStop();
        }

        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onStop();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Even in onDestroy super runs before the proxy and the handlers, so they are told after
        // the framework teardown.
        super.onDestroy();
        if (mActivityProxy != null) {
            mActivityProxy.onDestroy();
        }
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onDestroy();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 子类的业务Handler相关事件改写
        if (mBusinessHandlerList != null && mBusinessHandlerList.size() != 0) {
            // Handlers are asked in list order; the first one to return true consumes the key,
            // later handlers are skipped and super is not called.
            for (BusinessHandler businessHandler : mBusinessHandlerList) {
                if (businessHandler.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Only the handlers are told about focus changes; the proxy is not, and the same holds for
        // activity results, permission results and instance state.
        super.onWindowFocusChanged(hasFocus);
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onWindowFocusChanged(hasFocus);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onSaveInstanceState(outState);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dispatch(new DispatchDelegate() {
            @Override
            public void onDispatch(BusinessHandler businessHandler) {
                businessHandler.onRestoreInstanceState(savedInstanceState);
            }
        });
    }

    /**
     * This and the helpers below only delegate to the proxy; without one they do nothing, and
     * those returning boolean report false.
     */
    protected void setOnKeyListenerForDialog(DialogInterface.OnKeyListener onKeyListener) {
        if (mActivityProxy != null) {
            mActivityProxy.setOnKeyListenerForDialog(onKeyListener);
        }
    }

    protected void showSystemUI() {
        if (mActivityProxy != null) {
            mActivityProxy.showSystemUI();
        }
    }

    protected void hideSystemUI() {
        if (mActivityProxy != null) {
            mActivityProxy.hideSystemUI();
        }
    }

    public void showSyncAccountDialog(CurrentUser newUser) {
        if (mActivityProxy != null) {
            mActivityProxy.showSyncAccountDialog(newUser);
        }
    }

    public void hideUserChange() {
        if (mActivityProxy != null) {
            mActivityProxy.hideUserChange();
        }
    }

    public boolean checkIsSocketInited() {
        if (mActivityProxy != null) {
            return mActivityProxy.checkIsSocketInited();
        }

        return false;
    }

    public void gotoWriteSettingsActivity() {
        if (mActivityProxy != null) {
            mActivityProxy.gotoWriteSettingsActivity();
        }
    }

    public void showGoToSettingDialog() {
        if (mActivityProxy != null) {
            mActivityProxy.showGoToSettingDialog();
        }
    }

    public boolean isActivityOnTop() {
        if (mActivityProxy != null) {
            return mActivityProxy.isActivityOnTop();
        }

        return false;
    }

    public void showLoading(String msg, Activity activity) {
        if (mActivityProxy != null) {
            mActivityProxy.showLoading(msg, activity);
        }
    }

    public void hideLoading() {
        if (mActivityProxy != null) {
            mActivityProxy.hideLoading();
        }
    }

    public void showLoading(String msg) {
        if (mActivityProxy != null) {
            mActivityProxy.showLoading(msg);
        }
    }

    public void showProgressLoading(String msg, final int progress) {
        if (mActivityProxy != null) {
            mActivityProxy.showProgressLoading(msg, progress);
        }
    }

    public void updateProgress(final int progress) {
        if (mActivityProxy != null) {
            mActivityProxy.updateProgress(progress);
        }
    }

    public void showLinkFailureDialog() {
        if (mActivityProxy != null) {
            mActivityProxy.showLinkFailureDialog();
        }
    }

    public void showLinkingDialog() {
        if (mActivityProxy != null) {
            mActivityProxy.showLinkingDialog();
        }
    }

    public void hideLinkRelDialog() {
        if (mActivityProxy != null) {
            mActivityProxy.hideLinkRelDialog();
        }
    }

    public void hideFailureDialog() {
        if (mActivityProxy != null) {
            mActivityProxy.hideFailureDialog();
        }
    }

    public void showCheckPcDialog() {
        if (mActivityProxy != null) {
            mActivityProxy.showCheckPcDialog();
        }
    }

    public void hideNotifyInfoDlgTextView() {
        if (mActivityProxy != null) {
            mActivityProxy.hideNotifyInfoDlgTextView();
        }
    }

    public void setSystemUIChanges(final int systemUIProperties) {
        if (mActivityProxy != null) {
            mActivityProxy.setSystemUIChanges(systemUIProperties);
        }
    }

    /**
     * A connect failure is passed on to the onDisConnect hook, and a connect success below to
     * onConnect.
     */
    public void onConnectFailureEvent() {
        onDisConnect();
    }


    /**
     * Empty hook that a subclass can override.
     */
    public void onActiveDisconnectByPcEvent() {
    }

    public void onConnectSuccessEvent() {
        onConnect();
    }


    /**
     * Empty hook that a subclass can override.
     */
    public void onCreateLinkingEvent() {
    }

    protected void onConnect() {
    }

    protected void onDisConnect() {
    }

    public boolean isFailureDialogShowing() {
        if (mActivityProxy != null) {
            return mActivityProxy.isFailureDialogShowing();
        }

        return false;
    }

    public boolean isLinkingDialogShowing() {
        if (mActivityProxy != null) {
            return mActivityProxy.isLinkingDialogShowing();
        }

        return false;
    }

    public boolean isLoadingDialogShowing() {
        if (mActivityProxy != null) {
            return mActivityProxy.isLoadingDialogShowing();
        }
        return false;
    }

    /**
     * Subclasses override this to supply handlers; it is called once in onCreate, and the list
     * order sets both dispatch order and key priority. Returning null or an empty list turns
     * dispatch into a no-op.
     */
    protected List<BusinessHandler> createBusinessHandlerList() {
        return null;
    }

    /**
     * Final, so every lifecycle path shares the same null and empty checks; a null delegate or a
     * missing list returns at once.
     */
    protected final void dispatch(DispatchDelegate delegate) {
        if (null == delegate) {
            return;
        }

        if (null == mBusinessHandlerList || mBusinessHandlerList.size() == 0) {
            return;
        }

        for (BusinessHandler businessHandler : mBusinessHandlerList) {
            delegate.onDispatch(businessHandler);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With a proxy the proxy alone decides dispatch; AbsBaseActivityProxy calls back into
        // activitySuperDispatchTouchEvent for the normal path.
        if (mActivityProxy != null) {
            return mActivityProxy.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean activitySuperDispatchTouchEvent(MotionEvent event) {
        // Goes straight to FragmentActivity's dispatch, skipping the override above so a proxy
        // calling back here does not loop.
        return super.dispatchTouchEvent(event);
    }


}
