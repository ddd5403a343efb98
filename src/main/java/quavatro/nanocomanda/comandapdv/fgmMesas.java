/*
 * Shows the open comandas for the current configuration (modFuncoes.CodConfig) in a grid and
 * routes the user to the order screens. Query rows are copied into five parallel lists that
 * CarregarMesas hands to CustomGridViewAdapter. The loaders only append, so LimparMesas must run
 * before each load. Typing in txtMesas filters the grid down to one comanda number. Tapping a grid
 * item, the add button or relConta writes the chosen code and a TagComanda of ALTERAR or CADASTRAR
 * into static fields of modFuncoes, then swaps the fragment through TrocaFragment. The string
 * flags CheckTipoComanda, CheckNomeComanda and CheckFuncComanda, compared with "True" or "False",
 * pick the queries, the target screens and which views are visible.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import quavatro.nanocomanda.CustomGridViewAdapter;
import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmMesas extends Fragment {

	EditText txtMesas;
	/**
	 * Parallel lists where index i in each describes the same comanda row. Every loader adds one
	 * entry to all five per row, and LimparMesas clears all five together, so the indexes stay
	 * aligned.
	 */
	ArrayList<String> vetMesa, vetCliente, vetCodComanda, vetObs, vetMesa2;
	GridView gridView;
	/**
	 * Static so the static Logo method can reach it; it points at the view of the most recently
	 * created instance.
	 */
	static ImageView picLogo;
	ImageButton btnAdd, btnAddMesa;
	RelativeLayout relTop, relConta;

	/**
	 * Appends every open COMANDA row of the current CodConfig, ordered numerically by CodComanda
	 * so 2 comes before 10. It never clears the lists, so callers run LimparMesas first or rows
	 * are duplicated.
	 */
	private void CarregarDados() {
		ResultSet rs = null;
		try {
			// With the flag on, the display name is the one stored on the comanda itself and Mesa2
			// carries its Mesa column, or a space when null. Otherwise the name comes from the
			// joined Cliente row and Mesa2 is always a single space.
			if (modFuncoes.CheckNomeComanda.equals("True")) {
				// The left joins keep comandas that have no client or no R7 row, and Obs falls
				// back to an empty string then. Grouping collapses identical joined rows into one
				// grid entry.
				String SQLConsulta = "Select Comanda.CodComanda as Mesa, Comanda.Nome, Comanda.CodComanda, Comanda.CodOrdens, "
						+ " Case When R7.COO is not NULL Then R7.COO Else '' End as Obs,"
						+ " Case When Mesa is not NULL Then Mesa Else ' ' End as Mesa2"
						+ " From (Comanda left Join Cliente on  Comanda.CodCli = Cliente.Codigo) left join R7 on R7.CodUser = Comanda.CodOrdens"
						+ " Where Tipo='COMANDA' And  Comanda.Status = 'Aberto' And Comanda.CodConfig ="
						+ modFuncoes.CodConfig
						+ " Group by Comanda.CodComanda,  Comanda.Nome, Comanda.CodOrdens, R7.COO, Mesa"
						+ " Order By Convert(Integer, Comanda.CodComanda)";
				
				rs = Funcoes.CarregarRS(SQLConsulta);
			} else {
				String SQLConsulta = "Select Comanda.CodComanda as Mesa, Cliente.Nome, Comanda.CodComanda, Comanda.CodOrdens, "
						+ " Case When R7.COO is not NULL Then R7.COO Else '' End as Obs,"
						+ " ' ' as Mesa2"
						+ " From (Comanda left Join Cliente on  Comanda.CodCli = Cliente.Codigo) left join R7 on R7.CodUser = Comanda.CodOrdens"
						+ " Where Tipo='COMANDA' And  Comanda.Status = 'Aberto' And Comanda.CodConfig ="
						+ modFuncoes.CodConfig
						+ " Group by Comanda.CodComanda,  Cliente.Nome, Comanda.CodOrdens, R7.COO, Mesa"
						+ " Order By Convert(Integer, Comanda.CodComanda)";

				rs = Funcoes.CarregarRS(SQLConsulta);
			}
			
			while (rs.next()) {
				vetMesa.add(rs.getString("Mesa"));
				vetCliente.add(rs.getString("Nome"));
				vetCodComanda.add(rs.getString("CodComanda"));
				vetObs.add(rs.getString("Obs"));
				vetMesa2.add(rs.getString("Mesa2"));
			}
			rs.close();

		} catch (SQLException e) {
			// A query failure is reported in a dialog; any rows appended before the failure stay
			// in the lists.
			Funcoes.Alerta(getActivity(), e.toString());
		} finally {
			// Closing again here is harmless, because JDBC treats close on an already closed
			// ResultSet as a no-op.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
	}
	
	/**
	 * Same as CarregarDados but filtered to one CodComanda, compared as text, so callers pass the
	 * normalized number; typed "007" arrives as "7". Errors are swallowed, leaving the lists empty
	 * or partly filled.
	 */
	private void CarregarMesa(String parCodComanda) {
		ResultSet rs;
		try {
			if (modFuncoes.CheckNomeComanda.equals("True")) {
				String SQLConsulta = "Select Comanda.CodComanda as Mesa, Comanda.Nome, Comanda.CodComanda, Comanda.CodOrdens, "
						+ " Case When R7.COO is not NULL Then R7.COO Else '' End as Obs,"
						+ " Case When Mesa is not NULL Then Mesa Else ' ' End as Mesa2"
						+ " From (Comanda left Join Cliente on  Comanda.CodCli = Cliente.Codigo) left join R7 on R7.CodUser = Comanda.CodOrdens"
						+ " Where Tipo='COMANDA' And  Comanda.Status = 'Aberto' And Comanda.CodConfig ="
						+ modFuncoes.CodConfig
						+ " And  CodComanda = '"
						+ parCodComanda
						+ "'"
						+ " Group by Comanda.CodComanda, Comanda.Nome, Comanda.CodOrdens, R7.COO, Mesa "
						+ " Order By Convert(Integer, Comanda.CodComanda)";
				
				rs = Funcoes.CarregarRS(SQLConsulta);
			} else {
				String SQLConsulta = "Select Comanda.CodComanda as Mesa, Cliente.Nome, Comanda.CodComanda, Comanda.CodOrdens, "
						+ " Case When R7.COO is not NULL Then R7.COO Else '' End as Obs,"
						+ " ' ' as Mesa2"
						+ " From (Comanda left Join Cliente on  Comanda.CodCli = Cliente.Codigo) left join R7 on R7.CodUser = Comanda.CodOrdens"
						+ " Where Tipo='COMANDA' And  Comanda.Status = 'Aberto' And Comanda.CodConfig ="
						+ modFuncoes.CodConfig
						+ " And  CodComanda = '"
						+ parCodComanda
						+ "'"
						+ " Group by Comanda.CodComanda, Cliente.Nome, Comanda.CodOrdens, R7.COO, Mesa "
						+ " Order By Convert(Integer, Comanda.CodComanda)";

				rs = Funcoes.CarregarRS(SQLConsulta);
			}
			
			while (rs.next()) {
				vetMesa.add(rs.getString("Mesa"));
				vetCliente.add(rs.getString("Nome"));
				vetCodComanda.add(rs.getString("CodComanda"));
				vetObs.add(rs.getString("Obs"));
				vetMesa2.add(rs.getString("Mesa2"));
			}
			rs.close();

		} catch (SQLException e) {
		
		}
	}
	
	/**
	 * Returns "Vazio" when no row matches; a query failure is thrown as a RuntimeException. If
	 * several rows match, the status of the last row read wins.
	 */
	private String VerificarMesa(String parCodComanda) {
		String Status = "Vazio";
		ResultSet rs;
		try {

			// Unlike the list queries, this lookup ignores Tipo and CodConfig, so any comanda row
			// with this code counts.
			String SQLConsulta = "Select Status From Comanda"
					+ " Where CodComanda = '" + parCodComanda + "' ";
			rs = Funcoes.CarregarRS(SQLConsulta);
			while (rs.next()) {
				Status = rs.getString("Status");
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
			
		}
		
		return Status;
	}

	/**
	 * Builds a fresh adapter over the current list contents each time. Call it after the lists are
	 * reloaded so that gridView.getCount reflects the new rows.
	 */
	public void CarregarMesas() {
		CustomGridViewAdapter adapter = new CustomGridViewAdapter(getActivity(),
				vetMesa, vetCliente, vetCodComanda, vetObs, vetMesa2);

		gridView.setAdapter(adapter);
	}

	public void LimparMesas() {
		CustomGridViewAdapter adapter = new CustomGridViewAdapter(getActivity(),
				vetMesa, vetCliente, vetCodComanda, vetObs, vetMesa2);
		adapter.clear();
		adapter.notifyDataSetChanged();

		// The five lists are emptied together so their indexes stay aligned. The grid shows the
		// change once CarregarMesas sets a new adapter.
		vetMesa.clear();
		vetCliente.clear();
		vetCodComanda.clear();
		vetObs.clear();
		vetMesa2.clear();
	}
	
	/**
	 * Reads the Logo image of the current Config row and shows it in picLogo. picLogo must already
	 * be assigned, which onCreateView does before calling this.
	 */
	private static void Logo() {
		byte[] fileBytes;
		try {
			fileBytes = Funcoes
					.SelectImg("Select Logo from Config Where Codigo='"
							+ modFuncoes.CodConfig + "'");
			// BitmapFactory returns null for bytes it cannot decode, which clears the image. A
			// null byte array or any other failure lands in the empty catch and leaves the view
			// unchanged.
			Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0,
					fileBytes.length);
			picLogo.setImageBitmap(bmp);
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fgm_mesas, container, false);
		
		// Each created view gets fresh lists, so a recreated view starts with an empty grid before
		// the loads below.
		vetMesa = new ArrayList<String>();
		vetCliente = new ArrayList<String>();
		vetCodComanda = new ArrayList<String>();
		vetObs = new ArrayList<String>();
		vetMesa2 = new ArrayList<String>();

		picLogo = (ImageView) view.findViewById(R.id.Mesas_picLogo);

		relTop = (RelativeLayout) view.findViewById(R.id.Mesas_relTop);

		gridView = (GridView) view.findViewById(R.id.Mesas_grid1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped item's text is trimmed and parsed as the comanda number, so " 08 "
				// becomes 8 and is stored as "8".
				String str = gridView.getItemAtPosition(position).toString();
				
				if (modFuncoes.CheckNomeComanda.equals("True")) {
					Funcoes.hideKeyboard(getActivity(), txtMesas);
					
					ResultSet rs;
			
					try {
		
						// Fetches the name and table of the tapped comanda, using CONSUMIDOR for a
						// null name and a space for a null table. If no open row matches, the
						// globals keep their previous values.
						String SQLConsulta = "Select Case When Nome is not NULL Then Nome Else 'CONSUMIDOR'  End as Nome," 
								+ " Case When Mesa is not NULL Then Mesa Else ' ' End as Mesa" 
								+ " From Comanda Where  Comanda.CodComanda=" + Integer.valueOf(str.toString().trim()) 
								+ " And  Tipo='COMANDA' And Comanda.Status='Aberto' And Comanda.CodConfig=" + modFuncoes.CodConfig;
						
						rs = Funcoes.CarregarRS(SQLConsulta);
						while (rs.next()) {
							modFuncoes.strMesaAtual = rs.getString("Mesa");
							modFuncoes.strNomeComanda = rs.getString("Nome");
						}
						rs.close();
					} catch (SQLException e) {
						// On a query error the user sees the message and navigation is cancelled.
						Funcoes.Alerta(getActivity(), e.toString());
						return;
						
					}
					
					// Both branches open the tapped comanda for editing (ALTERAR); the setor
					// screen also gets bolProdutosNovos set to true.
					if (modFuncoes.CheckTipoComanda.equals("True")) {

						fgmComanda2.bolProdutosNovos = true;
						modFuncoes.strCodComanda = String.valueOf(Integer
								.valueOf(str.toString().trim()));
						modFuncoes.TagComanda = "ALTERAR";

						modFuncoes.strTelaAtual = "fgmComandaSetor";
						TrocaFragment(new fgmComandaSetor());
					} else {

						modFuncoes.strCodComanda = String.valueOf(Integer
								.valueOf(str.toString().trim()));
						modFuncoes.TagComanda = "ALTERAR";

						modFuncoes.strTelaAtual = "fgmComanda";
						TrocaFragment(new fgmComanda());
					}
				} else {
					// Without the name flag no lookup is run. The fgmComanda path here stores the
					// number in strMesaAtual, not strCodComanda.
					if (modFuncoes.CheckTipoComanda.equals("True")) {
						Funcoes.hideKeyboard(getActivity(), txtMesas);

						fgmComanda2.bolProdutosNovos = true;
						modFuncoes.strCodComanda = String.valueOf(Integer
								.valueOf(str.toString().trim()));
						modFuncoes.TagComanda = "ALTERAR";

						modFuncoes.strTelaAtual = "fgmComandaSetor";
						TrocaFragment(new fgmComandaSetor());
					} else {
						Funcoes.hideKeyboard(getActivity(), txtMesas);

						modFuncoes.strMesaAtual = String.valueOf(Integer
								.valueOf(str.toString().trim()));
						modFuncoes.TagComanda = "ALTERAR";

						modFuncoes.strTelaAtual = "fgmComanda";
						TrocaFragment(new fgmComanda());
					}
				}
			}
		});
		
		btnAddMesa = (ImageButton) view.findViewById(R.id.Mesas_btnAddMesa);
		// Starts a new comanda (CADASTRAR) for the typed number after checking its current status.
		btnAddMesa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					String Status = "Vazio";
					try {
						// An empty or non-numeric field throws NumberFormatException here. It is
						// ignored so Status stays "Vazio" and the empty-field check below can
						// report it. A non-numeric but non-empty field fails again at the later
						// parse and reaches the outer catch as an alert.
						Status = VerificarMesa(String.valueOf(Integer
								.valueOf(txtMesas.getText().toString()
										.trim())));
					} catch (NumberFormatException e) {
					
					}
					
					// Only a status containing "Fechado" blocks here; "Aberto" and "Vazio" both
					// continue to the creation screens.
					if (Status.contains("Fechado")) {
						Funcoes.Mensagem(getActivity(), "Mesa não finalizada!");
					} else {
						if (TextUtils.isEmpty(txtMesas.getText().toString())) {
							Funcoes.Mensagem(getActivity(),
									"Campo Numero Comanda / Mesa é Obrigatório!");
							txtMesas.requestFocus();
						} else {
		
							// Screen choice: with both Tipo and Nome on, or Nome alone, it goes to
							// fgmCliComanda. With Tipo alone it goes to fgmComandaSetor. With
							// neither, it goes to fgmComandaFunc when CheckFuncComanda is "True",
							// else to fgmComanda.
							if (modFuncoes.CheckTipoComanda.equals("True")) {
								if (modFuncoes.CheckNomeComanda.equals("True")) {
									Funcoes.hideKeyboard(getActivity(), txtMesas);
	
									modFuncoes.strCodComanda = String
											.valueOf(Integer.valueOf(txtMesas
													.getText().toString().trim()));
									modFuncoes.TagComanda = "CADASTRAR";
	
									// Resets the name, table and product group left over from a
									// previous comanda to "Vazio".
									modFuncoes.strMesaAtual = "Vazio";
									modFuncoes.strNomeComanda = "Vazio";
									modFuncoes.strGrupoProdPdv = "Vazio";
	
									modFuncoes.strTelaAtual = "fgmCliComanda";
									TrocaFragment(new fgmCliComanda());
								} else {
									Funcoes.hideKeyboard(getActivity(), txtMesas);
	
									fgmComanda2.bolProdutosNovos = true;
									modFuncoes.strCodComanda = String.valueOf(Integer
											.valueOf(txtMesas.getText().toString()
													.trim()));
									modFuncoes.TagComanda = "CADASTRAR";
	
									modFuncoes.strTelaAtual = "fgmComandaSetor";
									TrocaFragment(new fgmComandaSetor());
								}
							} else {
	
								if (modFuncoes.CheckNomeComanda.equals("True")) {
									Funcoes.hideKeyboard(getActivity(), txtMesas);
	
									modFuncoes.strCodComanda = String
											.valueOf(Integer.valueOf(txtMesas
													.getText().toString().trim()));
									modFuncoes.TagComanda = "CADASTRAR";
	
									modFuncoes.strMesaAtual = "Vazio";
									modFuncoes.strNomeComanda = "Vazio";
	
									modFuncoes.strTelaAtual = "fgmCliComanda";
									TrocaFragment(new fgmCliComanda());
								} else {
									if (modFuncoes.CheckFuncComanda.equals("True")) {
										Funcoes.hideKeyboard(getActivity(), txtMesas);
	
										// These two paths pass the number in strMesaAtual rather
										// than strCodComanda.
										modFuncoes.strMesaAtual = String
												.valueOf(Integer.valueOf(txtMesas
														.getText().toString().trim()));
										modFuncoes.TagComanda = "CADASTRAR";
	
										modFuncoes.strTelaAtual = "fgmComandaFunc";
										TrocaFragment(new fgmComandaFunc());
									} else {
										Funcoes.hideKeyboard(getActivity(), txtMesas);
	
										modFuncoes.strMesaAtual = String
												.valueOf(Integer.valueOf(txtMesas
														.getText().toString().trim()));
										modFuncoes.TagComanda = "CADASTRAR";
	
										modFuncoes.strTelaAtual = "fgmComanda";
										TrocaFragment(new fgmComanda());
									}
								}
							}
						}
					}
					
				} catch (Exception e) {
					Funcoes.Alerta(getActivity(), e.toString());
				}
			}
		});
		
		// Assigned after the listeners above that use it; this works because those listeners read
		// txtMesas only when they fire.
		txtMesas = (EditText) view.findViewById(R.id.Mesas_txtMesa);
		txtMesas.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke and reduces the grid to the one open comanda whose
				// number matches the text. Typing "5" shows comanda 5 if it is open, or nothing,
				// which reveals the add button.
				try {
					LimparMesas();
					try {
						// An empty or non-numeric field makes the parse throw; ignoring it leaves
						// the lists empty.
						CarregarMesa(String.valueOf(Integer.valueOf(txtMesas
								.getText().toString().trim())));
					} catch (Exception e) {
					
					}
					
					CarregarMesas();
					
					if (gridView.getCount() <= 0) {
						btnAddMesa.setVisibility(View.VISIBLE);
					} else {
						btnAddMesa.setVisibility(View.INVISIBLE);
					}

					// An empty field reloads the full list, but only when CheckTipoComanda is
					// "False"; in the other mode the grid stays empty until a number is typed.
					if (txtMesas.getText().toString().length() <= 0) {
						try {
							LimparMesas();
							if (modFuncoes.CheckTipoComanda.equals("False")) {
								CarregarDados();
							}
							CarregarMesas();
						} catch (Exception e) {
							Funcoes.Alerta(getActivity(), e.toString());
						}
					}

					if (modFuncoes.CheckTipoComanda.equals("True")) {
						if (gridView.getCount() <= 0) {
							picLogo.setVisibility(View.VISIBLE);
						} else {
							picLogo.setVisibility(View.INVISIBLE);
						}
					}

					// Recomputed because the reload above may have filled the grid.
					if (gridView.getCount() <= 0) {
						btnAddMesa.setVisibility(View.VISIBLE);
					} else {
						btnAddMesa.setVisibility(View.INVISIBLE);
					}

					// relConta

					if (modFuncoes.CheckTipoComanda.equals("True")) {
						// In this mode the grid holds at most the typed comanda, so the relConta
						// shortcut appears only when that number matched an open comanda.
						if (gridView.getCount() > 0)
							relConta.setVisibility(View.VISIBLE);
						else
							relConta.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					Funcoes.Alerta(getActivity(), e.toString());
				}

			}
		});

		// Initial load: the full list appears on open only when CheckTipoComanda is "False".
		try {
			if (modFuncoes.CheckTipoComanda.equals("False")) {
				LimparMesas();
				CarregarDados();
				CarregarMesas();
			}

			if (gridView.getCount() <= 0) {
				btnAddMesa.setVisibility(View.VISIBLE);
			} else {
				btnAddMesa.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}

		// In the other mode the grid starts empty and the logo is shown in its place.
		if (modFuncoes.CheckTipoComanda.equals("True")) {
			try {
				Logo();
				picLogo.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}

		// Assigned after the text watcher that toggles it; the watcher uses it only when the text
		// changes.
		relConta = (RelativeLayout) view.findViewById(R.id.Mesas_relConta);
		relConta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {

					Funcoes.hideKeyboard(getActivity(), txtMesas);

					// Uses the typed number, not a grid item; a non-numeric field throws here and
					// is reported by the outer catch.
					String str = String.valueOf(Integer.valueOf(txtMesas
							.getText().toString().trim()));
					
					ResultSet rs;
					
					try {

						// Same lookup as the grid tap, but a query error is ignored and navigation
						// still proceeds with whatever the globals held before.
						String SQLConsulta = "Select Case When Nome is not NULL Then Nome Else 'CONSUMIDOR'  End as Nome," 
								+ " Case When Mesa is not NULL Then Mesa Else ' ' End as Mesa" 
								+ " From Comanda Where  Comanda.CodComanda=" + Integer.valueOf(str.toString().trim()) 
								+ " And  Tipo='COMANDA' And Comanda.Status='Aberto' And Comanda.CodConfig=" + modFuncoes.CodConfig;
						
						rs = Funcoes.CarregarRS(SQLConsulta);
						while (rs.next()) {
							modFuncoes.strMesaAtual = rs.getString("Mesa");
							modFuncoes.strNomeComanda = rs.getString("Nome");
						}
						rs.close();
					} catch (SQLException e) {
						
					}

					// Goes to fgmComanda2 with bolProdutosNovos false. The tap path instead sets
					// it to true and opens fgmComandaSetor.
					if (modFuncoes.CheckTipoComanda.equals("True")) {

						modFuncoes.strCodComanda = String.valueOf(Integer
								.valueOf(str.toString().trim()));
						modFuncoes.TagComanda = "ALTERAR";

						fgmComanda2.bolProdutosNovos = false;
						modFuncoes.strTelaAtual = "fgmComanda2";
						TrocaFragment(new fgmComanda2());
					}

				} catch (Exception e) {
					Funcoes.Alerta(getActivity(), e.toString());
				}
			}
		});

		getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);

		Funcoes.hideKeyboard(getActivity(), txtMesas);
		// Hides the add button regardless of the visibility chosen above. The text watcher shows
		// it again on the first edit that leaves the grid empty.
		btnAddMesa.setVisibility(View.INVISIBLE);

		// strCorTop must be a color string that Color.parseColor accepts, such as "#RRGGBB", or
		// this throws IllegalArgumentException.
		relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));

		return view;
	}

	/**
	 * Replaces whatever is in content_frame with the given fragment. The transaction is not added
	 * to the back stack, so Back does not return to this list.
	 */
	public void TrocaFragment(Fragment Fragment) {
		FragmentTransaction trocatela = getFragmentManager().beginTransaction();
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		trocatela.replace(R.id.content_frame, Fragment);
		trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trocatela.commit();
	}

}
