/*
 * Runs user-account requests off the main thread. Registration, SMS codes, account lookup and
 * password resets each go through a public static entry point, which starts a one-shot AsyncTask
 * on a shared pool of five threads. Each task's doInBackground checks for an exact argument count
 * and calls the account service. It stores any caught exception in a field and returns a result
 * code. onPostExecute then runs on the main thread, turns that code and exception into a localized
 * message, and reports it through one of the two callback interfaces.
 */
package com.nd.pptshell.user.uitls;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.proxy.impl.UCManagerProxyVORGImpl;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.thirdLogin.thirdlogin.UCI18nUtils;
import com.nd.pptshell.user.fogetpwd.dao.CheckUserDao;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户模块Http请求帮助类 
 */
public class UserHttpHelper {
	
	/**
	 * Result codes flow from doInBackground to onPostExecute. ERROR_CODE also covers a wrong
	 * argument count, in which case the service is never called. ERROR_CODE_OTHER is produced only
	 * by ForgetPwdAccountTask.
	 */
	private static final int SUCCESS_CODE = 0;
	private static final int ERROR_CODE = -1;
	private static final int ERROR_CODE_OTHER = -2;
	
	
	/**
	 * 网络请求线程池
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	
	/**
	 * Arguments travel as varargs in the order account, countryCode, and doInBackground reads them
	 * by that position.
	 */
	public static void requestSmsCode(String account,SMSOpType type, String countryCode, UserRequestCallBack callBack){
	     new UserSmsCodeAsyncTask(callBack,type).executeOnExecutor(executor,account,countryCode);
	}
	
	/**
	 * The task reads the four values by position as account, pwd, checkCode, countryCode, so this
	 * order must match UserRegisterAsyncTask.doInBackground.
	 */
	public static void requestRegisterUser(String account,String pwd,String checkCode, String countryCode, UserRequestCallBack callBack){
	     new UserRegisterAsyncTask(callBack).executeOnExecutor(executor,account,pwd,checkCode,countryCode);
	}

    public static void requestRegisterUserByEmail(String account,String pwd, UserRequestCallBack callBack){
        new UserRegisterEmailAsyncTask(callBack).executeOnExecutor(executor,account,pwd);
    }

    public static void resetPwdByEmail(String account, UserRequestCallBack callBack){
        new UserResetPwdByEmailTask(callBack).executeOnExecutor(executor,account);
    }

    public static void resetPwdByPhone(String account,String pwd,String checkCode, UserRequestCallBack callBack){
        new UserResetPwdByPhoneTask(callBack).executeOnExecutor(executor,account,pwd,checkCode);
    }

    /**
     * On success the callback receives the resolved phone or email, not necessarily the string
     * passed in here.
     */
    public static void checkAccount(String account, CheckAccountCallBack callBack){
        new ForgetPwdAccountTask(callBack).executeOnExecutor(executor,account);
    }


	/**
	 * 请求验证码异步
	 * */
	private static class UserSmsCodeAsyncTask extends AsyncTask<String, Integer, Integer>{
		private UserRequestCallBack callBack;
		/**
		 * Written on a pool thread in doInBackground and read in onPostExecute on the main thread;
		 * AsyncTask runs the second step only after the first has finished.
		 */
		private AccountException error;
		private SMSOpType type ;

