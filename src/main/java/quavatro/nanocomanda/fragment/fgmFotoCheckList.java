/*
 * Lets the user take up to five camera photos for a checklist order and store them in the
 * database. Tapping one of the five ImageViews starts the camera and records the slot in strFoto.
 * onActivityResult then puts the returned bitmap into that slot and raises the slot's flag.
 * onCreateView also loads any photos already stored for the order in
 * modFuncoes.strCodOrdensCheckList. On save, the "Cadastrar" mode creates a new order and writes
 * its rows, photos and answer rows, while the "Alterar" mode only rewrites the photos of the
 * existing order; both then return to the checklist screen chosen by modFuncoes.CheckListLista.
 */
package quavatro.nanocomanda.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

public class fgmFotoCheckList extends Fragment 
{	
	/**
	 * Static, so it is shared by every instance of this fragment. The Salvar handler branches on
	 * the exact values "Cadastrar" and "Alterar"; with any other value, Salvar does nothing.
	 */
	public static String Cadastrar = "Cadastrar";
	/**
	 * Names the slot that the next camera result goes to. While it holds "Vazio", a result matches
	 * no branch in onActivityResult and is dropped.
	 */
	String strFoto = "Vazio";
	
	RelativeLayout relTop;
	RelativeLayout relBottom;
	
	ImageView btnFoto1;
	/**
	 * Each bolFotoN flag becomes true only when a photo is captured in this fragment instance.
	 * Photos loaded from the database in onCreateView leave the flags false, so saving rewrites
	 * only newly taken photos.
	 */
	Boolean bolFoto1 = false;
	
	ImageView btnFoto2;
	Boolean bolFoto2 = false;
	
	ImageView btnFoto3;
	Boolean bolFoto3 = false;
	
	ImageView btnFoto4;
	Boolean bolFoto4 = false;
	
	ImageView btnFoto5;
	Boolean bolFoto5 = false;
	
	TextView lblFoto1;
	TextView lblFoto2;
	TextView lblFoto3;
	TextView lblFoto4;
	TextView lblFoto5;
	
	Button btnCancelar;
	Button btnSalvar;

	/**
	 * Request code passed to startActivityForResult by every photo slot and checked again in
	 * onActivityResult.
	 */
	private static final int CAM_REQUEST = 0; 

