/*
 * Renders subcategory rows with a description and an icon decoded from a stored byte array. Each
 * getView call inflates a new row and reads both lists at the row's position. It does not trim the
 * text or colour rows by checklist state.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemCadSubCategoria extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemDescricao;
    private final ArrayList<byte[]> itemIcone;


    public itemCadSubCategoria(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemDescricao,ArrayList<byte[]> itemIcone) {
        // itemCodigo only sets the row count; the description and icon lists must have at least
        // that many entries.
        super(context, quavatro.nanocomanda.R.layout.item_cadsubcategoria, itemCodigo);
        this.context = context;
        this.itemCodigo = itemCodigo;
        this.itemDescricao = itemDescricao;
        this.itemIcone = itemIcone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Bitmap bmp;

        LayoutInflater inflater = context.getLayoutInflater();
        // The recycled view argument is not reused; every call builds the row from the layout
        // again.
        View rowView= inflater.inflate(R.layout.item_cadsubcategoria, null, true);

        TextView lblDecricao = (TextView) rowView.findViewById(R.id.itemCadSubCategoria_lblDescricao);
        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemCadSubCategoria_picIcone);


        lblDecricao.setText(itemDescricao.get(position));
        try{
            // A null icon entry throws on .length and is caught, so the row shows whatever image
            // the layout declares.
            bmp = BitmapFactory.decodeByteArray(itemIcone.get(position), 0, itemIcone.get(position).length);
            picIcone.setImageBitmap(bmp);
        }catch (Exception exc)
        { }

        return rowView;
    }

    public void Mensagem(Context Context,String Mensagem)
    { Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show(); }
}
