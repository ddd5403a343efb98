/*
 * Shows the products of the sector in modFuncoes.strComandaProdSetor as a grid, lets the user
 * filter them by name, and opens one in the PDV screen. Products come from the local SQLite copy
 * when modFuncoes.CheckSalvarProduto equals "True", and otherwise from the remote database via
 * Funcoes.CarregarRS. Every load appends to four parallel lists (code, name, price, icon) that
 * must stay index-aligned. For that reason each reload runs LimparProduto first and
 * CarregarProduto afterwards, which binds a fresh itemComandaProd adapter over the lists. The name
 * filter repeats this clear-load-bind cycle on every keystroke.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemComandaProd;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmComandaProd extends Fragment {

	GridView grdProduto;
	/**
	 * These are parallel lists: entry i of each list describes the same product, and the adapter
	 * receives all four together.
	 */
	ArrayList<String> vetCodigo , vetDescricao , vetValor;
	ArrayList<Bitmap> vetIcone;

	EditText txtProduto;
	
	private void CarregarDados(String parSetor){
		// Appends the sector's products from the remote database without clearing the lists first,
		// so callers must clear them beforehand. Quotes in the sector are doubled before it is
		// placed in the SQL text.
		try{
			ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome, "
					+ "case when Imagem1 is null then 'False' else 'True' End as ImagemOK, "
					+ "Imagem1, Convert(Numeric(15,2), Valor) as Valor "
					+ "From Produto Where Setor='"+parSetor.replace("'", "''")+"';");
	    	while(rs.next()){
	    		vetCodigo.add(rs.getString("Codigo"));
	    		vetDescricao.add(rs.getString("Nome"));
	    		// The query rounds Valor to two decimals and the dot becomes a comma, so 12.5
	    		// arrives as "12.50" and is stored as "12,50".
	    		vetValor.add(rs.getString("Valor").replace(".", ",").replace(",", ","));
	    		// ImagemOK is computed in the query. Rows without an image get the shared
	    		// modFuncoes.picClear bitmap, so vetIcone keeps exactly one entry per product.
	    		if (rs.getString("ImagemOK").equals("True")){
					Bitmap bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem1"), 0, rs.getBytes("Imagem1").length);				
					vetIcone.add(bmp);
		    	} else{
		    		//Carregando Imagem Vazia
		    		Bitmap bmp = modFuncoes.picClear;
		    		vetIcone.add(bmp);
		    	}
			}//carregando dados
			rs.close();				
		} 
		catch (SQLException e) {Funcoes.Alerta(getActivity(), e.toString());} 
	}
	//Carregar dados no mapa do sqlite
	private void CarregarSQLlite(String parSetor){
		try {
		    SQLite db = new SQLite(getActivity());
		    //procura o produto
		    String Tabela = db.CarregarDataTable("Select CodProd, Nome, "+
							    		"Valor, Imagem1 " +
							    		"From Produto Where Setor='"+parSetor.replace("'", "''")+"';");
	        
	        //salva estrutura select
	    	String[] vetTabela = Tabela.trim().split("\u00ac");	    	
            for (int i = 0; i < vetTabela.length; i++) {
            	String[] vetLinha = vetTabela[i].toString().trim().split("\u00A3");
            	vetCodigo.add(vetLinha[0].toString().trim());
            	vetDescricao.add(vetLinha[1].toString().trim());
            	// Local prices go through Funcoes.FormatValor instead of the dot-to-comma
            	// replacement used for remote rows.
            	vetValor.add(Funcoes.FormatValor(vetLinha[2].toString().trim()));
            	// "Vazio" marks a product with no stored image.
            	if(!(vetLinha[3].toString().trim().equals("Vazio")) ){           		
            		// Decodes only the Base64 after the first comma, so "x,PAYLOAD" decodes
            		// "PAYLOAD". With no comma, indexOf returns -1, the start becomes 0, and the
            		// whole text is decoded.
            		byte[] decodedBytes = Base64.decode(vetLinha[3].toString().trim().substring(vetLinha[3].toString().trim().indexOf(",") + 1), Base64.DEFAULT);
     				Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length); 			
            		vetIcone.add(bmp);
            	}
            	else{
    	    		//Carregando Imagem Vazia
    	    		Bitmap bmp = modFuncoes.picClear;
    	    		vetIcone.add(bmp);
            	}
     		 }
        
	    } 
	    catch (Exception e) {}
	}
	
	public void CarregarProduto(){
		// Builds a new adapter over the current lists on every call, so the grid shows whatever
		// the last load appended.
		itemComandaProd adapter = new itemComandaProd(getActivity(), vetCodigo, vetDescricao, vetValor, vetIcone);  
	    grdProduto.setAdapter(adapter);
	}

	public void LimparProduto(){
		// Empties all four lists so the next load starts at index 0 and the lists stay aligned.
		// The adapter created here is not the one bound to the grid.
		itemComandaProd adapter = new itemComandaProd(getActivity(), vetCodigo, vetDescricao, vetValor, vetIcone);  
		adapter.clear();
	    adapter.notifyDataSetChanged();
	    vetCodigo.clear(); vetDescricao.clear(); vetValor.clear(); vetIcone.clear();
	}
	public void TrocaFragment(Fragment Fragment) {
		//abrindo tela
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        // Each setTransition overwrites the previous one, so the commit uses OPEN.
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		 //Sobrepondo Tela
		 trocatela.replace(R.id.content_frame, Fragment);
		 trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		 trocatela.commit();
	}
	private void CarregarProdutos(String parNome){
		// Works like CarregarDados but keeps only names that contain parNome. An empty parNome
		// yields LIKE '%%', which matches every product in the sector. Both values have their
		// quotes doubled before going into the SQL.
		try{
			ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome, "
					+ "Case when Imagem1 is null then 'False' else 'True' End as ImagemOK, "
					+ "Imagem1, Convert(Numeric(15,2), Valor) as Valor "
					+ "From Produto Where Setor='"+modFuncoes.strComandaProdSetor.replace("'", "''")+"' "
					+ "And Nome like '%"+parNome.replace("'", "''")+"%'");
	    	while(rs.next()){
	    		vetCodigo.add(rs.getString("Codigo"));
	    		vetDescricao.add(rs.getString("Nome"));
	    		// Same conversion as in CarregarDados: "7.00" becomes "7,00".
	    		vetValor.add(rs.getString("Valor").replace(".", ",").replace(",", ","));
	    		if (rs.getString("ImagemOK").equals("True")){
					Bitmap bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem1"), 0, rs.getBytes("Imagem1").length);				
					vetIcone.add(bmp);
		    	} else{
		    		//Carregando Imagem Vazia
		    		Bitmap bmp = modFuncoes.picClear;
		    		vetIcone.add(bmp);
		    	}
			}//carregando dados
			rs.close();				
		} 
		catch (SQLException e) {Funcoes.Alerta(getActivity(), e.toString());} 
	}
	//Carregar dados no mapa do sqlite
		private void CarregarProdutosSQLlite(String parNome){
			// Applies the same name filter as CarregarProdutos to the local table and splits rows
			// and columns the same way as CarregarSQLlite. Errors are swallowed here as well.
			try {
			    SQLite db = new SQLite(getActivity());
			    //procura o produto
			    String Tabela = db.CarregarDataTable("Select CodProd, Nome, "+
								    		"Valor, Imagem1 " +
								    		"From Produto Where Setor='"+modFuncoes.strComandaProdSetor.replace("'", "''")+"' "+
								    		"And Nome like '%"+parNome.replace("'", "''")+"%'");
		        
		        //salva estrutura select
		    	String[] vetTabela = Tabela.trim().split("\u00ac");	    	
	            for (int i = 0; i < vetTabela.length; i++) {
	            	String[] vetLinha = vetTabela[i].toString().trim().split("\u00A3");
	            	vetCodigo.add(vetLinha[0].toString().trim());
	            	vetDescricao.add(vetLinha[1].toString().trim());
	            	vetValor.add(Funcoes.FormatValor(vetLinha[2].toString().trim()));
	            	if(!(vetLinha[3].toString().trim().equals("Vazio")) ){           		
	            		byte[] decodedBytes = Base64.decode(vetLinha[3].toString().trim().substring(vetLinha[3].toString().trim().indexOf(",") + 1), Base64.DEFAULT);
	     				Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length); 			
	            		vetIcone.add(bmp);
	            	}
	            	else{
	    	    		//Carregando Imagem Vazia
	    	    		Bitmap bmp = modFuncoes.picClear;
	    	    		vetIcone.add(bmp);
	            	}
	     		 }
	        
		    } 
		    catch (Exception e) {}
		}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_comandaprod,container, false);
		//Objetos
		vetCodigo = new ArrayList<String>(); vetDescricao = new ArrayList<String>(); vetValor = new ArrayList<String>();vetIcone = new ArrayList<Bitmap>();
		//Inicializando a Grid
		grdProduto = (GridView) view.findViewById(R.id.ComandaProd_grdProduto);		
		//Carregando lista
		try{
							    		
			// Clearing comes before the load because both loaders only append.
			LimparProduto();
            //validando view
            if(modFuncoes.CheckSalvarProduto.equals("True")){
            	// "True" in CheckSalvarProduto selects the local SQLite copy; otherwise the remote
            	// database is read.
            	CarregarSQLlite(modFuncoes.strComandaProdSetor);
	    	}else{
	    		CarregarDados(modFuncoes.strComandaProdSetor);
	    	}		
			CarregarProduto();
			
		} catch(Exception ex){	
			}	
		
		//Eventos click do grid grdProdutos
		grdProduto = (GridView) view.findViewById(R.id.ComandaProd_grdProduto);
		grdProduto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            	//Codigo
            	String str = grdProduto.getItemAtPosition(position).toString();
            	// Whatever the adapter returns for this position, in string form, becomes
            	// strCodProdPdv for fgmComandaPDV, and bolTelaProduto is set true before the
            	// switch.
            	modFuncoes.strCodProdPdv = str;
        		modFuncoes.bolTelaProduto = true; 
                //Chamando fgmComandaPDV
            	modFuncoes.strTelaAtual = "fgmComandaPDV";
            	TrocaFragment(new fgmComandaPDV());
    		
            }
		});
		
		//evento para capturar teclado
	    txtProduto = (EditText) view.findViewById(R.id.ComandaProd_txtProduto);	    
		// Every text change reruns the full clear-load-bind cycle against the chosen source, using
		// the trimmed text as the name filter. An empty box falls back to the whole sector through
		// LIKE '%%'.
		txtProduto.addTextChangedListener(new TextWatcher() {
	            public void afterTextChanged(Editable s) {}
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	            public void onTextChanged(CharSequence s, int start, int before, int Count) {
	             try {
	            	//Atualiza o grid 
 	                   					
 					LimparProduto();
                    //validando view                    
                    if(modFuncoes.CheckSalvarProduto.equals("True")){
                    	CarregarProdutosSQLlite(txtProduto.getText().toString().trim());
        	    	}else{
        	    		CarregarProdutos(txtProduto.getText().toString().trim());
        	    	}
                   	CarregarProduto();
                   	
                   	if (txtProduto.getText().toString().length()<=0){
                   	}
	                }catch (Exception ex) {
	                	Funcoes.Alerta(getActivity(), ex.toString());
	                }
	            }
	    });
	    //Escondendo teclado
		Funcoes.hideKeyboard(getActivity(),txtProduto);
	    
	    
		return view;
     }
	
	
}
