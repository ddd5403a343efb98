/*
 * Shows a signature screen and routes its buttons by the shared modFuncoes state. TagAssinatura
 * picks the flow, either "CheckList" or "Pedido", and any other value makes save and cancel do
 * nothing. Save calls fgmCadAssinatura.Salvar with the record code and then switches back to the
 * calling screen. It then reads the signature PNG from external storage, writes its bytes into the
 * matching database row and deletes the file.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class fgmAssinatura extends Fragment {

	Button btnSalvar;
	Button btnCancelar;
	ImageButton btnLimpar;
	Button btnLimpar2;    
	
	RelativeLayout relBottom;

	/**
	 * Encodes the bitmap as PNG and passes the bytes with the query; any failure is passed on to the caller.
	 */
	private void SalvarImg(String parQuery,Bitmap parBmp)
	{
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value of 10 here and the bitmap is
			// not degraded.
			parBmp.compress(Bitmap.CompressFormat.PNG, 10, stream);
			byte[] byteArray = stream.toByteArray();
			Funcoes.SalvarImg(parQuery,byteArray);
		} catch (Exception e) { throw new RuntimeException(e); }    	
	}

	public void TrocaFragment(Fragment Fragment )
	{
		FragmentTransaction trocatela =getFragmentManager().beginTransaction();
		// Each setTransition call replaces the previous one, so only TRANSIT_FRAGMENT_OPEN, set
		// after replace, applies when the transaction commits.
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, Fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();		
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_assinatura, container, false);
		try {
			// Requests landscape orientation on the host activity before the views are looked up
			// and wired.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			relBottom = (RelativeLayout) view.findViewById(R.id.Assinatura_relBottom);

			btnSalvar = (Button)view.findViewById(R.id.Assinatura_btnSalvar);
			btnSalvar.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// The string compare is called on TagAssinatura, so a null tag throws and
						// the empty outer catch swallows it, leaving the screen unchanged.
						if(modFuncoes.TagAssinatura.equals("CheckList"))
						{
							fgmCadAssinatura.Salvar(modFuncoes.strCodOrdensCheckList);

							// CheckListLista is held as the text "True", not a boolean, so any
							// other value, including "true", returns to fgmCadCheckList.
							if(modFuncoes.CheckListLista.equals("True"))
							{
								// strTelaAtual is set before the replace, so the shared record of
								// the current screen names the destination as it opens.
								modFuncoes.strTelaAtual="fgmCadCheckListLista";
								TrocaFragment(new fgmCadCheckListLista()); 
							}
							else
							{
								modFuncoes.strTelaAtual="fgmCadCheckList";
								TrocaFragment(new fgmCadCheckList()); 
							}	

							try {
								// The file name is built from the checklist code, so code 15 gives
								// <external storage>/NANO/Check_15Assinatura.png.
								String fileName = Environment.getExternalStorageDirectory()  + "/NANO/Check_" +modFuncoes.strCodOrdensCheckList + "Assinatura.png";
								File file = new File(fileName);
								Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								// The codes are joined into the SQL text, and only the image bytes
								// are bound to the single ? placeholder.
								SalvarImg("Update TotalCheckList set Assinatura=? Where  CodOrdens=" + modFuncoes.strCodOrdensCheckList + " And CodConfig=" + modFuncoes.CodConfig,bitmap);							     	

								// Deletion is reached only after SalvarImg returns, so on any
								// failure the PNG stays on disk and the failure message is shown
								// instead.
								if(file.exists())
									file.delete();

								Funcoes.Mensagem(getActivity(), "Assinatura salva com sucesso!");

							} 
							catch (Exception e) {
								Funcoes.Mensagem(getActivity(), "Falha salvar assinatura!");
							}
						}
						else if(modFuncoes.TagAssinatura.equals("Pedido"))
						{
							fgmCadAssinatura.Salvar(modFuncoes.strCodigoPedido);

							modFuncoes.strTelaAtual="fgmCadPedido";
							TrocaFragment(new fgmCadPedido()); 

							try {						
								// Same steps as the checklist branch, but keyed by the order code
								// and writing to TotalConsig.
								String fileName = Environment.getExternalStorageDirectory()  + "/NANO/Pedido_" +modFuncoes.strCodigoPedido + "Assinatura.png";
								File file = new File(fileName);
								Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath()); 			
								SalvarImg("Update TotalConsig set Assinatura=? Where  CodOrdens=" + modFuncoes.strCodigoPedido + " And CodConfig=" + modFuncoes.CodConfig,bitmap);							     	
								if(file.exists())
									file.delete();									
								Funcoes.Mensagem(getActivity(), "Assinatura salva com sucesso!");

							} 
							catch(Exception e)
							{
								Funcoes.Mensagem(getActivity(), "Falha salvar assinatura!");
							}
						}
					} 
					catch (Exception e) {}
				}
			});
			
			
			btnCancelar = (Button)view.findViewById(R.id.Assinatura_btnCancelar);
			btnCancelar.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Cancel returns to the same screens as save but skips Salvar and the database
					// write.
					if(modFuncoes.TagAssinatura.equals("CheckList"))
					{
						if(modFuncoes.CheckListLista.equals("True"))
						{
							modFuncoes.strTelaAtual="fgmCadCheckListLista";
							TrocaFragment(new fgmCadCheckListLista());
						}
						else
						{
							modFuncoes.strTelaAtual="fgmCadCheckList";
							TrocaFragment(new fgmCadCheckList());
						}
					}
					else if(modFuncoes.TagAssinatura.equals("Pedido"))
					{
						modFuncoes.strTelaAtual="fgmCadPedido";
						TrocaFragment(new fgmCadPedido());						
					}
				}
			});

			// Both clear buttons call the same fgmCadAssinatura.Limpar, so either one wipes the
			// signature.
			btnLimpar  = (ImageButton)view.findViewById(R.id.Assinatura_btnLimpar);
			btnLimpar.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try
					{
						fgmCadAssinatura.Limpar();
					}
					catch (Exception e) {}
				}
			});

			btnLimpar2  = (Button)view.findViewById(R.id.Assinatura_btnLimpar2);
			btnLimpar2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try
					{
						fgmCadAssinatura.Limpar();
					} 
					catch (Exception e) {}
				}
			});

			// An exception anywhere in this try, such as parseColor rejecting a malformed
			// strCorBottom, skips the rest of the setup, yet the inflated view is still returned.
			getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
			relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
		}
		catch (Exception ex) {}

		return view;
	}

}
