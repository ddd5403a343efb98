/*
 * Fills each row of a list with one option name, inflating the item_cbo_opcionais layout and
 * setting its text from the list passed to the constructor.
 */
package quavatro.nanocomanda;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomListcboOpcionais extends ArrayAdapter<String> {
	private final Activity context;
	private final ArrayList<String> itemOpcionais;
	
	/* Construtor */ 
	public CustomListcboOpcionais(Activity context, ArrayList<String> itemOpcionais) {
		super(context, R.layout.item_cbo_opcionais, itemOpcionais);
		this.context = context;
		this.itemOpcionais = itemOpcionais;
	}
	/* Mapeia lista e exibe os itens */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		 
		// Inflates a new row on every call instead of reusing the view argument, so each row shows
		// only the string at its own position.
		View rowView=context.getLayoutInflater().inflate(R.layout.item_cbo_opcionais, null,true);
		
		// Título da Opcional
		TextView lblOpcionais = (TextView) rowView.findViewById(R.id.lblOpcionaisNome);
		lblOpcionais.setText(itemOpcionais.get(position));
		
		return rowView;
	};
	
	/**
	 * Shows the given text as a short toast on the supplied context.
	 */
	public void Mensagem(Context Context, String Mensagem){
    	
    	Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    
    }
}
