/*
 * Turns an order's item lists into rows showing product name, quantity, unit value, total, image
 * and internal code, each with a removal checkbox. Ticking a box updates itemCheck in place and
 * rebuilds two aligned strings in modFuncoes from the first strListaComanda rows. The number of
 * selected rows then goes to fgmComanda.OcultarBotao. When modFuncoes.CheckTipoComanda is exactly
 * "True", the checkbox is hidden, so these rows offer no selection.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmComanda;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class itemComanda extends ArrayAdapter<String> {
	
	protected Object gridView1;
	private final Activity context;
	private final ArrayList<String> itemProduto;
	private final ArrayList<String> itemQuantidade;
	private final ArrayList<String> itemCodProd;
	private final ArrayList<String> itemCheck;
	private final ArrayList<Integer> itemImg;
	private final ArrayList<String> itemCodComanda;
	private final ArrayList<String> itemCodInterno;
	
	
    public itemComanda(Activity context, ArrayList<String> itemProduto, ArrayList<String> itemQuantidade, ArrayList<String> itemCodProd, ArrayList<Integer> itemImg, ArrayList<String> itemCheck, ArrayList<String> itemCodComanda, ArrayList<String> itemCodInterno) {
        // Row count comes from itemCodProd, so the other lists need at least as many entries.
        super(context, R.layout.item_comanda, itemCodProd);
        this.context = context;
        this.itemProduto = itemProduto;
        this.itemQuantidade = itemQuantidade;
        this.itemCodProd = itemCodProd;
        this.itemCheck = itemCheck;
        this.itemImg = itemImg;
        this.itemCodComanda = itemCodComanda;
        this.itemCodInterno = itemCodInterno;
        
	}
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = context.getLayoutInflater().inflate(R.layout.item_comanda, null,true);
        TextView lblProduto = (TextView) rowView.findViewById(R.id.itemComanda_lblProduto);
        TextView lblQuantidade = (TextView) rowView.findViewById(R.id.itemComanda_lblQtd);
        TextView lblValor = (TextView) rowView.findViewById(R.id.itemComanda_lblValor);
        TextView lblTotal = (TextView) rowView.findViewById(R.id.itemComanda_lblTotal);
        TextView lblCodProd = (TextView) rowView.findViewById(R.id.itemComanda_lblCodProd);
        ImageView picProduto = (ImageView) rowView.findViewById(R.id.itemComanda_picProduto); 
        
	    Integer intLength = (itemProduto.get(position)).length();

	    // Names over 31 characters are cut to 31 characters by the length filter.
	    if(intLength > 31){
		    lblProduto.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
		    lblProduto.setText(itemProduto.get(position));
	    }else{
		    lblProduto.setText(itemProduto.get(position));
	    }
	    
	    Integer intPosition = position;
	    
        // Quantity, unit value and total come joined by "¬"
        String[] partes=(itemQuantidade.get(position)).split(String.valueOf((char)172));

	    lblQuantidade.setText(partes[0].toString().trim());
	    lblValor.setText(partes[1].toString().trim());
	    lblTotal.setText(partes[2].toString().trim());

	    // itemImg holds drawable resource ids, not bitmaps.
	    picProduto.setImageResource(itemImg.get(position));
	    lblCodProd.setText(itemCodInterno.get(position));
	    
	    CheckBox chkExcluir = (CheckBox)rowView.findViewById(R.id.itemComanda_ChkExcluir); 
	    // Only the exact string "false" leaves the box unchecked.
	    chkExcluir.setChecked(!"false".equals(itemCheck.get(position)));

	    chkExcluir.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {

	    		if(chkExcluir.isChecked()){
	    			itemCheck.set(intPosition, "true");
	    		}else{
	    			itemCheck.set(intPosition, "false");
	    		}
	    				    			
	    		// Integer.valueOf throws on non-numeric text, and a count larger than the lists
	    		// makes the loop read past their end.
	    		Integer linha = Integer.valueOf(modFuncoes.strListaComanda);
	    		Boolean bolPassou=false;
	    		// strLinha starts null while strProdutos starts "Vazio", so with nothing checked
	    		// strProdutosComanda becomes null and strProdComandaSel becomes "Vazio".
	    		String strLinha = null;
	    		String strProdutos = "Vazio";
				Integer Count=0;
	    		
	    		String CodComanda;
	    		String chkProd;
	    		String Produto;
	    		
    		   	for(int i=0;i<linha;i++){
    		   		CodComanda=String.valueOf(itemCodComanda.get(i));
    		   		chkProd=String.valueOf(itemCheck.get(i));
    		   		// Removes any "Cód. " prefix so only the bare internal code goes into the
    		   		// product list.
    		   		Produto=String.valueOf(itemCodInterno.get(i)).replace("Cód. ", "");

    		   		// Both strings gain an entry together, so entry n of the order-code list
    		   		// matches entry n of the product list.
    		   		if(bolPassou == false){
    		   			if(!"false".equals(chkProd)){
	    		   			strLinha = CodComanda+String.valueOf((char)172);
	    					strProdutos=Produto+String.valueOf((char)172);
	    		   			bolPassou=true;
	    		   			Count=1;
    		   			}
    		   		}else if(!"false".equals(chkProd)){
	    				strLinha = strLinha+"\n"+"\n"+CodComanda+String.valueOf((char)172);
	    				strProdutos = strProdutos+"\n"+"\n"+Produto+String.valueOf((char)172);
						Count++;
    		   		}
	    		}      	   		

    		   	modFuncoes.strProdutosComanda=strLinha;
    		   	modFuncoes.strProdComandaSel=strProdutos;
	    		fgmComanda.OcultarBotao(Count);

	        	}
	    }); 
	    
	    if(modFuncoes.CheckTipoComanda.equals("True")){
	    	// INVISIBLE hides the box but keeps its space in the row layout.
	    	chkExcluir.setVisibility(View.INVISIBLE);
	    }
 
        return rowView;
    }  
    
	public void Mensagem(Context Context, String Mensagem) {
		Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	}

}
