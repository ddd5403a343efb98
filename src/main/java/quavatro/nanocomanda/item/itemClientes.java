/*
 * Turns parallel client lists (code, name, CPF, trade name, checked flag) into rows with a
 * selection checkbox. Each checkbox tap writes "true" or "false" into itemCheck at that row, which
 * changes the caller's list in place. It then rescans the first modFuncoes.strListaClientes rows
 * to rebuild modFuncoes.strCodClientes and passes the number of selected clients to
 * fgmClientes.OcultarBotao. strListaClientes must hold a count no larger than the lists, or the
 * rescan reads past their end.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.fragment.fgmClientes;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class itemClientes extends ArrayAdapter<String> {
		
	private final Activity context;
	private final ArrayList<String> itemCPF;
	private final ArrayList<String> itemNome;
	private final ArrayList<String> itemCheck;
	private final ArrayList<String> itemCodCli;
	private final ArrayList<String> itemFantasia;
	/**
	 * Static and toggled on every getView call by any instance. The background alternates by row
	 * position.
	 */
	private static Boolean bolPassou=false;
	
    public itemClientes(Activity context, ArrayList<String> itemCPF, ArrayList<String> itemNome, ArrayList<String> itemCheck, ArrayList<String> itemCodCli, ArrayList<String> itemFantasia) {
        // Row count comes from itemCodCli, so the other lists need at least as many entries.
        super(context, R.layout.item_clientes, itemCodCli);
        this.context = context;
        this.itemCPF = itemCPF;
        this.itemNome = itemNome;
        this.itemCheck = itemCheck;
        this.itemCodCli = itemCodCli;
        this.itemFantasia = itemFantasia;
	}

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View rowView=layoutInflater.inflate(R.layout.item_clientes, null,true);
        TextView lblCodCli = (TextView) rowView.findViewById(R.id.itemClientes_lblCodCli);
        TextView lblNome = (TextView) rowView.findViewById(R.id.itemClientes_lblNome);
        TextView lblCPF = (TextView) rowView.findViewById(R.id.itemClientes_lblCPF);
        TextView lblFantasia = (TextView) rowView.findViewById(R.id.itemClientes_lblFantasia);
        RelativeLayout relFundo = (RelativeLayout)rowView.findViewById(R.id.itemClientes_relFundo);

		// Alternates the row background by row position
		if(position % 2 == 0){
        	relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	bolPassou=true;
		}else{
        	relFundo.setBackgroundColor(Color.parseColor("#FFFFF0"));
			bolPassou=false;
		}         
        
	    Integer intLength = (itemNome.get(position)).length();

	    // The length filter caps the shown text at 31 characters, so a 40-character name shows
	    // only its first 31.
	    if(intLength > 31){
		    lblNome.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
		    lblNome.setText(itemNome.get(position));
	    }else{
		    lblNome.setText(itemNome.get(position));
	    }
	    
	    // Captured for the listener, which must write back to the row this view was built for.
	    Integer intPosition = position;
    
	    lblCodCli.setText("Cód. "+itemCodCli.get(position));
	    lblCPF.setText(itemCPF.get(position));
	    Integer intFan = (itemFantasia.get(position)).length();

	    if(intFan > 31){
		    lblFantasia.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
		    lblFantasia.setText(itemFantasia.get(position));
	    }else{
		    lblFantasia.setText(itemFantasia.get(position));
	    }
	    
	    CheckBox chkExcluir = (CheckBox)rowView.findViewById(R.id.itemClientes_ChkExcluir); 
	    // Any value other than the exact string "false", including null, shows as checked.
	    chkExcluir.setChecked(!"false".equals(itemCheck.get(position)));

	    chkExcluir.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {

	    		if(chkExcluir.isChecked()){
	    			itemCheck.set(intPosition, "true");
	    		}else{
	    			itemCheck.set(intPosition, "false");
	    		}
	    				    			
	    		// Builds the list of selected client codes, each followed by "¬"
	    		Integer linha = Integer.valueOf(modFuncoes.strListaClientes);
	    		Boolean bolPassou=false;
	    		// If nothing is checked, strCodClientes ends up "Vazio" and Count stays 0.
	    		String strLinha = "Vazio";
				Integer Count=0;
	    		
	    		String CodCli;
	    		String chkProd;
	    		
    		   	for(int i=0;i<linha;i++){
    		   		CodCli=String.valueOf(itemCodCli.get(i));
    		   		chkProd=String.valueOf(itemCheck.get(i));

    		   		// The first checked code starts the string and each later one is appended
    		   		// after two newlines, so checks on codes 5 and 9 give "5¬\n\n9¬" with Count 2.
    		   		if(bolPassou == false){
    		   			if(!"false".equals(chkProd)){
	    		   			strLinha = CodCli+String.valueOf((char)172);
	    		   			bolPassou=true;
	    		   			Count=1;
    		   			}
    		   		}else if(!"false".equals(chkProd)){
	    				strLinha = strLinha+"\n"+"\n"+CodCli+String.valueOf((char)172);
						Count++;
    		   		}
	    		}      	   		

    		   	modFuncoes.strCodClientes=strLinha;
	    		// Count is the number of checked rows among the scanned ones.
	    		fgmClientes.OcultarBotao(Count);

	        	}
	    }); 
 
        return rowView;
        
    }

	public void Mensagem(Context Context, String Mensagem) {
		Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	} 

}
