package quavatro.nanocomanda;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed into a field with a pattern such as "###.###.###-##": each '#' takes
 * the next digit, the other characters are put in between. Digits past the pattern are dropped.
 */
public abstract class Mask {

	public static String unmask(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	public static TextWatcher insert(final String mask, final EditText ediTxt) {
		return new TextWatcher() {
			boolean isUpdating;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (isUpdating)
					return;
				String str = unmask(s.toString());
				StringBuilder mascara = new StringBuilder();
				int i = 0;
				for (char m : mask.toCharArray()) {
					if (i >= str.length())
						break;
					mascara.append(m == '#' ? str.charAt(i++) : m);
				}
				isUpdating = true;
				ediTxt.setText(mascara.toString());
				ediTxt.setSelection(mascara.length());
				isUpdating = false;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};
	}
}
