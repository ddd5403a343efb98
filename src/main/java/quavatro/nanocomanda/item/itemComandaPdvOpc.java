/*
 * Turns a list of option names into plain rows with black text on a white background. The base
 * adapter counts rows from itemLinhaOpc, while getView reads itemOpcoes at the same index, so
 * itemOpcoes needs at least as many entries. getView reads only itemOpcoes; the code, value and
 * type lists are kept as given.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemComandaPdvOpc extends ArrayAdapter<String> {
	
	private final Activity context;
	private final ArrayList<String> itemCodOpcoes;
	private final ArrayList<String> itemOpcoes;
	private final ArrayList<String> itemValorOpcoes;
	private final ArrayList<String> itemTipoOpc;
	private final ArrayList<String> itemLinhaOpc;
	
    public itemComandaPdvOpc(Activity context, ArrayList<String> itemCodOpcoes, ArrayList<String> itemOpcoes, ArrayList<String> itemValorOpcoes, ArrayList<String> itemTipoOpc, ArrayList<String> itemLinhaOpc) {
        super(context, R.layout.item_comandapdv_opc, itemLinhaOpc);
        this.context = context;
        this.itemCodOpcoes = itemCodOpcoes;
        this.itemOpcoes = itemOpcoes;
        this.itemValorOpcoes = itemValorOpcoes;
        this.itemTipoOpc = itemTipoOpc;
        this.itemLinhaOpc = itemLinhaOpc;
	}
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on each call, so no earlier colouring carries over from a recycled
        // view.
        View rowView = context.getLayoutInflater().inflate(R.layout.item_comandapdv_opc, null,true);
        TextView lblOpcoes = (TextView) rowView.findViewById(R.id.itemComandaPdvOpc_lblOpcionais);
        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemComandaPdvOpc_relFundo);
        
	    lblOpcoes.setText(itemOpcoes.get(position));
	    // Both colours are fixed here, so every row looks the same whatever its position or data.
	    relFundo.setBackgroundColor(Color.parseColor("#ffffff"));
	    lblOpcoes.setTextColor(Color.parseColor("#000000"));
	    
        return rowView;
        
    }
    
	/**
	 * Shows a short toast on the given context.
	 */
	public void Mensagem(Context Context, String Mensagem) {
		Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	}
}
