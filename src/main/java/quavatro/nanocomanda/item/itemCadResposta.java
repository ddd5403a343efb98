/*
 * Renders answer registration rows with a description cut to 13 characters, an icon decoded from a
 * byte array, and an internal-code label shown as "Cód. " followed by the code when a code exists.
 * The row count comes from itemCodigo. The description, internal-code and icon lists are read at
 * the same position and must be at least as long. Each call inflates a new row and does no
 * database work.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemCadResposta extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemDescricao;
    private final ArrayList<String> itemCodInterno;
    private final ArrayList<String> itemCodProd;
    private final ArrayList<byte[]> itemIcone;


    public itemCadResposta(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemDescricao,ArrayList<String> itemCodInterno,ArrayList<String> itemCodProd,ArrayList<byte[]> itemIcone) {
        super(context, quavatro.nanocomanda.R.layout.item_cadresposta, itemCodigo);
        this.context = context;
        this.itemCodigo = itemCodigo;
        this.itemDescricao = itemDescricao;
        this.itemCodInterno = itemCodInterno;
        this.itemCodProd = itemCodProd;
        this.itemIcone = itemIcone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Bitmap bmp;
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.item_cadresposta, null, true);

        TextView lblDecricao = (TextView) rowView.findViewById(R.id.itemCadResposta_lblDescricao);
        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemCadResposta_picIcone);
        TextView lblCodInterno = (TextView) rowView.findViewById(R.id.itemCadResposta_lblCodProd);


        Integer intDecricao=itemDescricao.get(position).length();
        if (intDecricao>13) {
            // Setting the filter before setText makes TextView trim the text when it is assigned,
            // so "Resposta completa" (17 characters) shows as "Resposta comp".
            lblDecricao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            lblDecricao.setText(itemDescricao.get(position));
        }else
        { lblDecricao.setText(itemDescricao.get(position)); }

        // An empty internal code clears the label rather than showing a bare "Cód. " prefix.
        if (itemCodInterno.get(position).length() >0) {
            lblCodInterno.setText("Cód. "+itemCodInterno.get(position));
        }else
        {lblCodInterno.setText("");}



        try{
            // A null byte array or an out-of-range position throws here; the exception is caught
            // and the layout's icon stays.
            bmp = BitmapFactory.decodeByteArray(itemIcone.get(position), 0, itemIcone.get(position).length);
            picIcone.setImageBitmap(bmp);
        }catch (Exception exc)
        { }

        return rowView;
    }

    /**
     * Short toast helper taking the context to show it in.
     */
    public void Mensagem(Context Context,String Mensagem)
    { Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show(); }
}
