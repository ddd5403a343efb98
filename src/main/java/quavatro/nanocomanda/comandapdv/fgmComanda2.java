/*
 * Shows the open items of one order (comanda) in a list with totals, and lets the user delete an
 * item, change the table, keep an order note and head count, send a print request, and move on to
 * product entry or back to the tables screen. All reads and writes are SQL strings passed to
 * Funcoes, keyed by shared static values in modFuncoes such as strCodComanda and CodConfig. Seven
 * parallel string lists hold the loaded rows index by index. Each refresh runs LimparMesas,
 * CarregarDados, CarregarMesas and then Calcular, in that order, because loading appends and the
 * totals walk the lists by the ListView count. Deletion passes through up to three chained
 * dialogs, and asks for a password and a reason only for rows whose ImpOk is set.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemComanda2;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmComanda2 extends Fragment {

	ListView lstProduto;
	TextView lblTotal, lblProduto, lblTaxa, lblTotal1, lblMesa;
	ImageView picConta;
	RelativeLayout btnProduto, relMiddle1, relMiddle2;
	Button btnConcluir;
	EditText txtObs, txtComanda, txtObservacao;
	EditText txtMesa;
	/**
	 * bolAltObs is set true by any edit of txtObservacao, including text loaded by CarregarObs.
	 * When true, leaving through btnProduto or btnConcluir calls SalvarObs first.
	 */
	String strObsExclusao;
	Boolean bolAltObs = false;
	/**
	 * When true, CarregarDados loads only rows with ImpOk NULL, and onCreateView hides picConta
	 * and shows lblProduto. The field is static, so its value carries across instances.
	 */
	public static Boolean bolProdutosNovos = false;
	/**
	 * Head count read from R7.ValorPago by CarregarObs and written back to that column by
	 * SalvarObs; nothing else in this class changes it.
	 */
	Integer intNumPessoas = 0;
	/**
	 * CodOrdens of the last row read by CarregarDadosMesa. SalvarObs and CarregarObs pass it
	 * through Integer.valueOf, so while it is still empty they throw and their catch blocks do
	 * nothing.
	 */
	String strCodOrdem = "";
	String strMesa = "";
	
	/**
	 * Codigo of the list item last tapped, taken from the item's toString. The ImpOk check, log
	 * and delete queries use it unquoted. It is static, so every instance shares it, and it starts
	 * as 'Vazio'.
	 */
	static String strCodigoComanda = "Vazio";
	/**
	 * Parallel lists: index i of each holds one column of the i-th row loaded by CarregarDados.
	 * The adapter and Calcular rely on all seven staying the same length.
	 */
	ArrayList<String> vetCodigo;
	ArrayList<String> vetCodProd;
	ArrayList<String> vetProduto;
	ArrayList<String> vetQuantidade;
	ArrayList<String> vetValor;
	ArrayList<String> vetTotal;
	ArrayList<String> vetCodInterno;
	
	/**
	 * Confirms deletion of the tapped item. The positive button is labelled Cancelar and the
	 * negative one OK, so OK runs the delete branch. A row whose ImpOk is NULL is deleted at once
	 * with an empty reason, so no Log row is written; any other row goes through msgSenha and then
	 * msgObs.
	 */
	private void msgExcluir()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Excluir");
		builder.setMessage("Deseja realmente excluir o produto selecionado?");
		builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling still rebuilds the list, the count in modFuncoes.strListaComanda and
				// the totals.
				LimparMesas();
				CarregarDados();
				CarregarMesas();
				modFuncoes.strListaComanda = String.valueOf(lstProduto.getCount());
				Calcular();
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					// Defaults to NOK, so a missing row or a failed query leads to the password
					// path rather than a direct delete.
					String str = "NOK";
										
					try
					{
						ResultSet rs = Funcoes.CarregarRS("Select Case When ImpOk is NULL Then 'OK' Else 'NOK' End as Produto From Comanda Where Codigo=" + strCodigoComanda + ";");
						while(rs.next())
						{
							str = rs.getString("Produto");
						}
						rs.close();
					}
					catch(SQLException e){}
					
					if (str.equals("NOK"))
					{
						msgSenha();
					}
					else
					{
						// Keep this order: delete, clear, reload, rebind, then total.
						// CarregarDados appends, and Calcular walks the lists by the new item
						// count.
						ExcluirProdutos("");
						LimparMesas();
						CarregarDados();
						CarregarMesas();
						modFuncoes.strListaComanda = String.valueOf(lstProduto.getCount());
						Calcular();
						modFuncoes.strProdComandaSel = "Vazio";
						Funcoes.Mensagem(getActivity(), "Produto excluido com sucesso!");
					}
				}
				catch(Exception e)
				{
					// ExcluirProdutos wraps its failures in RuntimeException, which lands here and
					// is shown to the user.
					Funcoes.Alerta(getActivity(), e.toString());
				}
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Asks for a password and accepts it if any Usuario row has that Senha with a Nivel other than
	 * 'USUÁRIO'. On a match it opens msgObs; otherwise it shows a message and builds a fresh
	 * password dialog, repeating until a match or Cancel. The input box is stored in txtObs,
	 * replacing the one from any earlier dialog.
	 */
	private void msgSenha()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Verificação de Senha");
			txtObs = new EditText(getActivity());
			txtObs.setBackgroundColor(Color.TRANSPARENT);
			txtObs.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			txtObs.setHint("Digite a senha");
			builder.setView(txtObs);
			
			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					try
					{
						LimparMesas();
						CarregarDados();
						CarregarMesas();
						modFuncoes.strListaComanda = String.valueOf(lstProduto.getCount());
						Calcular();
						dialog.dismiss();
					}
					catch(Exception e){}
				}
			});
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					try
					{
						String str = txtObs.getText().toString();
						if (str.length() > 0)
						{
							Boolean bolSenhaOK = false;
							
							try
							{
								// Aspas simples duplicadas para não quebrar o literal SQL
								ResultSet rs = Funcoes.CarregarRS("Select Nome from Usuario where Senha ='" + str.replace("'", "''") + "' and Nivel <> 'USUÁRIO'");
								// Any returned row is enough; the names themselves are not read.
								while(rs.next())
								{
									bolSenhaOK = true;
								}
								rs.close();
							}
							catch(SQLException e){}
							
							if(bolSenhaOK)
							{
								msgObs();
							}
							else
							{
								Funcoes.Mensagem(getActivity(), "Senha inválida!");
								msgSenha();
							}
						}
					}
					catch(Exception e){}
				}
			});
			final AlertDialog ad = builder.create();
			ad.show();
			// BUTTON_NEGATIVE is the OK button here. It starts disabled, and the watcher below
			// enables it only while the field has text, so OK never runs with an empty password.
			// getButton returns the button only after show, hence this order.
			ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
			txtObs.addTextChangedListener(new TextWatcher() {
				
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					try
					{
						String str = txtObs.getText().toString();
						if (str.length() > 0){
							ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(true);
						}else{
							ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
						}
					}
					catch(Exception e){} 
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
				public void afterTextChanged(Editable s) {}
			});
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Requires a deletion reason, then passes it upper-cased and trimmed to ExcluirProdutos, which
	 * also writes a Log row when the reason is non-empty. For example, '  sem estoque ' is passed
	 * as 'SEM ESTOQUE'.
	 */
	private void msgObs()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Motivo da Exclusão");
		txtObs = new EditText(getActivity());
		txtObs.setBackgroundColor(Color.TRANSPARENT);
		txtObs.setHint("Digite o motivo");
		builder.setView(txtObs);
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					LimparMesas();
					CarregarDados();
					CarregarMesas();
					modFuncoes.strListaComanda = String.valueOf(lstProduto.getCount());
					Calcular();
					dialog.dismiss();
				}
				catch(Exception e){}
			}
		});
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					String str = txtObs.getText().toString();
					// The length is tested before trimming, so text of only spaces passes here and
					// reaches ExcluirProdutos as an empty string, which writes no Log row.
					if (str.length() > 0)
					{
						ExcluirProdutos(str.toUpperCase().trim());
						LimparMesas();
						CarregarDados();
						CarregarMesas();
						modFuncoes.strListaComanda = String.valueOf(lstProduto.getCount());
						Calcular();
						modFuncoes.strProdComandaSel = "Vazio";
						Funcoes.Mensagem(getActivity(), "Produto excluido com sucesso!");
					}
					else
					{
						Funcoes.Mensagem(getActivity(), "Campo observação é obrigatório!");
						// Shows the message, then opens a new reason dialog.
						msgObs();
					}
				}
				catch(Exception e)
				{
					Funcoes.Alerta(getActivity(), e.toString());
				}
			}
		});
		final AlertDialog ad = builder.create();
		ad.show();
		ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
		txtObs.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try
				{
					String str = txtObs.getText().toString();
					if (str.length() > 0){
						ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(true);
					}else{
						ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
					}
				}
				catch(Exception e){}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Deletes the Comanda row whose Codigo is strCodigoComanda, first writing one Log row when
	 * parObs is non-empty. The log text is built from rows read before the delete; if several rows
	 * come back, only the last one's values remain in Query. Any failure is rethrown unchecked for
	 * the calling dialog to report.
	 */
	private void ExcluirProdutos(String parObs)
	{
		try
		{
			// Log
			String Query = null;
			String strDataHora = Funcoes.getDataHora();
			ResultSet rs = Funcoes.CarregarRS("Select CodOrdens, CodProd, Qtd, ValorUnitario, CodFunc, Produto From Comanda Where Codigo=" + strCodigoComanda);
			while(rs.next())
			{
				// Aspas simples duplicadas para não quebrar o literal SQL
				Query = "SET DATEFORMAT dmy Insert Into Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) Values ('" + strDataHora + "'," + modFuncoes.CodigoUser + ",'Func: " + modFuncoes.CodFunc + ", Produto: " + String.valueOf(rs.getString("Produto")).replace("'", "''") + ", Qtd: "  + 	rs.getString("Qtd") + "','Comanda/Mesa: " + rs.getString("CodOrdens") + ", Obs: " + parObs.replace("'", "''") + "','COMANDA','COMANDA','" + modFuncoes.ImpPadrao + "'," + modFuncoes.CodConfig + ");";
			}
			// An empty reason, as sent by the direct-delete path in msgExcluir, skips the log
			// insert.
			if (parObs.length() > 0)
			{
				Funcoes.Inserir(Query);
			}
			
			// Runs after the log insert, so the log is built from the row while it still exists.
			Funcoes.Deletar("SET DATEFORMAT dmy Delete From Comanda Where Codigo=" + strCodigoComanda + ";");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Asks whether to change the table and, on OK (the negative button), opens msgNumMesa.
	 */
	private void msgMudarMesa()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Nano");
		builder.setMessage("Deseja alterar a mesa desta comanda?");
		builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					msgNumMesa();
				}
				catch(Exception e)
				{
					Funcoes.Alerta(getActivity(), e.toString());
				}
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Reads a numeric table number. If it differs from txtMesa, it writes it to every open Comanda
	 * row with this CodComanda and CodConfig, shows it in txtMesa and stores it in
	 * modFuncoes.strMesaAtual.
	 */
	private void msgNumMesa()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Nano");
		txtObs = new EditText(getActivity());
		txtObs.setBackgroundColor(Color.TRANSPARENT);
		txtObs.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtObs.setHint("Digite o numero da mesa");
		builder.setView(txtObs);
		
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					dialog.dismiss();
				}
				catch(Exception e){}
			}
		});
		
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					String str = txtObs.getText().toString();
					
					// Compares the untrimmed input with the shown value, so entering the current
					// table again makes no update.
					if (!txtMesa.getText().toString().equals(str)){
						Funcoes.Inserir("UPDATE Comanda SET Mesa='" + str.replace("'", "''") + "'  Where CodComanda=" + txtComanda.getText().toString() + "  And Status='Aberto' And Comanda.CodConfig=" + modFuncoes.CodConfig + ";");
						
						// Muda na tela
						txtMesa.setText(str.trim());
						
						// Muda nas variáveis
						modFuncoes.strMesaAtual = str.trim();
					}
				}
				catch(Exception e){}
			}
		});
		final AlertDialog ad = builder.create();
		
		ad.show();
		
		// OK (the negative button) starts disabled and is enabled only while the field has text.
		ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
		
		String str = txtObs.getText().toString();
		if (str.length() > 0)
		{
			ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(true);
		}
		else
		{
			ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
		}
		
		txtObs.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try
				{
					String str = txtObs.getText().toString();
					if (str.length() > 0){
						ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(true);
					}else{
						ad.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
					}
				}
				catch(Exception e){}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Appends the open COMANDA rows of modFuncoes.strCodComanda to the seven lists without
	 * clearing them, so LimparMesas must run first or rows repeat. Unit price and line total come
	 * back as Numeric(15,2), which Calcular parses with Double.parseDouble; Qtd 3 at 12.50 gives a
	 * TotalUni of 37.50. A failed query shows an alert and keeps whatever rows were already read.
	 */
	private void CarregarDados()
	{
		try			
		{
			ResultSet rs;
			// Without the new-products flag all open rows are listed; with it, only those whose
			// ImpOk is still NULL.
			if (!bolProdutosNovos)
				rs = Funcoes.CarregarRS("Select Codigo, Produto, Qtd, Convert(Numeric(15,2),ValorUnitario) ValorUni,  Convert(Numeric(15,2), Qtd * ValorUnitario) as TotalUni, CodProd, CodProdInterno From  Comanda Where CodComanda = " + modFuncoes.strCodComanda + " And Comanda.Status = 'Aberto'  And Comanda.CodConfig = " + modFuncoes.CodConfig + " And Tipo='COMANDA'");
			else
				rs = Funcoes.CarregarRS("Select Codigo, Produto, Qtd, Convert(Numeric(15,2),ValorUnitario) ValorUni,  Convert(Numeric(15,2), Qtd * ValorUnitario) as TotalUni, CodProd, CodProdInterno From  Comanda Where CodComanda = " + modFuncoes.strCodComanda + " And Comanda.Status = 'Aberto'  And Comanda.CodConfig = " + modFuncoes.CodConfig + " And ImpOk is NULL And Tipo='COMANDA'");
				
			while(rs.next())
			{
				// Every list gets one add per row in the same pass, which keeps index i aligned
				// across all seven.
				vetCodigo.add(rs.getString("Codigo"));
				vetCodInterno.add(rs.getString("CodProdInterno"));
				vetProduto.add(rs.getString("Produto"));
				vetQuantidade.add(rs.getString("Qtd"));
				vetCodProd.add(rs.getString("CodProd"));
				vetValor.add(rs.getString("ValorUni"));
				vetTotal.add(rs.getString("TotalUni"));
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Funcoes.Alerta(getActivity(), e.toString());
		}
		
	}
	
	/**
	 * Binds a new itemComanda2 over the current lists. Call it after CarregarDados so the ListView
	 * count matches the list sizes that Calcular relies on.
	 */
	public void CarregarMesas()
	{
		itemComanda2 adapter = new itemComanda2(getActivity(), vetCodigo, vetCodProd, vetCodInterno, vetProduto, vetQuantidade, vetValor, vetTotal);
		lstProduto.setAdapter(adapter);
	}
	
	/**
	 * Empties all seven lists before a reload. A temporary adapter is cleared and notified, then
	 * each list is cleared directly.
	 */
	public void LimparMesas()
	{
		itemComanda2 adapter = new itemComanda2(getActivity(), vetCodigo, vetCodProd, vetCodInterno, vetProduto, vetQuantidade, vetValor, vetTotal);
		adapter.clear();
		adapter.notifyDataSetChanged();
		vetCodigo.clear();
		vetCodProd.clear();
		vetCodInterno.clear();
		vetProduto.clear();
		vetQuantidade.clear();
		vetValor.clear();
		vetTotal.clear();
	}
	
	/**
	 * Reads the distinct order-level fields of the open comanda and keeps strCodOrdem and strMesa
	 * from the last row returned. It joins that row's ten columns with '£'. Mesa comes back as a
	 * single space when it is NULL or empty. Returns null when no row matches.
	 */
	private String CarregarDadosMesa()
	{
		String strComanda = null;
		
		try			
		{
			ResultSet rs = Funcoes.CarregarRS("Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome,  Case When Mesa <> '' Then Case When Mesa is not NULL Then Mesa Else ' ' End Else ' ' End as Mesa  From Comanda Where CodComanda='" + modFuncoes.strCodComanda + "' And Comanda.Status = 'Aberto'  And Comanda.CodConfig=" + modFuncoes.CodConfig + " And Tipo='COMANDA'  Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa");
				
			while(rs.next())
			{
				strCodOrdem = rs.getString("CodOrdens");
				strMesa = rs.getString("Mesa");
				strComanda = rs.getString("CodOrdens") + "£" + rs.getString("CodComanda") + "£" + rs.getString("CodConfig") + "£" + rs.getString("Misto") + "£" + rs.getString("CodFunc") + "£" + rs.getString("CodCli") + "£" + rs.getString("Tipo") + "£" + rs.getString("ImpOk") + "£" + rs.getString("Nome") + "£" + rs.getString("Mesa");
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Funcoes.Alerta(getActivity(), e.toString());
		}
		return strComanda;
	}
	
	/**
	 * Sums the line totals into dblResul. Lines whose product's trimmed Grupo is not 'SEM DEZ
	 * PORCENTO' also go into the service-charge base, and the charge is 10% of that base when
	 * DezPorcento is on. Example: lines of 20.00 and 5.00, the second in that group, give Total
	 * 25.00, base 20.00, Taxa 2.00 and Geral 27.00.
	 */
	public void Calcular()
	{
		Double dblVal = 0.00;
		Double dblResul = 0.00;
		Double dblTaxa = 0.00;	
		Double dblGeral = 0.00;
		Double dblResulTaxa = 0.00;
		String strGrupo = "";
		String CodProd;

		// Loops over the ListView count rather than the list size, so the adapter must be bound to
		// the current lists before this runs.
		Integer grid = lstProduto.getCount();

		for (int i = 0; i < grid; i++)
		{
			dblVal = Double.parseDouble(vetTotal.get(i));
			dblResul += dblVal;
			CodProd = String.valueOf(vetCodProd.get(i));
			strGrupo = "";

			try
			{
				// One query runs per line. A product with no Produto row, or a failed lookup,
				// leaves strGrupo empty, so that line counts toward the base.
				ResultSet rs = Funcoes.CarregarRS("Select LTRIM(RTRIM(Grupo)) as Grupo From Produto Where Codigo=" + CodProd);
				while(rs.next())
				{
					strGrupo = rs.getString("Grupo");
				}
				rs.close();
			}
			catch(SQLException e){}
			
			if (!"SEM DEZ PORCENTO".equals(strGrupo))
			{
				dblResulTaxa += dblVal;
			}
		}
		
		// DezPorcento queries Config on each call, so this method reads the setting twice.
		if (DezPorcento())
		{
			dblTaxa = (dblResulTaxa / 100) * 10;
		}

		dblGeral = dblResul + dblTaxa;

		if (DezPorcento())
		{
			lblTotal1.setText("Total R$ " + Funcoes.FormatValor(String.valueOf(dblResul)));
			lblTaxa.setText("Taxa R$ " + Funcoes.FormatValor(String.valueOf(dblTaxa)));
			lblTotal.setText("Geral R$ " + Funcoes.FormatValor(String.valueOf(dblGeral)));

		}
		else
		{
			lblTotal1.setText("Total R$ 0,00");
			lblTotal1.setVisibility(View.INVISIBLE);
			lblTaxa.setVisibility(View.INVISIBLE);
			lblTaxa.setText("Taxa R$ 0,00");
			
			lblTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			lblTotal.setText("Valor Total R$ " + Funcoes.FormatValor(String.valueOf(dblResul)));

		}
	}
	
	/**
	 * True when Config.DezPorcento for CodConfig, converted to int with NULL as 0, is positive.
	 * False when it is zero, negative or missing, or when the query fails.
	 */
	private Boolean DezPorcento()
	{
		Integer intDezPorcento = 0;
		Boolean bolDezPorcento = false;
		
		try
		{
			ResultSet rs = Funcoes.CarregarRS("Select Case When Convert(Int, DezPorcento) is not null Then  Convert(Int, DezPorcento) Else 0 End As DezPorcento From Config Where Codigo=" + modFuncoes.CodConfig);
			while(rs.next())
			{
				intDezPorcento = rs.getInt("DezPorcento");
			}
			rs.close();
		}
		catch(SQLException e){}
		
		if (intDezPorcento > 0)
			bolDezPorcento = true;
		else
			bolDezPorcento = false;
		
		return bolDezPorcento;
	}
	
	/**
	 * Stores the order note and head count in R7, where CodUser holds this order's CodOrdens. It
	 * updates the matching R7 row found through an open Comanda row, or inserts one if none is
	 * found. The note is trimmed and upper-cased, with '&' turned into 'E' and single quotes into
	 * '´', so 'Sem gelo & limão' is saved as 'SEM GELO E LIMÃO'. Every error is swallowed and
	 * nothing is saved.
	 */
	private void SalvarObs()
	{
		try
		{
			ResultSet rs = Funcoes.CarregarRS("Select R7.Codigo From R7 Left Join Comanda On Comanda.CodOrdens=R7.CodUser  And Comanda.CodConfig=R7.CodConfig Where CodUser=" + Integer.valueOf(strCodOrdem) + " And Comanda.Status='Aberto'  And Comanda.CodConfig=" + modFuncoes.CodConfig + " Group by R7.Codigo;");
			int intCodigo = 0;
						
			while(rs.next())
			{
				// If several R7 rows match, the last one read is the one updated.
				intCodigo = Integer.valueOf(rs.getString("Codigo"));
			}
			rs.close();
					
			if (intCodigo != 0)
			{
				String Obs = txtObservacao.getText().toString().trim().toUpperCase().replace("&","E").replace("'","´");
				// The head count is stored in the ValorPago column.
				Funcoes.Inserir("Update R7 set R7.COO='" + Obs + "',  ValorPago=" + intNumPessoas + " Where Codigo=" + intCodigo + ";");
			}
			else
			{
				// A observação ainda não existe, então vamos adicionar.
				String Obs = txtObservacao.getText().toString().trim().toUpperCase().replace("&","E").replace("'","´");
				Funcoes.Inserir("Insert Into R7 (CodUser, COO, ValorPago, CodConfig) Values(" + Integer.valueOf(strCodOrdem) + ", '" + Obs + "', " + intNumPessoas + ", " + modFuncoes.CodConfig + ");");
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Loads the saved note into txtObservacao and the head count from R7.ValorPago for the current
	 * order, or resets both when no R7 row matches. txtObservacao's watcher is attached earlier in
	 * onCreateView, so setting text here sets bolAltObs true, and leaving the screen writes the
	 * note back through SalvarObs.
	 */
	private void CarregarObs()
	{
		try
		{
			ResultSet rs = Funcoes.CarregarRS("Select R7.Codigo, R7.CodUser as CodComanda, R7.COO as Obs,  Convert(Int, R7.ValorPago) as NumPessoas From R7 left join Comanda On Comanda.CodOrdens=R7.CodUser  And Comanda.CodConfig=R7.CodConfig Where CodUser= " + Integer.valueOf(strCodOrdem) + "  And Comanda.Status='Aberto' And Comanda.CodConfig= " + modFuncoes.CodConfig + "  Group by R7.Codigo, R7.CodUser, R7.COO, R7.ValorPago");
			Boolean bolPassou = false;
			
			while(rs.next())
			{
				 intNumPessoas = Integer.valueOf(rs.getString("NumPessoas"));
				 txtObservacao.setText(rs.getString("Obs"));
				 bolPassou = true;
			}
			rs.close();
	
			if (bolPassou)
			{
			}
			else
			{
				intNumPessoas = 0;
				txtObservacao.getText().clear();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Replaces the fragment in R.id.content_frame with the given one and commits. Callers in this
	 * class set modFuncoes.strTelaAtual to the target's name first.
	 */
	public void TrocaFragment(Fragment Fragment)
	{
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, Fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
	}
	
	/**
	 * Creates the lists before anything can load into them, then wires the controls. Unless
	 * modFuncoes.TagComanda is 'CADASTRAR', it loads the comanda in a fixed order: items and list,
	 * totals, order fields (which set strCodOrdem), then the note. Each step has its own try, so
	 * one failure does not stop the rest.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fgm_comanda2, container, false);
		
		vetCodigo = new ArrayList<String>();
		vetCodProd = new ArrayList<String>();
		vetCodInterno = new ArrayList<String>();
		vetProduto = new ArrayList<String>();
		vetQuantidade = new ArrayList<String>();
		vetValor = new ArrayList<String>();
		vetTotal = new ArrayList<String>();
		
		lstProduto = (ListView) view.findViewById(R.id.Comanda2_lstProduto);
		lblTotal = (TextView) view.findViewById(R.id.Comanda2_lblTotal);
		lblProduto = (TextView) view.findViewById(R.id.Comanda2_lblProduto);
		lblTaxa = (TextView) view.findViewById(R.id.Comanda2_lblTaxa);
		lblTotal1 = (TextView) view.findViewById(R.id.Comanda2_lblTotal1);
		txtComanda = (EditText) view.findViewById(R.id.Comanda2_txtComanda);
		txtMesa = (EditText) view.findViewById(R.id.Comanda2_txtMesa);
		picConta = (ImageView) view.findViewById(R.id.Comanda2_picConta);
		relMiddle1 = (RelativeLayout) view.findViewById(R.id.Comanda2_relMiddle1);
		relMiddle2 = (RelativeLayout) view.findViewById(R.id.Comanda2_relMiddle2);
		
		btnProduto = (RelativeLayout) view.findViewById(R.id.Comanda2_btnProduto);
		btnProduto.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				try
				{
					// Unsaved note edits are written before leaving for product entry.
					if (bolAltObs)
					SalvarObs();
				}
				catch(Exception e){}
				
				try
				{
					// A preset group (anything other than 'Vazio') skips the sector screen and
					// opens the product screen for that group.
					if (!modFuncoes.strGrupoProdPdv.equals("Vazio"))
					{
						modFuncoes.strComandaProdSetor = modFuncoes.strGrupoProdPdv;
						modFuncoes.strTelaAtual = "fgmComandaProd";
						TrocaFragment(new fgmComandaProd());
					}
					else
					{
						modFuncoes.strTelaAtual = "fgmComandaSetor";
						TrocaFragment(new fgmComandaSetor());
					}
				}
				catch(Exception e)
				{
					Funcoes.Alerta(getActivity(), e.toString());
				}
			}
		});
		
		picConta = (ImageView) view.findViewById(R.id.Comanda2_picConta);
		picConta.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				try
				{
					// The print request is only the value 'strCodComanda|ImpPadrao' written into
					// the Tempo column of the open rows; nothing is printed from this class.
					String strImp = modFuncoes.strCodComanda + "|" + modFuncoes.ImpPadrao;
					
					try
					{
						String Query = "Update Comanda set Tempo='" + strImp.trim() + "' From Comanda Where  CodComanda='" + modFuncoes.strCodComanda + "' And Comanda.Status = 'Aberto'  And Comanda.CodConfig =" + modFuncoes.CodConfig;
						Funcoes.Atualizar(Query);
						Funcoes.Mensagem(getActivity(), "Impressão enviada!");
					}
					catch(Exception e)
					{
						Funcoes.Alerta(getActivity(), "Falha ao enviar a impressão!");
					}
					
				}
				catch(Exception e){}
			}
		});
		
		btnConcluir = (Button) view.findViewById(R.id.Comanda2_btnConcluir);
		btnConcluir.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				try
				{
					// Marks every open row of this comanda that has no ImpOk yet with 'False'.
					// After this, msgExcluir treats those rows as NOK and asks for a password, and
					// the new-products view no longer lists them.
					Funcoes.Atualizar("Update Comanda set ImpOk='False' From Comanda Where CodConfig='" + modFuncoes.CodConfig + "' And CodComanda='" + modFuncoes.strCodComanda + "' And Comanda.Status = 'Aberto' And ImpOK is Null");
				}
				catch(Exception e){}
				
				try
				{
					// Each step has its own try, so a failed update or save still leads back to
					// the tables screen.
					if (bolAltObs)
					SalvarObs();
				}
				catch(Exception e){}
				
				try
				{
					modFuncoes.strTelaAtual = "fgmMesas";
					TrocaFragment(new fgmMesas());
				}
				catch(Exception e){}
			}
		});

		
		txtObservacao = (EditText) view.findViewById(R.id.Comanda2_txtObservacao);
		txtObservacao.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try
				{
					// Any change, including text set by CarregarObs, flags the note for saving.
					bolAltObs = true;
				}
				catch(Exception e){}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		lstProduto = (ListView) view.findViewById(R.id.Comanda2_lstProduto);
		lstProduto.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped item's toString is taken as the Comanda Codigo used by msgExcluir and
				// ExcluirProdutos.
				String strCodComanda = lstProduto.getItemAtPosition(position).toString();
				strCodigoComanda = strCodComanda;
				msgExcluir();
			}
		});
		
		lblMesa = (TextView) view.findViewById(R.id.Comanda2_lblMesa);
		lblMesa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					msgMudarMesa();
				}
				catch(Exception e){} 
			}
		});
		
		// On 'CADASTRAR' nothing is loaded, and the list stays empty.
		if (!modFuncoes.TagComanda.equals("CADASTRAR"))
		{
			
			// Carregar Produtos
			try
			{
				LimparMesas();
				CarregarDados();
				CarregarMesas();
				// Publishes the item count in modFuncoes.strListaComanda.
				modFuncoes.strListaComanda = String.valueOf(lstProduto.getCount());
				modFuncoes.bolCheckProduto = true;
				txtComanda.setText(modFuncoes.strCodComanda.trim());
				txtMesa.setText(modFuncoes.strMesaAtual.trim());
				// The order number and table are shown read-only; the table changes only through
				// lblMesa and msgNumMesa.
				txtComanda.setEnabled(false);
				txtMesa.setEnabled(false);
			}
			catch(Exception e)
			{
				Funcoes.Alerta(getActivity(), e.toString());
			}
		
			// Calcular
			try
			{
				Calcular();
			}
			catch(Exception e)
			{
				Funcoes.Alerta(getActivity(), e.toString());
			}
			
			// Carrega Mesa
			try
			{
				// Must run before CarregarObs, which needs the strCodOrdem set here.
				CarregarDadosMesa();
			}
			catch(Exception e){}
			
			// Carrega Obs
			try
			{
				CarregarObs(); 
			}
			catch(Exception e){}
			
			// picConta, which sends the print request, is shown only when all rows are listed; in
			// new-products mode lblProduto shows instead.
			if (!bolProdutosNovos)
			{
				picConta.setVisibility(View.VISIBLE);
				lblProduto.setVisibility(View.INVISIBLE);
			}
			else
			{
				picConta.setVisibility(View.INVISIBLE);
				lblProduto.setVisibility(View.VISIBLE);
			}
			
			getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
			// Color.parseColor throws on a string it cannot parse, and this call sits outside any
			// try.
			relMiddle1.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
			relMiddle2.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
		}
		return view;
	}
}
