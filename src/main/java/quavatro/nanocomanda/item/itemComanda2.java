/*
 * Turns parallel lists of order items into read-only rows showing product name, quantity, unit
 * value and total. Row count comes from itemCodigo, so the lists read in getView need at least as
 * many entries. Decimal points in the number strings become commas before display.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemComanda2 extends ArrayAdapter<String> {
	
	private final Activity context;
	private final ArrayList<String> itemProduto;
	private final ArrayList<String> itemQuantidade;
	private final ArrayList<String> itemCodProd;
	private final ArrayList<String> itemCodigo;
	private final ArrayList<String> itemCodInterno;
	private final ArrayList<String> itemValor;
	private final ArrayList<String> itemTotal;
	
	
    public itemComanda2(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemCodProd, ArrayList<String> itemCodInterno, ArrayList<String> itemProduto, ArrayList<String> itemQuantidade, ArrayList<String> itemValor, ArrayList<String> itemTotal) {
        super(context, R.layout.item_comanda2, itemCodigo);
        this.context = context;
        this.itemProduto = itemProduto;
        this.itemQuantidade = itemQuantidade;
        this.itemCodProd = itemCodProd;
        this.itemCodigo = itemCodigo;
        this.itemCodInterno = itemCodInterno;
        this.itemValor = itemValor;
        this.itemTotal = itemTotal;
	}
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call and the recycled view is ignored.
        View rowView = context.getLayoutInflater().inflate(R.layout.item_comanda2, null,true);
        TextView lblProduto = (TextView) rowView.findViewById(R.id.itemComanda2_lblProduto);
        TextView lblQuantidade = (TextView) rowView.findViewById(R.id.itemComanda2_lblQtd);
        TextView lblValor = (TextView) rowView.findViewById(R.id.itemComanda2_lblValor);
        TextView lblTotal = (TextView) rowView.findViewById(R.id.itemComanda2_lblTotal);
        
	    Integer intLength = (itemProduto.get(position)).length();

	    // Names over 31 characters are shown cut to 31 by the length filter.
	    if(intLength > 31){
		    lblProduto.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
		    lblProduto.setText(itemProduto.get(position));
	    }else{
		    lblProduto.setText(itemProduto.get(position));
	    }

	    // Every "." becomes ",", so "1234.5" shows as "Qtd. 1234,5"; text that already uses commas
	    // is shown unchanged.
	    lblQuantidade.setText("Qtd. "+(itemQuantidade.get(position)).replace(".", ","));
	    lblValor.setText("Vlr Uni "+itemValor.get(position).replace(".", ","));
	    lblTotal.setText("Total "+itemTotal.get(position).replace(".", ","));
 
        return rowView;
    } 
    
	public void Mensagem(Context Context, String Mensagem) {
		Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	}

}
