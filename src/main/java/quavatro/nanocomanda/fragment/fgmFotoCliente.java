/*
 * Fragment that lets the user capture one customer photo with the camera, shows the stored one,
 * and writes a new capture to the Imagem column of Cliente. When the view is created, it wires the
 * buttons and loads any stored image through CarregarImg. Tapping btnFoto1 starts the camera and
 * records "Foto 1" in strFoto. onActivityResult then puts the returned bitmap in btnFoto1 and
 * picFoto and sets bolFoto1. Save compresses picFoto through SalvarImg only when bolFoto1 is set.
 * Save and Cancel both set static state on fgmCadCliente and modFuncoes and replace this screen
 * with that form. The static strCodigoCliente supplies the customer code to every query and to
 * both buttons.
 */
package quavatro.nanocomanda.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

public class fgmFotoCliente extends Fragment {
    /**
     * Static, so it is shared by all instances and can be set without one; it is concatenated into
     * the select and update and parsed with Integer.valueOf when leaving the screen.
     */
    public static String strCodigoCliente = "Vazio";
    /**
     * The click handler passes the literal 0, which equals this value, so the result check
     * matches.
     */
    private static final int CAM_REQUEST = 0;
    /**
     * Records which slot the pending camera capture belongs to; only "Foto 1" is acted on in
     * onActivityResult.
     */
    String strFoto = "Vazio";
    /**
     * Becomes true only after a new capture arrives, so Save skips the update when the user only
     * viewed the stored image.
     */
    Boolean bolFoto1 = false;;

    RelativeLayout relBottom;
    RelativeLayout relTop;
    ImageView btnFoto1;
    TextView lblFoto1;
    ImageView picFoto;
    Button btnCancelar;
    Button btnSalvar;

    /**
     * Ignores cancelled captures, results with no data, other request codes, and any slot other
     * than "Foto 1".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                if (requestCode == CAM_REQUEST) {
                    if (strFoto.equals("Foto 1")) {
                        try {
                            // ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail
                            // bitmap in the "data" extra.
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data"); //get bitmap from intent data
                            btnFoto1.setImageBitmap(null);
                            // Dropping the old drawing cache makes a later buildDrawingCache
                            // render the new image instead of a stale one.
                            btnFoto1.destroyDrawingCache();
                            btnFoto1.setImageBitmap(bitmap);
                            // Settings do primeiro botao
                            lblFoto1.setVisibility(View.INVISIBLE);
                            // Settings da primeira foto
                            picFoto.setImageBitmap(null);
                            // picFoto is the view Save reads from, so it must receive the same
                            // bitmap as the button.
                            picFoto.destroyDrawingCache();
                            picFoto.setImageBitmap(bitmap);

                            bolFoto1 = true;
                        } catch (Exception e) {
                            // Any failure, such as missing extras, is shown as an alert instead of
                            // crashing the screen.
                            Funcoes.Alerta(getActivity(), e.toString());
                        }
                    }
                }
            }

        }
    }

    /**
     * Renders the view through its drawing cache, so the stored image is what the view displays at
     * its size, not the original bitmap. The bytes are then passed with the query and its single ?
     * placeholder to Funcoes.SalvarImg.
     */
    private void SalvarImg(String parQuery,ImageView parImg){
        try {
            parImg.buildDrawingCache(true);
            Bitmap bmp = parImg.getDrawingCache(true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Funcoes.SalvarImg(parQuery, byteArray);
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Each row's bytes in parColuna are decoded and shown in parImg and picFoto, and parLabel is
     * hidden. With no rows, nothing changes and the label stays visible; with several rows, the
     * last one wins.
     */
    private void CarregarImg(String Query,String parColuna,ImageView parImg,TextView parLabel){
        try {
            ResultSet rs = Funcoes.CarregarRS(Query);
            try {
            while (rs.next()) {
                Bitmap bmp = BitmapFactory.decodeByteArray(
                        rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
                // ImageView setImageBitmap
                parImg.setImageBitmap(bmp);
                // Settings da primeira foto
               picFoto.setImageBitmap(null);
               picFoto.destroyDrawingCache();
               picFoto.setImageBitmap(bmp);

                parLabel.setVisibility(View.INVISIBLE);
            }
            } finally {
                // Closes the result set even when decoding a row throws.
                rs.close();
            }
        } catch (SQLException e) {
            // Only SQLException is handled here; other exceptions propagate to the caller's catch.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        // The second setTransition replaces the first, so only the OPEN transition is applied.
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // No addToBackStack call is made, so Back does not return to the replaced fragment.
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_fotocliente, container, false);

        lblFoto1 = (TextView) view.findViewById(R.id.fgmFotoCliente_lblFoto1);

        picFoto = (ImageView) view.findViewById(R.id.fgmFotoCliente_picFoto);


        relTop = (RelativeLayout) view.findViewById(R.id.FotoCliente_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.FotoCliente_relBottom);

        btnFoto1 = (ImageView) view.findViewById(R.id.fgmFotoCliente_btnFoto1);
        btnFoto1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // strFoto is set after launching the camera, but still before the result arrives,
                // because onActivityResult runs later on the main thread.
                startActivityForResult(Cameraintent, 0);
                strFoto = "Foto 1";
            }
        });
        btnCancelar = (Button) view.findViewById(R.id.fgmFotoCliente_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving and reopens the customer form in edit mode for the same
                // code.
                fgmCadCliente.CodCliente = Integer.valueOf(strCodigoCliente);
                fgmCadCliente.Cadastrar = "Alterar";
                modFuncoes.bolCarregarCli = true;
                modFuncoes.strCodClientes = "Vazio";
                modFuncoes.strTelaAtual = "fgmCadCliente";
                TrocaFragment(new fgmCadCliente());
            }
        });
        btnSalvar = (Button) view.findViewById(R.id.fgmFotoCliente_btnSalvar);
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update runs only for a new capture; navigation is the same as for Cancel.
                if (bolFoto1){
                    SalvarImg("Update Cliente set Imagem=? Where Codigo=" + strCodigoCliente,picFoto);
                }
                fgmCadCliente.CodCliente = Integer.valueOf(strCodigoCliente);
                fgmCadCliente.Cadastrar = "Alterar";
                modFuncoes.bolCarregarCli = true;
                modFuncoes.strCodClientes = "Vazio";
                modFuncoes.strTelaAtual = "fgmCadCliente";
                TrocaFragment(new fgmCadCliente());
            }
        });

        try {
            // The empty catch discards any non-SQL load error, so the screen still opens showing
            // the placeholder label.
            CarregarImg("Select Imagem From Cliente Where Codigo=" + strCodigoCliente,"Imagem",btnFoto1,lblFoto1);
        } catch (Exception c) {
        }

        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a color name, and throws on any other
        // string.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        return view;
    }

}
