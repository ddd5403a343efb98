/*
 * Builds one discount row per order entry, showing the product name and its internal code.
 * itemCodPedido backs the adapter and sets the row count, while itemCodInterno and itemProduto are
 * read at the same position and must be at least as long.
 */
package quavatro.nanocomanda.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemDesconto extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemCodPedido;
    private final ArrayList<String> itemCodInterno;
    private final ArrayList<String> itemProduto;

    public itemDesconto(Activity context, ArrayList<String> itemCodPedido, ArrayList<String> itemCodInterno, ArrayList<String> itemProduto) {
        super(context, R.layout.item_desconto, itemCodPedido);
        this.context = context;
        this.itemCodPedido = itemCodPedido;
        this.itemCodInterno = itemCodInterno;
        this.itemProduto = itemProduto;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call with no parent; the SuppressLint annotation covers
        // both of those lint warnings.
        final View rowView = inflater.inflate(R.layout.item_desconto, null, true);

        RadioButton radPer = (RadioButton) rowView.findViewById(R.id.itemDesconto_radDesc1);
        RadioButton radReal = (RadioButton) rowView.findViewById(R.id.itemDesconto_radDesc2);
        TextView lblDescontoRadio = (TextView) rowView.findViewById(R.id.itemDesconto_lblDesconto);
        final EditText txtDesconto = (EditText) rowView.findViewById(R.id.itemDesconto_txtDesconto);
        TextView lblCod = (TextView) rowView.findViewById(R.id.itemDesconto_lblCod);
        TextView lblProduto = (TextView) rowView.findViewById(R.id.itemDesconto_lblProduto);

        // Names longer than 31 characters get a LengthFilter of 31 before setText, which the
        // TextView applies to the text; e.g. a 40-character name shows only its first 31
        // characters, while 31 or fewer pass through unchanged.
        Integer intLength = itemProduto.get(position).length();
        if(intLength > 31){
            lblProduto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
            lblProduto.setText(itemProduto.get(position));
        }else {
            lblProduto.setText(itemProduto.get(position));
        }

        // The code gets a "Cód. " prefix, so internal code 12 shows as Cód. 12.
        lblCod.setText("Cód. " + itemCodInterno.get(position));

        return rowView;
    }

    /**
     * Shows the given text as a short Toast on the given context.
     */
    public void Mensagem(Context Context, String Mensagem){
        Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show();
    }
}
