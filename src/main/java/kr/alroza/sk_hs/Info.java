/*
 * Help screen that shows one of three sections, chosen by MainActivity.optionnum as read at
 * creation.
 */
package kr.alroza.sk_hs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Info extends Activity {

	View howtokschool;
	View usetokschool;
	View huwon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		howtokschool = findViewById(R.id.howtokschool);
		usetokschool = findViewById(R.id.usetokschool);
		huwon = findViewById(R.id.huwon);

		// The values 1, 2 or 3 show only the matching view and hide the other two; any other value
		// leaves each view as the layout set it.
		switch (MainActivity.optionnum) {
		case 1:
			howtokschool.setVisibility(View.VISIBLE);
			usetokschool.setVisibility(View.GONE);
			huwon.setVisibility(View.GONE);
			break;
		case 2:
			howtokschool.setVisibility(View.GONE);
			usetokschool.setVisibility(View.VISIBLE);
			huwon.setVisibility(View.GONE);
			break;
		case 3:
			howtokschool.setVisibility(View.GONE);
			usetokschool.setVisibility(View.GONE);
			huwon.setVisibility(View.VISIBLE);
			break;

		}
	}
}
