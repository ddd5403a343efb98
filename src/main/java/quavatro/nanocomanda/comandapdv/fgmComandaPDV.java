/*
 * Shows one product for adding to an order, lets the user pick a quantity and extra options, and
 * saves the result as a row of the Comanda table. Product data, option types and options are read
 * either through Funcoes.CarregarRS result sets or through the local SQLite helper, chosen by
 * modFuncoes.CheckSalvarProduto. Parallel ArrayLists hold the rows that the list adapters show,
 * and the static modFuncoes fields carry the product code, quantity, colours and order mode in and
 * out. onCreateView loads the product, then its option types, then the options; Calcular refreshes
 * the total after each change; btnConcluir hands the figures to Concluir, which inserts the row
 * and swaps to an order screen.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemAdicionados;
import quavatro.nanocomanda.item.itemComandaPdvOpc;
import quavatro.nanocomanda.item.itemMsg;
import quavatro.nanocomanda.item.itemTipo;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmComandaPDV extends Fragment

{

	ListView lstTipo;
	ListView lstOpcoes;
	ListView lstAdicionados;
	/**
	 * Kept in a field so RemoverProd can notify it after a removal; it stays null until
	 * CarregarAdd first runs.
	 */
	itemAdicionados adpAdicionados = null;
	TextView lblTotal;
	RelativeLayout btnMais;
	RelativeLayout btnMenos;
	Button btnRemover;
	Button btnConcluir;
	EditText txtNome;
	EditText txtObservacao;
	EditText txtQtd;
	RelativeLayout relMiddle1;
	RelativeLayout relMiddle2;
	RelativeLayout relMiddle3;
	ImageView picSetor;
	EditText txtDesconto;
	
	ListView lstMsg;
	
	/**
	 * Filled by the product load; Calcular and CalcularInsert parse strValorProduto with
	 * Double.valueOf, so it must hold dot-decimal text before either runs.
	 */
	String strCodigoInterno = "";
	String strValorProduto = "";
	/**
	 * Last maximum order code read by GerarCodigo, then raised by one there.
	 */
	Integer CodComanda = 0;
	/**
	 * Set by CarregarDadosMesa from the CodOrdens column of the open order it finds.
	 */
	String strCodOrdem = "";
		
	
	/**
	 * Option type names shown in lstTipo.
	 */
	ArrayList<String> vetTipo;
	/**
	 * These five lists run in parallel: one index is one option. vetLinhaOpc holds the joined
	 * code£name£value£type record, the layout the option click handlers split.
	 */
	ArrayList<String> vetCodOpcoes;
	ArrayList<String> vetOpcoes;
	ArrayList<String> vetValorOpcoes;
	ArrayList<String> vetTipoOpc;
	ArrayList<String> vetLinhaOpc;
	
	/**
	 * Chosen options: a "type - name" label and its value at the same index; both lists are always
	 * added to and removed from together.
	 */
	ArrayList<String> vetAdicionados;
	ArrayList<String> vetValorAdicionados;
	
	/**
	 * Held in a field so the list click inside the remove dialog can dismiss it.
	 */
	AlertDialog ad = null;
	
	/**
	 * Entries and icons of the remove dialog's list, rebuilt each time the dialog opens.
	 */
	ArrayList<String> vetOpc;
	ArrayList<Integer> vetImage;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState)
	
	{
	 
		View view = inflater.inflate(R.layout.fgm_comandapdv, container, false);
		
		// Pan mode moves the window instead of resizing the layout when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				
		vetTipo = new ArrayList<String>();
		vetCodOpcoes = new ArrayList<String>();
		vetOpcoes = new ArrayList<String>();
		vetValorOpcoes = new ArrayList<String>();
		vetTipoOpc = new ArrayList<String>();
		vetLinhaOpc = new ArrayList<String>();
		vetAdicionados = new ArrayList<String>();
		vetValorAdicionados = new ArrayList<String>();
		
		vetOpc = new ArrayList<String>();
		vetImage = new ArrayList<Integer>();
		
		txtNome = (EditText) view.findViewById(R.id.ComandaPdv_txtNome);
		txtQtd = (EditText) view.findViewById(R.id.ComandaPdv_txtQtd);
		txtObservacao = (EditText) view.findViewById(R.id.ComandaPdv_txtObservacao);
		lblTotal = (TextView) view.findViewById(R.id.ComandaPdv_lblTotal);		
		picSetor = (ImageView)view.findViewById(R.id.ComandaPdv_picSetor);
		
		lstTipo = (ListView)view.findViewById(R.id.ComandaPdv_lstTipo);
		lstOpcoes = (ListView)view.findViewById(R.id.ComandaPdv_lstOpcoes);
		lstAdicionados = (ListView)view.findViewById(R.id.ComandaPdv_lstAdicionados);
		relMiddle1 = (RelativeLayout)view.findViewById(R.id.ComandaPdv_relMiddle1);
		relMiddle2 = (RelativeLayout)view.findViewById(R.id.ComandaPdv_relMiddle2);
		relMiddle3 = (RelativeLayout)view.findViewById(R.id.ComandaPdv_relMiddle3);
		
		lstTipo = (ListView)view.findViewById(R.id.ComandaPdv_lstTipo);
		// Tapping a type clears the option lists, reloads that type's options from the source
		// chosen by the flag, and binds them again; errors leave the list as it was.
		lstTipo.setOnItemClickListener(
			new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					
					String str = lstTipo.getItemAtPosition(position).toString();
					
					try{
						
						LimparOpc();
						if(modFuncoes.CheckSalvarProduto.equals("True")){
							CarregarOpcionaisSQLlite(str.trim());
						}else{
							CarregarOpcionais(str.trim());
						}
						
						CarregarOpc();
						
					}catch(Exception e){}
					
				}
			}
		);	
	
		lstOpcoes = (ListView)view.findViewById(R.id.ComandaPdv_lstOpcoes);
		// A tap on an option whose "type - name" label is already chosen asks for confirmation
		// first; otherwise it is added at once, the total is refreshed, and focus moves to the
		// observation field to close the keyboard.
		lstOpcoes.setOnItemClickListener(
			new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent,
				View view,
				int position, long id){
					
					String str = lstOpcoes.getItemAtPosition(position).toString();
					
					try {
						
						if(VerificarOpcionais(str.toString().trim())){
							
							
							msgAdicionar(str.toString().trim());
							
							
						}else{
							
							CarregarAdicionados(str.toString().trim());
							CarregarAdd();
							Calcular();
						
							txtObservacao.requestFocus();
					    	Funcoes.hideKeyboard(getActivity(), txtObservacao);
							
						}
						
					} catch (Exception e) {}
					
				}
			}
		);
			
		lstAdicionados = (ListView)view.findViewById(R.id.ComandaPdv_lstAdicionados);
		// Tapping a chosen option opens the remove dialog for that row's position.
		lstAdicionados.setOnItemClickListener(
			new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					
					MsgRemover(position);
					
				}
			}
		);		
		
		btnMais = (RelativeLayout)view.findViewById(R.id.ComandaPdv_btnMais);
		// Empty quantity counts as 0, so the first press gives 1.0. The field is rewritten from a
		// Double, so "2" becomes "3.0"; non-numeric text throws and is shown in an alert.
		btnMais.setOnClickListener(
			new Button.OnClickListener()
			{
			public void onClick(View v){
				try
					{
						
					if (TextUtils.isEmpty(txtQtd.getText().toString())){
						txtQtd.setText("0");	}
						
					//Fechar Teclado
					txtObservacao.requestFocus();
				    Funcoes.hideKeyboard(getActivity(), txtObservacao);
				    
					Double intQtd = Double.valueOf(txtQtd.getText().toString());
					
					intQtd = intQtd + 1;
						
					txtQtd.setText(String.valueOf(intQtd));
					Calcular();
					    				    
					}catch (Exception e)
				{Funcoes.Alerta(getActivity(), e.toString());}
				}
			}
		);
			
		btnMenos = (RelativeLayout)view.findViewById(R.id.ComandaPdv_btnMenos);
		// Quantity cannot go below 1.0: "1.0" drops to 0 and is reset to "1.0", while "3.0"
		// becomes "2.0". Errors are swallowed.
		btnMenos.setOnClickListener(
			new Button.OnClickListener()
			{
			public void onClick(View v){
				try
					{
						
					if (TextUtils.isEmpty(txtQtd.getText().toString())){
						txtQtd.setText("0");	}
					
					//Fechar Teclado
					txtObservacao.requestFocus();
				    Funcoes.hideKeyboard(getActivity(), txtObservacao);
				    
					Double intQtd = Double.valueOf(txtQtd.getText().toString());
					
					intQtd = intQtd - 1;
					
					if (intQtd <= 0) { txtQtd.setText("1.0");
					}else{ txtQtd.setText(String.valueOf(intQtd));	}					
						
					Calcular();
					    				    
					}catch (Exception e)
				{}
				}
			}
		);
		
		txtQtd = (EditText)view.findViewById(R.id.ComandaPdv_txtQtd);
		txtQtd.setOnKeyListener(
			new View.OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					
					// Returns true only for a handled Enter press, so every other key still
					// reaches the field.
					boolean bolOk = false;
					
					//Executar ao Teclar Tecla Enter= ID 66
					if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == 66))
					{
						
						if (TextUtils.isEmpty(txtQtd.getText().toString())){
							txtQtd.setText("0");	}
						
						//Fechar Teclado
						txtObservacao.requestFocus();
					    Funcoes.hideKeyboard(getActivity(), txtObservacao);					    
					    	
					    Double intQtd = Double.valueOf(txtQtd.getText().toString());
						
						// Zero or a negative value becomes "1.0"; any other value is rewritten in
						// Double form, so "2" becomes "2.0".
						if (intQtd <= 0) { txtQtd.setText("1.0");
						}else{ txtQtd.setText(String.valueOf(intQtd));	}
						
						
						
						Funcoes.hideKeyboard(getActivity(), txtObservacao);
						Calcular();
						    				    
						bolOk = true;
					} 					
					return bolOk;				
				}
			}
		);
		
		
		btnRemover = (Button)view.findViewById(R.id.ComandaPdv_btnRemover);
		// Only shows the text "Remover" through Funcoes.Mensagem; rows are removed through
		// MsgRemover, reached by tapping a row of lstAdicionados.
		btnRemover.setOnClickListener(
			new Button.OnClickListener()			
			{
			public void onClick(View v)
				{
				try {
					
					Funcoes.Mensagem(getActivity(), "Remover");
					
				}catch(Exception e){}
				}				
			}		
		);
				
		btnConcluir = (Button)view.findViewById(R.id.ComandaPdv_btnConcluir);
		btnConcluir.setOnClickListener(
			new Button.OnClickListener()			
			{
			public void onClick(View v)
				{
				try {
					
					// Empty text and the exact text "0" are both replaced by "1.0" before saving.
					if (TextUtils.isEmpty(txtQtd.getText().toString())){
						txtQtd.setText("1.0");
					}
					
					if (txtQtd.getText().toString().equals("0")){
						txtQtd.setText("1.0");
					}
					
					//Fechar Teclado
					Funcoes.hideKeyboard(getActivity(), txtObservacao);
					
					String strListaOpcoes = "";
					
					// Joins the chosen labels with "|", e.g. ["A - x", "B - y"] becomes "A - x|B -
					// y"; an empty list gives an empty string.
					for(int i= 0; i<vetAdicionados.size(); i++){
												
						if(i==0){
							strListaOpcoes = vetAdicionados.get(i).replace(",", ".").replace(".", ".");
						}else{ 
							strListaOpcoes = strListaOpcoes + "|" + vetAdicionados.get(i).replace(",", ".").replace(".", ".");
						}						
					}
					
					// Marked as mixed whenever at least one option was chosen.
					Boolean bolMisto = false;
					if (strListaOpcoes.length() > 0){ bolMisto = true; }
					
					// Unit value is the product price plus every option value, without the
					// quantity; e.g. price 10.00 with options 3.00 and 1.50 gives 14.5, and the
					// quantity is passed separately.
					Double dblValor = Double.valueOf(CalcularInsert().replace(",", ".").replace(".", "."));
					Double dblQtd = Double.valueOf(txtQtd.getText().toString());
					
					Concluir(modFuncoes.strCodProdPdv, strCodigoInterno, strListaOpcoes, String.valueOf(dblValor), String.valueOf(dblQtd), bolMisto);
					
				}catch(Exception e){Funcoes.Alerta(getActivity(), e.toString());}
				}				
			}
		);
		
			
		// On any load failure the total is computed once with quantity 1.0, then the field is
		// emptied and focused for typing.
		try {
			
			if(modFuncoes.CheckSalvarProduto.equals("True")){
				CarregarSQLlite(modFuncoes.strCodProdPdv);
			}else{
				Carregar(modFuncoes.strCodProdPdv);
			}
			
			// Starting quantity comes from modFuncoes.strQtdProdPdv.
			txtQtd.setText(modFuncoes.strQtdProdPdv);
			Calcular();
			
		} catch (Exception e) {
			txtQtd.setText("1.0");
			Calcular();
			txtQtd.getText().clear();
			txtQtd.requestFocus();			
		}	
		
		try {
			
			// Cleared first because the type loaders only append to vetTipo.
			LimparTipo();
			if(modFuncoes.CheckSalvarProduto.equals("True")){
				CarregarTipoSQLlite(modFuncoes.strCodProdPdv);
			}else{
				CarregarTipo(modFuncoes.strCodProdPdv);
			}
			CarregarTipo();
			
		} catch (Exception e) {}
		
		try {
			
			// With exactly one type, its options are loaded at once, as if it had been tapped.
			if (lstTipo.getCount() == 1){
				
				String str = lstTipo.getItemAtPosition(0).toString();
							
				LimparOpc();
				
				if(modFuncoes.CheckSalvarProduto.equals("True")){
					CarregarOpcionaisSQLlite(str.trim());
				}else{
					CarregarOpcionais(str.trim());
				}
				
				CarregarOpc();
				
			}
			
		} catch (Exception e) {}
		
		// When bolTelaProduto is false the quantity is emptied and the keyboard opened for typing;
		// otherwise the keyboard is closed and a plain "1" is shown as "1.0".
		if (modFuncoes.bolTelaProduto == false){
			
			txtQtd.getText().clear();
			txtQtd.requestFocus();
			
			Funcoes.showKeyboard(getActivity(), txtQtd);
			
		}else{
			
			txtObservacao.requestFocus();
		    Funcoes.hideKeyboard(getActivity(), txtObservacao);	
		    
		    if (txtQtd.getText().toString().equals("1")){ txtQtd.setText("1.0"); }
		    
		}
		
		
		// strCorMiddle must be a colour string Color.parseColor accepts, such as "#RRGGBB", or
		// view creation throws.
		relMiddle1.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
		relMiddle2.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
		relMiddle3.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
		
		return view;	 
	}
	
	/**
	 * parPosition is captured by the list listener, so the row chosen before the dialog opened is
	 * the one removed.
	 */
	public void MsgRemover(final int parPosition) {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 builder.setTitle("Nano");
		
		// Lista de opções apresentada na mensagem
	    lstMsg = new ListView(getActivity());
		lstMsg.setOnItemClickListener(
			new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,
				View view,
				int position, long id){
					
					// The entry is recognised by the text of its label, not by its position in the
					// list.
					TextView txtObs = ((TextView)((ViewGroup)view).findViewById(R.id.layoutmsg_lblObs));
					if(txtObs.getText().toString().equals("Remover") == true) {
					
						RemoverProd(parPosition);
						Calcular();
						
						ad.dismiss();
						
					}
					
				}
			}
		);
		
		try {
			
			// Clearing before loading keeps exactly one "Remover" entry, however many times the
			// dialog has been opened.
			LimparMsg();
			CarregarItem();
			CarregarMsg();
						
		} catch (Exception e) {}
		
	    builder.setView(lstMsg);
	    // Botão Cancelar 
	    builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	        try { dialog.dismiss(); } catch (Exception ex) {}
	      }
	    });
	 	    
	    ad = builder.create();
		ad.show();
	}
	
	/**
	 * Appends, so callers clear the lists first with LimparMsg.
	 */
	public void CarregarItem(){
		vetOpc.add("Remover");
		vetImage.add(R.drawable.deletar);		
	}
	
	public void CarregarMsg(){
		itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
		lstMsg.setAdapter(adapter);
	}

	/**
	 * The temporary adapter is never attached to a view; the explicit clear calls below are what
	 * empty the lists.
	 */
	public void LimparMsg(){
		
		itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
		adapter.clear();					
		adapter.notifyDataSetChanged();		
		
		vetOpc.clear();
		vetImage.clear();
		
	}
	
	/**
	 * Removes the same index from both parallel lists so labels and values stay aligned; an
	 * out-of-range index is swallowed.
	 */
	public void RemoverProd(int parLinha){
		
		try{
							
			vetAdicionados.remove(parLinha);
			vetValorAdicionados.remove(parLinha);
			
			adpAdicionados.notifyDataSetChanged();
		
		}catch(Exception e){}		
		
	}
	
	/**
	 * Reads the product through Funcoes.CarregarRS. Valor is converted to Numeric(15,2) in the
	 * query, giving text like "12.50" that Calcular can parse. Each row overwrites the fields, so
	 * the last row wins; with no row the earlier values stay, and an empty strValorProduto then
	 * makes the caller's Calcular throw.
	 */
	private void Carregar(String parCodigo) {
	  try {
	    
		  String strSQL = "Select Codigo, CodigoInterno, Nome, Setor,  Convert(Numeric(15,2), Valor) as Valor From Produto Where Codigo='"+ Aspas(parCodigo) +"'";
		   
		  ResultSet rs = Funcoes.CarregarRS(strSQL);

		  while(rs.next()){ 
		      modFuncoes.strCodProdPdv = rs.getString("Codigo");
		      strCodigoInterno = rs.getString("CodigoInterno");
		      txtNome.setText(rs.getString("Nome"));
		      strValorProduto = rs.getString("Valor");			      
		 
		      try{
		    	  
			     // CheckImage runs a separate query; only when it reports an image are the bytes
			     // loaded, otherwise the placeholder drawable is shown.
			     if(CheckImage(rs.getString("Codigo")) == true){
				        picSetor.setImageBitmap(CarregarImg(rs.getString("Codigo")));				      
				 }else{
					picSetor.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_imp_branco_100x100));	     	
			 	 }
			     
			  }catch (Exception ex){}
		  }	
		  rs.close(); 
	  }
	  catch(SQLException e){}
	}
	
	/**
	 * Same load from the local SQLite copy. The returned text is split into rows by "¬" and
	 * columns by "£": 0 code, 1 internal code, 2 name, 4 value, 5 image. A row with fewer than six
	 * columns makes the indexing throw, and the catch ends the load with whatever was assigned
	 * before.
	 */
	private void CarregarSQLlite(String parCodigo){
		
		SQLite db;
		 
		   try{
			   
			  db = new SQLite(getActivity()); 
			  
			  String Tabela = db.CarregarDataTable("Select CodProd, CodigoInterno, Nome, Setor, Valor, Imagem1 From Produto Where CodProd='"+ Aspas(parCodigo) +"'");
			  
			  String[] vetTabela = Tabela.trim().split("¬"); 
			  
			  for(int a = 0; a < vetTabela.length; a++){
					
					String[] vetLinha = vetTabela[a].toString().trim().split("£");
					
					modFuncoes.strCodProdPdv = vetLinha[0].toString().trim();
		      		strCodigoInterno = vetLinha[1].toString().trim();
		      		txtNome.setText(vetLinha[2].toString().trim());
		      		strValorProduto = vetLinha[4].toString().trim();
		      		
		      		// "Vazio" marks a product without an image. Otherwise only the text after the
		      		// first comma is decoded as Base64, so a "data:image/png;base64,AAAA" value
		      		// decodes "AAAA"; with no comma indexOf gives -1 and the whole string is
		      		// decoded.
		      		if (vetLinha[5].toString().trim().equals("Vazio") == false){
							byte[] decodedBytes = Base64.decode(vetLinha[5].toString().trim().substring(vetLinha[5].toString().trim().indexOf(",") + 1), Base64.DEFAULT);
							Bitmap bmp=BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);						
							picSetor.setImageBitmap(bmp);
					}else{
						picSetor.setImageBitmap(modFuncoes.picClear);
					}
															
				}
			
		  } catch(Exception e){	}
		   			   
		}
	
	/**
	 * Doubles every single quote so the value can sit inside a '...' SQL literal: "D'agua" becomes
	 * "D''agua". Null stays null.
	 */
	private static String Aspas(String parTexto) {
		return parTexto == null ? null : parTexto.replace("'", "''");
	}
	
	/**
	 * The query yields 'True' or 'False' per product row; the last row wins, and the result stays
	 * false when there is no row or any exception occurs.
	 */
	private static boolean CheckImage(String parCodigo) {
		   
		boolean bolOk = false;
		
		try {
		    
			String strSQL = "Select case when Imagem1 is null then 'False' else 'True' End as ImagemOk From Produto Where Codigo='"+ Aspas(parCodigo) +"'";
			   
			ResultSet rs = Funcoes.CarregarRS(strSQL);
	
			while(rs.next()){ 
			      bolOk = rs.getBoolean("ImagemOk");
			   
			  }	
			
			rs.close();
			return bolOk;
			  
	  }
	  catch(Exception e){ return bolOk;}
		   
	}
	
	private Bitmap CarregarImg(String parCodigo) {
		  // Starts as the placeholder so it is what comes back when no row matches or a
		  // SQLException occurs.
		  Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_imp_branco_100x100);
		  
		  try {  
		    
			  ResultSet rs = Funcoes.CarregarRS("Select Imagem1 from Produto Where Codigo='"+ Aspas(parCodigo) +"'"); 
			  
			  while (rs.next()) {
				  // A null Imagem1 makes getBytes return null and .length throw a
				  // NullPointerException, which is not caught here but by the caller's catch in
				  // Carregar.
				  bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem1" ), 0, rs.getBytes("Imagem1").length);
			  }
			 
		  rs.close();
		  return bmp;
	  }
	  catch(SQLException e){  
		  return bmp;
	  }
	}

	
	/**
	 * Lists the distinct option types linked to the product through VincProdOpc; Group by yields
	 * one row per type. Appends to vetTipo, so callers clear it first.
	 */
	private void CarregarTipo(String parCodigo) {
	  try {  
		  
		  ResultSet rs = Funcoes.CarregarRS("Select ProdOpc.Tipo from (ProdOpc " +
				  "left join VincProdOpc on  VincProdOpc.CodOpc=ProdOpc.Codigo) " +
				  "left join Produto on Produto.Codigo=VincProdOpc.CodProd " +
				  " Where Produto.Codigo='"+ Aspas(parCodigo) +"' " +
				  "Group by ProdOpc.Tipo;");
		    				  
		  while(rs.next()){ 		    	
	           vetTipo.add(rs.getString("Tipo"));
		  }	
		  rs.close(); 
	  }
	  catch(SQLException e){}
	}
	
	/**
	 * Same query against the local schema, whose key columns are CodOpc and CodProd; only the
	 * first column of each row is used.
	 */
	private void CarregarTipoSQLlite(String parCodigo){
		
		SQLite db;
		 
		   try{
			  db = new SQLite(getActivity()); 
			  
			  String Tabela = db.CarregarDataTable("Select ProdOpc.Tipo from (ProdOpc " +
					  "left join VincProdOpc on VincProdOpc.CodOpc=ProdOpc.CodOpc) " +
					  "left join Produto on Produto.CodProd=VincProdOpc.CodProd " +
					  "Where Produto.CodProd='"+ Aspas(parCodigo) +"' " +
					  "Group by ProdOpc.Tipo;");
			  
			  String[] vetTabela = Tabela.trim().split("¬"); 
			  
			  for(int a = 0; a < vetTabela.length; a++){
					
					String[] vetLinha = vetTabela[a].toString().trim().split("£");
					
					vetTipo.add(vetLinha[0].toString().trim());
				}
			
		  } catch(Exception e){	}
		  
		}
	
	/**
	 * A new adapter is bound each time over the current contents of vetTipo.
	 */
	public void CarregarTipo(){
		
		itemTipo adapter = new itemTipo(getActivity(), vetTipo);
		lstTipo.setAdapter(adapter);
		
	}
	
	/**
	 * The temporary adapter is not attached to a view; vetTipo.clear() is what empties the list.
	 */
	public void LimparTipo(){
		
		itemTipo adapter = new itemTipo(getActivity(), vetTipo);
		adapter.clear();					
		adapter.notifyDataSetChanged();		
		
		vetTipo.clear();
	
	}	
	
	/**
	 * Loads the options of one type for the current product. The product code is put into the
	 * query unquoted, so it must be numeric text. Each row fills the five parallel lists, e.g.
	 * code 7, name Bacon, value 3.00, type Adicional gives the record "7£Bacon£3.00£Adicional".
	 */
	private void CarregarOpcionais(String parTipo) {
	  try {  
		  
		  ResultSet rs = Funcoes.CarregarRS("Select ProdOpc.Codigo, ProdOpc.Produto, ProdOpc.Valor " +
				  "From  (ProdOpc " +
				  "left join VincProdOpc on VincProdOpc.CodOpc=ProdOpc.Codigo) " +
				  "left join Produto on  Produto.Codigo=VincProdOpc.CodProd " +
				  "Where Produto.Codigo="+ modFuncoes.strCodProdPdv +"  And ProdOpc.Tipo='"+ Aspas(parTipo) +"'");
		  
		  while(rs.next()){ 	
	           vetCodOpcoes.add(rs.getString("Codigo"));
	           vetOpcoes.add(rs.getString("Produto"));
	           vetValorOpcoes.add(rs.getString("Valor"));
			   vetTipoOpc.add(parTipo);
			   vetLinhaOpc.add(rs.getString("Codigo")+ "£" + rs.getString("Produto") + "£" + rs.getString("Valor") + "£" + parTipo);			   
		  }	
		  rs.close(); 
	  }
	  catch(SQLException e){}
	}

	/**
	 * Local variant: values are passed through Funcoes.FormatValor before storing, both in
	 * vetValorOpcoes and inside the joined record.
	 */
	private void CarregarOpcionaisSQLlite(String parTipo){
		
		SQLite db;
		 
		   try{
			   
			  db = new SQLite(getActivity()); 
			  
			  String Tabela = db.CarregarDataTable("Select ProdOpc.CodOpc, ProdOpc.Produto, ProdOpc.Valor " +
					  "From (ProdOpc " +
					  "left join VincProdOpc on VincProdOpc.CodOpc=ProdOpc.CodOpc) " +
					  "left join Produto on Produto.CodProd=VincProdOpc.CodProd " +
					  "Where Produto.CodProd="+ modFuncoes.strCodProdPdv +" And ProdOpc.Tipo='"+ Aspas(parTipo) +"'");
			  
			  String[] vetTabela = Tabela.trim().split("¬"); 
			  
			  for(int a = 0; a < vetTabela.length; a++){
					
					String[] vetLinha = vetTabela[a].toString().trim().split("£");					
					
					vetCodOpcoes.add(vetLinha[0].toString().trim());
					vetOpcoes.add(vetLinha[1].toString().trim());
					vetValorOpcoes.add( Funcoes.FormatValor(vetLinha[2].toString().trim()));						
					vetTipoOpc.add(parTipo);
					
					vetLinhaOpc.add(vetLinha[0].toString().trim() + "£" +  vetLinha[1].toString().trim() + "£" +  Funcoes.FormatValor(vetLinha[2].toString().trim()) + "£" + parTipo );
				}
			
		  } catch(Exception e){	}
		  
		}

	
	public void CarregarOpc(){
		
		itemComandaPdvOpc adapter = new itemComandaPdvOpc(getActivity(), vetCodOpcoes, vetOpcoes, vetValorOpcoes, vetTipoOpc, vetLinhaOpc);
		lstOpcoes.setAdapter(adapter);
		
	}

	/**
	 * All five lists are cleared together so their indexes stay aligned.
	 */
	public void LimparOpc(){
		
		itemComandaPdvOpc adapter = new itemComandaPdvOpc(getActivity(), vetCodOpcoes, vetOpcoes, vetValorOpcoes, vetTipoOpc, vetLinhaOpc);
		adapter.clear();					
		adapter.notifyDataSetChanged();		
		
		vetCodOpcoes.clear();
		vetOpcoes.clear();
		vetValorOpcoes.clear();
		vetTipoOpc.clear();
		vetLinhaOpc.clear();
		
	}	
	
	/**
	 * Splits an option record into a label and a value: "7£Bacon£3.00£Adicional" adds "Adicional -
	 * Bacon" and "3.00". A record with fewer than four fields throws before either add, so nothing
	 * is added.
	 */
	private void CarregarAdicionados(String parOpc){
	
		try {
			
			//Adicionados
			String[] vetOpc = parOpc.toString().trim().split("£");
						
			String Opc = vetOpc[3].toString().trim() +" - "+ vetOpc[1].toString().trim();
			String Valor = vetOpc[2].toString().trim();
			
			vetAdicionados.add(Opc);
			vetValorAdicionados.add(Valor);
			
		} catch (Exception e) {}
		
	}
	
	
	public void CarregarAdd(){
	
		// Stored in the field so RemoverProd can notify this same adapter.
		adpAdicionados = new itemAdicionados(getActivity(), vetAdicionados, vetValorAdicionados);
		lstAdicionados.setAdapter(adpAdicionados);
		
	}
	
	/**
	 * Clears both chosen-option lists together, keeping them aligned.
	 */
	public void LimpaAdd(){
		
		adpAdicionados = new itemAdicionados(getActivity(), vetAdicionados, vetValorAdicionados);
		adpAdicionados.clear();
		adpAdicionados.notifyDataSetChanged();	
		
		vetAdicionados.clear();
		vetValorAdicionados.clear();
		
	}
	
	/**
	 * Total is price times quantity plus every option value times quantity; an empty quantity
	 * counts as 1. E.g. price 10.00, quantity 2, options 3.00 and 1.50: 20.0 + 9.0 = 29.0,
	 * formatted by Funcoes.FormatValor. Commas in option values become dots before parsing.
	 */
	public void Calcular(){
		
		Double dblValor;
		Double dblValorOpc = 0.0;
		Double dblQtd;
		
		if (TextUtils.isEmpty(txtQtd.getText().toString())){
			dblQtd = 1.0;
		}else{
			dblQtd = Double.valueOf(txtQtd.getText().toString());
		}
		
		dblValor = (Double.valueOf(strValorProduto) * dblQtd);	
		
		for (int j=0; j < vetValorAdicionados.size(); j++ ) {
			
			dblValorOpc = dblValorOpc + (Double.valueOf(vetValorAdicionados.get(j).replace(",", ".").replace(".", ".")) * dblQtd);				
			
		}
		
		String strTotal = Funcoes.FormatValor(String.valueOf(dblValor + dblValorOpc));
		lblTotal.setText("Valor Total R$ "+ strTotal);
		
	}
	/**
	 * Same sum as Calcular but for one unit, so the saved unit value never includes the quantity.
	 */
	public String CalcularInsert(){
	
		String strValorProduto = this.strValorProduto;
		Double dblValor;
		Double dblValorOpc = 0.0;
				
		dblValor = (Double.valueOf(this.strValorProduto));
		
		for (int j=0; j < vetValorAdicionados.size(); j++ ) {
			
			dblValorOpc = dblValorOpc + (Double.valueOf(vetValorAdicionados.get(j).replace(",", ".").replace(".", ".")));				
			
		}
		
		return Funcoes.FormatValor(String.valueOf(dblValor + dblValorOpc));
		
	}
	
	/**
	 * Next order number is the highest numeric Cod in Ordens for Comanda rows of this CodConfig
	 * plus one: 41 gives 42. With no rows MAX gives SQL NULL, which getInt reads as 0, so the
	 * first number is 1.
	 */
	public String GerarCodigo() {
		
		try {	  
			    
			ResultSet rs = Funcoes.CarregarRS("Select max(CONVERT (INTEGER, Cod)) as Cod From Ordens where Tabela='Comanda' And CodConfig ="+modFuncoes.CodConfig);
			  
			while(rs.next()){ CodComanda = rs.getInt("Cod"); }
			
			rs.close();				  
						
		}
		catch(SQLException e){ throw new RuntimeException(e); }
		
		 CodComanda = CodComanda + 1;
		 return String.valueOf(CodComanda);
		
	}

	/**
	 * When TagComanda is "CADASTRAR" a new order number is generated and registered in Ordens;
	 * otherwise the open order is looked up and its number, client and type are reused. Either way
	 * one Comanda row is inserted for this product.
	 */
	private void Concluir(String parCodProd, String parCodInterno, String parListaOpcoes, String parValor, String parQtd, Boolean parMisto) {
		  
	  String CodOrdens;
	  String CodComanda;
	  String CodProd = parCodProd;
	  String CodProdInterno = parCodInterno;
	  String Qtd = parQtd;
	  String ValorUnitario = parValor;
	  String Data;
	  String Status;
	  String CodConfig;
	  String Produto;
	  String Misto = String.valueOf(parMisto);
	  String CodFunc;
	  String CodCli;
	  String Tipo;
	  String Opcoes;
	  String Obs;
	  String Nome = null;
	  String Mesa = null;
	  String TabelaPreco = "PADRÃO";
	  
	  // Gerenciar Comanda
	  if(modFuncoes.TagComanda=="CADASTRAR"){
	  
		    CodOrdens = GerarCodigo();
			CodComanda = modFuncoes.strMesaAtual;
			CodConfig = String.valueOf(modFuncoes.CodConfig);
			Misto = String.valueOf(Misto);
			CodFunc = String.valueOf(modFuncoes.CodFunc);
			CodCli = "1";
			Tipo = "COMANDA";
			
			// With CheckNomeComanda "True" the name, order code and table come from modFuncoes.
			// Otherwise the name is "CONSUMIDOR" and the table a single space, and the code is
			// strCodComanda when CheckTipoComanda is "True" or strMesaAtual when it is not.
			if(modFuncoes.CheckTipoComanda.equals("True")){
				
				if(modFuncoes.CheckNomeComanda.equals("True")){
					Nome = modFuncoes.strNomeComanda;
					CodComanda = modFuncoes.strCodComanda;
					Mesa = modFuncoes.strMesaAtual;
				}else{
					Nome = "CONSUMIDOR";
					CodComanda = modFuncoes.strCodComanda;
					Mesa = " ";
				}
				
			}else{
				if(modFuncoes.CheckNomeComanda.equals("True")){
				Nome = modFuncoes.strNomeComanda;
				CodComanda = modFuncoes.strCodComanda;
				Mesa = modFuncoes.strMesaAtual;
				}else{
				Nome = "CONSUMIDOR";
				CodComanda = modFuncoes.strMesaAtual;
				Mesa = " ";
				}
			}
			//Codigo Comanda
			Funcoes.Inserir( "INSERT INTO Ordens(Cod, Tabela, CodConfig) VALUES ('"+ CodOrdens +"','Comanda','"+CodConfig+"')");			
			
		}else{
			try {
				
				//Verificar se existe Comanda Aberta
				modFuncoes.strDadosComanda = CarregarDadosMesa();
				
			} catch (Exception e) {
				
				Funcoes.Alerta(getActivity(), e.toString());
				
			}
			if (modFuncoes.strDadosComanda == null){
				Funcoes.Alerta(getActivity(), "Comanda aberta não encontrada.");
				return;
			}
			//Preencher Dados Mesa ou Comanda
			String vetComanda[] = modFuncoes.strDadosComanda.split("£");
			
			// Fields of the joined record by position: 0 order, 1 code, 2 config, 5 client, 6
			// type, 8 name, 9 table. Positions 3, 4 and 7 are not used: Misto comes from the
			// parameter and CodFunc from the current user.
			CodOrdens = vetComanda[0];
			CodComanda = vetComanda[1];
			CodConfig = vetComanda[2];
			Misto = String.valueOf(Misto);
			CodFunc = String.valueOf(modFuncoes.CodFunc);
			CodCli = vetComanda[5];
			Tipo = vetComanda[6];
			
			if(modFuncoes.CheckTipoComanda.equals("True")){
				
				if(modFuncoes.CheckNomeComanda.equals("True")){
					Nome = modFuncoes.strNomeComanda;
					CodComanda = modFuncoes.strCodComanda;
					Mesa = modFuncoes.strMesaAtual;
				}else{
					Nome = vetComanda[8];
					CodComanda = vetComanda[1];
					Mesa = vetComanda[9];
				}
				
			}else{
				
				if(modFuncoes.CheckNomeComanda.equals("True")){
					Nome = modFuncoes.strNomeComanda;
					CodComanda = modFuncoes.strCodComanda;
					Mesa = modFuncoes.strMesaAtual;
				}else{
					Nome = vetComanda[8];
					CodComanda = vetComanda[1];
					Mesa = vetComanda[9];
				}
			}
						
		}
		
	  // Aspas simples duplicadas para o SQL
	  Produto = txtNome.getText().toString().replace("'", "''");
	  CodProdInterno = parCodInterno;
      // Strips the "Cód. " label prefix: "Cód. 123" becomes "123".
      CodProdInterno = CodProdInterno.replace("Cód. ", "");
      Data = Funcoes.getDataHora();
      Status = "Aberto";
      Opcoes = parListaOpcoes;
      // Observation is saved in upper case with outer spaces removed and quotes doubled.
      Obs = txtObservacao.getText().toString().toUpperCase().trim().replace("'", "''");
      Nome = Nome.replace("'", "''");
      CodComanda = CodComanda.replace("'", "''");
      CodProdInterno = CodProdInterno.replace("'", "''");
      Opcoes = Opcoes.replace("'", "''");
      Mesa = Mesa.replace("'", "''");
      Tipo = Tipo.replace("'", "''");
	  
      String Query;
      
      // The two statements differ only in Mesa, which is filled in name mode and left empty
      // otherwise. SET DATEFORMAT dmy makes SQL Server read Data as day-month-year. CodOrdens,
      // CodProd, Qtd, ValorUnitario, CodConfig, CodFunc and CodCli go in unquoted, so they must be
      // numeric text with dot decimals.
      if(modFuncoes.CheckNomeComanda.equals("True")){
          
    	  Query = "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd,  ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli,  Tipo, Opcoes, Obs, Nome, App, Mesa, TabelaPreco) Values(" + 
    			  	CodOrdens.trim() +", '" + CodComanda.trim() +"', " +" "+ CodProd.trim() +", '"+ CodProdInterno.trim() +"', "+ 
    			  	Qtd.trim() +", " +" "+ ValorUnitario.trim() +", '"+ Data.trim() +"', '"+ Status +"', "+ CodConfig +", "+" '"+  
    			  	Produto.trim() +"', '"+ Misto.trim() +"', "+ CodFunc.trim() +", " +" "+ 
    			  	CodCli.trim() +", '"+ Tipo.trim() +"', '"+ Opcoes.trim() +"', '"+ Obs.trim() +"', "+"'"+Nome.trim()+"', 'true', '"+ Mesa.trim() +"','"+TabelaPreco+"')";//para o MSSql
          
      }else{
           
    	  Query = "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd,  ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli,  Tipo, Opcoes, Obs, Nome, App, Mesa, TabelaPreco) Values(" + 
		    		CodOrdens.trim() +", '" + CodComanda.trim() +"', " +" "+ CodProd.trim() +", '"+ CodProdInterno.trim() +"', "+ 
		    		Qtd.trim() +", " +" "+ ValorUnitario.trim() +", '"+ Data.trim() +"', '"+ Status +"', "+ CodConfig +", "+" '"+  
		    		Produto.trim() +"', '"+ Misto.trim() +"', "+ CodFunc.trim() +", " +" "+ 
		    		CodCli.trim() +", '"+ Tipo.trim() +"', '"+ Opcoes.trim() +"', '"+ Obs.trim() +"', "+"'"+Nome.trim()+"', 'true','','"+TabelaPreco+"')";//para o MSSql
           
      }
	  
      Funcoes.Inserir(Query);
      
		try {
			
			// After the insert the mode becomes "ALTERAR", so the next product added goes through
			// the open-order lookup; navigation failures are swallowed once the row is saved.
			if (modFuncoes.CheckTipoComanda.equals("True")){
				
				modFuncoes.TagComanda = "ALTERAR";
				modFuncoes.strTelaAtual = "fgmComanda2";
				fgmComanda2.bolProdutosNovos = true;
				TrocaFragment(new fgmComanda2());
			}else{
				modFuncoes.TagComanda = "ALTERAR";
				modFuncoes.strTelaAtual = "fgmComanda";
				TrocaFragment(new fgmComanda());
			}
			
		} catch (Exception e) {}
	  
	}

	
	
	/**
	 * Looks up the open order's header and joins its columns with "£", or returns null when none
	 * is found or the query fails. The key is strCodComanda when CheckTipoComanda or
	 * CheckNomeComanda is "True", otherwise strMesaAtual.
	 */
	private String CarregarDadosMesa() {
		
		String strComanda = null;
		
		try {
			String strSQL;
			//Verificar se existe Comanda Aberta
		
			  if(modFuncoes.CheckTipoComanda.equals("True")){
			    
		    	strSQL = "Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, " + 
			    		 " Case When Mesa <> '' " + 
			    		 "Then Case When Mesa is not NULL " + 
			    		 "Then Mesa " + 
			    		 "Else ' ' " + 
			    		 "End " + 
			    		 "Else ' ' " + 
			    		 "End as Mesa " + 
			    		 " From Comanda " + 
			    		 "Where CodComanda='"+ Aspas(modFuncoes.strCodComanda) +"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig="+modFuncoes.CodConfig+" " + 
			    		 "Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa";
				
			  }else{
				
				if(modFuncoes.CheckNomeComanda.equals("True")){
					
					strSQL = "Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, " + 
				    		 " Case When Mesa <> '' " + 
				    		 "Then Case When Mesa is not NULL " + 
				    		 "Then Mesa " + 
				    		 "Else ' ' " + 
				    		 "End " + 
				    		 "Else ' ' " + 
				    		 "End as Mesa " + 
				    		 " From Comanda " + 
				    		 "Where CodComanda='"+ Aspas(modFuncoes.strCodComanda) +"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig="+modFuncoes.CodConfig+" " + 
				    		 "Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa";
				}else{ 
					strSQL = "Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, " + 
				    		 " Case When Mesa <> '' " + 
				    		 "Then Case When Mesa is not NULL " + 
				    		 "Then Mesa " + 
				    		 "Else ' ' " + 
				    		 "End " + 
				    		 "Else ' ' " + 
				    		 "End as Mesa " + 
				    		 " From Comanda " + 
				    		 "Where CodComanda='"+ Aspas(modFuncoes.strMesaAtual) +"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig="+modFuncoes.CodConfig+" " + 
				    		 "Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa";
				}
			  }
			  
			  
			ResultSet rs = Funcoes.CarregarRS(strSQL);
			
			while(rs.next()){
			      //Comanda aberta
				  strCodOrdem = rs.getString("CodOrdens");
				  strComanda = strCodOrdem +"£"+ rs.getString("CodComanda") +"£"+ rs.getString("CodConfig") + "£"+ rs.getString("Misto") + "£"+ rs.getString("CodFunc") + "£"+ rs.getString("CodCli") + "£"+ rs.getString("Tipo") + "£"+ rs.getString("ImpOk") + "£"+ rs.getString("Nome") + "£" + rs.getString("Mesa"); 
			  	   
			  }	
			rs.close();  
			
		} catch (SQLException e) {}
		
		return strComanda;		
		
	}		
		
	/**
	 * Builds the same "type - name" label as CarregarAdicionados and returns true at the first
	 * exact match; an empty chosen list gives false. A record with fewer than four fields throws
	 * to the caller's catch.
	 */
	public Boolean VerificarOpcionais(String parOpc) {       
	            
	    String[] vetOpc = parOpc.toString().trim().split("£");
	    
	    String Opc = vetOpc[3].toString().trim() +" - "+ vetOpc[1].toString().trim();		
	    Boolean bolOk = false;
	    
			for (int j=0; j < vetAdicionados.size(); j++ ) {				
		
				if(Opc.equals(vetAdicionados.get(j).toString())){
				
					bolOk = true;
					break;
					
				}else{
	
					bolOk = false;
										        
				}					
			}
		
		return bolOk;
		
	}
	
	/**
	 * The positive button, labelled "Cancelar", only refreshes the total and closes; the negative
	 * one, labelled "OK", adds the option again.
	 */
	private void msgAdicionar(final String parOpc){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Nano");            
                
        String[] vetOpc = parOpc.toString().trim().split("£");
        
        // Field 1 of the record is the option name used in the message.
        String Opc = vetOpc[1].toString().trim();
                
        builder.setMessage(Opc +" já está adicionado! \n\n"+ "Deseja realmente adicionar novamente?");

        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface dialog, int which) {                                     
        	
        	Calcular();
        	
            dialog.dismiss();
            }
        });

       builder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            try {
                
            	CarregarAdicionados(parOpc.toString().trim());
            	CarregarAdd();
				Calcular();
				
				txtObservacao.requestFocus();
		    	Funcoes.hideKeyboard(getActivity(), txtObservacao);
				
            } catch (Exception e) { }                            				
         }
        });

      
    AlertDialog alert = builder.create();
    alert.show();
  }
	
	// Troca o fragment exibido em content_frame
		public void TrocaFragment(Fragment Fragment){
			
			// setTransition keeps only the last value, so the open transition applies; the
			// transaction is not added to the back stack.
			FragmentTransaction trocatela = getFragmentManager().beginTransaction();
			
			trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			trocatela.replace(R.id.content_frame, Fragment);
			trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trocatela.commit(); 

		}
	
}
