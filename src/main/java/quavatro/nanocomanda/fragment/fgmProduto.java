/*
 * Lets the user find and pick products, then passes the picks to whichever screen opened it, or
 * writes them as comanda item rows. Products are read either from a remote database through
 * Funcoes.CarregarRS or from a local SQLite table, depending on modFuncoes.CheckSalvarProduto. The
 * rows go into six parallel lists that an itemProduto adapter shows in the ListView. Every refresh
 * runs in the same order: clear the lists with LimparMesas, run one loader, bind with
 * CarregarMesas, then put the row count in modFuncoes.strListaProd and the total label. The static
 * modFuncoes fields are the only link to other screens: TagProdutos picks the caller, strProdutos
 * carries the selection, and other fields carry codes and the next screen's name.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.comandapdv.fgmComanda;
import quavatro.nanocomanda.comandapdv.fgmComandaPDV;
import quavatro.nanocomanda.comandapdv.fgmOpcionais;
import quavatro.nanocomanda.item.itemProduto;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmProduto extends Fragment {
	
	ListView listProduto;
	TextView lblTotal;
	TextView lblLoja;
	EditText txtProduto;
	ImageButton btnConsulta;
	Button btnCancelar;
	Button btnOk;
	/**
	 * vetProduto, vetCodInterno, vetCodProd, vetValor, vetImgProd and vetQtd are parallel lists,
	 * so index i in each describes the same product row. Every loader appends exactly one entry to
	 * each list per row, which keeps the six lengths equal.
	 */
	ArrayList<String> vetProduto;
	ArrayList<String> vetCodInterno;
	ArrayList<String> vetCodProd;
	ArrayList<String> vetValor;
	ArrayList<Integer> vetImgProd;
	ArrayList<Double> vetQtd;
	RelativeLayout relTop;
	RelativeLayout relBottom;
	RelativeLayout relLoja;
	Spinner cboLoja;
	ArrayAdapter<String> adpLoja;
	ArrayList<String> vetLoja;
	/**
	 * Salvar sets this field to true. Only the catch block of the OK handler resets it to false.
	 * While it is true, the default (comanda) branch of OK neither saves nor changes screens.
	 */
	Boolean bolPassou = false;
	/**
	 * Holds the highest order number read by GerarCodigo, which then increments it in place.
	 */
	Integer CodComanda = 0; 
	/**
	 * Searches remote active products whose Nome contains the typed text. Single quotes are
	 * doubled so the text stays inside the SQL literal: typing D'or sends '%D''or%'. Each row adds
	 * its internal code with a "Cód. " prefix, a starting quantity of 0.0 and the clear_img
	 * drawable.
	 */
	private void CarregarDados() {
		try {
			String queryString = "Select Codigo, CodigoInterno, Nome, Valor From Produto Where Nome like '%"
					+ txtProduto.getText()
							.toString().trim().replace("'", "''")
					+ "%' And Inativo = 'false'";
			// The result set is closed after the loop. On an SQLException the message is shown as
			// an alert, and any rows appended before the failure stay in the lists.
			ResultSet rs = Funcoes
					.CarregarRS(queryString);
			while (rs.next()) {
				vetProduto.add(rs.getString("Nome"));
				vetCodInterno.add("Cód. "
						+ rs.getString("CodigoInterno"));
				vetCodProd.add(rs.getString("Codigo"));
				vetValor.add(rs.getString("Valor"));
				vetQtd.add(0.0);
				vetImgProd.add(R.drawable.clear_img);
			}
			rs.close();
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(),
					e.toString());
		}
	}
	String strLoja = "Vazio";
	/**
	 * Local-cache version of the name search. The SQLite table names the key CodProd instead of
	 * Codigo and marks inactive rows with 0 rather than 'false'. Its columns come back in the
	 * order CodProd, Nome, Valor, CodigoInterno, which sets the field indexes read below.
	 */
	private void CarregarDadosSQLlite() {
		try {
			SQLite db = new SQLite(
					getActivity());
			String Tabela = db
					.CarregarDataTable("Select CodProd, Nome, Valor, CodigoInterno From Produto Where Nome like '%"
							+ txtProduto
									.getText()
									.toString()
									.trim()
									.replace("'", "''")
							+ "%' And Inativo=0;");
			// Rows are separated by ¬ and columns by £
			String[] vetTabela = Tabela
					.trim().split("¬");

			for (int a = 0; a < vetTabela.length; a++) {
				String[] vetLinha = vetTabela[a]
						.toString().trim().split("£");
				// Rows with fewer than four fields are skipped. An empty result trims to "", which
				// splits into one element holding one field, so no blank product row is added.
				if (vetLinha.length < 4) continue;
				vetCodProd.add(vetLinha[0]
						.toString().trim());
				vetProduto.add(vetLinha[1]
						.toString().trim());
				vetValor.add(vetLinha[2]
						.toString().trim());
				vetCodInterno.add("Cód. "
						+ vetLinha[3]
								.toString()
								.trim());
				vetQtd.add(0.0);
				vetImgProd
						.add(R.drawable.clear_img);
			}
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	/**
	 * Same remote load as CarregarDados but without the name filter. The list-all button and the
	 * default opening of the screen use it.
	 */
	private void CarregarTodos() {
		try {
			String queryString = "Select Codigo, CodigoInterno, Nome, Valor From Produto Where Inativo = 'false'";
			ResultSet rs = Funcoes
					.CarregarRS(queryString);
			while (rs.next()) {
				vetProduto.add(rs.getString("Nome"));
				vetCodInterno.add("Cód. "
						+ rs.getString("CodigoInterno"));
				vetCodProd.add(rs.getString("Codigo"));
				vetValor.add(rs.getString("Valor"));
				vetQtd.add(0.0);
				vetImgProd.add(R.drawable.clear_img);
			}
			rs.close();
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(),
					e.toString());
		}
	}
	/**
	 * Local-cache load of every active product. The lowercase inativo matches the Inativo column
	 * because SQLite column names are case-insensitive.
	 */
	private void CarregarTodosSQLlite() {
		try {
			SQLite db = new SQLite(
					getActivity());
			String Tabela = db
					.CarregarDataTable("Select CodProd, Nome, Valor, CodigoInterno From Produto Where inativo=0;");
			String[] vetTabela = Tabela
					.trim().split("¬");

			for (int a = 0; a < vetTabela.length; a++) {
				String[] vetLinha = vetTabela[a]
						.toString().trim().split("£");
				// Same guard as the name search: incomplete or empty rows add nothing.
				if (vetLinha.length < 4) continue;
				vetCodProd.add(vetLinha[0]
						.toString().trim());
				vetProduto.add(vetLinha[1]
						.toString().trim());
				vetValor.add(vetLinha[2]

						.toString().trim());
				vetCodInterno.add("Cód. "
						+ vetLinha[3]
								.toString()
								.trim());
				vetQtd.add(0.0);
				vetImgProd
						.add(R.drawable.clear_img);
			}
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	
	/**
	 * Looks up modFuncoes.strCodProdAtual in stages. First it tries an exact match on the internal
	 * code, then a partial match on Produto.CodigoBarra. If both find nothing, it tries a partial
	 * match in the separate CodigoBarra table. The local bolPassou and bolPassou2 shadow the field
	 * of the same name, so these stage flags never change the field.
	 */
	private void CarregarBarCode() {
		Boolean bolPassou = false;
		Boolean bolPassou2 = false;
		try {
			ResultSet rs = Funcoes
					.CarregarRS("Select Codigo, CodigoInterno, Nome, Valor From Produto  Where CodigoInterno='"
							+ modFuncoes.strCodProdAtual
									.trim().replace("'", "''")
							+ "' And Inativo = 'false'");
			while (rs.next()) {
				vetProduto.add(rs.getString("Nome"));
				vetCodInterno.add("Cód. "
						+ rs.getString("CodigoInterno"));
				vetCodProd.add(rs.getString("Codigo"));
				vetValor.add(rs.getString("Valor"));

				vetQtd.add(0.0);
				vetImgProd.add(R.drawable.clear_img);
				// Marks that the exact internal-code stage found at least one row, which stops the
				// barcode stages from running.
				bolPassou = true;
			}
			rs.close();
			
			// Not found by internal code: search by barcode
			if (bolPassou == false){
				try {
					rs = Funcoes.CarregarRS("Select Codigo, CodigoInterno, CodigoBarra, Nome, Valor From Produto  Where CodigoBarra like '%"
								+ modFuncoes.strCodProdAtual.trim().replace("'", "''") +"%' And Inativo = 'false'");
				while (rs.next()) {
					vetProduto.add(rs.getString("Nome"));
					// In the barcode stages the "Cód. " label shows the barcode instead of the
					// internal code.
					vetCodInterno.add("Cód. " + rs.getString("CodigoBarra"));
					vetCodProd.add(rs.getString("Codigo"));
					vetValor.add(rs.getString("Valor"));
					vetQtd.add(0.0);
					vetImgProd.add(R.drawable.clear_img);
					bolPassou2 = true;

				}
				rs.close();	
				} catch (SQLException e) {
					Funcoes.Alerta(getActivity(),e.toString());
				}
			}
			// The join stage runs only when the company name does not contain "EMPRESA MODELO" and
			// neither earlier stage added a row.
			if (!modFuncoes.NomeEmpresa.contains("EMPRESA MODELO")){
				if (bolPassou == false && bolPassou2 == false ) {
					try {
						// The Where test is on CodigoBarra.CodigoBarra, so a product with no row
						// in CodigoBarra gets a NULL there and cannot match. A product with
						// several matching barcodes is listed once per match.
						rs = Funcoes.CarregarRS("Select Produto.Codigo, CodigoInterno, CodigoBarra.CodigoBarra, Nome, Valor From Produto  left join CodigoBarra on Produto.Codigo = CodigoBarra.CodProd Where  CodigoBarra.CodigoBarra like '%" + modFuncoes.strCodProdAtual.trim().replace("'", "''") + "%' And Inativo = 'false'");
						while (rs.next()) {
								vetProduto.add(rs.getString("Nome"));
							vetCodInterno.add("Cód. " + rs.getString("CodigoBarra"));
							vetCodProd.add(rs.getString("Codigo"));
							vetValor.add(rs.getString("Valor"));
							vetQtd.add(0.0);
							vetImgProd.add(R.drawable.clear_img);
						}
						rs.close();
						
					} catch (SQLException e) {
						Funcoes.Alerta(getActivity(),e.toString());
					}
				}
			}
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(),
					e.toString());
		}
	}
	/**
	 * Local-cache version of the barcode lookup, with two stages: an exact internal-code match
	 * first, then a partial barcode match only when the first stage added nothing.
	 */
	private void CarregarBarCodeSQLlite() {
		Boolean bolPassou = false;
		Boolean bolPassou2 = false;
		try {
			SQLite db = new SQLite(getActivity());
			String Tabela = db.CarregarDataTable("Select CodProd, Nome, Valor, CodigoInterno From Produto Where CodigoInterno='"+ modFuncoes.strCodProdAtual.trim().replace("'", "''") +"' And Inativo=0");
			String[] vetTabela = Tabela.trim().split("¬");
			for (int a = 0; a < vetTabela.length; a++) {
				String[] vetLinha = vetTabela[a].toString().trim().split("£");
				vetCodProd.add(vetLinha[0].toString().trim());
				vetProduto.add(vetLinha[1].toString().trim());
				vetValor.add(vetLinha[2].toString().trim());
				vetCodInterno.add("Cód. " + vetLinha[3].toString().trim());
				vetQtd.add(0.0);
				vetImgProd.add(R.drawable.clear_img);
				bolPassou = true;
			}
			if (bolPassou == false){
				try {
					db = new SQLite(getActivity());
					Tabela = db.CarregarDataTable("Select CodProd, Nome, Valor, CodigoBarra, CodigoInterno From Produto Where CodigoBarra like '%" + modFuncoes.strCodProdAtual.trim().replace("'", "''") + "%' And Inativo=0");
					vetTabela = Tabela.trim().split("¬");
					for (int a = 0; a < vetTabela.length; a++) {
						String[] vetLinha = vetTabela[a].toString().trim().split("£");
						vetCodProd.add(vetLinha[0].toString().trim());
						vetProduto.add(vetLinha[1].toString().trim());
						vetValor.add(vetLinha[2].toString().trim());
						// The second query selects CodProd, Nome, Valor, CodigoBarra,
						// CodigoInterno, so field 3 here is the barcode and the label shows it.
						vetCodInterno.add("Cód. " + vetLinha[3].toString().trim());
						vetQtd.add(0.0);
						vetImgProd.add(R.drawable.clear_img);
						bolPassou2 = true;
					}
				} catch (Exception e) {
					Funcoes.Alerta(getActivity(),e.toString());
				}
			}

		} catch (Exception e) {
			Funcoes.Alerta(getActivity(),e.toString());
		}
	}

	/**
	 * Loads products priced by the table named parTabela. Valor takes TabelaPreco.Valor when it is
	 * above 0 and falls back to Produto.Valor otherwise, rounded to three decimals. For example, a
	 * product at 10.00 with a table price of 8.50 gives 8.500, and a table price of 0 or NULL
	 * gives 10.000. Because AND binds before OR, a row is kept when Grupo.Nome equals parTabela,
	 * or when no group joined and the product is active.
	 */
	private void CarregarTabela(String parTabela) {
		try {
			String Query =  "Select Produto.Codigo, Produto.CodigoInterno, Produto.Nome, Produto.Valor As ValorProd,  "
					+ "TabelaPreco.Valor As ValorTab, Convert(Numeric(15,3), case when TabelaPreco.valor > 0 then "
					+ "Case When  TabelaPreco.Valor is not NULL Then TabelaPreco.Valor "
					+ "Else Produto.Valor End Else Produto.Valor End) As  Valor, "
					+ "Grupo.Nome As Tabela From (Produto left Join TabelaPreco on "
					+ "TabelaPreco.CodProd = Produto.Codigo  And Produto.Inativo = 'false') "
					+ "left Join Grupo on Grupo.Codigo = TabelaPreco.CodTabela  Where "
					+ "Grupo.Nome = '" + parTabela.replace("'", "''") + "' or Grupo.Nome is null And Produto.Inativo = 'false' "
					+ "Order by Produto.Codigo Asc";
			ResultSet rs = Funcoes.CarregarRS(Query);
			while (rs.next()) {
				vetProduto.add(rs.getString("Nome"));
				vetCodInterno.add("Cód. " + rs.getString("CodigoInterno"));
				vetCodProd.add(rs.getString("Codigo"));
				// Reads the computed Valor alias, not ValorProd or ValorTab, so the listed price
				// is the one chosen above.
				vetValor.add(rs.getString("Valor"));
				vetQtd.add(0.0);
				vetImgProd.add(R.drawable.clear_img);
			}
			rs.close();
		} catch (SQLException e) {
			Funcoes.Alerta(getActivity(),e.toString());
		}
	}

	// Next order number for the current store
	public String GerarCodigo() {
		// Takes the largest Cod among Ordens rows with Tabela 'Comanda' for the current CodConfig.
		// Cod is converted to an integer so that 10 ranks above 9. When there are no rows, MAX
		// yields NULL and getInt returns 0, so the first number is 1; a maximum of 41 yields 42.
		// An SQLException is rethrown unchecked, so the caller (Salvar) gets no order number.
		try {
			ResultSet rs = Funcoes
					.CarregarRS("Select max(CONVERT (INTEGER, Cod)) as Cod From Ordens where Tabela='Comanda' And CodConfig ="
							+ modFuncoes.CodConfig);
			while (rs.next()) {
				CodComanda = rs.getInt("Cod");
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		CodComanda++;
		return String.valueOf(CodComanda);
	}
	
	/**
	 * Builds a new adapter over the current lists each time. Call it after a loader so the newly
	 * appended rows appear.
	 */
	public void CarregarMesas() {
		itemProduto adapter = new itemProduto(getActivity(), vetProduto,
				vetCodInterno, vetCodProd, vetImgProd, vetQtd, vetValor);
		listProduto.setAdapter(adapter);
	}

	/**
	 * Clears the six lists so the next loader starts from empty. Skipping this before a loader
	 * would add the new results after the previous ones.
	 */
	public void LimparMesas() {
		itemProduto adapter = new itemProduto(getActivity(), vetProduto,
				vetCodInterno, vetCodProd, vetImgProd, vetQtd, vetValor);
		adapter.clear();
		adapter.notifyDataSetChanged();
		vetProduto.clear();
		vetCodInterno.clear();
		vetCodProd.clear();
		vetImgProd.clear();
		vetQtd.clear();
		vetValor.clear();
	}
	
	/**
	 * The first entry is a run of spaces that stands for "no store chosen". The spinner listener
	 * compares against the identical string, so the two literals must stay equal. Store
	 * descriptions follow in Codigo order.
	 */
	public void CarregarLoja() {
		try {
			ResultSet rs = Funcoes
					.CarregarRS("Select Codigo, Descricao From Config Order by Codigo;");
			vetLoja.add("              ");
			while (rs.next()) {
				vetLoja.add(rs.getString("Descricao"));						
			}
			rs.close();
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	/**
	 * Finds the Config code whose Descricao equals parLoja. It returns 0 when nothing matches or
	 * when any exception occurs. If several rows share the description, the last one read wins.
	 */
	private Integer CarregarCodLoja(String parLoja) {
		Integer codLoja = 0;
		try {
			ResultSet rsLoja = Funcoes.CarregarRS("Select Codigo From Config Where Descricao='"+parLoja.replace("'", "''")+"';");
			while (rsLoja.next()) {
				codLoja = rsLoja.getInt("Codigo");
			}
			rsLoja.close();
			return codLoja;
		} catch (Exception e) {
		}
		return codLoja;
	}
	/**
	 * Replaces whatever is in content_frame with the given fragment. The second setTransition
	 * overrides the first, so the open transition is the one committed.
	 */
	public void TrocaFragment(Fragment fragment) {
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps below have to run in this order. The lists must exist before any listener or
		// loader touches them, and the views must be found before the initial load at the end of
		// this method fills them.
		View view = inflater.inflate(R.layout.fgm_produto, container, false);
		getActivity().getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		vetProduto = new ArrayList<String>();
		vetCodInterno = new ArrayList<String>();
		vetCodProd = new ArrayList<String>();
		vetImgProd = new ArrayList<Integer>();
		vetQtd = new ArrayList<Double>();
		vetValor = new ArrayList<String>();

		relTop = (RelativeLayout) view.findViewById(R.id.Produto_relTop);
		relBottom = (RelativeLayout) view.findViewById(R.id.Produto_relBottom);

		listProduto = (ListView) view.findViewById(R.id.Produto_listView);
		lblTotal = (TextView) view.findViewById(R.id.Produto_lblTotal);
		
		vetLoja = new ArrayList<String>();
		lblLoja = (TextView)view.findViewById(R.id.Produto_lblLoja);
		
		relLoja = (RelativeLayout)view.findViewById(R.id.Produto_relLoja);
		
		txtProduto = (EditText) view.findViewById(R.id.Produto_txtBusca);
		// Every text change clears the lists and reruns the name search against the local cache or
		// the remote database, then rebinds and recounts. As a result, each keystroke costs one
		// full query.
		txtProduto.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				try {
					LimparMesas();
					if (modFuncoes.CheckSalvarProduto.equals("True")) {
						CarregarDadosSQLlite();
					} else {
						CarregarDados();
					}
					CarregarMesas();
					modFuncoes.strListaProd = String
							.valueOf(listProduto.getCount());
					lblTotal.setText("Total itens "
							+ modFuncoes.strListaProd);
				} catch (Exception e) {
					Funcoes.Alerta(getActivity(),
							e.toString());
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		btnConsulta = (ImageButton) view.findViewById(R.id.Produto_btnConsulta);
		btnConsulta.setOnClickListener(new View.OnClickListener() {
			// Lists every active product, ignoring the search text, from the same source the
			// search uses.
			public void onClick(View v) {

				LimparMesas();
				if (modFuncoes.CheckSalvarProduto.equals("True")) {
					CarregarTodosSQLlite();
				} else {
					CarregarTodos();
				}
				CarregarMesas();
				modFuncoes.strListaProd = String.valueOf(listProduto.getCount());
				lblTotal.setText("Total itens "
						+ modFuncoes.strListaProd);
			}
		});

		btnCancelar = (Button) view.findViewById(R.id.Produto_btnCancelar);

		btnCancelar.setOnClickListener(new View.OnClickListener() {
			// Goes back to the screen named by TagProdutos without using the selection, and resets
			// the shared fields that screen reads. Any tag not listed returns to fgmComanda in
			// "Botao" keyboard mode.
			public void onClick(View v) {				
				if (modFuncoes.TagProdutos.equals("Opcionais")) {
					modFuncoes.strTelaAtual = "fgmOpcionais";					
					TrocaFragment(new fgmOpcionais());
				} else if (modFuncoes.TagProdutos.equals("Pedido")) {
					modFuncoes.bolCarregarCli = true;
					modFuncoes.bolAltProdPedido = false;
					// The pending order products move into strBuscaProdutosPedido before
					// strProdutosPedido is reset to "Vazio". Reversing these two steps would hand
					// the "Vazio" marker back to fgmCadPedido.
					modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido;
					modFuncoes.strProdutosPedido = "Vazio";
					modFuncoes.strCodPedido = null;
					modFuncoes.strTelaAtual =  "fgmCadPedido";
					TrocaFragment(new fgmCadPedido());
				} else if (modFuncoes.TagProdutos.equals("Respostas")) {
					modFuncoes.strCodProdResposta = "Vazio";
					modFuncoes.strTelaAtual =  "fgmCadResposta";					
					TrocaFragment(new fgmCadResposta());
				} else if (modFuncoes.TagProdutos.equals("AltProduto")) {
					modFuncoes.strTelaAtual =  "fgmAltProduto";					
					TrocaFragment(new fgmAltProduto());
				} else if (modFuncoes.TagProdutos.equals("ConProduto")) {
					modFuncoes.strTelaAtual =  "fgmConElevador";					
					TrocaFragment(new fgmConElevador());
				} else if (modFuncoes.TagProdutos.equals("Inventario")) {
					modFuncoes.strQtdProdInventario = "Vazio";
					modFuncoes.strCodProdInventario = "Vazio";
					modFuncoes.strProdutosInventario = "Vazio";
					modFuncoes.strTelaAtual =  "fgmInventario";					
					TrocaFragment(new fgmInventario());
				} else {
					modFuncoes.strComandaKeyBoard = "Botao";
					modFuncoes.strTelaAtual =  "fgmComanda";					
					TrocaFragment(new fgmComanda());
				}
				
		  }
		});
		// The store chooser is filled and shown only when the company name contains "EMPRESA
		// MODELO". Otherwise it is made INVISIBLE, which hides it but keeps its layout space.
		// CarregarLoja runs before adpLoja is built, so the spinner is bound to an already filled
		// list.
		if (modFuncoes.NomeEmpresa.contains("EMPRESA MODELO")){
			try {
				CarregarLoja();
			} catch (Exception e) {
				Funcoes.Alerta(getActivity(), e.toString());
			}
			relLoja.setVisibility(relLoja.VISIBLE);
		}else{
			relLoja.setVisibility(relLoja.INVISIBLE);
		}
		cboLoja = (Spinner)view.findViewById(R.id.Produto_cboLoja);	
		adpLoja = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetLoja);
		adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais);
		cboLoja.setAdapter(adpLoja);
		// Picking a store shows its description and sets ProdutosCodConfig to that store's code.
		// Picking the blank entry restores the current CodConfig. Exceptions here are ignored,
		// which leaves the previous values in place.
		cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){            
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
            	try {
					String strLoja = cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString();
					lblLoja.setText("Loja");
					if (!strLoja.equals("              ")){						
						lblLoja.setText(strLoja);
						modFuncoes.ProdutosCodConfig = CarregarCodLoja(strLoja);						
					}else{
						lblLoja.setText("Loja");
						modFuncoes.ProdutosCodConfig = modFuncoes.CodConfig;						
					}
				} catch (Exception e) {
					
				}
            }			
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }			
        });
		btnOk = (Button) view.findViewById(R.id.Produto_btnOk);

		btnOk.setOnClickListener(new View.OnClickListener() {
			// Every branch reads modFuncoes.strProdutos as rows split by ¬ and fields split by £,
			// in this order: name, quantity, product code, unit price, then the internal code with
			// its "Cód. " prefix. The branch taken depends on TagProdutos.
			public void onClick(View v) {
				try {
					
					if (modFuncoes.TagProdutos.equals("Opcionais")) {
						String[] vetProdutos = modFuncoes.strProdutos.split("¬");
						Boolean bolPassou = false;
						String strResultado = "Vazio";
						for (int i = 0; i < vetProdutos.length; i++) {
							String strProdutoLinha = vetProdutos[i];
							String [] vetProd = strProdutoLinha.split("£");								
							String strProduto = vetProd[0];
							// Removing ".0" turns a quantity of "2.0" into "2" so Integer.valueOf
							// can parse it. A quantity that is still not a whole number throws
							// NumberFormatException, and the catch below handles it.
							String strQtd = vetProd[1].replace(".0", "");
							String strCodProd = vetProd[2];
							String strValorUni = vetProd[3];
							String strCodProdInterno = vetProd[4];
							strCodProdInterno = strCodProdInterno.replace("Cód. ", "");
							
							// One entry per unit of quantity
							Integer Qtd = Integer.valueOf(strQtd);
							for (int j = 0; j <Qtd ; j++) {
								
								if (!bolPassou) {
									// Each unit of quantity adds one entry that ends in ¬. The
									// first entry replaces "Vazio", and later ones are appended
									// after two newlines. Quantity 2 of product 7 gives
									// "7£...¬\n\n7£...¬".
									strResultado = strCodProd.trim()+ "£" +strCodProdInterno.trim()+ "£" + strProduto.trim()+"£"+strValorUni.trim()+"¬";
									bolPassou = true;
								}else{
									strResultado += "\n"+"\n" +strCodProd.trim()+ "£" +strCodProdInterno.trim()+ "£" + strProduto.trim() +"£"+strValorUni.trim()+"¬";									
								}
							}							
						}						
						modFuncoes.strBuscaProdutosOpc = strResultado;						
						modFuncoes.strTelaAtual =  "fgmOpcionais";
						TrocaFragment(new fgmOpcionais());							
										
					} else if (modFuncoes.TagProdutos.equals("AltProduto")) {
						String[] vetProdutos = modFuncoes.strProdutos.split("¬");
						Boolean bolPassou = false;
						String strResultado = "Vazio";
						for (int i = 0; i < vetProdutos.length; i++) {
							String strProdutoLinha = vetProdutos[i];
							String [] vetProd = strProdutoLinha.split("£");								
							String strProduto = vetProd[0];
							String strQtd = vetProd[1].replace(".0", "");
							String strCodProd = vetProd[2];
							String strValorUni = vetProd[3];
							String strCodProdInterno = vetProd[4];
							strCodProdInterno = strCodProdInterno.replace("Cód. ", "");
							
							// This static field is overwritten for each row, so fgmAltProduto
							// receives the code of the last selected row.
							fgmAltProduto.strCodProd = strCodProd;
							
							Integer Qtd = Integer.valueOf(strQtd);
							for (int j = 0; j <Qtd ; j++) {
								
								if (!bolPassou) {
									strResultado = strCodProd.trim()+ "£" +strCodProdInterno.trim()+ "£" + strProduto.trim()+"£"+strValorUni.trim()+"¬";
									bolPassou = true;
								}else{
									strResultado += "\n"+"\n" +strCodProd.trim()+ "£" +strCodProdInterno.trim()+ "£" + strProduto.trim() +"£"+strValorUni.trim()+"¬";									
								}
							}							
						}									
						modFuncoes.strTelaAtual =  "fgmAltProduto";					
						TrocaFragment(new fgmAltProduto());							
										
					}else if (modFuncoes.TagProdutos.equals("Pedido")) {
						String[] vetProdutos = modFuncoes.strProdutos.split("¬");
						Boolean bolPassou = false;
						String strResultado = "Vazio";						
						for (int i = 0; i < vetProdutos.length; i++) {
							String strProdutoLinha = vetProdutos[i];
							String[] vetProd = strProdutoLinha.split("£");
							String strProduto = vetProd[0];
							// For orders the quantity keeps its decimals, and each line carries a
							// total of unit price times quantity. For example, 2.5 × 4.0 gives
							// "10.0". Each line starts with "Cadastro" and has a discount field
							// fixed at "0".
							String strQtd = vetProd[1];
							String strCodProd = vetProd[2];
							String strValorUni = vetProd[3];
							String strCodProdInterno = vetProd[4];
							strCodProdInterno = strCodProdInterno.replace("Cód. ","");
							String strDesc = "0";
							Double dblTotal = 0.0;
							Double dblValor = 0.0;
							
							dblValor = Double.valueOf(strValorUni);
							Double dblQtd = Double.valueOf(strQtd);
							dblTotal = dblValor * dblQtd;
							
							String strTotal = String.valueOf(dblTotal);

							if (!bolPassou){
								strResultado = "Cadastro" + "£"+strCodProd.trim() + "£"+ strCodProdInterno.trim() + "£"+ strProduto.trim() + "£" + strDesc.trim() + "£"+ strQtd.trim() + "£" + strValorUni.trim() + "£"+ strTotal.trim() + "¬";
								bolPassou = true;
							}else{
								strResultado += "\n"+"\n" +"Cadastro" + "£"+ strCodProd.trim() + "£"+ strCodProdInterno.trim() + "£"+ strProduto.trim() + "£"+ strDesc.trim() + "£"+ strQtd.trim() + "£"+ strValorUni.trim() + "£"+ strTotal.trim() + "¬";
							}
						}
						// A value other than -1 means an order line is being edited, and
						// fgmCadPedido is told so through bolAltProdPedido.
						if (modFuncoes.intAltProdPedido != -1){
							modFuncoes.bolAltProdPedido = true;
						}
						modFuncoes.strBuscaProdutosPedido = strResultado;
						modFuncoes.strTelaAtual =  "fgmCadPedido";
						TrocaFragment(new fgmCadPedido());											
					}else if (modFuncoes.TagProdutos.equals("Respostas")) {
						String[] vetProdutos = modFuncoes.strProdutos.split("¬");
						String strResultado = "Vazio";
						for (int i = 0; i < vetProdutos.length; i++) {
							String strProdutoLinha = vetProdutos[i];
							String [] vetProd = strProdutoLinha.split("£");								
							String strProduto = vetProd[0];
							String strQtd = vetProd[1];
							String strCodProd = vetProd[2];
							String strValorUni = vetProd[3];
							String strCodProdInterno = vetProd[4];
												
							// Overwritten on every row, so only the last selected product's code
							// goes to the reply screen.
							strResultado = strCodProd;
						}						
						modFuncoes.strCodProdResposta = strResultado;					
						modFuncoes.strTelaAtual =  "fgmCadResposta";					
						TrocaFragment(new fgmCadResposta());						
					}else if (modFuncoes.TagProdutos.equals("Inventario")) {
						String[] vetProdutos = modFuncoes.strProdutos.split("¬");
						String strCodProd = "Vazio";
						String strQtd = "Vazio";
						for (int i = 0; i < vetProdutos.length; i++) {
							String strProdutoLinha = vetProdutos[i];
							String [] vetProd = strProdutoLinha.split("£");								
							
							// The last row's quantity and code win, while the full selection
							// string is also passed on in strProdutosInventario.
							strQtd = vetProd[1];
							strCodProd = vetProd[2];						
						}						
						modFuncoes.strQtdProdInventario = strQtd;
						modFuncoes.strCodProdInventario = strCodProd;
						modFuncoes.strProdutosInventario = modFuncoes.strProdutos;
						modFuncoes.strTelaAtual =  "fgmInventario";					
						TrocaFragment(new fgmInventario());						
					}else{
						// This tests the field, not a local. After one save from this fragment
						// instance the field stays true, so this branch does nothing until the
						// catch block below resets it. The bolPassou declared inside this branch
						// shadows the field only within it.
						if (bolPassou == false) {
							if (modFuncoes.CheckPDVProduto.equals("True")) {								
								String[] vetProdutos = modFuncoes.strProdutos.split("¬");
								Boolean bolPassou = false;
								String strResultado = "Vazio";
								for (int i = 0; i < vetProdutos.length; i++) {
									String strProdutoLinha = vetProdutos[i];
									String[] vetProd = strProdutoLinha.split("£");
									String strProduto = vetProd[0];
									String strQtd = vetProd[1].replace(".0", "");
									String strCodProd = vetProd[2];
									String strValorUni = vetProd[3];
									String strCodProdInterno = vetProd[4];
									strCodProdInterno = strCodProdInterno.replace("Cód. ", "");
									
									// These shared fields are overwritten on each row, so after
									// the loop they describe the last selected product. The option
									// count below checks that product.
									modFuncoes.strCodProdPdv = strCodProd;
									modFuncoes.strQtdProdPdv = vetProd[1].toString();
									modFuncoes.bolTelaProduto = true;
									Integer Qtd = Integer.valueOf(strQtd);
									for (int j = 0; j < Qtd; j++) {

										if (!bolPassou) {
											strResultado = strCodProd.trim() + "£" + strCodProdInterno.trim() + "£" + strProduto.trim() + "£" + strValorUni.trim() + "¬";
											bolPassou = true;
										} else {
											strResultado += "\n" + "\n" + strCodProd.trim() + "£" + strCodProdInterno.trim() + "£" + strProduto.trim() + "£" + strValorUni.trim() + "¬";
										}
									}
								}
								// Products with linked options go to the PDV screen
								String strOpc = "0";
								try {
									// Counts the option links of the last selected product. If the
									// query fails, strOpc stays "0" and the flow falls through to
									// saving.
									ResultSet rs = Funcoes.CarregarRS("Select Count(*) As Result from VincProdOpc Where CodProd=" + modFuncoes.strCodProdPdv);
									while (rs.next()) {
										strOpc = rs.getString("Result");
									}
									rs.close();

								} catch (SQLException e) {

								}
								if (!strOpc.equals("0")) {
									modFuncoes.strTelaAtual = "fgmComandaPDV";
									TrocaFragment(new fgmComandaPDV());
									// When the product has options, control goes to fgmComandaPDV
									// and returns without calling Salvar.
									return;
								} else {
									// Salvar writes the items first. Only then is strProdutos
									// cleared and TagComanda set to ALTERAR, so the comanda screen
									// reopens on the order just saved.
									Salvar();
									modFuncoes.strComandaKeyBoard = "Botao";
									modFuncoes.strProdutos = null;
									modFuncoes.TagComanda = "ALTERAR";
									modFuncoes.strTelaAtual = "fgmComanda";
									TrocaFragment(new fgmComanda());
								}
							}else{
								Salvar();
								modFuncoes.strComandaKeyBoard = "Botao";
								modFuncoes.strProdutos = null;
								modFuncoes.TagComanda = "ALTERAR";
								modFuncoes.strTelaAtual = "fgmComanda";
								TrocaFragment(new fgmComanda());	
							}
						}
					}

				} catch (Exception e) {
					
					// A null strProdutos means nothing was selected, because split on null throws.
					// That case gets a plain message, and any other failure gets an alert with the
					// exception. The selection and the field bolPassou are then reset, so the next
					// OK starts fresh and the default branch can save again.
					if (modFuncoes.strProdutos == null) {
						Funcoes.Mensagem(getActivity(),
								"Nenhum produto selecionado!");
					} else {
						Funcoes.Alerta(getActivity(), e.toString());
					}
					modFuncoes.strProdutos = null;
					bolPassou = false;
					if (modFuncoes.TagProdutos == "Opcionais") {
						modFuncoes.strProdutosOpc = "Vazio";
					}
				}

			}
		});
		try {
			// Chooses the first load. A pending barcode lookup comes first and is then cleared, so
			// the next opening is not a barcode search. Next comes a price table when
			// strTabelaProduto is not "Vazio". Otherwise all active products are loaded. The
			// barcode and price-table paths read only the remote database.
			if (modFuncoes.bolBarCode == true) {
				LimparMesas();
				CarregarBarCode();
				CarregarMesas();
				modFuncoes.strListaProd = String.valueOf(listProduto.getCount());
				modFuncoes.bolBarCode = false;
				lblTotal.setText("Total itens: "
						+ modFuncoes.strListaProd);
			} else if (!modFuncoes.strTabelaProduto.equals("Vazio")) {
				LimparMesas();
				CarregarTabela(modFuncoes.strTabelaProduto.trim());
				CarregarMesas();
				modFuncoes.strListaProd = String.valueOf(listProduto.getCount());
				modFuncoes.bolBarCode = false;
				lblTotal.setText("Total itens: "
						+ modFuncoes.strListaProd);
			} else {
				LimparMesas();
				if (modFuncoes.CheckSalvarProduto.equals("True")) {
					CarregarTodosSQLlite();
				} else {
					CarregarTodos();
				}
				CarregarMesas();
				modFuncoes.strListaProd = String.valueOf(listProduto.getCount());
				modFuncoes.bolBarCode = false;
				lblTotal.setText("Total itens: "
						+ modFuncoes.strListaProd);
			}
			getActivity().getActionBar().setTitle(
					modFuncoes.NomeFunc);
			// In product-consult mode the OK button is hidden, so the screen can only be left
			// through Cancel.
			if (modFuncoes.TagProdutos.equals("ConProduto")) {
				btnOk.setVisibility(Button.INVISIBLE);
			}
			// Each opening resets the store used for products to the current CodConfig.
			modFuncoes.ProdutosCodConfig = modFuncoes.CodConfig;
			// Color.parseColor throws IllegalArgumentException on a malformed colour string, and
			// the catch below turns that into an alert.
			relTop.setBackgroundColor(Color
					.parseColor(modFuncoes.strCorTop));
			relBottom.setBackgroundColor(Color
					.parseColor(modFuncoes.strCorBottom));	

		} catch (Exception e) {
			Funcoes.Alerta(getActivity(),
					e.toString());
		}
		return view;
	}
	private void Salvar() {		
		String Query;
		// Set before anything else, so the field is true even if building or running the inserts
		// fails.
		this.bolPassou = true;
		String CodOrdens;
		String CodConfig;
		String Misto;
		String CodFunc;
		String CodCli;
		String Tipo;
		String Nome;
		String CodComanda;
		String Mesa;
		// For a new comanda, the next order number is generated and an Ordens row is inserted
		// before the item rows, with customer 1 and type COMANDA. Without CheckNomeComanda, the
		// name is CONSUMIDOR, the comanda number is the current table, and Mesa is a single space.
		if (modFuncoes.TagComanda == "CADASTRAR") {
			
			CodOrdens = GerarCodigo();
						
			String strMesaAtual = modFuncoes.strMesaAtual;
			CodConfig = String.valueOf(modFuncoes.CodConfig);
			Misto = "0";
			CodFunc = String.valueOf(modFuncoes.CodFunc);
			CodCli = "1";
			Tipo = "COMANDA";
			
			if (modFuncoes.CheckNomeComanda.equals("True")) {
				Nome = modFuncoes.strNomeComanda;
				CodComanda = modFuncoes.strCodComanda;
				Mesa = modFuncoes.strMesaAtual;
			} else {
				Nome = "CONSUMIDOR";
				CodComanda = modFuncoes.strMesaAtual;
				Mesa = " ";
			}
			Funcoes						
					.Inserir("INSERT INTO Ordens(Cod, Tabela, CodConfig) VALUES ('" +CodOrdens+ "','Comanda','"+CodConfig+"')");
		} else {
			// For an existing comanda, the fields come from strDadosComanda split by £. Index 0 is
			// the order, 1 the comanda number, 2 the store, 5 the customer, 6 the type, 8 the name
			// and 9 the table, so at least ten fields must be present.
			String[] vetComanda = modFuncoes.strDadosComanda
					.split("£");
			CodOrdens = vetComanda[0];
			String strComandaNumero = vetComanda[1];
			CodConfig = vetComanda[2];
			Misto = "0";
			CodFunc = String.valueOf(modFuncoes.CodFunc);
			CodCli = vetComanda[5];
			Tipo = vetComanda[6];
			String strDadosExtra1 = vetComanda[7];
			String strDadosExtra2 = vetComanda[8];
			String strDadosExtra3 = vetComanda[9];
			if (modFuncoes.CheckNomeComanda.equals("True")) {
				Nome = modFuncoes.strNomeComanda;
				CodComanda = modFuncoes.strCodComanda;
				Mesa = modFuncoes.strMesaAtual;
			} else {
				Nome = vetComanda[8];
				CodComanda = vetComanda[1];
				Mesa = vetComanda[9];
			}
		}
		// Quotes are doubled in the text fields that go into SQL string literals. The product name
		// is handled the same way inside the loop.
		Nome = Nome.replace("'", "''");
		CodComanda = CodComanda.replace("'", "''");
		Mesa = Mesa.replace("'", "''");

		// Builds one Insert per selected row and joins them with blank lines into one batch, so a
		// single Inserir call stores every item. Each Insert is prefixed with SET DATEFORMAT dmy
		// so the database reads the date from Funcoes.getDataHora as day-month-year.
		String[] vetProdutos = modFuncoes.strProdutos.split("¬");
		Boolean bolPassou = false;
		Query = null;
		for (int i = 0; i < vetProdutos.length; i++) {
			String strProdutoLinha = vetProdutos[i];
			String[] vetProd = strProdutoLinha.split("£");

			String strProduto = vetProd[0];
			String strQtd = vetProd[1];
			String strCodProd = vetProd[2];
			String strValorUni = vetProd[3];
			String strCodProdInterno = vetProd[4];
			strCodProdInterno = strCodProdInterno.replace("Cód. ", "");
			strProduto = strProduto.replace("'", "''");
			String strDataHora = Funcoes.getDataHora();
			if (modFuncoes.CheckNomeComanda.equals("True")) {
				// The price table column is always "PADRÃO", whatever table was used to list the
				// products.
				String strTabelaPreco = "PADRÃO";
				if (!bolPassou) {
					
					Query = "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd,  ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli,  Tipo, Nome, App, Mesa, TabelaPreco) Values("
							+ CodOrdens.trim()
							+ ", '"
							+ CodComanda.trim()
							+ "', "
							+
							" "
							+ strCodProd.trim()
							+ ", '"
							+ strCodProdInterno.trim()
							+ "', "
							+ strQtd.trim()
							+ ", "
							+
							" "
							+ strValorUni.trim()
							+ ", '"
							+ strDataHora.trim()
							+ "', 'Aberto', "
							+ CodConfig
							+ ", "
							+ " '"
							+ strProduto.trim()
							+ "', "
							+ Misto.trim()
							+ ", "
							+ CodFunc.trim()
							+ ", "
							+ " "
							+ CodCli.trim()
							+ ", '"
							+ Tipo.trim()
							+ "', '"
							+ Nome.trim()
							+ "', 'true', '"
							+ Mesa.trim()
							+ "','"
							+strTabelaPreco+"')";
					bolPassou = true;
				} else {					
					Query += "\n"
							+ "\n"
							+ "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, "+
							" CodProd, CodProdInterno, Qtd, ValorUnitario, Data, Status, CodConfig, Produto, Misto, "+
							" CodFunc, CodCli, Tipo, Nome, App, Mesa, TabelaPreco) Values("
							+ CodOrdens.trim()
							+ ", "
							+ " '"
							+ CodComanda.trim()
							+ "', "
							+ strCodProd.trim()
							+ ", '"
							+ strCodProdInterno.trim()
							+ "', "
							+ " "
							+ strQtd.trim()
							+ ", "
							+ strValorUni.trim()
							+ ", '"
							+ strDataHora.trim()
							+ "', 'Aberto', "
							+ " "
							+ CodConfig
							+ ", '"
							+ strProduto.trim()
							+ "', "
							+ Misto.trim()
							+ ", "
							+ " "
							+ CodFunc.trim()
							+ ", "
							+ CodCli.trim()
							+ ", '"
							+ Tipo.trim()
							+ "', "
							+ "'"
							+ Nome.trim()
							+ "', 'True', '"
							+ Mesa.trim()
							+ "','"
							+strTabelaPreco+"')";
				}
			} else {
				String strTabelaPreco = "PADRÃO";
				if (!bolPassou) {
					// Without named comandas, each row stores an empty Mesa, whatever Mesa was set
					// to above.
					Query = "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd,  ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli,  Tipo, Nome, App, Mesa, TabelaPreco) Values("
							+ CodOrdens.trim()
							+ ", '"
							+ CodComanda.trim()
							+ "', "
							+
							" "
							+ strCodProd.trim()
							+ ", '"
							+ strCodProdInterno.trim()
							+ "', "
							+ strQtd.trim()
							+ ", "
							+
							" "
							+ strValorUni.trim()
							+ ", '"
							+ strDataHora.trim()
							+ "', 'Aberto', "
							+ CodConfig
							+ ", "
							+ " '"
							+ strProduto.trim()
							+ "', "
							+ Misto.trim()
							+ ", "
							+ CodFunc.trim()
							+ ", "
							+ " "
							+ CodCli.trim()
							+ ", '"
							+ Tipo.trim()
							+ "', '"
							+ Nome.trim()
							+ "', 'true','','"
							+strTabelaPreco+"')";
					bolPassou = true;
				} else {
					Query += "\n"+ "\n"+ "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, "+
							   " CodProd, CodProdInterno, Qtd, ValorUnitario, Data, Status, CodConfig, Produto, Misto, "+
							   " CodFunc, CodCli, Tipo, Nome, App, Mesa, TabelaPreco) Values("
							   + CodOrdens.trim()
							   + ", "
							   + " '"
							   + CodComanda.trim()
							   + "', "
							   + strCodProd.trim()
							   + ", '"
							   + strCodProdInterno.trim()
							   + "', "
							   + " "
							   + strQtd.trim()
							   + ", "
							   + strValorUni.trim()
							   + ", '"
							   + strDataHora.trim()
							   + "', 'Aberto', "
							   + " "
							   + CodConfig
							   + ", '"
							   + strProduto.trim()
							   + "', "
							   + Misto.trim()
							   + ", "
							   + " "
							   + CodFunc.trim()
							   + ", "
							   + CodCli.trim()
							   + ", '"
							   + Tipo.trim()
							   + "', "
							   + "'"
							   + Nome.trim() 
							   + "', 'True','','"
							   + strTabelaPreco + "')";
				}
			}
		}
		// The whole batch is sent in one call after the loop, so a failure here affects every item
		// row at once.
		Funcoes.Inserir(Query);
	}
}