		public UserSmsCodeAsyncTask(UserRequestCallBack callBack,SMSOpType type) {
			super();
			this.callBack = callBack;
			this.type = type;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays ERROR_CODE unless exactly two arguments arrive.
			Integer resultCode = ERROR_CODE;
			
			if(params!=null && params.length ==2){
				String account = params[0];
				String countryCode = params[1];
				try {
					// In a virtual org the org name is blank and the SMS goes through a new
					// UCManagerProxyVORGImpl instead of the checked manager.
					String orgName = ConstantUtils.isVirtualOrg()?"":ConstantUtils.getOrgName();
					if(ConstantUtils.isVirtualOrg()){
						UCManagerProxyVORGImpl anonymousMng = new UCManagerProxyVORGImpl();
						anonymousMng.sendSMSCodeToUser(account,orgName,type,countryCode);
						resultCode = SUCCESS_CODE;
					}else{
						UsManagerHelper.getUcChecked().sendSMSCodeToUser(account,orgName,type,countryCode);
						resultCode = SUCCESS_CODE;
					}
				} catch (AccountException e) {
					e.printStackTrace();
					error = e;
				}
			}
			
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(final Integer value) {
			super.onPostExecute(value);
			// value is unboxed here to compare with the int constant.
			if(value == SUCCESS_CODE){
				if(callBack !=null){
					callBack.callBack(true, "", "");
				}
			}else{
				String errMsg = "";
				if(error!=null){
					// Three codes get fixed local strings, and any other code is translated by
					// UCI18nUtils. If that translation is empty, the generic unknown-error string
					// below is used instead.
					if(error.getCode().equals(Code.PHONE_HAS_REGISTER)) {
						errMsg = App.context().getString(R.string.uc_component_mobile_has_register);
					} else if(error.getCode().equals(Code.SMS_SEND_FAILURE)){
						errMsg = App.context().getString(R.string.uc_component_sms_send_failure);
					} else if (error.getCode().equals(Code.SMS_EXPIRED)){
						errMsg = App.context().getString(R.string.uc_component_sms_expired);
					} else {
						errMsg = UCI18nUtils.getUCStringByCode(error);
					}
				}
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = App.context().getString(R.string.register_unkown_error);
				}
				if(callBack !=null)
				callBack.callBack(false, errMsg, error.getCode().getCode());
			}
		}
	}

	/**
	 * 手机注册异步请求
	 * */
	private static class UserRegisterAsyncTask extends AsyncTask<String, Integer, Integer>{
		private UserRequestCallBack callBack;
		private AccountException error;