	   @Override
	   public void onActivityResult(int requestCode, int resultCode, Intent data) 
	   {  
	         // Ignores cancelled captures, results with no Intent and any other request code.
	         if ((resultCode != Activity.RESULT_CANCELED) && (data != null) && (requestCode == CAM_REQUEST)) 
	         {
	             if(strFoto.equals("Foto 1"))
	             {
		        	 try
		             {
		        		 // No EXTRA_OUTPUT was set on the capture intent, so the camera returns a
		        		 // small Bitmap in the "data" extra. A missing extra or a failed cast
		        		 // falls into the catch block and is shown through Funcoes.Alerta.
		        		 Bitmap imagem = (Bitmap) data.getExtras().get("data"); 
				         // Clears the old image and the drawing cache before setting the new
				         // bitmap, so the cache that SalvarImg builds later comes from the new
				         // picture.
				         btnFoto1.setImageBitmap(null);
				         btnFoto1.destroyDrawingCache();
				         btnFoto1.setImageBitmap(imagem);
				         // Hides the placeholder label once the slot shows a photo.
				         lblFoto1.setVisibility(TextView.INVISIBLE);
				         // Marks slot 1 to be written on save.
				         bolFoto1 = true;
		             }
		        	 catch (Exception e)
		        	 {
		        		 Funcoes.Alerta(getActivity(), e.toString());
		        	 }
	             }
	             else if(strFoto.equals("Foto 2"))
	             {
	            	 // Slots 2 to 5 repeat the slot 1 steps, each with its own ImageView, label
	            	 // and flag.
	            	 try
		             {
		        		 Bitmap imagem = (Bitmap) data.getExtras().get("data"); 
				         btnFoto2.setImageBitmap(null);
				         btnFoto2.destroyDrawingCache();
				         btnFoto2.setImageBitmap(imagem);
				         lblFoto2.setVisibility(TextView.INVISIBLE);
				         bolFoto2 = true;
		             }
		        	 catch (Exception e)
		        	 {
		        		 Funcoes.Alerta(getActivity(), e.toString());
		        	 }  
	             } 
	             else if(strFoto.equals("Foto 3"))
	             {
	            	 try
		             {
		        		 Bitmap imagem = (Bitmap) data.getExtras().get("data"); 
				         btnFoto3.setImageBitmap(null);
				         btnFoto3.destroyDrawingCache();
				         btnFoto3.setImageBitmap(imagem);
				         lblFoto3.setVisibility(TextView.INVISIBLE);
				         bolFoto3 = true;
		             }
		        	 catch (Exception e)
		        	 {
		        		 Funcoes.Alerta(getActivity(), e.toString());
		        	 }    
	             } 
	             else if(strFoto.equals("Foto 4"))
	             {
	            	 try
		             {
		        		 Bitmap imagem = (Bitmap) data.getExtras().get("data"); 
				         btnFoto4.setImageBitmap(null);
				         btnFoto4.destroyDrawingCache();
				         btnFoto4.setImageBitmap(imagem);
				         lblFoto4.setVisibility(TextView.INVISIBLE);
				         bolFoto4 = true;
		             }
		        	 catch (Exception e)
		        	 {
		        		 Funcoes.Alerta(getActivity(), e.toString());
		        	 }  
	             }
	             else if(strFoto.equals("Foto 5"))
	             {
	            	 try
		             {
		        		 Bitmap imagem = (Bitmap) data.getExtras().get("data"); 
				         btnFoto5.setImageBitmap(null);
				         btnFoto5.destroyDrawingCache();
				         btnFoto5.setImageBitmap(imagem);
				         lblFoto5.setVisibility(TextView.INVISIBLE);
				         bolFoto5 = true;
		             }
		        	 catch (Exception e)
		        	 {
		        		 Funcoes.Alerta(getActivity(), e.toString());
		        	 } 
	             } 	          
	              
	         }
	   } 
	
	/**
	 * Returns the next order code as MAX(Cod)+1 over Ordens rows with Tabela 'TotalCheckList' and
	 * the current CodConfig. The CASE turns an empty table into 0, so the first code is "1"; if
	 * the maximum is 41, it returns "42". Returns null when the query fails, so the caller aborts
	 * the save.
	 */
	private String GerarCodigo()
	{
		ResultSet rsMaxCod;
		String strMaxCod = "Select Case When Max(Cod) is not NULL Then Max(Cod) Else 0 End as Cod "
		+ " From Ordens "
		+ "Where Tabela='TotalCheckList' "
		+ "And CodConfig=" + modFuncoes.CodConfig;
		
		int intCod = 0;

		try 
		{
			rsMaxCod = Funcoes.CarregarRS(strMaxCod);
			
		    // The aggregate query gives one row; if more rows came back, the last one would win.
		    while (rsMaxCod.next())
		    {
		    	intCod = Integer.valueOf(rsMaxCod.getString("Cod")) + 1;		    	
		    }
		    rsMaxCod.close();
		} 
		catch (SQLException e) 
		{Funcoes.Alerta(getActivity(), e.toString());}
		
		// A successful read always gives at least 1, so 0 here can only mean the query failed or
		// returned no row.
		return intCod == 0 ? null : String.valueOf(intCod);
	}
	
	/**
	 * Turns what the ImageView currently shows into PNG bytes and passes them, with parQuery, to
	 * Funcoes.SalvarImg. parQuery holds one ? for the photo column. Failures are reported through
	 * Funcoes.Alerta and do not stop the caller.
	 */
	private void SalvarImg(String parQuery,ImageView parImg) 
	{   
		try 
		{
			// The drawing cache is the view as rendered, so the stored image has the view's size,
			// not the camera bitmap's size.
			parImg.buildDrawingCache(true);
			Bitmap bmp = parImg.getDrawingCache(true);	 
			ByteArrayOutputStream stream = new ByteArrayOutputStream();  
			// PNG is lossless, so Bitmap.compress ignores the quality value 10.
			bmp.compress(Bitmap.CompressFormat.PNG, 10, stream);      
			byte[] byteArray = stream.toByteArray();
			Funcoes.SalvarImg(parQuery, byteArray);
		} 
		catch (Exception e) 
		{
			Funcoes.Alerta(getActivity(), e.toString());
		}   
	}
	
