/*
 * A drawing view that records finger strokes as one Path and can render them into a PNG file. Each
 * constructor call stores its instance in Atual, and the static Limpar and Salvar work only on
 * that last instance, so a view must exist before either is called.
 */
package quavatro.nanocomanda.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import quavatro.nanocomanda.modFuncoes;

/**
 * The signature pad of fgm_assinatura: finger strokes draw on it. Salvar writes the drawing as
 * PNG to the file that fgmAssinatura reads right after; Limpar clears it.
 */
public class fgmCadAssinatura extends View {

	static fgmCadAssinatura Atual;

	private final Path path = new Path();
	private final Paint paint = new Paint();

	public fgmCadAssinatura(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(5f);
		setBackgroundColor(Color.WHITE);
		Atual = this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// ACTION_DOWN starts a new sub-path and returns without a redraw. Move and up extend the
		// path with a line and then invalidate. Other actions are not consumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	public static void Limpar() {
		Atual.path.reset();
		Atual.invalidate();
	}

	public static void Salvar(String parCodigo) throws Exception {
		// The file name depends on modFuncoes.TagAssinatura. For code 12, "Pedido" gives
		// Pedido_12Assinatura.png and any other tag gives Check_12Assinatura.png.
		String strTipo = "Pedido".equals(modFuncoes.TagAssinatura) ? "Pedido_" : "Check_";
		File pasta = new File(Environment.getExternalStorageDirectory() + "/NANO");
		pasta.mkdirs();
		// Math.max keeps the bitmap at least 1×1 when the view has no size yet, because
		// createBitmap rejects a zero size. The white fill keeps unpainted pixels from staying
		// transparent.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, Atual.getWidth()), Math.max(1, Atual.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Atual.draw(canvas);
		FileOutputStream out = new FileOutputStream(new File(pasta, strTipo + parCodigo + "Assinatura.png"));
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