		public UserRegisterAsyncTask(UserRequestCallBack callBack) {
			super();
			this.callBack = callBack;
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer resultCode = ERROR_CODE;
			
			// Exactly four arguments are required, in the order set by requestRegisterUser.
			if(params!=null && params.length ==4){
				String account = params[0];
				String pwd = params[1];
				String validateCode = params[2];
				String countryCode = params[3];
				
				try {
                    // Uses the final org name, unlike the SMS task, which blanks the org name for
                    // virtual orgs.
                    UsManagerHelper.getUcChecked().registerUser(account,pwd,validateCode,ConstantUtils.getFinalOrgName(),null,null,account,0L, countryCode);
					resultCode = SUCCESS_CODE;
				} catch (AccountException e) {
					e.printStackTrace();
					error = e;
				}
			}
			
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			if(code == SUCCESS_CODE){
				if(callBack!=null)
				callBack.callBack(true, "", "");
			}else{
				String errMsg = "";
				if(error != null){
					// Same fallback chain as the SMS task, but with registration-specific codes:
					// account missing, SMS expired or SMS invalid.
					if(error.getCode().equals(Code.ACCOUNT_NOT_EXIST)){
						errMsg = App.context().getString(R.string.uc_component_account_not_exist);
					} else if(error.getCode().equals(Code.SMS_EXPIRED)){
						errMsg = App.context().getString(R.string.uc_component_sms_expired);
					} else if (error.getCode().equals(Code.SMS_INVALID)){
						errMsg = App.context().getString(R.string.uc_component_sms_invalid);
					} else {
						errMsg = UCI18nUtils.getUCStringByCode(error);
					}
				}
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = App.context().getString(R.string.register_unkown_error);
				}
				if(callBack!=null)
				callBack.callBack(false,errMsg,error.getCode().getCode());
			}
		}
	}

    /**
     * 邮箱注册异步请求
     * */
    private static class UserRegisterEmailAsyncTask extends AsyncTask<String, Integer, Integer>{
        private UserRequestCallBack callBack;
        private ResourceException error;

        public UserRegisterEmailAsyncTask(UserRequestCallBack callBack) {
            super();
            this.callBack = callBack;
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultCode = ERROR_CODE;

            // Exactly two arguments are required: account then password.
            if(params!=null && params.length ==2){
                String account = params[0];
                String pwd = params[1];

                try {
                    // A REGISTER-type session is fetched first because its id and key are
                    // arguments of the email registration call.
                    SessionResult sessionResult= UsManagerHelper.getUcChecked().getSession(UCSessionType.REGISTER.getValue());
                    UsManagerHelper.getUcChecked().registerUserByEmail(account,pwd,ConstantUtils.getFinalOrgName(),sessionResult.getSessionId(), sessionResult.getSessionKey());
                    resultCode = SUCCESS_CODE;
                } catch (ResourceException e) {
                    e.printStackTrace();
                    error = e;
                }
            }

            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if(code == SUCCESS_CODE){
                if(callBack!=null)
                callBack.callBack(true, "", "");
            }else{
                String errMsg = "";
                String errorCode = "";
                // Unlike the AccountException tasks, codes here are plain strings taken from the
                // extra error info and compared with equals. errorCode stays "" when that info is
                // absent.
                if(error!=null && error.getExtraErrorInfo()!=null){
                    errorCode  = error.getExtraErrorInfo().getCode();
                    if(Code.ACCOUNT_NOT_EXIST.getCode().equals(errorCode)){
                        errMsg = App.context().getString(R.string.uc_component_account_not_exist);
                    } else if("UC/USERNAME_EXIST".equals(errorCode)){
                        errMsg = error.getExtraErrorInfo().getMessage();
                    } else if(Code.SMS_EXPIRED.getCode().equals(errorCode)){
                        errMsg = App.context().getString(R.string.uc_component_sms_expired);
                    } else if (Code.SMS_INVALID.getCode().equals(errorCode)){
                        errMsg = App.context().getString(R.string.uc_component_sms_invalid);
                    } else {
                        errMsg =  error.getExtraErrorInfo().getMessage();
                    }
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = App.context().getString(R.string.register_unkown_error);
                }
                if(callBack!=null)
                callBack.callBack(false,errMsg,errorCode);
            }
        }
    }

    /**
     * 忘记密码获取用户异步请求
     * */
    private static class ForgetPwdAccountTask extends AsyncTask<String, Integer, Integer>{
        private CheckAccountCallBack callBack;
        private DaoException error;
        /**
         * Starts as the input string and is overwritten with the resolved contact, which
         * onPostExecute passes to the callback.
         */
        private String account;
        private boolean isEmail;


        public ForgetPwdAccountTask(CheckAccountCallBack callBack) {
            super();
            this.callBack = callBack;
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultCode = ERROR_CODE;

            if(params!=null && params.length ==1){
                account = params[0];

                try {
                    // The whole RESET_PASSWORD session object is handed to CheckUserDao together
                    // with the org name.
                    SessionResult sessionResult= UsManagerHelper.getUcChecked().getSession(UCSessionType.RESET_PASSWORD.getValue());
                    CheckUserDao.CheckUserResult result =  new CheckUserDao().checkAccount(account, ConstantUtils.getFinalOrgName() , sessionResult) ;
                    // A null lookup returns early with ERROR_CODE_OTHER, which onPostExecute shows
                    // as the retrieve_accountfail string.
                    if(result == null){
                        resultCode =  ERROR_CODE_OTHER;
                        return  resultCode;
                    }
                    // When the record has neither phone nor email, input that passes
                    // isMobileNumber is taken as the phone. Any other input ends with
                    // ERROR_CODE_OTHER.
                    if(result!=null && TextUtils.isEmpty(result.mobile) && TextUtils.isEmpty(result.email)){
                        if(CommonUtils.isMobileNumber(account)){
                            result.mobile = account;
                        }else{
                            resultCode =  ERROR_CODE_OTHER;
                            return  resultCode;
                        }
                    }

                    // Phone wins: email is chosen only when mobile is empty. isEmail is set only
                    // on this path, so it stays false on every failure.
                    if(result !=null && TextUtils.isEmpty(result.mobile)){
                        isEmail = true;
                        account = result.email;
                    }else{
                        isEmail = false;
                        account = result.mobile;
                    }
                    resultCode = SUCCESS_CODE;
                } catch (ResourceException e) {
                    e.printStackTrace();
                    // The ResourceException is wrapped in a DaoException so onPostExecute reads
                    // one error type.
                    error = new DaoException(e);
                } catch (DaoException e) {
                    e.printStackTrace();
                    error = e;
                }
            }

            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if(code == SUCCESS_CODE){
                if(callBack!=null)
                callBack.callBack(account, true, isEmail);
            }else{
                if(callBack!=null){
                    String errInfo = "";
                    // The server message is used first, but ERROR_CODE_OTHER replaces it with the
                    // fixed retrieve-account-failure string. The text can still be empty for an
                    // ERROR_CODE with no extra info.
                    if(error!=null && error.getExtraErrorInfo()!=null){
                        errInfo = error.getExtraErrorInfo().getMessage();
                    }
                    if(code == ERROR_CODE_OTHER ){
                        errInfo = App.context().getString(R.string.retrieve_accountfail);
                    }
                    // On failure the first argument carries the error text instead of an account.
                    callBack.callBack(errInfo,false, isEmail);
                }
            }
        }
    }

    /**
     * 通过邮箱重设密码异步请求
     * */
    private static class UserResetPwdByEmailTask extends AsyncTask<String, Integer, Integer>{
        private UserRequestCallBack callBack;
        private ResourceException error;

        public UserResetPwdByEmailTask(UserRequestCallBack callBack) {
            super();
            this.callBack = callBack;
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultCode = ERROR_CODE;

            // Exactly one argument, the email account, is required.
            if(params!=null && params.length ==1){
                String account = params[0];

                try {
                    // Follows the same session-then-call order as email registration, but with a
                    // RESET_PASSWORD session.
                    SessionResult sessionResult= UsManagerHelper.getUcChecked().getSession(UCSessionType.RESET_PASSWORD.getValue());
                    UsManagerHelper.getUcChecked().resetPasswordByEmail(account,ConstantUtils.getFinalOrgName(),sessionResult.getSessionId(), sessionResult.getSessionKey());
                    resultCode = SUCCESS_CODE;
                } catch (ResourceException e) {
                    e.printStackTrace();
                    error = e;
                }
            }

            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if(code == SUCCESS_CODE){
                if(callBack!=null)
                callBack.callBack(true, "", "");
            }else{
                String errMsg = "";
                String errorCode = "";
                // Message and code both come from the extra error info. errorCode stays "" without
                // it, and an empty message falls back to the unknown-error string.
                if(error != null && error.getExtraErrorInfo() !=null){
                    errMsg = error.getExtraErrorInfo().getMessage();
                    errorCode = error.getExtraErrorInfo().getCode();
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = App.context().getString(R.string.register_unkown_error);
                }
                if(callBack!=null){
                    callBack.callBack(false,errMsg, errorCode);
                }
            }
        }
    }

    /**
     * 通过手机重设密码异步请求
     * */
    private static class UserResetPwdByPhoneTask extends AsyncTask<String, Integer, Integer>{
        private UserRequestCallBack callBack;
        private AccountException error;

        public UserResetPwdByPhoneTask(UserRequestCallBack callBack) {
            super();
            this.callBack = callBack;
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultCode = ERROR_CODE;

            // The three arguments must arrive in the order account, new password, SMS check code.
            if(params!=null && params.length ==3){
                String account = params[0];
                String pwd = params[1];
                String checkCode = params[2];

                try {
                    // The phone reset needs no session; the SMS check code is passed directly with
                    // the final org name.
                    UsManagerHelper.getUcChecked().resetPassword(account,pwd,checkCode,ConstantUtils.getFinalOrgName());
                    resultCode = SUCCESS_CODE;
                } catch (AccountException e) {
                    e.printStackTrace();
                    error = e;
                }
            }

            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if(code == SUCCESS_CODE){
                if(callBack!=null)
                callBack.callBack(true, "", "");
            }else{
                String errMsg = "";
                // Translation through UCI18nUtils is attempted only when the exception carries
                // error info.
                if(error != null && error.getErrorInfo() !=null){
                    errMsg = UCI18nUtils.getUCStringByCode(error);
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = App.context().getString(R.string.register_unkown_error);
                }
                if(callBack!=null){
                    callBack.callBack(false,errMsg, error.getCode().getCode());
                }
            }
        }
    }



    /**
     * 请求callBack回调
     **/
	public static interface UserRequestCallBack{
	    /**
	     * On success errMsg and errCode are both "". On failure errMsg is replaced with the
	     * unknown-error string whenever it would be empty, while errCode may be "" for the
	     * email-based tasks.
	     */
	    public void callBack(boolean success,String errMsg,String errCode);
	}

    public static interface CheckAccountCallBack{
        /**
         * On success, account is the resolved phone or email and isEmail says which one it is. On
         * failure, account holds the error text and isEmail is false.
         */
        public void callBack(String account,boolean success,boolean isEmail);
    }
}