	/**
	 * Runs Query and decodes the parColuna bytes of each row into a bitmap on parImg, then hides
	 * parLabel. If no row comes back (no order, or a NULL photo), the placeholder stays as it is.
	 * Only SQLException is caught here; other exceptions reach the try blocks in onCreateView.
	 */
	private void CarregarImg(String Query,String parColuna,ImageView parImg,TextView parLabel)
	{   
		try 
		{
		 
		    ResultSet resultSetImage = Funcoes.CarregarRS(Query); 
		    while (resultSetImage.next()) 
		    {
		    	Bitmap bmp = BitmapFactory.decodeByteArray(resultSetImage.getBytes(parColuna),0, resultSetImage.getBytes(parColuna).length);
				parImg.setImageBitmap(bmp);
				parLabel.setVisibility(TextView.INVISIBLE);		    	
		    }
		    resultSetImage.close();
		} 
		catch (SQLException e)
		{Funcoes.Alerta(getActivity(), e.toString());}
		
	}
	
	/**
	 * Builds one ItensCheckList insert with CheckOk 'False' for each SubCategoria row (left-joined
	 * to Categoria). Each insert uses the first RespostasCHL code found for that subcategory. For
	 * example, subcategories 3 and 7 with first answers 10 and 15 give two inserts for
	 * parCodOrdens. A subcategory with no answer adds nothing. All inserts are joined with
	 * newlines and sent in one Funcoes.Inserir call.
	 */
	public void SalvarRespostas(String parCodOrdens)
	{
		// bolPassou makes the first insert replace the "Vazio" sentinel in strQuery, and every
		// later insert is appended to it.
		Boolean bolPassou = false;
		String strQuery = "Vazio";
		
		ResultSet rs = null;
		ResultSet rsResposta;
		
		String strQryCategoria = "Select SubCategoria.Codigo " 
		+ "From SubCategoria Left Join Categoria "
		+ "on  SubCategoria.CodCategoria=Categoria.Codigo;";
		
		try 
		{
			rs = Funcoes.CarregarRS(strQryCategoria);
			
		    while (rs.next())
		    {		    	 			
		    		// The inner try lets a failed answer lookup be reported while the loop moves
		    		// on to the next subcategory.
		    		try 
		    		{
		    			String strResposta = "Select Top 1 Codigo From RespostasCHL "
		    			+" Where CodSubCat="+rs.getString("Codigo");
		    			rsResposta = Funcoes.CarregarRS(strResposta+ ";");
		    			
		    			while (rsResposta.next()) 
		    			{
		    				 
			    				if(!bolPassou)
			    				{
			    					strQuery = "Insert Into ItensCheckList"
		    						+" (CodOrdens, CodResposta, CheckOk, CodConfig) "
		    						+ " Values"
		    						+"("+parCodOrdens+","+rsResposta.getString("Codigo")+",'False',"+modFuncoes.CodConfig+");";
		    						bolPassou = true;
			    				}
			    				else
			    				{
			    					strQuery += "\n"+ "Insert Into ItensCheckList"
		    						+" (CodOrdens, CodResposta, CheckOk, CodConfig) "
		    						+ " Values"
		    						+"("+parCodOrdens+","+rsResposta.getString("Codigo")+",'False',"+modFuncoes.CodConfig+");";
			    				
			    				}
		    				 
		    				
							} 
		    			rsResposta.close();
						} 
		    		catch (SQLException e) 
		    		{							
		    			Funcoes.Alerta(getActivity(), e.toString());
						
					}
		    }
		    
		    rs.close();
		    
		} 
		catch (SQLException e) 
		{
			Funcoes.Alerta(getActivity(), e.toString());			
			// Closes the outer ResultSet after a failure and ignores any error from the close
			// itself.
			try { if (rs != null) rs.close(); } catch (SQLException ex) {}
		}
		
	    // The batch is sent only when at least one insert was built. That includes inserts
	    // gathered before an outer failure.
	    if(!strQuery.equals("Vazio"))
	    {	Funcoes.Inserir(strQuery);}
		
	    
		
	}
	
