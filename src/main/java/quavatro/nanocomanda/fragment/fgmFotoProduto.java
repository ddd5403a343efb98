/*
 * Fragment that handles two photo slots for a product, Imagem1 and Imagem2 of Produto, keyed by
 * the static strCodigoProduto. When the view is created, it loads each stored image into its own
 * button in a separate try, so a failure in one still lets the other load. Each slot button opens
 * the camera and records its slot in strFoto. onActivityResult uses strFoto to place the thumbnail
 * in the matching button, hide that slot's label and set that slot's flag. Save writes each
 * flagged slot from its own button view as PNG, passes the product code to fgmAltProduto and
 * replaces this screen with it. Cancel returns without saving or passing the code.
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

public class fgmFotoProduto extends Fragment {
    /**
     * Shared across instances; concatenated into both selects and both updates.
     */
    public static String strCodigoProduto = "Vazio";
    /**
     * Both click handlers pass the literal 0, which equals this value.
     */
    private static final int CAM_REQUEST = 0;
    /**
     * Holds "Foto 1" or "Foto 2" for the pending capture; any other value makes onActivityResult
     * do nothing.
     */
    String strFoto = "Vazio";
    /**
     * These flags are set only by a new capture in their slot, so Save updates just the columns
     * the user retook.
     */
    Boolean bolFoto1 = false;
    Boolean bolFoto2 = false;

    RelativeLayout relBottom;
    RelativeLayout relTop;
    ImageView btnFoto1;
    ImageView btnFoto2;
    TextView lblFoto1;
    TextView lblFoto2;
    Button btnCancelar;
    Button btnSalvar;

    /**
     * Cancelled results, null data and other request codes are ignored; the branch is chosen by
     * the slot recorded at click time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                if (requestCode == CAM_REQUEST) {
                    if (strFoto.equals("Foto 1")) {
                        try {
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data"); //get bitmap from intent data
                            btnFoto1.setImageBitmap(null);
                            // Clearing the cache keeps a later SalvarImg from rendering the
                            // previous image of this button.
                            btnFoto1.destroyDrawingCache();
                            btnFoto1.setImageBitmap(bitmap);
                            // Settings do primeiro botao
                            lblFoto1.setVisibility(View.INVISIBLE);

                            bolFoto1 = true;
                        } catch (Exception e) {
                            // Errors such as missing extras are shown as an alert, and that slot
                            // stays unflagged.
                            Funcoes.Alerta(getActivity(), e.toString());
                        }
                    } else if (strFoto.equals("Foto 2")) {
                        try {
                            // Set the intent data to the image view
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data"); //get bitmap from intent data
                            btnFoto2.setImageBitmap(null);
                            // Same cache reset as slot 1, for the second button.
                            btnFoto2.destroyDrawingCache();
                            btnFoto2.setImageBitmap(bitmap);
                            // Settings do Segundo botao
                            lblFoto2.setVisibility(View.INVISIBLE);

                            bolFoto2 = true;
                        } catch (Exception e) {
                            Funcoes.Alerta(getActivity(), e.toString());
                        }
                    }
                }
            }

        }
    }

    /**
     * The button's drawing cache is rendered, so what gets saved is the image as displayed in the
     * view. The bytes are passed with the query and its ? placeholder to Funcoes.SalvarImg.
     */
    private void SalvarImg(String parQuery,ImageView parImg){
        try {
            parImg.buildDrawingCache(true);
            Bitmap bmp = parImg.getDrawingCache(true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The PNG encoder ignores the quality value of 50.
            bmp.compress(Bitmap.CompressFormat.PNG, 50, stream);
            byte[] byteArray = stream.toByteArray();
            Funcoes.SalvarImg(parQuery, byteArray);
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Unlike the customer screen, the decoded image goes only to the given button. If no row is
     * returned, the slot keeps its label visible.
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
                    parLabel.setVisibility(View.INVISIBLE);
                }
            } finally {
                // Runs whether or not decoding throws, so the result set is always closed.
                rs.close();
            }
        } catch (SQLException e) {
            // Only SQLException is handled here; any other exception reaches the empty catch in
            // onCreateView.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        // Overrides the CLOSE transition set above, so only OPEN takes effect.
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_fotoproduto, container, false);

        lblFoto1 = (TextView) view.findViewById(R.id.fgmFotoProduto_lblFoto1);

        lblFoto2 = (TextView) view.findViewById(R.id.fgmFotoProduto_lblFoto2);

        relTop = (RelativeLayout) view.findViewById(R.id.FotoProduto_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.FotoProduto_relBottom);

        btnFoto1 = (ImageView) view.findViewById(R.id.fgmFotoProduto_btnFoto1);
        btnFoto1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Because the result is delivered later, strFoto already holds "Foto 1" when
                // onActivityResult runs.
                startActivityForResult(Cameraintent, 0);
                strFoto = "Foto 1";
            }
        });
        btnFoto2 = (ImageView) view.findViewById(R.id.fgmFotoProduto_btnFoto2);
        btnFoto2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(Cameraintent, 0);
                strFoto = "Foto 2";
            }
        });
        btnCancelar = (Button) view.findViewById(R.id.fgmFotoProduto_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike Save, Cancel does not set fgmAltProduto.strCodProd, so that screen keeps
                // whatever value it already held.
                modFuncoes.strTelaAtual = "fgmAltProduto";
                TrocaFragment(new fgmAltProduto());
            }
        });
        btnSalvar = (Button) view.findViewById(R.id.fgmFotoProduto_btnSalvar);
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two slots are written independently; for example, retaking only photo 2
                // issues a single update to Imagem2.
                if (bolFoto1){
                    SalvarImg("Update Produto set Imagem1=? Where Codigo=" + strCodigoProduto,btnFoto1);
                }
                if (bolFoto2){
                    SalvarImg("Update Produto set Imagem2=? Where Codigo=" + strCodigoProduto,btnFoto2);
                }
                // Passes this product's code to the edit screen before switching to it.
                fgmAltProduto.strCodProd = strCodigoProduto ;
                modFuncoes.strTelaAtual = "fgmAltProduto";
                TrocaFragment(new fgmAltProduto());
            }
        });

        try {
            // Each load has its own try, so an error in Imagem1 still lets Imagem2 load.
            CarregarImg("Select Imagem1 From Produto Where Codigo=" + strCodigoProduto,"Imagem1",btnFoto1,lblFoto1);
        } catch (Exception c) {
        }
        try {
            CarregarImg("Select Imagem2 From Produto Where Codigo=" + strCodigoProduto,"Imagem2",btnFoto2,lblFoto2);
        } catch (Exception c) {
        }

        // Throws if a stored color string is not in a format Color.parseColor accepts.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        return view;
    }

}
