/*
 * Shows the bundled privacy policy page from the app's assets folder in a WebView, locked to
 * portrait. Cancel returns to frmLogin when TipoApp is "COMANDA" and to frmTipoApp otherwise. Back
 * always returns to frmLogin.
 */
package quavatro.nanocomanda.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

@SuppressLint("ShowToast")
@SuppressWarnings("deprecation")
public class frmPoliticaPrivacidade extends Activity {
	
	WebView webView1;
	Button btnCancelar;
	
	/**
	 * Opens the given activity and finishes this one so it leaves the back stack.
	 */
	public void TrocaTela(Class<?> Tela) {
		Intent i = new Intent(this, Tela);
		startActivity(i);
		finish();
	}
	
	public void Mensagem(String Mensagem) {
		Toast.makeText(this, Mensagem, Toast.LENGTH_SHORT).show();
	}
	
 	public void onBackPressed() {
 		TrocaTela(frmLogin.class);
 		finish();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgm_politica_privacidade);
		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4876FF")));
		getActionBar().setTitle("Nano");
		
		webView1 = (WebView) findViewById(R.id.PoliticaPrivacidade_Web);
		webView1.loadUrl("file:///android_asset/politica_privacidade.html");
		
		btnCancelar = (Button) findViewById(R.id.PoliticaPrivacidade_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// A null TipoApp throws here, and the catch leaves the screen open.
					if (modFuncoes.TipoApp.equals("COMANDA")) {
						TrocaTela(frmLogin.class);
						finish();
					} else {
						TrocaTela(frmTipoApp.class);
						finish();
					}
				} catch (Exception e) { }
				
			}
		});
	}
}
