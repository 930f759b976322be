/*
 * Settings screen whose two checkboxes edit static flags read elsewhere. The push box inverts
 * SplashActivity.pushcheck, and the pop-up box mirrors checkclose, which GCMIntentService reads
 * before showing Back_Push. The screen also shows the installed version name.
 */
package kr.alroza.sk_hs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class Setting extends Activity {
	TextView versiont;
	CheckBox closepush;
	CheckBox adcheck;
	CheckBox pushcheck;

	/**
	 * True when the lock-screen popup is wanted; false at start.
	 */
	public static boolean checkclose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		closepush = (CheckBox) findViewById(R.id.closepush);
		pushcheck = (CheckBox) findViewById(R.id.pushcheckbox);
		
		versiont = (TextView) findViewById(R.id.version);

		// The boxes are set before the listeners are attached, so restoring them does not change
		// the flags.
		if (!SplashActivity.pushcheck) {
			pushcheck.setChecked(true);

		}
		if (checkclose) {
			closepush.setChecked(true);
		}

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = packageInfo.versionName;
			// Shows versionName after a fixed label; if the package lookup fails, the view keeps
			// its layout text.
			versiont.setText("\ufffd\ufffd\ufffd\u00f8\ufffd\ufffd\ufffd\ufffd\u033c\ufffd \ufffd\ufffd\ufffd\ufffd : " + version);
		} catch (PackageManager.NameNotFoundException e) {
		}

		
		
		pushcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

				// Checked means push is off: checked sets pushcheck false, unchecked sets it true.
				if (!isChecked) {
					SplashActivity.pushcheck = true;
				} else {
					SplashActivity.pushcheck = false;
				}

			}
		});
		closepush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

				if (isChecked) {
					checkclose = true;
				} else {
					checkclose = false;
				}

			}
		});

	}

}
