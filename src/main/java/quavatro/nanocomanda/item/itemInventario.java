/*
 * Shows inventory count rows, one per entry in itemCodProd, with the product name, internal code,
 * size, current quantity and previous quantity taken from parallel lists at the same position.
 * Names are cut to 31 characters and row backgrounds alternate by position parity.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemInventario extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemNome;
    private final ArrayList<String> itemCodInterno;
    private final ArrayList<String> itemCodProd;
    private final ArrayList<String> itemTamanho;
    private final ArrayList<String> itemQtd;
    private final ArrayList<String> itemQtdAntiga;

    /**
     * Static, so it is shared by every instance of this adapter and holds only the parity of the
     * row drawn most recently.
     */
    private static Boolean bolPassou = false;

    public itemInventario(Activity context, ArrayList<String> itemNome, ArrayList<String> itemCodInterno, ArrayList<String> itemCodProd,
                          ArrayList<String> itemTamanho, ArrayList<String> itemQtd, ArrayList<String> itemQtdAntiga) {
        // itemCodProd backs the adapter and sets the row count; the other lists must be at least
        // as long.
        super(context, R.layout.item_inventario, itemCodProd);
        this.context = context;
        this.itemNome = itemNome;
        this.itemCodInterno = itemCodInterno;
        this.itemCodProd = itemCodProd;
        this.itemTamanho = itemTamanho;
        this.itemQtd = itemQtd;
        this.itemQtdAntiga = itemQtdAntiga;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.item_inventario, null, true);

        TextView lblNome = (TextView) rowView.findViewById(R.id.itemInventario_lblNome);
        TextView lblTamanho = (TextView) rowView.findViewById(R.id.itemInventario_lblTamanho);
        TextView lblCodProd = (TextView) rowView.findViewById(R.id.itemInventario_lblCodProd);
        TextView lblQtd = (TextView) rowView.findViewById(R.id.itemInventario_lblQtd);
        TextView lblQtdAntiga = (TextView) rowView.findViewById(R.id.itemInventario_lblQtdAntiga);
        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemInventario_relFundo);

        Integer intLength;
        intLength = itemNome.get(position).length();
        // Names over 31 characters get a LengthFilter of 31, so a 40-character name shows its
        // first 31 characters.
        if(intLength > 31){
            lblNome.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
            lblNome.setText(itemNome.get(position));
        }else {
            lblNome.setText(itemNome.get(position));
        }

        // The label with the product-code id is filled with the internal code, not with
        // itemCodProd.
        lblCodProd.setText(itemCodInterno.get(position));
        // Size gets a "Tam. " prefix, so size M shows as Tam. M.
        lblTamanho.setText("Tam. " + itemTamanho.get(position));
        lblQtd.setText(itemQtd.get(position));
        lblQtdAntiga.setText(itemQtdAntiga.get(position));

        //Pintar Fundo
        if(position % 2 == 0){
            // Backgrounds alternate between white and #FFFFF0 by row position.
            relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Set true on even positions and false on odd ones; since lists draw rows in scroll
            // order, its value depends on which row was drawn last.
            bolPassou = true;
        }else{
            relFundo.setBackgroundColor(Color.parseColor("#FFFFF0"));
            bolPassou = false;
        }

        return rowView;
    }

    /**
     * Shows the given text as a short Toast on the given context.
     */
    public void Mensagem(Context Context, String Mensagem){
        Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show();
    }
}
