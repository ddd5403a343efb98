/*
 * Lets the user choose a top and a bottom image from any image provider, shows them in two
 * ImageViews and, on OK, stores each as PNG bytes in the Config row whose Codigo is
 * modFuncoes.CodConfig. onCreate wires the buttons and views first, then loads any images already
 * stored for that row through CarregarImg. Both image pickers use the same REQUEST_CODE, so the
 * shared field strFoto records which view was tapped and onActivityResult reads it to pick the
 * target view. OK, Cancel and Back all move to frmConfigBanco and finish this screen.
 */
package quavatro.nanocomanda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

public class frmConfigCheckList extends Activity{
	
	Button btnCancelar;
	Button btnOk;
	ImageView picTop;
	ImageView picBottom;
	private static final int REQUEST_CODE = 1;
	
	/**
	 * Holds "Vazio" until a picture is tapped, then "Foto 1" (top) or "Foto 2" (bottom); it is not
	 * reset after a result, so it always names the last view tapped.
	 */
	String strFoto = "Vazio";
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
	    // A cancelled picker or a result with no Intent leaves both images as they are.
	    if (resultCode == RESULT_CANCELED) return; 
	    if (data == null) return;
		
	    if (strFoto.equals("Foto 1"))
	    {
	    	if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
				try 
		 		 	{
					        try {
					        	
					        		// The old image is cleared first, and any failure while
					        		// clearing is ignored so the new image still gets loaded.
					        		picTop.setImageBitmap(null);
									picTop.destroyDrawingCache();
								
							} catch (Exception e) 
							{
								
							}
							
					    	// data.getData() is the content Uri of the chosen image; it is decoded
					    	// at full size with no options, and an OutOfMemoryError is shown as a
					    	// toast instead of ending the activity.
					    	InputStream stream = getContentResolver().openInputStream(data.getData());
							Bitmap bitmap = BitmapFactory.decodeStream(stream);
							stream.close();
					        picTop.setImageBitmap(bitmap); 
					    } 
					    catch (FileNotFoundException e) 
					    {
					        e.printStackTrace();
					    } 
					    catch (IOException e)
					    {
					        e.printStackTrace();
					    }
					    catch (OutOfMemoryError e)
					    {
					        Mensagem(e.toString());
					    }
				// Reached only for an OK result with REQUEST_CODE; other results return without
				// calling the superclass.
				super.onActivityResult(requestCode, resultCode, data);
		        }
		}
	    else
	    {
	    	// Same steps as the top image, applied to picBottom.
	    	if (strFoto.equals("Foto 2"))
			{
				if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) 
				{
				try 
				{
					try 
		 		 	{
		    				
		    			picBottom.setImageBitmap(null);
		    			picBottom.destroyDrawingCache();
		    				
		    		} catch (Exception e)
		    		{
		    			
		    		}
				    InputStream stream = getContentResolver().openInputStream(data.getData());
				    Bitmap bitmap = BitmapFactory.decodeStream(stream);
				    stream.close();
				    picBottom.setImageBitmap(bitmap); 
				} 				
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}	
				catch (OutOfMemoryError e) 
				{
					Mensagem(e.toString());
				}
				super.onActivityResult(requestCode, resultCode, data);
		        }
			}
	    	
	    }
		
	}
	
	/**
	 * The target screen is started and this one finished, so it does not stay on the back stack.
	 */
	public void TrocaTela(Class<?> Tela) 
	{
		Intent i; 
	    i = new Intent(this, Tela);
	    startActivity(i);
	    finish();			
	}
	
	public void Mensagem(String Mensagem)
    {
    	Toast.makeText(frmConfigCheckList.this,Mensagem ,Toast.LENGTH_SHORT).show();	
    }
	
	public AlertDialog Alerta(String Mensagem)
	{
		  AlertDialog alertDialog = new AlertDialog.Builder(frmConfigCheckList.this).create(); 
		  alertDialog.setTitle("");  
		  alertDialog.setMessage(Mensagem);
		  alertDialog.show();  
		  return alertDialog;
	}
	
	public void hideKeyboard(View editText) 
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	@Override
	public void onBackPressed()
	{
		// The superclass is not called; Back behaves like Cancel and returns to frmConfigBanco.
		TrocaTela(frmConfigBanco.class);	
		finish();	
	}
	
	/**
	 * Renders the view's current image through its drawing cache, compresses it to PNG and hands
	 * the bytes to Funcoes.SalvarImg with the update query, whose single ? is filled by those
	 * bytes. Any exception, including one from an empty view, is shown in an alert dialog.
	 */
	private void SalvarImg(String parQuery,ImageView parImg) 
	{
		  
		try 
		{
			
		  ImageView iv = parImg;
          iv.buildDrawingCache(true);
          Bitmap bmp = iv.getDrawingCache(true);
          ByteArrayOutputStream blob = new ByteArrayOutputStream();
          // PNG is lossless, so the quality value 10 does not change the output.
          bmp.compress(Bitmap.CompressFormat.PNG, 10, blob);
          byte[] byteArray = blob.toByteArray();
          Funcoes.SalvarImg(parQuery, byteArray);
		  
		} 
		catch (Exception e) 
		{
			Alerta(e.toString());
		}
			
	}
	 
	/**
	 * Runs the query through Funcoes.CarregarRS and decodes the named column of each row into
	 * parImg; with several rows the last one wins, and with none the view keeps its layout image.
	 */
	private void CarregarImg(String Query,String parColuna,ImageView parImg) 
	{
		 try 
 		 	{
 			 
	 			ResultSet rs; 
				String Consulta = Query;
				rs = Funcoes.CarregarRS(Consulta);
				while (rs.next()) 
				{
					// The column is read twice, once for the data and once for its length; the
					// query's "is not NULL" filter keeps both reads from being null.
					Bitmap bmp = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
					parImg.setImageBitmap(bmp);
				}
				rs.close();
		 
 		 	} 
 		 	catch (SQLException e) 
 		 	{
 		 		Alerta(e.toString());
 		 		
			}		 
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.fgm_configchecklist);

    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActionBar Bar;
		Bar = getActionBar();
		Bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4876FF")));
		getActionBar().setTitle("Nano");
    	
	 	try 
	 	{

	 		btnCancelar = (Button) this.findViewById(R.id.ConfigCheck_btnCancelar);
	 		btnCancelar.setOnClickListener(new OnClickListener()
	 		{
				@Override
				public void onClick(View v) 
				{
					TrocaTela(frmConfigBanco.class);
				}
			});

	 		btnOk = (Button) this.findViewById(R.id.ConfigCheck_btnOk);
	 		btnOk.setOnClickListener(new OnClickListener()
	 		{
				@Override
				public void onClick(View v) 
				{

					try 
					{
						// Each image is saved in its own try, so a failure on the top image does
						// not stop the bottom one; the screen closes afterwards either way.
						SalvarImg("Update Config set CheckListTop=? Where Codigo=" + modFuncoes.CodConfig,picTop);	
					} 
					catch (Exception e) 
					{
						Mensagem(e.toString());
					}
					
					try 
					{
						SalvarImg("Update Config set CheckListBottom=? Where Codigo=" + modFuncoes.CodConfig,picBottom);	
					} 
					catch (Exception e) 
					{
						Mensagem(e.toString());
					}

					TrocaTela(frmConfigBanco.class);
					
				}
			});	 		

	 		picTop = (ImageView) this.findViewById(R.id.ConfigCheck_picTop);
	 		picTop.setOnClickListener(new OnClickListener()
	 		{
				@Override
				public void onClick(View v) 
				{
					
					 try 
					 {
						 
						 // strFoto is set before launching so onActivityResult knows to fill
						 // picTop; CATEGORY_OPENABLE limits the picker to items that
						 // openInputStream can read.
						 strFoto = "Foto 1";
						 Intent intent = new Intent();
						 intent.setType("image/*");
						 intent.setAction(Intent.ACTION_GET_CONTENT);
						 intent.addCategory(Intent.CATEGORY_OPENABLE);
						 startActivityForResult(intent, REQUEST_CODE);
					 
					 } catch (Exception e) 
					 {
						 
					 } 									
				}
			}); 		

	 		picBottom = (ImageView) this.findViewById(R.id.ConfigCheck_picBottom);
	 		picBottom.setOnClickListener(new OnClickListener()
	 		{
				@Override
				public void onClick(View v) 
				{
					
					 try 
					 {
						 
						 strFoto = "Foto 2";
						 Intent intent = new Intent();
						 intent.setType("image/*");
						 intent.setAction(Intent.ACTION_GET_CONTENT);
						 intent.addCategory(Intent.CATEGORY_OPENABLE);
						 startActivityForResult(intent, REQUEST_CODE);
					 
					 } catch (Exception e) 
					 {
						 
					 } 									
				}
			}); 		
	 		
		} 
	 	catch (Exception e) 
	 	{
	 		// If any view fails to bind, the stored images are not loaded.
	 		Mensagem(e.toString());
	 		return;
		}
    	
	 	
	 	try 
	 	{
	 		// Load failures are ignored, leaving the layout's default image in place.
	 		CarregarImg("Select CheckListTop From Config Where  CheckListTop is not NULL And Codigo=" + modFuncoes.CodConfig,"CheckListTop",picTop);	
		} 
	 	catch (Exception e) 
	 	{
	 		
		}
	 	
	 	try 
	 	{
			CarregarImg("Select CheckListBottom From Config Where  CheckListBottom is not NULL And Codigo=" + modFuncoes.CodConfig,"CheckListBottom",picBottom);	
		} 
	 	catch (Exception e) 
	 	{
	 		
		}
	 	
	 	
    }
    
}
