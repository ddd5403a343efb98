/*
 * A product registration form that so far fills and shows its selection lists. It builds five
 * spinner lists: unit and type from fixed comma lists, and sector, group and family from the Grupo
 * table filtered by Tipo S, G or F. Each list is created, then filled, then wrapped in an
 * ArrayAdapter. Choosing an item trims its padding and shows it in the matching label. The four
 * buttons only show a short message.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;

import java.util.ArrayList;

public class fgmCadProduto extends Fragment 
{

	Button btnCancelar, btnOk;

	ImageButton btnConsulta, btnValidade;

	EditText txtCodFor, txtCodInterno, txtCodBarra, txtNome,
			txtComissao, txtCusto, txtVenda, txtDesconto, txtValidade;

	TextView lblSetor, lblGrupo, lblFamilia, lblUni, lblTipo;

	Spinner cboUni, cboCodBarra, cboSetor, cboGrupo, cboFamilia, cboTipo;

	/**
	 * Each adapter wraps the list with the matching name. The lists are filled before the adapters
	 * are built, so the spinners show them from the start.
	 */
	ArrayAdapter<String> adpSetor, adpGrupo, adpFamilia, adpTipo, adpUnidade;

	ArrayList<String> vetUnidade, vetTipo, vetGrupo, vetFamilia, vetSetor;

	CheckBox chkDesconto, chkCodigo;
	
	RelativeLayout relCodInterno, relDesconto;

	// ===========================================================
	// Methods
	// ===========================================================

	public void CarregarSetor() 
	{
		// The query result is split on "¬" into one entry per row. An empty result still yields
		// one blank entry, because splitting "" returns a single empty string.
		String Tabela = new SQLite(getActivity()).CarregarDataTable("Select Nome From Grupo Where Tipo = 'S'");
		String[] vetTabela = Tabela.trim().split("¬");

		// The "_" placeholder sits at position 0. The listener treats it as no choice and shows a
		// prompt instead.
		vetSetor.add("_" + Funcoes.Space(40));

		for (int a = 0; a < vetTabela.length; a++) 
		{
			// The 40 padding spaces are removed by trim in the selection listener, so labels get
			// the bare name.
			vetSetor.add(vetTabela[a].toString().trim()
					+ Funcoes.Space(40));
		}

	}

	public void CarregarFamilia() 
	{
		String Tabela = new SQLite(getActivity()).CarregarDataTable("Select Nome From Grupo Where Tipo = 'F'");
		String[] vetTabela = Tabela.trim().split("¬");

		vetFamilia.add("_" + Funcoes.Space(40));

		for (int a = 0; a < vetTabela.length; a++) 
		{
			vetFamilia.add(vetTabela[a].toString().trim()
					+ Funcoes.Space(40));
		}
	}

	public void CarregarGrupo() 
	{
		String Tabela = new SQLite(getActivity()).CarregarDataTable("Select Nome From Grupo Where Tipo = 'G'");
		String[] vetTabela = Tabela.trim().split("¬");

		vetGrupo.add("_" + Funcoes.Space(40));

		for (int a = 0; a < vetTabela.length; a++) 
		{
			vetGrupo.add(vetTabela[a].toString().trim()
					+ Funcoes.Space(40));
		}
	}

	public void CarregarTipo() 
	{
		// Splitting on "," leaves a leading space on each of the four values, which trim removes.
		String TagsUni = "VENDA, CONSUMO, AMBOS, SERVIÇO";
		String[] vetUni = TagsUni.split(",");

		for (int a = 0; a < vetUni.length; a++) 
		{
			vetTipo.add(vetUni[a].toString().trim()
					+ Funcoes.Space(40));
		}

	}

	public void CarregarUnidade() 
	{
		// Nineteen units with no placeholder, so the first entry, UN, is selected at start.
		String TagsUni = "UN, JG, KT, KG, LT, MT, CX, GL, FD, CJ, CT, PC, DP, FR, ML, PR, DZ, SC, M2";
		String[] vetUni = TagsUni.split(",");

		for (int a = 0; a < vetUni.length; a++) 
		{
			vetUnidade.add(vetUni[a].toString().trim()
					+ Funcoes.Space(55));
		}

	}

	/**
	 * Only text fields, labels and layouts are found here. Spinners and buttons are looked up in
	 * onCreateView.
	 */
	public void DeclararCampos(View view) 
	{
		try 
		{
			txtCodInterno = (EditText) view.findViewById(R.id.CadProduto_txtCodInterno);
			txtCodFor = (EditText) view.findViewById(R.id.CadProduto_txtCodFor);
			txtCodBarra = (EditText) view.findViewById(R.id.CadProduto_txtCodBarra);
			txtNome = (EditText) view.findViewById(R.id.CadProduto_txtNome);
			txtComissao = (EditText) view.findViewById(R.id.CadProduto_txtComissao);
			txtCusto = (EditText) view.findViewById(R.id.CadProduto_txtCusto);
			txtVenda = (EditText) view.findViewById(R.id.CadProduto_txtVenda);
			txtDesconto = (EditText) view.findViewById(R.id.CadProduto_txtDesconto);
			txtValidade = (EditText) view.findViewById(R.id.CadProduto_txtValidade);
			
			lblSetor = (TextView) view.findViewById(R.id.CadProduto_lblSetor);
			lblGrupo = (TextView) view.findViewById(R.id.CadProduto_lblGrupo);
			lblFamilia = (TextView) view.findViewById(R.id.CadProduto_lblFamilia);
			lblUni = (TextView) view.findViewById(R.id.CadProduto_lblUni);
			lblTipo = (TextView) view.findViewById(R.id.CadProduto_lblTipo);
			
			relCodInterno =  (RelativeLayout) view.findViewById(R.id.CadProduto_relCodInterno);
			relDesconto = (RelativeLayout) view.findViewById(R.id.CadProduto_relDesconto);
			


		} catch (Exception e) 
		{

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fgm_cadproduto, container, false);

		// The lists must exist before the Carregar methods add to them.
		vetUnidade = new ArrayList<String>();
		vetTipo = new ArrayList<String>();
		vetGrupo = new ArrayList<String>();
		vetFamilia = new ArrayList<String>();
		vetSetor = new ArrayList<String>();

		try 
		{
			DeclararCampos(view);
		} catch (Exception e) 
		{

		}

		// One try covers all five loads, so a failure stops the rest. For example, an error in
		// CarregarFamilia leaves the group and sector lists empty, and a message reports it.
		try 
		{
			CarregarUnidade();
			CarregarTipo();
			CarregarFamilia();
			CarregarGrupo();
			CarregarSetor();
		} catch (Exception e) 
		{
			Funcoes.Mensagem(getActivity(), "Erro ao carregar listas: " + e.getMessage());
		}

		cboSetor = (Spinner) view.findViewById(R.id.CadProduto_cboSetor);
		// Items use one layout when closed and another in the drop-down.
		adpSetor = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetSetor);
		adpSetor.setDropDownViewResource(R.layout.item_cbo_funcionario);
		cboSetor.setAdapter(adpSetor);

		cboSetor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// Reads the selected position from the spinner, which gives the same item as
					// arg2. Trimming removes the padding before the comparison with "_".
					String Setor = cboSetor.getItemAtPosition(cboSetor.getSelectedItemPosition()).toString().trim();
					if (!Setor.equals("_")) {
						lblSetor.setText(Setor);
					} else {
						lblSetor.setText("Selecione o setor");
					}
				} catch (Exception e) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{

			}

		});
		
		
		cboGrupo = (Spinner) view.findViewById(R.id.CadProduto_cboGrupo);
		adpGrupo = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetGrupo);
		adpGrupo.setDropDownViewResource(R.layout.item_cbo_funcionario);
		cboGrupo.setAdapter(adpGrupo);

		cboGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try 
				{
					String Grupo = cboGrupo.getItemAtPosition(cboGrupo.getSelectedItemPosition()).toString().trim();
					if (!Grupo.equals("_")) 
					{
						lblGrupo.setText(Grupo);
					} else 
					{
						lblGrupo.setText("Selecione o grupo");
					}
				} catch (Exception e) 
				{

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{

			}
		});
		
		cboFamilia = (Spinner) view.findViewById(R.id.CadProduto_cboFamilia);
		adpFamilia = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetFamilia);
		adpFamilia.setDropDownViewResource(R.layout.item_cbo_funcionario);
		cboFamilia.setAdapter(adpFamilia);

		cboFamilia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				try 
				{
					String Familia = cboFamilia.getItemAtPosition(cboFamilia.getSelectedItemPosition()).toString().trim();
					if (!Familia.equals("_")) 
					{
						lblFamilia.setText(Familia);
					} else 
					{
						lblFamilia.setText("Selecione a familia");
					}
				} catch (Exception e) 
				{

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		
		cboUni = (Spinner) view.findViewById(R.id.CadProduto_cboUni);
		adpUnidade = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetUnidade);
		adpUnidade.setDropDownViewResource(R.layout.item_cbo_funcionario);
		cboUni.setAdapter(adpUnidade);

		cboUni.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try 
				{
					String Uni = cboUni.getItemAtPosition(cboUni.getSelectedItemPosition()).toString().trim();
					// No placeholder check is needed, since the unit list has no "_" entry.
					lblUni.setText(Uni);

				} catch (Exception e) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{

			}

		});
		
		cboTipo = (Spinner) view.findViewById(R.id.CadProduto_cboTipo);
		adpTipo = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetTipo);
		adpTipo.setDropDownViewResource(R.layout.item_cbo_funcionario);
		cboTipo.setAdapter(adpTipo);

		cboTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try 
				{
					String Tipo = cboTipo.getItemAtPosition(cboTipo.getSelectedItemPosition()).toString().trim();
					// The type list also has no placeholder, so the trimmed value goes straight to
					// the label.
					lblTipo.setText(Tipo);

				} catch (Exception e) {

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{

			}

		});
		
		// The query, date, cancel and OK buttons only show a message naming themselves.
		btnConsulta = (ImageButton) view.findViewById(R.id.CadProduto_btnConsulta);
		btnConsulta.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Funcoes.Mensagem(getActivity(), "Consulta");
			}

		});
		
		btnValidade = (ImageButton) view.findViewById(R.id.CadProduto_btnValidade);
		btnValidade.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Funcoes.Mensagem(getActivity(), "Data");
			}

		});
		
		btnCancelar = (Button) view.findViewById(R.id.CadProduto_btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Funcoes.Mensagem(getActivity(), "Cancelar");
			}

		});
		
		btnOk = (Button) view.findViewById(R.id.CadProduto_btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Funcoes.Mensagem(getActivity(), "OK");
			}

		});
		
		return view;

	}
}
