/*
 * Runs the SMS code login screen: the user enters a phone number, asks for a code, then submits
 * the number and the code together. Each click goes through onClick, which checks the agreement
 * box, the network and the input before calling sendVerifyCode or loginWithCode. Both requests
 * sign their values with BitmapUtils.digest over the values followed by a fixed suffix string, run
 * through RxSchedulers.applySchedulers and stop at the activity's DESTROY event. The send area is
 * made of the send button, the resend button and the countdown text, and showCountDownText, the
 * countdown ticks and every failure branch each set which of the three shows. On a 200 login reply
 * the user is stored, a local broadcast is sent and the screen closes.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.net.netbean.CommonResp;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.NetworkUtil;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.LoadingDialog;

import java.util.concurrent.TimeUnit;

/*
 *短信验证登录界面
 */
public class PhoneAuthCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;                   // 左上角的返回按钮
    private EditText phoneNumberInput;              // 手机号码 输入框
    private View clearPhoneButton;                  // 清除手机号码按钮
    private EditText codeInput;                     // 验证码 输入框
    /**
     * Together with the two fields below this forms the send area; every code path that changes it
     * leaves exactly one of the three visible.
     */
    private TextView sendCodeButton;
    private TextView resendCodeButton;
    private TextView countDownText;
    private Button loginButton;

    private TextView userProtocolText;              // 用户协议
    private TextView privacyProtocolText;           // 隐私协议
    private CheckBox privacyCheckBox;               // 同意协议复选框

    private UserManager userManager;

    /**
     * A new instance is made for each login attempt, so dismissLoadingDialog only closes the
     * latest one.
     */
    private LoadingDialog loadingDialog;

    /**
     * The requests end through bindUntilEvent, but this interval is not bound that way, so a new
     * countdown, a login attempt and onDestroy each dispose it by hand.
     */
    private Disposable countDownDisposable;         // 用来获取验证码的倒计时
    /**
     * With take(countDownSeconds + 1) the ticks show 61 values, 60 down to 0 inclusive.
     */
    private final int countDownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays; it is set
        // before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE , WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_phone_auth_code_login);

        userManager = UserManager.getInstance(this);

        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this the interval would keep ticking and touching the views of a destroyed
        // activity.
        cancelCountDown();
    }

    private void initViews() {
        // 返回按钮
        backButton = findViewById(R.id.btn_back);
        // The back button is wired here and the other views in setListeners; onCreate runs both
        // before any click can arrive.
        backButton.setOnClickListener(this);             // 点击事件

        // 输入手机号
        phoneNumberInput = findViewById(R.id.et_phone_number);

        // 清除输入的手机号按钮
        clearPhoneButton = findViewById(R.id.btn_phone_cancel);

        // 验证码输入框
        codeInput = findViewById(R.id.et_code);

        // 发送按钮
        sendCodeButton = findViewById(R.id.btn_send);

        // 重新发送验证码按钮
        resendCodeButton = findViewById(R.id.btn_resend);

        // 倒计时
        countDownText = findViewById(R.id.tv_count_down);

        // 登录
        loginButton = findViewById(R.id.btn_start);

        // 用户隐私协议同意
        privacyCheckBox = findViewById(R.id.privacy_checkbox_id);

        // 用户协议
        userProtocolText = findViewById(R.id.text_user_protocol);

        // 隐私协议
        privacyProtocolText = findViewById(R.id.text_user_privacy_protocol);

    }

    private void setListeners() {
        clearPhoneButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        resendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The watcher shows the clear button only while the phone field holds text.
        phoneNumberInput.addTextChangedListener(phoneTextWatcher);  // 输入框文字监听

        userProtocolText.setOnClickListener(this);
        privacyProtocolText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched with equals against the stored fields, so a view wired to this
        // listener with no branch here does nothing on click.
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(clearPhoneButton)) {
            phoneNumberInput.setText("");
        } else if (v.equals(sendCodeButton) || v.equals(resendCodeButton)) {                   // 点击发送验证码
            // Checks run in order: agreement, network, empty number, fewer than 11 characters; the
            // first to fail shows its toast and returns before any UI changes. A 12-character
            // number passes, since only shorter ones are rejected.
            if (!privacyCheckBox.isChecked()) {
                Toast.makeText(this, R.string.login_auth_user_protocol, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
            String phoneNumber = phoneNumberInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
                return;
            }
            if (phoneNumber.length() < 11) {
                Toast.makeText(this, R.string.phone_number_input_error_prompt_text, Toast.LENGTH_SHORT).show();
                return;
            }

            // Clearing the field means the code typed next belongs to this request, not an earlier
            // one.
            codeInput.setText("");              // 清空验证码
            codeInput.requestFocus();                       // 验证码输入框获取焦点

            // Shows 60 at once, before the server replies; the ticking interval starts only on a
            // 200 reply, and any other reply or error swaps the text for the resend button.
            showCountDownText(String.valueOf(countDownSeconds));                       // 显示倒计时

            sendVerifyCode(phoneNumberInput.getText().toString());
        } else if (v.equals(loginButton)) {                               // 开始登录
            if (!privacyCheckBox.isChecked()) {
                Toast.makeText(this, R.string.login_auth_user_protocol, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
            // validateInput repeats the phone checks and also requires a code of exactly 4
            // characters.
            if (!validateInput()) {
                return;
            }
            // Stops the ticks before the login request so they no longer change the send area
            // while it runs. A failed login brings back the resend button in their place.
            cancelCountDown();
            loginWithCode(phoneNumberInput.getText().toString(), codeInput.getText().toString());
        } else if (v.equals(userProtocolText)) {                                  //用户协议
            // Both protocol links open the same activity and differ only in the type extra.
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, UserProtocolActivity.TYPE_USER_PROTOCOL);
            startActivity(intent);
        } else if (v.equals(privacyProtocolText)) {                                    // 隐私协议
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, UserProtocolActivity.TYPE_PRIVACY_POLICY);
            startActivity(intent);
        }
    }

    /**
     * Switched off before the login request and back on in both its success and error consumers.
     */
    private void setInputEnabled(boolean enabled) {
        loginButton.setClickable(enabled);
        clearPhoneButton.setClickable(enabled);
        phoneNumberInput.setClickable(enabled);
    }

    /**
     * Returns false after the toast of the first failed check, e.g. "123" fails the length check,
     * and a valid number with code "12345" fails because 5 is not 4. An empty code and a
     * wrong-length code show the same message.
     */
    private boolean validateInput() {
        String phoneNumber = phoneNumberInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phoneNumber.length() < 11) {
            Toast.makeText(this, R.string.phone_number_input_error_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.auth_input_null_short_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (code.length() != 4) {
            Toast.makeText(this, R.string.auth_input_null_short_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendLoginSuccessBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered with the local manager
        // for this exact action string get it.
        Intent intent = new Intent("${applicationId}.action_param_login_success");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void showLoadingDialog() {
        // Cancelable, so the user can close it while the request goes on; the result consumers
        // still call dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.info_querying);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void startCountDown() {
        // Disposing the previous interval first keeps two countdowns from writing to the same text
        // after repeated sends.
        if ((countDownDisposable != null) && (!countDownDisposable.isDisposed())) {
            countDownDisposable.dispose();
        }
        // interval(0, 1 s) emits 0, 1, 2 ... starting at once, take stops after index 60, and map
        // turns index i into 60 - i, so the text reads 60, 59 ... 0 over about 60 seconds.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownSeconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countDownSeconds - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 更新 UI
                        showCountDownText(String.valueOf(aLong));

                        // At 0 the stream has reached its last value and ends on its own; the send
                        // area switches to the resend button.
                        if (aLong == 0) {
                            sendCodeButton.setVisibility(View.GONE);
                            resendCodeButton.setVisibility(View.VISIBLE);
                            countDownText.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showCountDownText(String second) {
        // Both buttons are hidden on every call, so from the first call on click no second send
        // can start until a later path shows the resend button.
        sendCodeButton.setVisibility(View.GONE);
        resendCodeButton.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        countDownText.setText(String.format(getString(R.string.count_down_info), second));
    }

    private void cancelCountDown() {
        // Does nothing when no countdown was started or the last one already ended.
        if ((countDownDisposable != null) && (!countDownDisposable.isDisposed())) {
            countDownDisposable.dispose();
        }
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit, including the setText("") of the clear button, which hides
            // that button again.
            if (s.length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        }
    };

    private void sendVerifyCode(final String phoneNumber) {
        // The key is the digest of the number followed by a fixed suffix string, and it is sent
        // along with the number.
        String text = phoneNumber + "YOUR_SIGN_SALT";
        String key = BitmapUtils.digest(text.getBytes());
        ApiClient.getInstance(this).create(ApiService.class).sendAuthCode(phoneNumber, key)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp commonResp) throws Exception {
                        // Only status 200 starts the ticks; other statuses show the resend button
                        // and show the server message only when it is not empty.
                        if (commonResp.getStatus() == 200) {
                            startCountDown();
                        } else {
                            sendCodeButton.setVisibility(View.GONE);
                            resendCodeButton.setVisibility(View.VISIBLE);
                            countDownText.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(commonResp.getMessage())) {
                                ToastUtils.showToast(PhoneAuthCodeLoginActivity.this, commonResp.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the request shows the resend button and the same network
                        // message, whatever its cause.
                        sendCodeButton.setVisibility(View.GONE);
                        resendCodeButton.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.GONE);
                        ToastUtils.showToast(PhoneAuthCodeLoginActivity.this, R.string.network_disabled);
                    }
                });
    }

    private void loginWithCode(String phone, String code) {
        // Input is disabled and the dialog shown before the request; each consumer undoes both
        // first.
        setInputEnabled(false);
        showLoadingDialog();
        // The values are joined in this order, so phone P with code 1234 signs P + "1234" followed
        // by the suffix.
        String text = phone + code + "YOUR_SIGN_SALT";
        String verify = BitmapUtils.digest(text.getBytes());
        ApiClient.getInstance(this).create(ApiService.class)
                .loginByAuthCode(phone, code, verify)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<UserInfo>>() {
            @Override
            public void accept(ConvertBasicBean<UserInfo> bean) throws Exception {
                setInputEnabled(true);
                dismissLoadingDialog();
                // On 200 the user is stored before the broadcast, so receivers of the broadcast
                // see the new login, and then the screen closes. Other statuses leave the screen
                // open with the input kept and the resend button shown.
                if (bean.getStatus() == 200) {
                    userManager.setCurrentLoginUserInfo(bean.getData());
                    ToastUtils.showToast(PhoneAuthCodeLoginActivity.this, R.string.login_success);
                    sendLoginSuccessBroadcast();
                    finish();
                } else {
                    sendCodeButton.setVisibility(View.GONE);
                    resendCodeButton.setVisibility(View.VISIBLE);
                    countDownText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastUtils.showToast(PhoneAuthCodeLoginActivity.this, bean.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // No countdown comes back here, since cancelCountDown ran before the request; the
                // resend button takes its place.
                dismissLoadingDialog();
                setInputEnabled(true);
                sendCodeButton.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
                ToastUtils.showToast(PhoneAuthCodeLoginActivity.this, R.string.network_disabled);
            }
        });
    }
}
