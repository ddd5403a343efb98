package quavatro.nanocomanda;

import static org.junit.Assert.assertTrue;
import static quavatro.nanocomanda.Telas.*;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import quavatro.nanocomanda.activity.*;

/**
 * On a phone of 360 by 740 dp, every control and text of the screens met from the start has a
 * size, lies on the screen (or in a list or scroll view that brings it there) and takes a touch
 * at its middle. The walk goes by touch, so a covered, empty or missing control stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneLayoutTest {

	@Test
	public void screensFromTheStartFitAPhoneAndAnswerTouches() throws Exception {
		StandInsHelper.iniciar();
		modFuncoes.CheckSalvarProduto = "False";
		frmTipoApp tipo = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		conferir(tipo);
		tocarComDedo(tipo, R.id.TipoApp_btnConfig);
		frmConfigBanco banco = seguir(tipo, frmConfigBanco.class);
		conferir(banco);
		tocarComDedo(banco, R.id.Config_btnIP);
		conferir(seguir(banco, frmCadIP.class));
		tocarComDedo(banco, R.id.Config_btnBanco);
		conferir(seguir(banco, frmExeQuery.class));
		tocarComDedo(banco, R.id.Config_btnCheckList);
		conferir(seguir(banco, frmConfigCheckList.class));

		tipo = Robolectric.buildActivity(frmTipoApp.class).setup().get();
		tocarComDedo(tipo, R.id.TipoApp_radComanda);
		tocarComDedo(tipo, R.id.TipoApp_btnOk);
		frmLogin login = seguir(tipo, frmLogin.class);
		conferir(login);
		tocarComDedo(login, R.id.Login_btnConfig);
		conferir(seguir(login, frmConfig2.class));

		percorrerGaveta(principal("PAULO", "3333"));
		percorrerGaveta(principal("MARIA", "1234"));
		percorrerGaveta(principal("RITA", "1111"));
	}

	/** Opens the drawer with the bar's home button, then each row by touch, checking each screen. */
	void percorrerGaveta(Activity principal) {
		conferir(principal);
		ListView gaveta = (ListView) principal.findViewById(R.id.left_drawer);
		for (int i = 0; i < gaveta.getAdapter().getCount(); i++) {
			String rotulo = ((TextView) linha(gaveta, i).findViewById(R.id.drawer_itemName)).getText().toString();
			if (rotulo.equals("Sair")) continue;
			tocarComDedo(principal, android.R.id.home);
			desenhar(principal);
			View linha = gaveta.getChildAt(i - gaveta.getFirstVisiblePosition());
			android.app.Fragment antes = tela(principal);
			tocarComDedo(principal, linha);
			desenhar(principal);
			assertTrue(rotulo + " opened nothing", tela(principal) != antes);
			conferir(principal);
		}
	}

	/** Frames go by, as on a screen: the drawer's slide moves on only as it is drawn. */
	static void desenhar(Activity tela) {
		android.graphics.Canvas quadro = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 740, android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			tela.getWindow().getDecorView().draw(quadro);
		}
	}

	static void esperar() {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	static void tocarComDedo(Activity tela, int id) {
		tocarComDedo(tela, tela.getWindow().getDecorView().findViewById(id));
	}

	/** A finger on the middle of the view: the touch has to land on it and click it. */
	static void tocarComDedo(Activity tela, View v) {
		esperar();
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		boolean[] clicado = {false};
		View.AccessibilityDelegate espiao = new View.AccessibilityDelegate() {
			@Override
			public void sendAccessibilityEvent(View host, int tipo) {
				if (tipo == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED) clicado[0] = true;
			}
		};
		// The click may be the view's own or, for a part of a bigger control (the bar's home icon), its parent's.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) p.setAccessibilityDelegate(espiao);
		long t = SystemClock.uptimeMillis();
		tela.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tela.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) p.setAccessibilityDelegate(null);
		assertTrue(nome(v) + " at " + x + "," + y + " took no touch", clicado[0]);
	}

	/** Each control and text of the app that shows has a size and lies on the screen, or where a list or scroll view brings it. */
	static void conferir(Activity tela) {
		esperar();
		View raiz = tela.findViewById(R.id.content_frame);
		if (raiz == null) raiz = tela.findViewById(android.R.id.content);
		int[] janela = new int[2];
		raiz.getLocationInWindow(janela);
		conferir(raiz, new Rect(janela[0], janela[1], janela[0] + raiz.getWidth(), janela[1] + raiz.getHeight()), false);
	}

	static void conferir(View v, Rect tela, boolean rolando) {
		if (v.getVisibility() != View.VISIBLE) return;
		// An image that the code fills (a logo, a photo) stays empty till it has one; Robolectric gives a WebView no size.
		boolean vazio = v instanceof android.widget.ImageView && !(v instanceof android.widget.ImageButton) && ((android.widget.ImageView) v).getDrawable() == null
				|| v instanceof android.webkit.WebView;
		if (v.getId() > 0 && v.getResources().getResourcePackageName(v.getId()).equals(RuntimeEnvironment.getApplication().getPackageName()) && !vazio) {
			assertTrue(nome(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
			int[] xy = new int[2];
			v.getLocationInWindow(xy);
			if (!rolando)
				assertTrue(nome(v) + " is off the screen", tela.contains(new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight())));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				conferir(((ViewGroup) v).getChildAt(i), tela, rolando || v instanceof android.widget.ScrollView || v instanceof android.widget.AbsListView);
	}

	static String nome(View v) {
		return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
	}
}
