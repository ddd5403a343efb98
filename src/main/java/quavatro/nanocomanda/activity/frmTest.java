/*
 * Only shows the frm_test layout.
 */
package quavatro.nanocomanda.activity;

import android.app.Activity;
import android.os.Bundle;

import quavatro.nanocomanda.R;

public class frmTest extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_test);
	}

}
