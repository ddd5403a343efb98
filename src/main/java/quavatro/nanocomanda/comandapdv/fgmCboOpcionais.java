/*
 * Shows a spinner of option groups and, below it, a list of the options in the chosen group, read
 * from the local SQLite copy or through Funcoes.CarregarRS depending on
 * modFuncoes.CheckSalvarProduto. onCreateView fills the group entries first, and each spinner
 * selection then clears and reloads four parallel lists that back the options list. Ok turns the
 * records in modFuncoes.strOpcionais into priced lines with Calcular, stores them in
 * fgmOpcionais.strOpcionais and swaps back to fgmOpcionais, while Cancel swaps back without
 * storing. Static strTipo and strGridOpc hold a preset group and text to prepend, and a value
 * containing "Vazio" counts as unset.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemOpcionais;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCboOpcionais extends Fragment
{
	Button btnOk,btnCancelar;
	/**
	 * Parallel lists: index i of vetCodOpc, vetProdOpc, vetValorOpc and vetQtdOpc describes the
	 * same option, so they are filled and cleared together; vetOpcionais backs the spinner.
	 */
	ArrayList<String> vetOpcionais,vetCodOpc,vetProdOpc,vetValorOpc;
	ArrayList<Integer> vetQtdOpc;
	ListView listOpcionais;
	Spinner cboOpcionais;
	ArrayAdapter<String> adpOpcionais;
	/**
	 * Static so the static CalcularTotal can reach it; it holds the label of the most recently
	 * created view while that view exists.
	 */
	static TextView lblValor;
	/**
	 * One-shot preset group: while it lacks "Vazio", the next spinner selection loads this group
	 * instead of the chosen entry and then resets it to "Vazio".
	 */
	static String strTipo="Vazio";
	/**
	 * Text placed on its own line before Calcular's output when Ok is pressed, unless it contains
	 * "Vazio".
	 */
	static  String strGridOpc="Vazio";
	TextView lblOpcionais;

	RelativeLayout relBottom;
	RelativeLayout relTop;
	
	/**
	 * Adds each distinct Tipo from the remote ProdOpc table after a blank padding entry, so the
	 * spinner's first entry is not a real group. A SQL error is shown in an alert and keeps the
	 * entries added before it.
	 */
	public void CarregarTipo()
	{
		try
		{
			ResultSet rs = quavatro.nanocomanda.Funcoes.CarregarRS("Select Tipo From ProdOpc Group by Tipo");
			vetOpcionais.add("              ");
			while(rs.next())
			{
				vetOpcionais.add(rs.getString("Tipo"));	
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Funcoes.Alerta(getActivity(),e.toString());
		}
	}
	
	
	/**
	 * Same as CarregarTipo but parses the SQLite result text, rows split on "¬" and columns on
	 * "£", keeping the first column. Exceptions are swallowed, and an empty result still adds one
	 * empty entry because splitting an empty string yields one element.
	 */
	private void CarregarTipoSQLlite()
	{
		try
		{
			SQLite db = new SQLite(getActivity());
			String Tabela = db.CarregarDataTable("Select Tipo From ProdOpc Group by Tipo");
			String[] vetTabela =  Tabela.trim().split("¬");
			vetOpcionais.add("              ");
			for(int a=0;a<vetTabela.length;a++)
			{
				String[] vetLinha = vetTabela[a].toString().trim().split("£");
				vetOpcionais.add(vetLinha[0].toString().trim());
			}
		}
		catch (Exception e)
		{
		}
	}
	
	
	/**
	 * Appends one row per option of the given group with quantity 0 and does not clear first, so
	 * LimparListOpc has to run before it.
	 */
	public void CarregarOpcionais(String parTipo)
	{
		try
		{
			// Escapa aspas simples do tipo antes de montar o SQL
			String strTipoSql = String.valueOf(parTipo).replace("'", "''");
			ResultSet rs = Funcoes.CarregarRS("Select Codigo, Produto, Valor From ProdOpc Where Tipo = '"+ strTipoSql+"'");
			while(rs.next())
			{
				vetCodOpc.add(rs.getString("Codigo"));
				vetProdOpc.add(rs.getString("Produto"));
				vetValorOpc.add(rs.getString("Valor"));
				vetQtdOpc.add(0);
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Funcoes.Alerta(getActivity(),e.toString());
		}
	}
	
	/**
	 * Reads CodOpc, Produto and Valor from the "£"-separated columns. A row with fewer than three
	 * columns throws before any of its values are added, silently ending the load with earlier
	 * rows kept; an empty result therefore adds nothing.
	 */
	private void CarregarOpcionaisSQLlite(String parTipo)
	{
		try
		{
			SQLite db = new SQLite(getActivity());
			// Escapa aspas simples do tipo antes de montar o SQL
			String strTipoSql = String.valueOf(parTipo).replace("'", "''");
			String Tabela = db.CarregarDataTable("Select CodOpc, Produto, Valor From ProdOpc Where Tipo = '"+ strTipoSql+"'");
			String[] vetTabela =  Tabela.trim().split("¬");
			for(int a=0;a<vetTabela.length;a++)
			{
				String[] vetLinha = vetTabela[a].toString().trim().split("£");
				String strCod = vetLinha[0].toString().trim();
				String strProd = vetLinha[1].toString().trim();
				String strValor = vetLinha[2].toString().trim();
				vetCodOpc.add(strCod);
				vetProdOpc.add(strProd);
				vetValorOpc.add(strValor);
				vetQtdOpc.add(0);	
			}
		}
		catch (Exception e)
		{
		}
	}


	
	/**
	 * Binds a new itemOpcionais adapter over the current parallel lists; call it after a load so
	 * the list shows the new rows.
	 */
	public void CarregarListOpc()
	{
		itemOpcionais adapter;
		adapter = new itemOpcionais(getActivity(), vetCodOpc, vetProdOpc, vetValorOpc, vetQtdOpc);
		listOpcionais.setAdapter(adapter);
	}
	
	/**
	 * Empties all four parallel lists so the next load starts from nothing instead of appending to
	 * the previous group's rows.
	 */
	public void LimparListOpc()
	{
		itemOpcionais adapter;
		adapter = new itemOpcionais(getActivity(), vetCodOpc, vetProdOpc, vetValorOpc, vetQtdOpc);
		adapter.clear();
		adapter.notifyDataSetChanged();
		vetCodOpc.clear();
		vetProdOpc.clear();
		vetValorOpc.clear();
		vetQtdOpc.clear();
	}
	
	/**
	 * Reads modFuncoes.strOpcionais (records split on "¬", fields on "£": product, quantity, code,
	 * unit value) and builds one output record per input, prefixed with the group in lblOpcionais.
	 * Example: label "Adicional" and input "Bacon£2£15£3,50" give "Adicional£Bacon x2£2£15£7.0¬".
	 * A record with fewer than four fields or a non-numeric quantity or value throws, and the Ok
	 * handler's catch then leaves this screen open.
	 */
	public String Calcular(String parOpcionais)
	{
		String Result = null;
		String [] vet = modFuncoes.strOpcionais.split("¬");
		String Opc, Prod, Qtd, CodProd;
		Double dblValorTotal, dblTotal = 0.0;
		Boolean bolPassou = false;
	
		for (int i = 0; i < vet.length; i++)
	    {
	        String [] vetOpc = vet[i].toString().trim().split("£");
	        Opc = lblOpcionais.getText().toString().trim();
	        Prod = vetOpc[0].toString().trim();
	        Qtd = vetOpc[1].toString().trim();
	        CodProd = vetOpc[2].toString().trim();
	        Prod += " x" + Qtd;
	        // The decimal comma becomes a dot so Double.valueOf accepts it, then the unit value is
	        // multiplied by the quantity; the Double is appended in Java's default form, such as
	        // 7.0.
	        dblValorTotal = Double.valueOf(vetOpc[3].toString().trim().replace(",", ".").replace(".", ".")) * Integer.valueOf(Qtd);
	
	        // The first record starts Result; each later one is appended after a blank line.
	        if (bolPassou == false)
	        {
	            Result = Opc + "£" + Prod + "£" + Qtd + "£" + CodProd + "£" + dblValorTotal + "¬";
	            bolPassou = true;
	        }
	        else
	            Result += "\n" + "\n" + Opc + "£" + Prod + "£" + Qtd + "£" + CodProd + "£" + dblValorTotal  + "¬";
	    }
	
	
		return Result;
	}
	
	/**
	 * Shows the formatted total on the label of the live view, and does nothing while no view has
	 * set lblValor.
	 */
	public static void CalcularTotal(Double parTotal)
	{
		String Total = Funcoes.FormatValor(String.valueOf(parTotal));
		if (lblValor != null)
			lblValor.setText("Total R$ " + Total);
	}

	@Override
	public void onDestroyView()
	{
		View view = getView();
		// Clears the static label only if it still belongs to this view, so destroying an older
		// instance does not detach a newer instance's label.
		if (view != null && lblValor == view.findViewById(R.id.cboOpcionais_lblValor))
			lblValor = null;
		super.onDestroyView();
	}
	
	/**
	 * Replaces what is in content_frame with the given fragment; every caller here sets
	 * modFuncoes.strTelaAtual to the matching screen name first.
	 */
	public void TrocaFragment(Fragment Fragment)
    {
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, Fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
   	}
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) 
		 	{	
		 		View view = inflater.inflate(R.layout.fgm_cbo_opcionais, container, false);
		 		
		 		// Lists are recreated with each view, so a new view never shows rows from an
		 		// earlier one.
		 		vetOpcionais = new ArrayList<String>();
				vetCodOpc = new ArrayList<String>();
				vetProdOpc = new ArrayList<String>();
				vetValorOpc = new ArrayList<String>();
				vetQtdOpc = new ArrayList<Integer>();
		 		
		 		lblOpcionais = (TextView) view.findViewById(R.id.cboOpcionais_lblOpcionais);
		 		lblValor = (TextView) view.findViewById(R.id.cboOpcionais_lblValor);
		 		listOpcionais =  (ListView) view.findViewById(R.id.cboOpcionais_listOpcionais);
				relTop = (RelativeLayout) view.findViewById(R.id.cboOpcionais_relTop);
				relBottom = (RelativeLayout) view.findViewById(R.id.cboOpcionais_relBottom);
		 						
				try
				{
					// The string "True" selects the local SQLite copy; any other value uses the
					// remote query.
					if(modFuncoes.CheckSalvarProduto.equals("True"))
						CarregarTipoSQLlite();
					else
						CarregarTipo();
				}
				catch (Exception e) 
				{
					Funcoes.Alerta(getActivity(),e.toString());
				}
						
				cboOpcionais =  (Spinner) view.findViewById(R.id.cboOpcionais_cboOpcionais);
				adpOpcionais =new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetOpcionais);
				adpOpcionais.setDropDownViewResource(R.layout.item_opc_cboopcionais);
				cboOpcionais.setAdapter(adpOpcionais);
				cboOpcionais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{
					String Opcionais;
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
					{
						try
						{
							Opcionais = cboOpcionais.getItemAtPosition(cboOpcionais.getSelectedItemPosition()).toString();	
							lblOpcionais.setText(Opcionais);
						}
						catch (Exception e)
						{
							// Without a readable selection nothing is cleared or reloaded.
							return;
						}
						
						try
				        {
							LimparListOpc();
							
							// A pending preset group overrides the chosen entry once: its name
							// replaces the label text, and it is reset right after loading.
							if(!strTipo.contains("Vazio"))
				            {
								lblOpcionais.setText(strTipo);
				                if(modFuncoes.CheckSalvarProduto.equals("True"))
				                	CarregarOpcionaisSQLlite(strTipo);
				                else
				                	CarregarOpcionais(strTipo);
				                
								strTipo = "Vazio";
							}
				            else
				            {
				                if(modFuncoes.CheckSalvarProduto.equals("True"))
				                	CarregarOpcionaisSQLlite(Opcionais);
				            	else
				            		CarregarOpcionais(Opcionais);
				            }
				            
							CarregarListOpc();
							modFuncoes.strListaOpcionais = String.valueOf(listOpcionais.getCount());
				            
				        }
				        catch (Exception e)
				        {
				        	
				        }
					}
	
					@Override
					public void onNothingSelected(AdapterView<?> parent) 
					{
						
					}
				});
				
				
				btnCancelar = (Button) view.findViewById(R.id.cboOpcionais_btnCancelar);
				btnCancelar.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						modFuncoes.strTelaAtual = "fgmOpcionais";
						TrocaFragment(new fgmOpcionais());
					}
				});
				
				btnOk = (Button) view.findViewById(R.id.cboOpcionais_btnOk);
				btnOk.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						try
						{
							// If Calcular throws, the outer catch skips both the assignment and
							// the screen change.
							fgmOpcionais.strOpcionais = Calcular(modFuncoes.strOpcionais);
							
							try
							{
								if(!strGridOpc.contains("Vazio"))
									fgmOpcionais.strOpcionais = strGridOpc + "\n" + fgmOpcionais.strOpcionais;	
							}
							catch (Exception e)
							{
							}
			
							
							modFuncoes.strTelaAtual = "fgmOpcionais";
							TrocaFragment(new fgmOpcionais());
							
						}
						catch (Exception e) 
						{
							
						}
					}
				});
				
	
		 		// Color.parseColor throws IllegalArgumentException for a malformed color string,
		 		// and nothing in this method catches it.
		 		relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
		 		relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
		   
		 		return view;
		    }
}