	/**
	 * Replaces whatever is in content_frame with the given fragment and commits. The second
	 * setTransition replaces the first, so the transaction uses the OPEN transition.
	 */
	public void TrocaFragment(Fragment fragment)
	{
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, fragment);
		
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Passes false because the framework attaches the returned view to container itself.
		final View view = inflater.inflate(R.layout.fgm_fotochecklist, container, false);
		
		lblFoto1 = (TextView)view.findViewById(R.id.FotoCheckList_lblFoto1);
		lblFoto2 = (TextView)view.findViewById(R.id.FotoCheckList_lblFoto2);
		lblFoto3 = (TextView)view.findViewById(R.id.FotoCheckList_lblFoto3);
		lblFoto4 = (TextView)view.findViewById(R.id.FotoCheckList_lblFoto4);
		lblFoto5 = (TextView)view.findViewById(R.id.FotoCheckList_lblFoto5);
		
		relTop = (RelativeLayout)view.findViewById(R.id.FotoCheckList_relTop);
		relBottom = (RelativeLayout)view.findViewById(R.id.FotoCheckList_relBottom);
		
		btnFoto1 = (ImageView) view.findViewById(R.id.FotoCheckList_btnFoto1);
		btnFoto1.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The capture result arrives later in onActivityResult, so strFoto is already set
				// when it is read, even though it is assigned after the launch.
				Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(Cameraintent, CAM_REQUEST);
				
