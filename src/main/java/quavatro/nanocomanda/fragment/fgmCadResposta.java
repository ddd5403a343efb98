/*
 * A form for registering answers in the RespostasCHL table under the subcategory whose code is in
 * modFuncoes.strCodSubCategoria. When the view is created, it shows the category and subcategory
 * names and icons in the header. It loads the existing answers into parallel lists that feed a
 * grid adapter, and it restores any product code and description held in modFuncoes. The icon
 * comes from a dialog of three preset images, and onActivityResult can also decode an image
 * returned under REQUEST_CODE. Saving inserts the row when its text is new, looks up the new row's
 * code by that text, stores the icon as PNG bytes, reloads the grid and resets the form and the
 * shared modFuncoes values to "Vazio".
 */
package quavatro.nanocomanda.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemCadResposta;
import quavatro.nanocomanda.item.itemMsg;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCadResposta extends Fragment {
	
	/**
	 * Kept as a field so the dialog's item listener can dismiss the dialog that MsgFoto creates
	 * and shows.
	 */
	AlertDialog ad = null;
	
	/**
	 * The answer lists are parallel: index i of vetCodigo, vetDescricao, vetCodInterno, vetCodProd
	 * and vetIcone all describe the same row. vetOpc and vetImage are a separate parallel pair for
	 * the dialog options.
	 */
	ArrayList<String> vetCodigo, vetDescricao, vetCodInterno, vetOpc, vetCodProd;
	ArrayList<byte[]> vetIcone;
	ArrayList<Integer> vetImage;

    ListView lstMsg;
    
    GridView grdCategorias;
    /**
     * Holds the last image decoded in onActivityResult, so it can be recycled before the next one
     * replaces it.
     */
    private Bitmap bitmap;
    /**
     * Set to true once an icon has been chosen. If it is still false when OK is pressed, a default
     * image is put into picIcone before saving.
     */
    private Boolean bolImg = false;
    
    private static final int REQUEST_CODE = 1;
	
	TextView lblCategoria, lblSubCategoria, lblProduto, lblCodProd;
	
	Button btnOk, btnCancelar;
	
	EditText txtDescricao;
	
	ImageView picIcone, picCategoria, picSubCategoria;
	
	ImageButton btnConsulta;
	RelativeLayout relTop, relBottom;
	
	/**
	 * Builds a list dialog of the preset icons. Picking one puts its drawable into picIcone, fills
	 * the description with the matching uppercase word and sets bolImg.
	 */
	public void MsgFoto() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			 
        builder.setTitle("Nano");
        
        lstMsg = new ListView(getActivity());

        lstMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        		// The choice is identified by the text of the row's layoutmsg_lblObs label, so
        		// these strings must match the ones added in CarregarItem exactly.
        		TextView txt = (TextView)((ViewGroup) view).findViewById(R.id.layoutmsg_lblObs);
        		
        		if (txt.getText().toString().equals("Manter")) {
        		
        			// Drops the current bitmap and any cached rendering, so that buildDrawingCache
        			// in SalvarImg renders the new drawable.
        			try {
        				picIcone.setImageBitmap(null);
        				picIcone.destroyDrawingCache();
        			} catch (Exception e) {}
        			
        			picIcone.setImageResource(R.drawable.manter);
        			
        			txtDescricao.setText("MANTER");
        			
        			bolImg = true;
        			
        			ad.dismiss();
        			
        		} else if (txt.getText().toString().equals("Troca Breve")) {
        		
        			try {
        				picIcone.setImageBitmap(null);
        				picIcone.destroyDrawingCache();
        			} catch (Exception e) {}
        			
        			picIcone.setImageResource(R.drawable.troca);
        			
        			txtDescricao.setText("TROCA BREVE");
        			
        			bolImg = true;
        			
        			ad.dismiss();
        			
        		} else if (txt.getText().toString().equals("Substituir")) {
        		
        			try {
        				picIcone.setImageBitmap(null);
        				picIcone.destroyDrawingCache();
        			} catch (Exception e) {}
        			
        			picIcone.setImageResource(R.drawable.substituir);
        			
        			txtDescricao.setText("SUBSTITUIR");
        			
        			bolImg = true;
        			
        			ad.dismiss();
        			
        		} 
        		 
        	 }
        	 
          
        });
       
 
        try {
        	
        	// The option lists are fields that outlive the dialog. Clearing them first keeps each
        	// opening at three options instead of appending three more every time.
        	LimparMsg();
			CarregarItem();
			CarregarMsg();
			
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}

        builder.setView(lstMsg);

          

        // Although it is the positive button, it only closes the dialog and leaves picIcone, the
        // description and bolImg as they were.
        builder.setPositiveButton("Cancelar",new DialogInterface.OnClickListener() {
            
        	public void onClick(DialogInterface dialog, int which) {
        	
        		//Encerra a caixa de diálogo
        		 
        		try {
        			dialog.dismiss();
        		} catch (Exception e) {}
        		 
        	}

       });
            
           
        // The item listener reads ad when a row is clicked, which can only happen after it is
        // assigned here and the dialog is shown.
        ad = builder.create();
        ad.show();
	
	}
	
	/**
	 * Adds the options in a fixed order so that vetOpc.get(i) and vetImage.get(i) always describe
	 * the same option.
	 */
	public void CarregarItem() {
		
		vetOpc.add("Manter");
		vetImage.add(R.drawable.manter);
		
		vetOpc.add("Troca Breve");
		vetImage.add(R.drawable.troca);
		
		vetOpc.add("Substituir");
		vetImage.add(R.drawable.substituir);
			
	}
	
	public void CarregarMsg() {
		
		itemMsg  adapter2 = new itemMsg(getActivity(), vetOpc, vetImage);
		
		lstMsg.setAdapter(adapter2);
		
	}
	
	/**
	 * Creates an adapter over the same two lists, clears it and notifies it, then empties both
	 * lists so CarregarItem starts from zero.
	 */
	public void LimparMsg() {
		
		itemMsg  adapter2 = new itemMsg(getActivity(), vetOpc, vetImage);
		
		adapter2.clear();
		adapter2.notifyDataSetChanged();
		
		vetOpc.clear();
		vetImage.clear();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
		// A cancelled result or a missing Intent returns here, so neither the decode nor the super
		// call runs.
		if ((resultCode == Activity.RESULT_CANCELED) || (data == null)) {
	        return;
	    }
		
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Recycles the previous decoded image before this result replaces it.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    
                    try {
    					
                    	picIcone.setImageBitmap(null);
                    	picIcone.destroyDrawingCache();
                    } catch (Exception e) {}

                    // Opens the returned content URI through the content resolver and decodes it.
                    // On FileNotFoundException or IOException only a stack trace is printed, and
                    // bolImg keeps its earlier value.
                    InputStream stream = getActivity().getContentResolver().
                            openInputStream(data.getData());
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();

                    picIcone.setImageBitmap(bitmap);
                    bolImg = true;
                    
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
	
	}
	
	/**
	 * Reads the category and subcategory of the given subcategory code, limited to the current
	 * modFuncoes.CodConfig. If several rows match, the last one wins; if none match, the labels
	 * and images keep their layout defaults.
	 */
	private void CarregarCategoria(String parCodigo){
 		
		try{
			
			ResultSet rs = Funcoes.CarregarRS("Select Categoria.Descricao as Categoria, Categoria.Icone As Icone1," +
										              "  SubCategoria.Descricao as SubCategoria, SubCategoria.Icone As Icone2" +
										      " From SubCategoria left join  Categoria on SubCategoria.CodCategoria=Categoria.Codigo" +
										      " Where SubCategoria.Codigo="+parCodigo+"" +
										        "  And Categoria.CodConfig="+modFuncoes.CodConfig);
			
			while (rs.next()){
				
				lblCategoria.setText(rs.getString("Categoria"));
				
				// Each icon is decoded in its own try. A null column throws on .length and an
				// undecodable blob fails here, so that image stays unchanged while the labels are
				// still filled.
				try {
					
					byte[] outImage1 = rs.getBytes("Icone1");
					
					Bitmap bmp = BitmapFactory.decodeByteArray(outImage1, 0, outImage1.length);
						
					picCategoria.setImageBitmap(bmp);
					
			    } catch(Exception e) {}
				
				lblSubCategoria.setText(rs.getString("SubCategoria"));
				
				try {
					
					byte[] outImage2 = rs.getBytes("Icone2");
					
					Bitmap bmp = BitmapFactory.decodeByteArray(outImage2, 0, outImage2.length);
						
					picSubCategoria.setImageBitmap(bmp);
					
			    } catch(Exception e) {}
				
			}
			
			rs.close();
			
		} catch(SQLException e) {
		
			 Funcoes.Alerta(getActivity(), e.toString());
		 
	    }
	 	
	}
	
	/**
	 * Fills the internal code and name labels for one product code. If several rows match, the
	 * last one wins.
	 */
	private void CarregarProduto(String parCodigo){
 		
		try{
			
			ResultSet rs = Funcoes.CarregarRS("Select Nome, CodigoInterno From Produto Where Codigo="+parCodigo+";");
			
			while (rs.next()){
				
				lblCodProd.setText(rs.getString("CodigoInterno"));
				lblProduto.setText(rs.getString("Nome"));
			}
			
			rs.close();
			
		} catch(SQLException e) {
		
			 Funcoes.Alerta(getActivity(), e.toString());
		 
	    }
	 	
	}
	
	/**
	 * Appends one entry per answer of the current subcategory to all five lists. It does not clear
	 * them, so LimparRespostas must run first. The CASE expressions turn a missing product into ''
	 * so that vetCodProd and vetCodInterno hold empty strings rather than null.
	 */
	private void CarregarDados(){
 		
		try{

			ResultSet rs = Funcoes.CarregarRS("Select RespostasCHL.Codigo, RespostasCHL.Resposta, RespostasCHL.Icone, " +
											      " Case When RespostasCHL.CodProd is not NULL Then RespostasCHL.CodProd Else '' End as CodProd, " +
											      " Case When Produto.CodigoInterno is not NULL Then Produto.CodigoInterno Else '' End as CodigoInterno " +
											" From (RespostasCHL " +
													" left Join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) " +
											" Left Join Produto on RespostasCHL.CodProd=Produto.Codigo "+ 
											" Where SubCategoria.Codigo="+modFuncoes.strCodSubCategoria);
			
			while (rs.next()){
			
				vetCodigo.add(rs.getString("Codigo"));
				vetDescricao.add(rs.getString("Resposta"));
			    vetCodInterno.add(rs.getString("CodigoInterno"));
			    vetCodProd.add(rs.getString("CodProd"));
		    	vetIcone.add(rs.getBytes("Icone"));
				   
			}
				
			rs.close();
			
		} catch(SQLException e) {
		
			 Funcoes.Alerta(getActivity(), e.toString());
		 
	    }
	 	
   	}
	
	 /**
	  * Binds a new adapter over the five lists to the grid. It must follow CarregarDados so the
	  * lists are already filled.
	  */
	 public void CarregarRespostas() {
			
		itemCadResposta adapter2 = new itemCadResposta(getActivity(), vetCodigo, vetDescricao, vetCodInterno, vetCodProd, vetIcone);
		
		grdCategorias.setAdapter(adapter2);
			
	}
	    
	 /**
	  * Empties the five answer lists, through a throwaway adapter and then directly, so that
	  * CarregarDados does not append duplicates.
	  */
	 public void LimparRespostas() {
		    
		itemCadResposta adapter2 = new itemCadResposta(getActivity(), vetCodigo, vetDescricao, vetCodInterno, vetCodProd, vetIcone);
		
		adapter2.clear();
		adapter2.notifyDataSetChanged();
		
		vetCodigo.clear();
		vetDescricao.clear();
		vetCodInterno.clear();
		vetCodProd.clear();
		vetIcone.clear();
		    
	 }
	    
	 /**
	  * Returns the Codigo of the answer with this exact text in the current subcategory and
	  * config, or null when there is none. If several match, it returns the last. Any error is
	  * rethrown unchecked and reaches the OK handler's alert.
	  */
	 private String CarregarCodigo(String parDescricao){
	    	
		 String CodCategoria = null;
		 
		 try{
				
			ResultSet rs = Funcoes.CarregarRS("Select RespostasCHL.Codigo From (RespostasCHL Left Join SubCategoria " + 
									          " on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join Categoria on SubCategoria.CodCategoria = "+ 
									          " Categoria.Codigo Where RespostasCHL.Resposta='"+parDescricao+"' And SubCategoria.Codigo =  "+ 
									          modFuncoes.strCodSubCategoria+" And Categoria.CodConfig="+modFuncoes.CodConfig+";");
			
			while (rs.next()){
				
				CodCategoria = rs.getString("Codigo");
				
			}
			
			rs.close();
			
		 } catch (Exception e) {
			 throw new RuntimeException(e);
		 }
		
		 return CodCategoria;
	   
	 }
	    
	 /**
	  * Returns the matching row count as a string, where "0" means the text is not used yet in
	  * this subcategory and config. On any error it returns null, and the caller's equals call
	  * then throws into the OK handler's catch.
	  */
	 private String VerificarCategoria(String parDescricao){
	    	
		 String Total = null;
		 
		 try{
				
			ResultSet rs = Funcoes.CarregarRS("Select Count(RespostasCHL.Resposta) as Result From  (RespostasCHL Left Join SubCategoria "+ 
				    						  " on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join Categoria  on SubCategoria.CodCategoria=Categoria.Codigo "+ 	
				    						  " Where RespostasCHL.Resposta='"+parDescricao+"'  And SubCategoria.Codigo="+modFuncoes.strCodSubCategoria+"" +
				    						  " And Categoria.CodConfig="+modFuncoes.CodConfig+";");
			while (rs.next()){
				
				Total = rs.getString("Result");
				
			}
			
			rs.close();
			
		 } catch (Exception e) {}
		
		 return Total;
	   
	 }
	 
	 /**
	  * Renders the ImageView through its drawing cache into a bitmap, encodes it as PNG and writes
	  * the bytes into the Icone column of row parCodigo. PNG is lossless, so Android ignores the
	  * quality argument of 10.
	  */
	 private void SalvarImg(String parCodigo, ImageView parImg){
		
		try{
			
			parImg.buildDrawingCache(true);
			Bitmap bmp = parImg.getDrawingCache(true); 
	        
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        
	        bmp.compress(Bitmap.CompressFormat.PNG, 10, stream);
	        byte[] byteArray = stream.toByteArray();
	        
	        Funcoes.SalvarImg("Update RespostasCHL set Icone=? Where Codigo = '"+parCodigo+"'", byteArray);
	        
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
		
	}
	
	/**
	 * Replaces whatever is in content_frame with the given fragment. Of the two setTransition
	 * calls, only the last value set is in effect at commit.
	 */
	public void TrocaFragment(Fragment Fragment) {
		
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, Fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
                
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fgm_cadresposta, container, false);
		
		// The lists are created before any loader below runs, because every loader and adapter
		// uses them.
		vetCodigo = new ArrayList<String>();
        vetDescricao = new ArrayList<String>();
        vetCodInterno = new ArrayList<String>();
        vetCodProd = new ArrayList<String>();
        
        vetIcone = new ArrayList<byte[]>();
        
        vetOpc = new ArrayList<String>();
    	vetImage = new ArrayList<Integer>();
		
		picCategoria = (ImageView) view.findViewById(R.id.CadRespostas_picCategoria);
		lblCategoria = (TextView)view.findViewById(R.id.CadRespostas_lblCategoria);
		
		picSubCategoria = (ImageView) view.findViewById(R.id.CadRespostas_picSubCategoria);
		lblSubCategoria = (TextView)view.findViewById(R.id.CadRespostas_lblSubCategoria);
		lblProduto = (TextView)view.findViewById(R.id.CadRespostas_lblProduto);
		lblCodProd = (TextView)view.findViewById(R.id.CadRespostas_lblCodProd);
		
		picIcone = (ImageView) view.findViewById(R.id.CadRespostas_picIcone);
		
		txtDescricao = (EditText) view.findViewById(R.id.CadRespostas_txtDescricao);
		
		grdCategorias = (GridView) view.findViewById(R.id.CadRespostas_grdCategorias);
		
		relTop = (RelativeLayout) view.findViewById(R.id.CadRespostas_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.CadRespostas_relBottom);
		
        // Each loading step has its own try, so a failure in one does not stop the others or the
        // listener setup that follows.
        try {
        
        	CarregarCategoria(modFuncoes.strCodSubCategoria);
        	
        } catch (Exception e){}
        
        try {
        	
			LimparRespostas();
			CarregarDados();
			CarregarRespostas();
			
    	} catch (Exception e){}
        
        try {
        	
        	// "Vazio" marks that no product was chosen. Otherwise the stored product code is
        	// shown, and the same marker applies to the stored description.
        	if(!modFuncoes.strCodProdResposta.equals("Vazio")){
        		
        		CarregarProduto(modFuncoes.strCodProdResposta);
        		
        	}else{
        		
        		lblCodProd.setText("Cód. Interno");
        		
        		lblProduto.setText("Produto");
        		
        	}
        	
        	if(!modFuncoes.strDescResposta.equals("Vazio")){
        	
        		txtDescricao.setText(modFuncoes.strDescResposta);
        		
        	}
        	
        }catch (Exception e){}
		
		picIcone = (ImageView) view.findViewById(R.id.CadRespostas_picIcone);
		
		picIcone.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		
        		try {
        	    	
        			MsgFoto();
        			
        		}catch (Exception e){}
        		
        	}
        	
        });
        
        btnConsulta = (ImageButton) view.findViewById(R.id.CadRespostas_btnConsulta);
		
        btnConsulta.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		
        		String strDesc = null;
        		
        		// Normalizes the text and stores it in strDescResposta, so onCreateView can
        		// restore it when this screen is built again. For example, "pão & queijo" becomes
        		// "PÃO E QUEIJO", and an apostrophe becomes ´.
        		strDesc = txtDescricao.getText().toString().toUpperCase().replace("'", "´").replace("&", "E");

        		modFuncoes.strDescResposta = strDesc;
        		
        		Funcoes.hideKeyboard(getActivity(), txtDescricao);
        		
        		// These shared values are set before switching to fgmProduto.
        		modFuncoes.TagProdutos = "Respostas";
        		
        		modFuncoes.strTelaAtual = "fgmProduto";
        		
        		TrocaFragment(new fgmProduto());
        	
        	}
        	
        });
        
        btnOk = (Button) view.findViewById(R.id.CadRespostas_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		
        	    try {
        	
        		// The check runs on the untrimmed text, so input made only of spaces passes here
        		// and becomes "" after the trim below.
        		if(TextUtils.isEmpty(txtDescricao.getText().toString())){
            		
        			Funcoes.Mensagem(getActivity(), "Campo descrição é obrigatório!");
        			
            		txtDescricao.requestFocus();
            		
            		
            	}else{
            		
            		// Gives SalvarImg a default image to render when no icon was chosen.
            		if (bolImg == false){
                		
                		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_imp_branco_100x100);
                		
                		picIcone.setImageBitmap(bmp);
                		
                    }
            		
            		Funcoes.hideKeyboard(getActivity(), txtDescricao);
            		
            		String strDesc = null;
           
            		// Uses the same normalization as the lookup button, plus a trim. For example,
            		// "  manter " becomes "MANTER". Replacing ' with ´ keeps the text from ending
            		// the quoted SQL literals below.
            		strDesc = txtDescricao.getText().toString().trim().toUpperCase().replace("'", "´").replace("&", "E");

            		// The duplicate check matches the exact normalized text within the current
            		// subcategory and config.
            		if(VerificarCategoria(strDesc).equals("0")){
            			
            			// The CodProd column is included only when a product has been chosen;
            			// otherwise the row is inserted without it.
            			if(!modFuncoes.strCodProdResposta.equals("Vazio")){
            				
            				Funcoes.Inserir("Insert Into RespostasCHL (CodSubCat, Resposta, CodProd) "+ 
        	    				    		" Values("+modFuncoes.strCodSubCategoria+",'"+strDesc.trim()+"', "+modFuncoes.strCodProdResposta+");");
            				
            			}else{
            				
            				Funcoes.Inserir("Insert Into RespostasCHL (CodSubCat, Resposta) "+ 
        	    				    		" Values("+modFuncoes.strCodSubCategoria+",'"+strDesc.trim()+"');");
            				
            			}
            			
        				String CodCategoria = null;
        				
        				// The insert does not return the new row's code, so the code is read back
        				// by the text that was just inserted, then used to store the icon.
        				CodCategoria = CarregarCodigo(strDesc);
        				
        				SalvarImg(CodCategoria, picIcone);
        				
        				Funcoes.Mensagem(getActivity(), "Resposta cadastrada com sucesso!");

        	        	// Rebuilds the grid so the new answer appears in it.
        	        	try {
        	        	
        	        		LimparRespostas();
            				CarregarDados();
        			    	CarregarRespostas();

        			    }catch (Exception e){}
				    	
        	        	txtDescricao.getText().clear();
				    	
				    	// Resets the form and the shared modFuncoes values to "Vazio", so the next
				    	// answer, or the next creation of this screen, starts empty.
				    	bolImg = false;
				    	modFuncoes.strCodProdResposta = "Vazio";
				    	lblCodProd.setText("Cód. Interno");
			    		lblProduto.setText("Produto");
			    		modFuncoes.strDescResposta = "Vazio";
				    	picIcone.setImageResource(R.drawable.ic_add_icone);
				    	txtDescricao.requestFocus();
					    				    		
            			
            		}else{
        			
        				Funcoes.Mensagem(getActivity(), "Resposta já cadastrada!");
        			
            		}
            		
            	}
            	
        	   } catch (Exception e) {
        		   Funcoes.Alerta(getActivity(), e.toString());
        	   } 
        		
        	}
        	
        });
		
        btnCancelar = (Button) view.findViewById(R.id.CadRespostas_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		
        		Funcoes.hideKeyboard(getActivity(), txtDescricao);
        		
				// Leaves without saving, and records the subcategory screen as the current one
				// before switching to it.
				modFuncoes.strTelaAtual = "fgmCadSubCategoria";
        		
        		TrocaFragment(new fgmCadSubCategoria());
        		
        	}
        	
        });
        
        // Color.parseColor expects strings such as "#RRGGBB" or "#AARRGGBB" and throws on anything
        // else. This step sits outside any try.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
	    relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
	        
		return view;
	}

}
