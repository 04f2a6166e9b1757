/*
 * Runs the registration screen, which offers two sign-up modes chosen by a tab: phone number with
 * SMS code, or plain account name. Selecting a tab or swiping sideways switches the visible inputs
 * and the isPhone flag. onClick validates the inputs into the username, verifyCode and password
 * fields, then starts phoneRegister or normalRegister. Both register tasks call doLogin on
 * success, which reads the same fields to log in, stores the credentials locally and in
 * MyApplication, and finishes the host activity with result 200. The code button takes its own
 * path through getVerifyCode.
 */
package com.zendero.gamebox.fragment;

import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendero.gamebox.R;
import com.zendero.gamebox.db.UserLoginInfoDao;
import com.zendero.gamebox.domain.RealLoginResult;
import com.zendero.gamebox.domain.RegisterResult;
import com.zendero.gamebox.domain.YzmResult;
import com.zendero.gamebox.network.GetDataImpl;
import com.zendero.gamebox.network.HttpUrl;
import com.zendero.gamebox.network.NetWork;
import com.zendero.gamebox.network.OkHttpClientManager;
import com.zendero.gamebox.util.APPUtil;
import com.zendero.gamebox.util.MyApplication;
import com.zendero.gamebox.util.Util;
import com.zendero.gamebox.view.CountdownView;

import okhttp3.Request;

/**
 * 注册
 *
 */
public class RegisterFragment extends BaseLazyLoadFragment implements View.OnClickListener{

	private TabLayout tab;
	private EditText etPhone;
	private EditText etUsername;
	private LinearLayout llCode;
	private EditText etVerify;
	private CountdownView btnVerify;
	private EditText etPassword;
	private EditText etPasswordConfirm;
	private TextView btnConfirm;

	/**
	 * Filled by onClick from the inputs just before a request is sent. The background tasks and
	 * doLogin read them later, so they hold whatever the last click validated.
	 */
	private String username;
	private String verifyCode;
	private String password;

