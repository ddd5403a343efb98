/*
 * Turns parallel lists of checklist items into rows that show category, subcategory, description
 * and an icon. Each row is coloured from a database lookup of the CheckOk values tied to that
 * row's answer code. Row i of every list describes the same item, and the base adapter counts rows
 * from itemCodigo, so the other lists need at least as many entries. The lookup also reads the
 * order and config codes held in modFuncoes, so those must be set before the list is drawn.
 * Tapping a row passes the item code to fgmCadCheckListLista.AlterarResposta, repeats the lookup
 * for that row and then asks the whole list to redraw.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.fragment.fgmCadCheckListLista;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class itemCheckListLista extends ArrayAdapter<String> {

	/**
	 * Static, so the activity from the most recent constructor call is the one every instance uses
	 * to inflate rows and show toasts.
	 */
	private static Activity context;
	private final ArrayList<String> itemCodigo;
	private final ArrayList<String> itemCategoria;
	private final ArrayList<String> itemSubCategoria;
	private final ArrayList<String> itemDescricao;
	private final ArrayList<Bitmap> itemIcone;
	/**
	 * Also static, so every instance queries with the answer codes passed to the most recent
	 * constructor call.
	 */
	private static ArrayList<String> itemCodResposta;
	Boolean bolPassou = false;
    
    public itemCheckListLista(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemCategoria, ArrayList<String> itemSubCategoria, ArrayList<String> itemCodResposta, ArrayList<String> itemDescricao, ArrayList<Bitmap> itemIcone) {
        // Row count comes from itemCodigo; getView inflates R.layout.item_checklist_listagrd
        // rather than the layout named here.
        super(context, R.layout.item_cadchecklist, itemCodigo);
        itemCheckListLista.context = context;
        this.itemCodigo = itemCodigo;
        this.itemCategoria = itemCategoria;
        this.itemSubCategoria = itemSubCategoria;
		itemCheckListLista.itemCodResposta = itemCodResposta;
        this.itemDescricao = itemDescricao;
        this.itemIcone = itemIcone;
 	}

	@Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view argument is ignored, so each
        // row gets its own click listener bound to its own position.
        View rowView=inflater.inflate(R.layout.item_checklist_listagrd, null,true);
        try{
        TextView lblCategoria = (TextView) rowView.findViewById(R.id.itemCheckListGrd_lblCategoria);
        TextView lblSubCategoria = (TextView) rowView.findViewById(R.id.itemCheckListGrd_lblSubCategoria);
        TextView lblDescricao = (TextView) rowView.findViewById(R.id.itemCheckListGrd_lblDescricao);
        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemCheckListGrd_picIcone); 
        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemCheckListGrd_relFundo);
        
        // A failure here skips the labels still left in this block, but the icon and the colour
        // are still set and the row is still returned.
        try{
        lblCategoria.setText(itemCategoria.get(position));
        lblSubCategoria.setText(itemSubCategoria.get(position));
        lblDescricao.setText(itemDescricao.get(position));
        }catch (Exception e){
        	
        }
        
        try{
        picIcone.setImageBitmap(itemIcone.get(position));
        }catch (Exception e){
        	
        }
        
        // Green background when every answer of the item is checked; white otherwise or when nothing was found
        try{ 
			ResultSet rs;
			// bolCheckOk starts true and only a false CheckOk clears it; because the query groups
			// by CheckOk, one row comes back per distinct value, so a result of {true, false}
			// gives false and a white row.
			Boolean bolCheckOk=true;
        	Boolean bolPassou=false;
			try {
				// The order code, config code and this row's answer code are joined into the SQL
				// text; the filters keep only rows for the current order under the current config.
				rs = Funcoes.CarregarRSitem("Select CheckOk From (((ItensCheckList left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) left Join  Categoria on Categoria.Codigo = SubCategoria.CodCategoria) Left Join  TotalCheckList on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens Where TotalCheckList.CodOrdens= "+modFuncoes.strCodOrdensCheckList+" And TotalCheckList.CodConfig="+modFuncoes.CodConfig+" And  RespostasCHL.Codigo="+itemCodResposta.get(position)+"  And ItensCheckList.CodConfig="+modFuncoes.CodConfig+" Group by CheckOk");					
		        
				while (rs.next()) {
					bolPassou=true;
					if(rs.getBoolean("CheckOk") == false){
						bolCheckOk=false;
					}
				}
				rs.close();	        
			} catch (SQLException sqle) {
	        	// After an SQL error a toast shows the message; bolPassou may still be false, and
	        	// then the row ends white.
	        	Mensagem(context, sqle.toString());
			}
	        
	        if(bolCheckOk == true){
	        	relFundo.setBackgroundColor(Color.parseColor("#32CD32"));
	        }else{
	        	relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
	        }
	        
	        // Runs after the colour choice so an empty result overrides bolCheckOk's starting
	        // true: no rows means bolCheckOk true and bolPassou false, which gives white, not
	        // green.
	        if(bolPassou == false){
	        	relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
	        }
        }catch (Exception e){
    		
    	}
        
	    
	    // Finds the same view as relFundo, so the whole coloured background is the tap target.
	    RelativeLayout relFundoClick = (RelativeLayout)rowView.findViewById(R.id.itemCheckListGrd_relFundo);

	    relFundoClick.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// The fragment gets the item code, while the lookup below uses the answer code at
	    		// the same position.
	    		fgmCadCheckListLista.AlterarResposta(itemCodigo.get(position));
	    		try{
	    			ResultSet rs;
	    			Boolean bolCheckOk=true;
	            	Boolean bolPassou=false;
	    			try {
	    				rs = Funcoes.CarregarRSitem("Select CheckOk From (((ItensCheckList left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) left Join  Categoria on Categoria.Codigo = SubCategoria.CodCategoria) Left Join  TotalCheckList on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens Where TotalCheckList.CodOrdens= "+modFuncoes.strCodOrdensCheckList+" And TotalCheckList.CodConfig="+modFuncoes.CodConfig+" And  RespostasCHL.Codigo="+itemCodResposta.get(position)+"  And ItensCheckList.CodConfig="+modFuncoes.CodConfig+" Group by CheckOk");					
	    		        
	    				while (rs.next()) {
	    					bolPassou=true;
	    					if(rs.getBoolean("CheckOk") == false){
	    						bolCheckOk=false;
	    					}
	    				}
	    				rs.close();	        
	    			} catch (SQLException sqle) {
	    	        	Mensagem(context, sqle.toString());
	    			}
	    			
	    	        if(bolCheckOk == true){
	    	        	relFundo.setBackgroundColor(Color.parseColor("#32CD32"));
	    	        }else{
	    	        	relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    	        }

	    	        if(bolPassou == false){
	    	        	relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    	        }
	    		}catch (Exception e){
	    	    		
	    	   	}
	    		// Redrawing the list rebuilds every visible row, and each rebuilt row runs its own
	    		// lookup again.
	    		notifyDataSetChanged();
	    	}
	    }); 
        return rowView;
        }catch (Exception e){
    		
    	}
		// Reached only if something outside the inner try blocks throws; the partly filled row is
		// still returned.
		return rowView;
    }

	public static void Mensagem(Context Context, String Mensagem) {
		Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds and shows a dialog with an empty title, then returns it so the caller can dismiss it.
	 */
	public AlertDialog Alerta(Context Context, String Mensagem) {
		AlertDialog alertDialog = new AlertDialog.Builder(Context).create();
		alertDialog.setTitle("");
		alertDialog.setMessage(Mensagem);
		alertDialog.show();
		return alertDialog;
	}

}