				strFoto = "Foto 1";
			}
		});
		
		btnFoto2 = (ImageView) view.findViewById(R.id.FotoCheckList_btnFoto2);
		btnFoto2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(Cameraintent, CAM_REQUEST);
				
				strFoto = "Foto 2";
			}
		});
		
		btnFoto3 = (ImageView) view.findViewById(R.id.FotoCheckList_btnFoto3);
		btnFoto3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(Cameraintent, CAM_REQUEST);
				
				strFoto = "Foto 3";
			}
		});
		
		btnFoto4 = (ImageView) view.findViewById(R.id.FotoCheckList_btnFoto4);
		btnFoto4.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(Cameraintent, CAM_REQUEST);
				
				strFoto = "Foto 4";
			}
		});
		
		btnFoto5 = (ImageView) view.findViewById(R.id.FotoCheckList_btnFoto5);
		btnFoto5.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(Cameraintent, CAM_REQUEST);
				
				strFoto = "Foto 5";
			}
		});
		
		//----------------------------------- Botão Cancelar ----------------------------------//
		btnCancelar = (Button) view.findViewById(R.id.FotoCheckList_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				// Leaves without saving. The target screen depends on the string
				// modFuncoes.CheckListLista being exactly "True", and strTelaAtual records the
				// screen shown next.
				if(modFuncoes.CheckListLista.equals("True"))
				{
					modFuncoes.strTelaAtual = "fgmCadCheckListLista";
					TrocaFragment(new fgmCadCheckListLista());
				}
				else
				{
					modFuncoes.strTelaAtual = "fgmCadCheckList";
					TrocaFragment(new fgmCadCheckList());
				}
				
			}
		});
		
		btnSalvar = (Button) view.findViewById(R.id.FotoCheckList_btnSalvar);
		btnSalvar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Create mode: reserve a code, insert the order and checklist rows, write the
				// captured photos, seed the answers and then switch the target screen to edit
				// mode.
				if(Cadastrar.equals("Cadastrar"))
				{
					String CodOrdem = GerarCodigo();
					// Returning here leaves the database untouched, because nothing is inserted
					// before a code exists.
					if(CodOrdem == null) return;
					String strQueryOrdens = "";
					
					//------------------------------------ Salvar Registro ---------------------------------//
						// Gerar Data
							String strdata = Funcoes.getData();
							
					// Query 
					strQueryOrdens = "Insert Into Ordens"
					+" (Cod, Tabela, CodConfig) "
					+ " Values"+"("+CodOrdem+",'TotalCheckList',"+modFuncoes.CodConfig+");";
					// The Ordens row must be inserted first, so that the next GerarCodigo call
					// sees this code as the maximum and returns a higher one.
					Funcoes.Inserir(strQueryOrdens);
					
					// SET DATEFORMAT dmy makes the server read strdata as day-month-year. The
					// client and car codes come from the modFuncoes fields.
					String strQueryTotalCheckList = "SET DATEFORMAT dmy" 
					+" Insert Into TotalCheckList"
					+" (CodOrdens, CodCli, CodCarro, Data, CodConfig) "
					+ " Values"
					+"("+CodOrdem+","+modFuncoes.strCodCliCheckList+","+modFuncoes.strCodCarroCheckList+", '"+strdata+"',"+modFuncoes.CodConfig+");";
					Funcoes.Inserir(strQueryTotalCheckList);
					
					//------------------------------------ Salvar Fotos ---------------------------------------//
					if(bolFoto1)
					{
						//----------------------------------- Primeira Foto -------------------------------//
						String strQueryTotalCheckListImg1 = "Update TotalCheckList set Foto1=? "
						+ "Where CodOrdens="+CodOrdem+"  And CodConfig="+modFuncoes.CodConfig;
						// Photo updates target the TotalCheckList row inserted just above, so they
						// must come after that insert.
						SalvarImg(strQueryTotalCheckListImg1,btnFoto1);
					}
					
					if(bolFoto2)
					{
						//----------------------------------- Segunda Foto -------------------------------//
						String strQueryTotalCheckListImg2 = "Update TotalCheckList set Foto2=? "
						+ "Where CodOrdens='"+CodOrdem+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg2,btnFoto2);
					}
					
					if(bolFoto3)
					{
						//----------------------------------- Terceira Foto -------------------------------//
						String strQueryTotalCheckListImg3 = "Update TotalCheckList set Foto3=? "
						+ "Where CodOrdens='"+CodOrdem+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg3,btnFoto3);
					}
					
					if(bolFoto4)
					{
						//----------------------------------- Quarta Foto -------------------------------//
						String strQueryTotalCheckListImg4 = "Update TotalCheckList set Foto4=? "
						+ "Where CodOrdens='"+CodOrdem+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg4,btnFoto4);
					}
					
					if(bolFoto5)
					{
						//----------------------------------- Quinta Foto -------------------------------//
						String strQueryTotalCheckListImg5 = "Update TotalCheckList set Foto5=? "
						+ "Where CodOrdens='"+CodOrdem+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg5,btnFoto5);
					}					
					
					// Seeds the default answer rows for the new order after its photos are stored.
					SalvarRespostas(CodOrdem);
					
					// Troca dados status CheckList
					modFuncoes.strStatusGrid = "Categoria";
					// Keeps the new code so the checklist screen, and later visits to this
					// fragment, work on this order. Setting the target's Cadastrar to "Alterar"
					// makes that screen edit the order instead of creating another.
					modFuncoes.strCodOrdensCheckList = CodOrdem;
					
					if(modFuncoes.CheckListLista.equals("True"))
					{
						modFuncoes.strTelaAtual = "fgmCadCheckListLista";
						fgmCadCheckListLista.Cadastrar = "Alterar";
						TrocaFragment(new fgmCadCheckListLista());
					}
					else
					{
						modFuncoes.strTelaAtual = "fgmCadCheckList";
						fgmCadCheckList.Cadastrar = "Alterar";
						TrocaFragment(new fgmCadCheckList());
					}
				}
				else if(Cadastrar.equals("Alterar"))
				{
					// Edit mode writes only newly captured photos to the existing order in
					// modFuncoes.strCodOrdensCheckList. It adds no Ordens, TotalCheckList or
					// ItensCheckList rows.
					if(bolFoto1)
					{
						//----------------------------------- Primeira Foto -------------------------------//
						String strQueryTotalCheckListImg1 = "Update TotalCheckList set Foto1=? "
						+ "Where CodOrdens="+modFuncoes.strCodOrdensCheckList+"  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg1,btnFoto1);
					}
					
					if(bolFoto2)
					{
						//----------------------------------- Segunda Foto -------------------------------//
						String strQueryTotalCheckListImg2 = "Update TotalCheckList set Foto2=? "
						+ "Where CodOrdens='"+modFuncoes.strCodOrdensCheckList+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg2,btnFoto2);
					}
					
					if(bolFoto3)
					{
						//----------------------------------- Terceira Foto -------------------------------//
						String strQueryTotalCheckListImg3 = "Update TotalCheckList set Foto3=? "
						+ "Where CodOrdens='"+modFuncoes.strCodOrdensCheckList+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg3,btnFoto3);
					}
					
					if(bolFoto4)
					{
						//----------------------------------- Quarta Foto -------------------------------//
						String strQueryTotalCheckListImg4 = "Update TotalCheckList set Foto4=? "
						+ "Where CodOrdens='"+modFuncoes.strCodOrdensCheckList+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg4,btnFoto4);
					}
					
					if(bolFoto5)
					{
						//----------------------------------- Quinta Foto -------------------------------//
						String strQueryTotalCheckListImg5 = "Update TotalCheckList set Foto5=? "
						+ "Where CodOrdens='"+modFuncoes.strCodOrdensCheckList+"'  And CodConfig="+modFuncoes.CodConfig;
						SalvarImg(strQueryTotalCheckListImg5,btnFoto5);
					}					
					
					// Troca dados status CheckList
					modFuncoes.strStatusGrid = "Categoria";
					
					if(modFuncoes.CheckListLista.equals("True"))
					{
						modFuncoes.strTelaAtual = "fgmCadCheckListLista";
						TrocaFragment(new fgmCadCheckListLista());
					}
					else
					{
						modFuncoes.strTelaAtual = "fgmCadCheckList";
						TrocaFragment(new fgmCadCheckList());
					}
				}
				
			}
		});
			
		
		// Each photo load has its own try, so a failure in one slot does not stop the others, and
		// the failure is dropped without a message.
		try 
		{
			// Primeira Img
			CarregarImg("Select Foto1 From TotalCheckList Where CodOrdens="+modFuncoes.strCodOrdensCheckList+"  And Foto1 is not NULL And CodConfig="+modFuncoes.CodConfig,"Foto1",btnFoto1,lblFoto1);
		} 
		catch (Exception e) {}
		
		try {
			// Segunda Img
			CarregarImg("Select Foto2 From TotalCheckList Where CodOrdens="+modFuncoes.strCodOrdensCheckList+"  And Foto2 is not NULL And CodConfig="+modFuncoes.CodConfig,"Foto2",btnFoto2,lblFoto2);
		} catch (Exception e) {}
		
		try {
			// terceira Img
			CarregarImg("Select Foto3 From TotalCheckList Where CodOrdens="+modFuncoes.strCodOrdensCheckList+"  And Foto3 is not NULL And CodConfig="+modFuncoes.CodConfig,"Foto3",btnFoto3,lblFoto3);
		} catch (Exception e) {}
		
		try {
			// quarta Img
			CarregarImg("Select Foto4 From TotalCheckList Where CodOrdens="+modFuncoes.strCodOrdensCheckList+"  And Foto4 is not NULL And CodConfig="+modFuncoes.CodConfig,"Foto4",btnFoto4,lblFoto4);
		} catch (Exception e) {}
		
		try {
			// quinta Img
			CarregarImg("Select Foto5 From TotalCheckList Where CodOrdens="+modFuncoes.strCodOrdensCheckList+"  And Foto5 is not NULL And CodConfig="+modFuncoes.CodConfig,"Foto5",btnFoto5,lblFoto5);
		} catch (Exception e) {}
		
		// Configurar Cores
		relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
		// Color.parseColor throws IllegalArgumentException for a value it cannot parse, so
		// strCorTop and strCorBottom must hold valid color strings.
		relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
		
		return view;
	}
 
}