	private AppCompatCheckBox checkbox;
	private TextView tvUser,tvPrivacy;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_register;
	}

	@Override
	protected void initView() {
		tab = (TabLayout) findViewById(R.id.tab);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etUsername = (EditText) findViewById(R.id.et_username);
		llCode = (LinearLayout) findViewById(R.id.ll_code);
		etVerify = (EditText) findViewById(R.id.et_verify);
		btnVerify = (CountdownView) findViewById(R.id.btn_verify);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);
		btnConfirm = (TextView) findViewById(R.id.btn_confirm);
		checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
		tvUser = (TextView) findViewById(R.id.tv_user);
		tvPrivacy = (TextView) findViewById(R.id.tv_privacy);

		btnVerify.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		tvUser.setOnClickListener(this);
		tvPrivacy.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Position 0 is the phone tab. Any other position is account mode, which hides the
				// phone field and the code row and shows the account field.
				isPhone = tab.getPosition() == 0;
				if (isPhone) {
					etPhone.setVisibility(View.VISIBLE);
					etUsername.setVisibility(View.GONE);
					llCode.setVisibility(View.VISIBLE);
				} else {
					etPhone.setVisibility(View.GONE);
					etUsername.setVisibility(View.VISIBLE);
					llCode.setVisibility(View.GONE);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// setSlide calls getView(), so the fragment's root view must exist by this point.
		setSlide();
	}

	private void setSlide() {
		// The listener sits on the root view and returns true for every event, so the DOWN
		// coordinates it stores are still there for the matching UP.
		getView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// A swipe counts only past 150 pixels of horizontal travel. For example, DOWN
					// at x=100 and UP at x=300 (200 > 150) selects the phone tab, while UP at x=20
					// (80 px to the left) does nothing. y is recorded but never compared.
					if(event.getX() - x > 150) {
						tab.getTabAt(0).select();
						etPhone.requestFocus();
					} else if(x - event.getX() > 150) {
						tab.getTabAt(1).select();
						etUsername.requestFocus();
					}
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Start point of the last ACTION_DOWN. isPhone starts true to match tab 0 being the initial
	 * tab.
	 */
	private float x, y;
	private boolean isPhone = true;

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {

		// Sends the phone number held in username with type "4". The countdown button is reset on
		// a null response, on a network error, or when the code is not "1", so the user can ask
		// again. On "1" the button is left as it is.
		NetWork.getInstance().requestYzmUrl(username, "4",
				new OkHttpClientManager.ResultCallback<YzmResult>() {

					@Override
					public void onResponse(YzmResult response) {
						if (response == null) {
							btnVerify.resetState();
							return;
						}
						Util.toast(getAttachActivity(),
								response.getB());
						if (!"1".equals(response.getA())) {
							btnVerify.resetState();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						btnVerify.resetState();
					}
				});

	}

	/**
	 * 账号注册
	 */
	private void normalRegister() {

		// Account registration runs off the main thread, and a null result ends silently with no
		// toast. Success here is the integer code 1, whereas the phone path compares the string
		// "1".
		new AsyncTask<Void, Void, RegisterResult>() {

			@Override
			protected RegisterResult doInBackground(Void... params) {
				return GetDataImpl
						.getInstance(getAttachActivity())
						.requestNormalRegisterUrl(username, password,
								APPUtil.getAgentId(getAttachActivity()));
			}

			@Override
			protected void onPostExecute(RegisterResult result) {
				super.onPostExecute(result);
				if (result == null)
					return;
				if (result.getA() == 1) {
					doLogin();// 直接登录
				} else {
					Util.toast(getAttachActivity(),
							result.getB());
				}

			}

		}.execute();

	}

	/**
	 * 注册
	 */
	private void phoneRegister() {

		// Sends the phone number, SMS code and password. A "1" code logs straight in with the same
		// credentials; anything else shows the server's message.
		new AsyncTask<Void, Void, YzmResult>() {

			@Override
			protected YzmResult doInBackground(Void... params) {
				return GetDataImpl
						.getInstance(getAttachActivity())
						.requestPhoneResgisterUrl(username, verifyCode,
								password,
								APPUtil.getAgentId(getAttachActivity()));
			}

			@Override
			protected void onPostExecute(YzmResult result) {
				super.onPostExecute(result);
				if (result == null)
					return;
				if ("1".equals(result.getA())) {
					doLogin();
				} else {
					Util.toast(getAttachActivity(),
							result.getB());
				}

			}

		}.execute();

	}

	/**
	 * 注册成功后直接登录
	 */
	private void doLogin() {
		// Logs in with the username and password that were just registered, so this must only run
		// after onClick has filled those fields.
		new AsyncTask<Void, Void, RealLoginResult>() {

			@Override
			protected RealLoginResult doInBackground(Void... params) {

				return GetDataImpl
						.getInstance(getAttachActivity())
						.requestLoginUrl(username, password,
								APPUtil.getAgentId(getAttachActivity()));
			}

			@Override
			protected void onPostExecute(RealLoginResult result) {
				super.onPostExecute(result);

				if (result == null)
					return;

				if ("1".equals(result.getA())) {

					// If an entry already exists for the name the server returns, it is deleted
					// and saved again so the stored password matches the new one. Otherwise the
					// entry is simply saved.
					if (!UserLoginInfoDao.getInstance(getAttachActivity())
							.findUserLoginInfoByName(
									result.getC().getUsername())) {
						UserLoginInfoDao.getInstance(getAttachActivity())
								.saveUserLoginInfo(username, password);
					} else {
						UserLoginInfoDao.getInstance(getAttachActivity())
								.deleteUserLoginByName(username);
						UserLoginInfoDao.getInstance(getAttachActivity())
								.saveUserLoginInfo(username, password);
					}

					// These globals mark the session as logged in. role takes the server's
					// nicename value.
					MyApplication.username = username;
					MyApplication.id = result.getC().getId();
					MyApplication.isLogined = true;
					MyApplication.role = result.getC().getNicename();

					Util.saveLogin(getAttachActivity(), "1",
							MyApplication.id, MyApplication.username,
							MyApplication.role, "");
					Util.savePwd(getAttachActivity(), password);
					Toast.makeText(getAttachActivity(),
							"注册成功", Toast.LENGTH_SHORT).show();
					// Result 200 tells the launching activity that registration and login
					// succeeded, and is set before the screen closes.
					getAttachActivity().setResult(200);
					getAttachActivity().finish();

				} else {
					Toast.makeText(getAttachActivity(), result.getB(),
							Toast.LENGTH_SHORT).show();
				}

			}

		}.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify:
			// The code request uses only the phone field and needs exactly 11 characters. For
			// example, a 10-digit entry stops here with a toast and sends no request.
			username = etPhone.getText().toString();
			if (username.length() != 11) {
				Util.toast(getAttachActivity(),
						"请输入正确的手机号码");
				return;
			}
			getVerifyCode();
			break;
		case R.id.btn_confirm:
			// The agreement checkbox is checked before any input field, so nothing else is
			// validated until it is ticked.
			if(!checkbox.isChecked()){
				Util.toast(getAttachActivity(),
						"请先同意用户协议及隐私协议");
				return;
			}
			if (isPhone) {
				username = etPhone.getText().toString();
				if (username.length() != 11) {
					Util.toast(getAttachActivity(),
							"请输入正确的手机号码");
					return;
				}
				// The SMS code must be exactly 6 characters.
				verifyCode = etVerify.getText().toString();
				if (verifyCode.length() != 6) {
					Util.toast(getAttachActivity(),
							"请输入正确的验证码");
					return;
				}
			} else {
				username = etUsername.getText().toString();
				// Account names need at least 6 characters. This branch applies no upper bound and
				// no character check.
				if(username.length() < 6){
					Util.toast(getAttachActivity(),
							"账号只能由6到12位英文或数字组成");
					return;
				}
			}
			password = etPassword.getText().toString();
			// Both modes share the password checks: at least 6 characters and an exact match with
			// the confirmation field. A five-character password stops here.
			if(password.length() < 6){
				Util.toast(getAttachActivity(),
						"密码只能由6到12位小写英文或数字组成");
				return;
			}
			if (!password.equals(etPasswordConfirm.getText().toString())) {
				Util.toast(getAttachActivity(),
						"请保证前后输入的密码一致");
				return;
			}
			// isPhone, kept in step with the selected tab, picks which register request is sent.
			if (isPhone) {
				phoneRegister();
			} else {
				normalRegister();
			}
			break;
			case R.id.tv_user:
				Util.openWeb(getAttachActivity(),"用户协议", HttpUrl.agreement_url);
				break;
			case R.id.tv_privacy:
				Util.openWeb(getAttachActivity(),"隐私协议", HttpUrl.privacy_url);
				break;
	}

	}


}
