/*
 * A category registration screen: it lists every row of the Categoria table in a grid with its
 * icon, and lets the user pick an image and type a description to add a new category. Loading
 * fills three parallel lists (code, description, icon) in row order, so one index refers to one
 * category in all three. The lists are refilled by calling LimparCategorias, CarregarDados and
 * then CarregarCategorias, in that order. Saving checks for a duplicate description under the
 * current CodConfig, inserts the row, reads its code back and writes the icon bytes into that row.
 * Tapping a grid item stores that item in modFuncoes.strCodCategoria and opens the subcategory
 * screen.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemCadCategorias;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCadCategoria extends Fragment{
	
	ImageView picIcone;
	RelativeLayout relTop, relBottom;
	EditText txtDescricao;
	GridView grdCategorias;
	Button btnOk, btnCancelar;
	ArrayList<String> vetCodigo;
	ArrayList<String> vetDescricao;
	ArrayList<Bitmap> vetIcone;
	/**
	 * Holds the last image decoded from the picker; it is recycled before the next pick replaces
	 * it.
	 */
	private Bitmap bitmap;
	private static final int REQUEST_CODE = 1;
	
	/**
	 * Set true only after a picked image is decoded and shown. OK reads it to decide whether to
	 * put the default icon in place, and a successful save resets it.
	 */
	private Boolean bolImg = false;
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// A cancelled pick or a result without data returns here, before the super call at the
		// end.
		if(resultCode == Activity.RESULT_CANCELED || data == null) return;
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) 
		{
			
	        // Both exceptions caught below are only printed, so a failed read leaves bolImg
	        // unchanged and the save falls back to the default icon.
	        try
	        {
	            //clear görüntü
	            if(bitmap != null)
	                bitmap.recycle();
	            
	            // Clearing the view has its own catch, so a failure there does not stop the new
	            // image from loading.
	            try
	            {
	                picIcone.setImageBitmap(null);
	                picIcone.destroyDrawingCache();
	            }catch(Exception e)
	            {
	            	
	            }
	                
	            //get görüntü
	            InputStream stream = getActivity().getContentResolver().openInputStream(data.getData());
	 
	                        // decode stream - convert immage to bitmap 
	            bitmap = BitmapFactory.decodeStream(stream);
	            stream.close();
	                        // set picture to image view
				picIcone.setImageBitmap(bitmap);
				// Reached only after decoding and display succeed, so an exception thrown earlier
				// keeps the previous flag value.
				bolImg = true;

	        }catch(FileNotFoundException e){
	            e.printStackTrace();
	        }catch(IOException e){
	            e.printStackTrace();
	        }
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Appends one entry per Categoria row to each of the three lists and never clears them, so it
	 * must follow LimparCategorias or the rows repeat. A row whose Icone is null gets the default
	 * drawable, which keeps the three lists the same length.
	 */
	private void CarregarDados()
    {
    	ResultSet rs = null;
    	try
       	{
    		
	   			rs = Funcoes.CarregarRS("Select Codigo, Descricao, Icone From Categoria;");
		    	while(rs.next())
		    	{
		    		vetCodigo.add(rs.getString("Codigo"));
		    		vetDescricao.add(rs.getString("Descricao"));
		    		byte[] icone = rs.getBytes("Icone");
		    		Bitmap bmp = icone != null ? BitmapFactory.decodeByteArray(icone, 0, icone.length) : BitmapFactory.decodeResource(getResources(), R.drawable.ic_imp_branco_100x100);
		    		vetIcone.add(bmp);
		    		
		    	} 
    	}catch(SQLException ex)
    	{
			 // Rows read before the failure stay in the lists.
			 Funcoes.Alerta(getActivity(), ex.toString());
    	}finally
    	{
    		if(rs != null)
    		{
    			// Runs whether or not reading failed; a failure to close is ignored.
    			try { rs.close(); } catch(SQLException e) { }
    		}
    	}
    
    }
	
	/**
	 * Builds a new adapter over the current lists on each call, so the grid shows whatever
	 * CarregarDados last added.
	 */
	public void CarregarCategorias() 
    {
    	itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetCodigo, vetDescricao, vetIcone);
		grdCategorias.setAdapter(adapter);
    }
    
    public void LimparCategorias()
    {
    	itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetCodigo, vetDescricao, vetIcone);
    	adapter.clear();
      	adapter.notifyDataSetChanged();
    	 
      	// Emptying the lists here is what lets the next CarregarDados start from zero.
      	vetCodigo.clear(); vetDescricao.clear(); vetIcone.clear();
    }
	
	/**
	 * Returns the Codigo of the last row matching the description under the current CodConfig. It
	 * returns null when no row matches or when any exception is thrown.
	 */
	private String CarregarCodigo(String parDescricao)
    {
    	String CodCategoria=null;

    	try
      	{

	    	ResultSet rs = Funcoes.CarregarRS("Select Codigo From Categoria Where  Descricao='"+parDescricao+"' And CodConfig="+modFuncoes.CodConfig+";");
	    	while(rs.next())
	    	{
	    		CodCategoria=rs.getString("Codigo");
	    	} 
	    	rs.close();

	    	return CodCategoria;

      	}catch(Exception e)
      	{

      	}
      return CodCategoria;
    }
	
	/**
	 * Returns the matching row count as text ("0" when the description is new), or null if the
	 * query throws.
	 */
	private String VerificarCategoria(String parDescricao)
    {
    	String Total=null;

    	try
      	{

	    	ResultSet rs = Funcoes.CarregarRS("Select Count(*) as Result From Categoria  Where Descricao='"+parDescricao+"' And CodConfig="+modFuncoes.CodConfig+";");
	    	while(rs.next())
	    	{
	    		Total=rs.getString("Result");
	    	} 
	    	rs.close();

	    	return Total;

      	}catch(Exception e)
      	{

      	}
      return Total;
    }
	
	/**
	 * Returns the Icone bytes of the last row with that code, or null when none matches or the
	 * query throws.
	 */
	private byte[] SelectImg(String parCodigo)
    {
    	byte[] fileBytes = null;
    	try{

      		ResultSet rs = Funcoes.CarregarRS("Select Icone From Categoria Where Codigo="+parCodigo);
            while (rs.next()) {
            	fileBytes = rs.getBytes(1);
               }
            rs.close();
            
        return fileBytes;
        
      	}catch(Exception e)
      	{
      		e.printStackTrace();  
      	}
    	return fileBytes; 
    }
	
	/**
	 * Captures what the ImageView currently shows through its drawing cache, encodes it as PNG and
	 * writes the bytes to Icone of the row with the given code. Any failure appears as an alert.
	 */
	private void SalvarImg(String parCodigo, ImageView parImg)
    {
        try
        {
	          parImg.buildDrawingCache(true);
	          Bitmap bmp = parImg.getDrawingCache(true);
	          ByteArrayOutputStream stream = new ByteArrayOutputStream();

	          // PNG is lossless, so the quality value 10 is ignored by the encoder.
	          bmp.compress(Bitmap.CompressFormat.PNG, 10, stream);
	          byte[] byteArray = stream.toByteArray();
     
	          Funcoes.SalvarImg("Update Categoria set Icone=? Where Codigo = '"+parCodigo+"'", byteArray);

        }catch(Exception ex)
        {

          Funcoes.Alerta(getActivity(), ex.toString());
        }

    }

 	// ===========================================================
 	// Fragment Replacing Activities
 	// ===========================================================
 	
 	public void TrocaFragment(Fragment Fragment)
 	{

 	   // The second setTransition replaces the first, so the open transition is the one used. The
 	   // transaction is not added to the back stack.
 	   FragmentTransaction trocatela = getFragmentManager().beginTransaction();
 	   trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
 	   trocatela.replace(R.id.content_frame, Fragment);
 	   trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
 	   trocatela.commit();
 	}
 	
 	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
 	{ 
	    View view = inflater.inflate(R.layout.fgm_cadcategoria, container,	false);
	    
	    // Created before the loading calls below, which would otherwise fail on null lists.
	    vetCodigo = new ArrayList<String>();
 	   	vetDescricao = new ArrayList<String>();
 	   	vetIcone = new ArrayList<Bitmap>();
	    
	    picIcone = (ImageView)view.findViewById(R.id.CadCategorias_picIcone);    
		txtDescricao = (EditText)view.findViewById(R.id.CadCategorias_txtDescricao);    
		grdCategorias = (GridView) view.findViewById(R.id.CadCategorias_grdCategorias);
		
		relTop = (RelativeLayout) view.findViewById(R.id.CadCategorias_relTop);
		relBottom = (RelativeLayout) view.findViewById(R.id.CadCategorias_relBottom);
		
		// Errors are swallowed here, so the screen still opens even if the grid could not be
		// filled.
		try
	    {
			LimparCategorias();
			CarregarDados();
			CarregarCategorias();
	    }catch(Exception e)
	    {
	    	
	    }
	    

		
		picIcone = (ImageView)view.findViewById(R.id.CadCategorias_picIcone);
		picIcone.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
			
				try 
	            {
	                // Asks for any openable image. The result comes back to onActivityResult under
	                // REQUEST_CODE.
	                Intent intent = new Intent();
	                intent.setType("image/*");
	                intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
	                startActivityForResult(intent, REQUEST_CODE);
	            }catch (Exception e) {
	 
	            }
				
			}
		});
		
		grdCategorias = (GridView) view.findViewById(R.id.CadCategorias_grdCategorias);  
		grdCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Stores the item's string form as the selected category, records the screen name,
				// and then swaps the fragment.
				String str = grdCategorias.getItemAtPosition(arg2).toString();
				modFuncoes.strCodCategoria = str;
				modFuncoes.strTelaAtual = "fgmCadSubCategoria";
		  		TrocaFragment(new fgmCadSubCategoria());
				
			}
		});

       
		
		btnOk = (Button) view.findViewById(R.id.CadCategorias_btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// An empty description blocks the save and returns focus to the field.
					if(TextUtils.isEmpty(txtDescricao.getText().toString()))
					{
						Funcoes.Mensagem(getActivity(), "Campo descrição é obrigatório!");
						txtDescricao.requestFocus();
						
					}else{
						
						// When no image was picked, the default icon is put in the view so that
						// SalvarImg captures it.
						if(!bolImg)
						{
							Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_imp_branco_100x100);
							picIcone.setImageBitmap(bmp);
						}
						
						Funcoes.hideKeyboard(getActivity(), txtDescricao);
						// Normalises the text used for the duplicate check, the insert and the
						// code lookup, so all three match. Example: " rock'n & roll " becomes
						// "ROCK´N E ROLL".
						String strDesc = txtDescricao.getText().toString().toUpperCase().replace("'", "´").replace("&", "E").trim();
						
						// A null result from a failed count throws here, and the outer catch ends
						// the click silently.
						if(VerificarCategoria(strDesc).equals("0"))
						{
							Funcoes.Inserir("Insert Into Categoria (Descricao, CodConfig)  Values('"+ strDesc.trim() + "',"+modFuncoes.CodConfig+");");
							 
							// The insert does not write the icon, so the new code is looked up by
							// description and the image is stored with a separate update.
							String CodCategoria = CarregarCodigo(strDesc);
							SalvarImg(CodCategoria, picIcone); 
							
							Funcoes.Mensagem(getActivity(), "Categoria cadastrada com sucesso!");
							
							try
							{
								LimparCategorias();
								CarregarDados();
								CarregarCategorias();
						    }catch(Exception e)
						    {
						    	
						    }
							
							// Resets the form for the next entry: text cleared, flag off, and the
							// add-icon placeholder restored.
							txtDescricao.getText().clear();
					  	  	bolImg = false;
					  	  	picIcone.setImageResource(R.drawable.ic_add_icone);
					  	  	txtDescricao.requestFocus();

						}else
						{
							Funcoes.Mensagem(getActivity(), "Categoria já cadastrada!");
						}
						
					}
					
				}catch(Exception e)
				{
					
				}
				
			}
		});

		btnCancelar = (Button) view.findViewById(R.id.CadCategorias_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Returns to fgmMDI without saving anything.
				Funcoes.hideKeyboard(getActivity(), txtDescricao);
				modFuncoes.strTelaAtual = "fgmMDI";
				TrocaFragment(new fgmMDI());
				   
			}
		});
		   
		// Colours come from strings in modFuncoes. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
	    relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
	
	 return view;	 
 	}
}
