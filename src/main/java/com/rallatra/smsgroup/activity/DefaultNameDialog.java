/*
 * Lets the user pick one of three default options, nameCheck, snameCheck or cnameCheck, plus a
 * custom suffix of at most three characters, and stores the choice in the "default_name"
 * preferences. init reads the saved flags and suffix, wires the check boxes so that checking one
 * clears the other two, and sends button and row clicks to onClick. Done writes every field
 * through save and returns RESULT_OK. Cancel and Back close the screen without saving.
 * EditNameActivity starts this activity for a result and reads the same keys to decide which
 * default applies.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.dao.PreferencesHelper;
import com.rallatra.smsgroup.view.MultipleCheckBox;
import com.rallatra.smsgroup.view.MultipleCheckBox.OnCheckChangedListener;

public class DefaultNameDialog extends Activity implements OnClickListener {

	private final String TAG = "DefaultNameDialog";
	private final boolean DEBUG = false;

	//对话框配置
	private MultipleCheckBox mNameCheck;
	private MultipleCheckBox mSnameCheck;
	private MultipleCheckBox mCnameCheck;
	private EditText mEditText;
	private RelativeLayout rlNameCheck;
	private RelativeLayout rlSnameCheck;
	private RelativeLayout rlCnameCheck;
	private Button mBtnDone;
	private Button mBtnCancel;
	private PreferencesHelper mPreferencesHelper;
	/**
	 * Upper bound on the custom suffix length, enforced by truncation in afterTextChanged.
	 */
	private static final int MAX_NAME_LENGTH = 3;// 自定义称谓长度

	/**
	 * “首次登陆” SharePreference标签
	 */
	public static final String FIRST_LOGIN = "first_login";

	/**
	 * Preference keys shared with EditNameActivity, which reads the three flags to choose the
	 * default option; save writes all four.
	 */
	public static final String NAME_CHECK = "name_check";
	public static final String SNAME_CHECK = "sname_check";
	public static final String CNAME_CHECK = "cname_check";
	public static final String CNAME_SUFFIX = "cname_suffix";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, or the platform throws; here it
		// also precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.default_name_dialog);
		init();
	}

	private void init() {
		// EditNameActivity opens the same preferences name; changing it on one side only would
		// split the settings.
		mPreferencesHelper = new PreferencesHelper(this, "default_name");
		boolean nameCheck = mPreferencesHelper.getBoolean(NAME_CHECK, false);
		mNameCheck = (MultipleCheckBox) findViewById(R.id.nameCheck);
		// Each listener sets its own box to the new state and clears the other two, so after it
		// runs at most one option is checked, and unchecking leaves none checked.
		mNameCheck.setOnCheckChangedListener(new OnCheckChangedListener() {
			@Override
			public void checkChanged(boolean checked) {
				mNameCheck.setChecked(checked);
				mSnameCheck.setChecked(false);
				mCnameCheck.setChecked(false);
			}
		});

		boolean snameCheck = mPreferencesHelper.getBoolean(SNAME_CHECK, false);
		mSnameCheck = (MultipleCheckBox) findViewById(R.id.snameCheck);
		mSnameCheck.setOnCheckChangedListener(new OnCheckChangedListener() {
			@Override
			public void checkChanged(boolean checked) {
				mSnameCheck.setChecked(checked);
				mNameCheck.setChecked(false);
				mCnameCheck.setChecked(false);
			}
		});

		boolean cnameCheck = mPreferencesHelper.getBoolean(CNAME_CHECK, false);
		String cnameSuffix = mPreferencesHelper.getString(CNAME_SUFFIX, "");
		mCnameCheck = (MultipleCheckBox) findViewById(R.id.cnameCheck);
		mCnameCheck.setOnCheckChangedListener(new OnCheckChangedListener() {
			@Override
			public void checkChanged(boolean checked) {
				mCnameCheck.setChecked(checked);
				mNameCheck.setChecked(false);
				mSnameCheck.setChecked(false);
			}
		});

		// Saved flags are applied only when true; a false flag leaves the box as it was inflated.
		if (nameCheck) {
			mNameCheck.setChecked(nameCheck);
		}

		if (snameCheck) {
			mSnameCheck.setChecked(snameCheck);
		}

		if (cnameCheck) {
			mCnameCheck.setChecked(cnameCheck);
		}

		mEditText = (EditText) findViewById(R.id.cnameEdit);
		mEditText.setText(cnameSuffix);
		// Puts the cursor after the restored suffix; an empty suffix puts it at 0.
		mEditText.setSelection(cnameSuffix.length());

		final String maxLengthText = getResources().getString(R.string.edit_name_length1);
		mEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Example: typing a fourth character gives length 4 > 3, so a toast is
						// shown and the text is cut back to its first three characters with the
						// cursor at 3. The setText call fires afterTextChanged again, but the
						// length is then 3 and this branch is skipped.
						if (s.length() > MAX_NAME_LENGTH) {
							Toast.makeText(DefaultNameDialog.this, maxLengthText, 500).show();
							mEditText.setText(s.subSequence(0, MAX_NAME_LENGTH));
							mEditText.setSelection(MAX_NAME_LENGTH);
						}
					}
				});

		mBtnDone = (Button) findViewById(R.id.done);
		mBtnDone.setOnClickListener(this);
		mBtnCancel = (Button) findViewById(R.id.cancel);
		mBtnCancel.setOnClickListener(this);

		// The whole row around each box is clickable and is handled by the switch in onClick.
		rlNameCheck = (RelativeLayout) findViewById(R.id.rl_nameCheck);
		rlSnameCheck = (RelativeLayout) findViewById(R.id.rl_snameCheck);
		rlCnameCheck = (RelativeLayout) findViewById(R.id.rl_cnameCheck);

		rlNameCheck.setOnClickListener(this);
		rlSnameCheck.setOnClickListener(this);
		rlCnameCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Done saves before finishing with RESULT_OK, which EditNameActivity takes as the signal
		// to rebuild its list with the new default.
		if( view.equals(mBtnDone) )
		{
			//获取对话框参数
			save();
			setResult(RESULT_OK);
			finish();
		}
		else if( view.equals(mBtnCancel) )
		{
			setResult(RESULT_CANCELED);
			finish();
		}

		// Row clicks select their option and clear the other two, matching the check-box
		// listeners; the button ids match no case.
		switch (view.getId()) {
		case R.id.rl_nameCheck:
			mNameCheck.setChecked(true);
			mSnameCheck.setChecked(false);
			mCnameCheck.setChecked(false);
			break;

		case R.id.rl_snameCheck:
			mSnameCheck.setChecked(true);
			mNameCheck.setChecked(false);
			mCnameCheck.setChecked(false);
			break;

		case R.id.rl_cnameCheck:
			mCnameCheck.setChecked(true);
			mNameCheck.setChecked(false);
			mSnameCheck.setChecked(false);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	/**
	 * 保存用户选择的默认称谓
	 */
	private void save() {
		// Writes the state of all three boxes and the suffix text as shown, even when the cname
		// box is unchecked.
		mPreferencesHelper.setBoolean(NAME_CHECK, mNameCheck.isChecked());
		mPreferencesHelper.setBoolean(SNAME_CHECK, mSnameCheck.isChecked());
		mPreferencesHelper.setBoolean(CNAME_CHECK, mCnameCheck.isChecked());
		mPreferencesHelper.setString(CNAME_SUFFIX, String.valueOf(mEditText.getText()));
	}
}
