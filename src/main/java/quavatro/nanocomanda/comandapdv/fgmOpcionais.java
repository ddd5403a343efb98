/*
 * Android fragment for building one mixed item on an order: one or more main products, a list of
 * optional add-ons and a note, with a running total, saved as one row of the Comanda table. Both
 * grids are kept as parallel string lists. They travel between screens as serialized text: fields
 * joined by "£", each row ending in "¬". That text is stored in static fields, in modFuncoes and
 * in fgmCboOpcionais. Each call to onCreateView rebuilds the lists from that text, and static
 * flags decide whether they are cleared first. OK either updates an existing row's Misto and Obs,
 * or inserts a new row and then deletes the rows it replaces.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import quavatro.nanocomanda.fragment.fgmProduto;
import quavatro.nanocomanda.item.itemOpc_Opcionais;
import quavatro.nanocomanda.item.itemOpc_Produto;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmOpcionais extends Fragment  {

    Spinner cboOpcionais;
    ArrayList<String> vetOpcionais;
    TextView lblOpcionais;
    /**
     * Static so that the static Calcular can write the total text that SalvarProduto later reads
     * back as the unit price.
     */
    static TextView lblValor;
    RelativeLayout relTop, relMiddle, relBottom;
    /**
     * Parallel lists for the optional grid: index i in each list describes the same row, and
     * vetLinha keeps that row's whole serialized text.
     */
    ArrayList<String> vetOpc, vetCodOpc, vetProdOpc, vetCheck, vetLinha;
    /**
     * Static because the static Calcular sums these values.
     */
    static ArrayList<String> vetValorOpc;
    ArrayAdapter<String> adpOpcionais, adpOpcionaisOpc;
    static ListView listOpcionais;
    /**
     * Set once SalvarProduto starts writing, so a second OK press in the same fragment instance
     * inserts nothing more.
     */
    Boolean bolPassou = false;
    /**
     * True only when the last insert returned "OK"; ExcluirProdutos runs only then, so the old
     * rows survive a failed insert.
     */
    Boolean bolSalvou = false;

    /**
     * Receives the highest Ordens code read by GerarCodigo; it starts at 0, so with no readable
     * rows the first code is 1.
     */
    Integer CodComanda = 0;

    /**
     * MudarBotao sets it when two or more items are checked; RemoverProd and RemoverOpcionais do
     * nothing while it is true.
     */
    static Boolean bolCheck = false; //Usada para desativar o botão excluir

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fgm_opcionais, container, false);

        // The lists are recreated on every view creation, so the grids come only from the
        // serialized strings parsed further down.
        vetOpcionais = new ArrayList<>();
        vetOpc = new ArrayList<>();
        vetCodOpc = new ArrayList<>();
        vetProdOpc = new ArrayList<>();
        vetValorOpc = new ArrayList<>();
        vetCheck = new ArrayList<>();
        vetLinha = new ArrayList<>();
        lblOpcionais = (TextView) view.findViewById(R.id.Opcionais_lblOpcionais);
        lblValor = (TextView) view.findViewById(R.id.Opcionais_lblValor);
        listOpcionais = (ListView) view.findViewById(R.id.Opcionais_listOpcionais);
        relTop = (RelativeLayout) view.findViewById(R.id.Opcionais_relTop);
        relMiddle = (RelativeLayout) view.findViewById(R.id.Opcionais_relMiddle);
        relBottom = (RelativeLayout) view.findViewById(R.id.Opcionais_relBottom);

        // The static product lists are recreated here too, so the static Calcular always reads the
        // lists of the current view.
        CodProd = new ArrayList<>();
        CodProdInterno = new ArrayList<>();
        Nome = new ArrayList<>();
        Valor = new ArrayList<>();
        Linha = new ArrayList<>();
        Check = new ArrayList<>();
        txtObs = (EditText) view.findViewById(R.id.Opcionais_txtObs);
        listProduto = (ListView) view.findViewById(R.id.Opcionais_listProduto);

        //Cod Produto
        txtCodProd = (EditText) view.findViewById(R.id.Opcionais_txtCodProd);
        // Watches the product code field to switch the add button icon and, in barcode mode, to
        // jump to the product screen.
        txtCodProd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    //LEITOR DE CODIGO DE BARRA
                    if (modFuncoes.bolBarCode) {
                        modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                        modFuncoes.strTelaAtual = "fgmProduto";
                        TrocaFragment(new fgmProduto());
                    }

                    // Non-empty text shows the add icon and empty text shows the search icon;
                    // btnAdd opens fgmProduto in both cases.
                    String codProd = txtCodProd.getText().toString();
                    if (codProd.length() > 0) {
                        btnAdd.setImageResource(R.drawable.ic_add_branco_130x130);
                    } else {
                        btnAdd.setImageResource(R.drawable.ic_busca_branco_130x130);
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When CheckSalvarProduto is "True" the types come from the local SQLite copy; otherwise
        // they come from the remote database via Funcoes.CarregarRS.
        try {
            if (modFuncoes.CheckSalvarProduto.equals("True")) {
                CarregarTipoSQLlite();
            } else {
                CarregarTipo();
            }
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
        cboOpcionais = (Spinner) view.findViewById(R.id.Opcionais_cboOpcionais);
        // Built only after vetOpcionais is filled, so the spinner starts with the blank
        // placeholder followed by the types.
        adpOpcionais = new ArrayAdapter<>(getActivity(), R.layout.item_opc_cboopcionais, vetOpcionais);
        adpOpcionais.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboOpcionais.setAdapter(adpOpcionais);
        // Picking a type stores both grids and the note in shared fields first, so they can be
        // rebuilt when this fragment is created again. It then opens fgmCboOpcionais for that
        // type.
        cboOpcionais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {

                    String Opcionais = cboOpcionais.getItemAtPosition(cboOpcionais.getSelectedItemPosition()).toString();
                    lblOpcionais.setText("Opcionais");

                    if (Opcionais != "              ") {
                        try {
                            // Any failure is swallowed, which leaves the earlier strGridOpc value
                            // in place.
                            fgmCboOpcionais.strGridOpc = GridOpcionais();
                        } catch (Exception e) {
                        }

                        //Guardar os Grids da pagina atual e passar para os proximos fragments
                        try {
                            modFuncoes.strProdutosOpc = GridProd();
                        } catch (Exception e) {
                        }
                        try {
                            if (txtObs.getText().toString().trim().length() > 0) {
                                modFuncoes.strObservacaoOpc = txtObs.getText().toString().trim();
                            } else {
                                modFuncoes.strObservacaoOpc = "";
                            }
                        } catch (Exception e) {
                        }

                        // "Vazio" means no product search results are waiting, so CarregarProduto
                        // appends nothing on the next load.
                        modFuncoes.strBuscaProdutosOpc = "Vazio";

                        Funcoes.hideKeyboard(getActivity(), txtCodProd);

                        // These flags tell the next onCreateView not to clear the grids and to put
                        // the saved note back.
                        bolGrid = true;
                        bolGridProd = true;
                        bolObs = true;

                        modFuncoes.strTelaAtual = "fgmCboOpcionais";
                        // The chosen type text is handed to fgmCboOpcionais through its static
                        // field before the switch.
                        fgmCboOpcionais.strTipo = Opcionais;
                        TrocaFragment(new fgmCboOpcionais());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnAdd = (ImageButton) view.findViewById(R.id.Opcionais_btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {

                    // While any item is checked (bolOpcionais), the add button does nothing.
                    if (!bolOpcionais) {


                        //Guardar os Grids da pagina atual e passar para os proximos fragments
                        try {
                            fgmCboOpcionais.strGridOpc = GridOpcionais();
                        } catch (Exception e) {
                        }
                        try {
                            modFuncoes.strProdutosOpc = GridProd();
                        } catch (Exception e) {
                        }
                        try {
                            if (txtObs.getText().toString().trim().length() > 0) {
                                modFuncoes.strObservacaoOpc = txtObs.getText().toString().trim();
                            } else {
                                modFuncoes.strObservacaoOpc = "";
                            }
                        } catch (Exception e) {
                        }
                        modFuncoes.strProdutos = null;
                        modFuncoes.strBuscaProdutosOpc = "Vazio";

                        Funcoes.hideKeyboard(getActivity(), txtCodProd);

                        bolGrid = true;
                        bolGridProd = true;
                        bolObs = true;
                        // Turns barcode mode off so that the TextWatcher does not jump again while
                        // the product screen is open.
                        modFuncoes.bolBarCode = false;

                        // The typed code goes along as the search text; an empty code still opens
                        // fgmProduto.
                        modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                        modFuncoes.TagProdutos = "Opcionais";
                        modFuncoes.strTelaAtual = "fgmProduto";
                        TrocaFragment(new fgmProduto());
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });

        btnCancelar = (Button) view.findViewById(R.id.Opcionais_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With nothing checked the button acts as Cancelar and returns to the order.
                // Otherwise it acts as Excluir: it deletes the checked rows of both grids, then
                // refreshes the counts, the total and the button label.
                if (!bolOpcionais) {
                    modFuncoes.strTelaAtual = "fgmComanda";

                    TrocaFragment(new fgmComanda());
                } else {
                    RemoverProd();
                    RemoverOpcionais();
                    // With two or more items checked the removals above do nothing, so the counts,
                    // the total and the label stay as they are.
                    if (bolCheck == false) {
                        modFuncoes.strListaOpcionaisOpc = String.valueOf(listOpcionais.getCount());
                        modFuncoes.strListaProdOpc = String.valueOf(listProduto.getCount());
                        Calcular();
                        Calcular();
                        MudarBotao(0);
                    }
                }
            }
        });

        btnOk = (Button) view.findViewById(R.id.Opcionais_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Verificar se deve salva produto ou apenas alterar o campo "Misto" e atualiar a mesa.

                Integer I = listProduto.getCount();
                Integer grid = listOpcionais.getCount();
                // With exactly one product and a known source row, the item can be edited in
                // place. If there are no optionals, only Misto and Obs of that row are updated;
                // for example, "57¬" gives Cod "57". In every other case a new row is inserted and
                // the listed rows are deleted.
                if (I == 1 && !modFuncoes.strProdutosComanda.equals("Vazio")) {
                    if (grid == 0) {
                        String Cod = modFuncoes.strProdutosComanda.replace("¬", "");
                        if (TextUtils.isEmpty(txtObs.getText().toString()) == false) {
                            // The note is upper-cased and single quotes are doubled, so it can sit
                            // inside the SQL string literal.
                            String strObs = txtObs.getText().toString().toUpperCase().trim().replace("'", "''");
                            try {
                                String Query = "Update Comanda set Misto=1, Obs ='" + strObs + "' Where Codigo = " + Cod;
                                // The update runs only when a note was typed; in every case the
                                // screen then returns to the order in edit mode.
                                Funcoes.Atualizar(Query);
                            } catch (Exception e) {
                            }
                        }

                        modFuncoes.TagComanda = "ALTERAR";
                        modFuncoes.strTelaAtual = "fgmComanda";
                        TrocaFragment(new fgmComanda());

                    } else {
                        // Deletion waits for a successful insert, so a failed save keeps the
                        // item's original rows.
                        SalvarProduto();
                        if (bolSalvou) {
                            ExcluirProdutos();
                        }
                    }
                } else {
                    SalvarProduto();
                    if (bolSalvou) {
                        ExcluirProdutos();
                    }
                }
            }
        });

        //Grid Opcionais
        try {
            // When no return from another screen is flagged, the optional grid starts empty.
            if (bolGrid == false) {
                LimparListOpc();
            }

            // Parses strOpcionais into the parallel lists; a null or malformed string is caught
            // inside AdcionarOpcionais and leaves the grid empty or partly filled.
            AdcionarOpcionais();
            CarregarListOpc();
            // The row counts are published to modFuncoes as text after each rebuild.
            modFuncoes.strListaOpcionaisOpc = String.valueOf(listOpcionais.getCount());
        } catch (Exception e) {
        }

        //Grid Produtos
        try {
            if (bolGridProd == false) {
                LimparListProd();
            }
            // Loads rows from modFuncoes.strProdutosOpc plus any pending search results, then
            // consumes that string.
            CarregarProduto();
            CarregarListProd();
            modFuncoes.strListaProdOpc = String.valueOf(listProduto.getCount());
        } catch (Exception e) {
        }

        //Obs
        try {
            // The saved note is put back only once per return; clearing bolObs stops later loads
            // from overwriting a fresh note.
            if (bolObs) {
                txtObs.setText(modFuncoes.strObservacaoOpc);
                bolObs = false;
            }
        } catch (Exception e) {
        }

        try {
            // strProdComandaSel holds "¬"-separated internal codes of rows picked on the order
            // screen. Each code is looked up in the Produto table. The value is then reset to
            // "Vazio" so the same products are added only once.
            if (!modFuncoes.strProdComandaSel.equals("Vazio") && bolGridProd == false) {
                String[] vet = modFuncoes.strProdComandaSel.split("¬");
                for (int i = 0; i < vet.length; i++) {
                    String CodInterno = vet[i].toString().trim();
                    AdcionarProduto(CodInterno);
                }
                CarregarProduto();
                modFuncoes.strProdComandaSel = "Vazio";
                CarregarListProd();
                modFuncoes.strListaProdOpc = String.valueOf(listProduto.getCount());
            }
        } catch (Exception e) {
        }

        //Atualiza o Valor
        try {
            Calcular();
            Calcular();
        } catch (Exception e) {
        }

        // Clears the shared option totals on every load of this screen.
        modFuncoes.strTotalOpcionais = " ";
        modFuncoes.dblTotOpcionais = 0.0;

        // The button starts with the search icon until the TextWatcher sees typed text.
        btnAdd.setImageResource(R.drawable.ic_busca_branco_130x130);

        //Verifica se a lista de produtos esta vazia.
        try {
            // An empty product grid marks strProdutosComanda as "Vazio", so OK cannot take the
            // edit-in-place branch.
            Integer I = listProduto.getCount();
            if (I == 0) {
                modFuncoes.strProdutosComanda = "Vazio";
            }
        } catch (Exception e) {
        }

        //Modificar as cores das barras
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        // The three bars take their colours from modFuncoes strings; Color.parseColor throws on a
        // text it cannot parse, and nothing here catches that.
        relMiddle.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));


        return view;
    }

    /**
     * Loads each distinct Tipo of ProdOpc (GROUP BY acts as DISTINCT) into the spinner list, after
     * a blank first entry that serves as the no-choice item.
     */
    public void CarregarTipo() {
        String sql = "Select Tipo From ProdOpc Group by Tipo";
        ResultSet rs;
        try {
            rs = Funcoes.CarregarRS(sql);
            vetOpcionais.add("              ");
            while (rs.next()) {
                vetOpcionais.add(rs.getString("Tipo"));
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Same list as CarregarTipo, but read from local SQLite. The helper returns the whole table as
     * one string: rows split on "¬" and columns on "£". Errors are ignored.
     */
    private void CarregarTipoSQLlite() {
        try {
            String sql = "Select Tipo From ProdOpc Group by Tipo";

            String Tabela = new SQLite(getActivity()).CarregarDataTable(sql);

            //separando cada linha da tabela
            String[] vetTabela = Tabela.trim().split("¬");

            //adiciona primeira linha
            vetOpcionais.add("              ");

            // An empty result string still splits into one empty element, so an empty entry is
            // added after the placeholder.
            for (int a = 0; a < vetTabela.length; a++) {
                String[] vetLinha = vetTabela[a].toString().trim().split("£");
                vetOpcionais.add(vetLinha[0].toString().trim());
            }
        } catch (Exception e) {

        }
    }


    /**
     * Splits strOpcionais into rows and copies fields 0, 1, 3 and 4 into the parallel lists; field
     * 2 is not used. For example, "Borda£Catupiry£X£12£5,00" gives type "Borda", product
     * "Catupiry", code "12" and value "5,00". A row with fewer than five fields throws, which ends
     * the loop but keeps the rows already added.
     */
    public void AdcionarOpcionais() {
        try {
            String[] vet = strOpcionais.split("¬");
            for (int i = 0; i < vet.length; i++) {
                String[] vetCampos = vet[i].toString().trim().split("£");
                String Opc = vetCampos[0].toString().trim();
                String Prod = vetCampos[1].toString().trim();
                String CodProd = vetCampos[3].toString().trim();
                String Valor = vetCampos[4].toString().trim();
                String linha = vet[i].toString().trim();
                vetOpc.add(Opc);
                vetCodOpc.add(CodProd);
                vetProdOpc.add(Prod);
                vetValorOpc.add(Valor);
                // Each parsed row starts unchecked.
                vetCheck.add("false");
                // The trimmed raw row is kept so that GridOpcionais can serialize it again
                // unchanged.
                vetLinha.add(linha);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A new adapter is built over the six optional lists each time and attached to the list view.
     */
    public void CarregarListOpc() {
        adpOpcionaisOpc = new itemOpc_Opcionais(getActivity(),
                vetOpc,
                vetCodOpc,
                vetProdOpc,
                vetValorOpc,
                vetCheck,
                vetLinha);
        listOpcionais.setAdapter(adpOpcionaisOpc);


    }

    /**
     * Empties the adapter and every optional list, so that later additions start at index 0 in all
     * six lists.
     */
    public void LimparListOpc() {
        adpOpcionaisOpc = new itemOpc_Opcionais(getActivity(),
                vetOpc,
                vetCodOpc,
                vetProdOpc,
                vetValorOpc,
                vetCheck,
                vetLinha);
        adpOpcionaisOpc.clear();
        adpOpcionaisOpc.notifyDataSetChanged();

        vetOpc.clear();
        vetCodOpc.clear();
        vetProdOpc.clear();
        vetValorOpc.clear();
        vetCheck.clear();
        vetLinha.clear();
    }

    /**
     * Joins vetLinha rows with "¬" after each row and a newline between rows: two rows give
     * "r1¬\nr2¬". It returns null when the grid is empty. The loop bound is the list view's count,
     * so vetLinha must have at least that many entries.
     */
    public String GridOpcionais() {
        //Retornar em forma de String as linhas da lista de opcionais
        Boolean bolPassou = false;
        String Result = null;
        try {
            Integer grid = listOpcionais.getCount();//quantidade de itens do grid
            for (int j = 0; j < grid; j++) {
                if (bolPassou == false) {
                    Result = String.valueOf(vetLinha.get(j)) + "¬";
                    bolPassou = true;
                } else {
                    Result = Result + "\n" + String.valueOf(vetLinha.get(j)) + "¬";
                }
            }
        } catch (Exception e) {
        }

        return Result;
    }

    /**
     * String.valueOf on the check list gives text like "[false, true]". The brackets are stripped
     * and the text is split on commas to read each row's flag. A row whose flag contains "true" is
     * removed from all six lists at that index.
     */
    public void RemoverOpcionais() {
        String[] vetMarcados;
        try {
            if (bolCheck == false) {
                vetMarcados = String.valueOf(vetCheck).replace("[", "").replace("]", "").split(",");

                for (int j = 0; j < listOpcionais.getCount(); j++) {
                    if (vetMarcados[j].toString().trim().contains("true")) {
                        vetOpc.remove(j);
                        vetCodOpc.remove(j);
                        vetProdOpc.remove(j);
                        vetValorOpc.remove(j);
                        vetCheck.remove(j);
                        vetLinha.remove(j);
                    }
                }

                adpOpcionaisOpc.notifyDataSetChanged();
            } else {
                // Shown when two or more items are checked, since removal is limited to one item
                // at a time.
                Funcoes.Mensagem(getActivity(), "Selecione um item por vez!");
            }

        } catch (Exception e) {
        }

    }

    //1º PARTE -- GRID  PRODUTO
    //GRID PROD
    static ArrayList<String> CodProd, CodProdInterno, Nome, Valor;//Lista de Array para guardar informacoes
    /**
     * CodProd, CodProdInterno, Nome and Valor are static so that the static Calcular can read
     * them; Linha and Check belong to the instance.
     */
    ArrayList<String> Linha, Check;
    static itemOpc_Produto adapterProd;
    EditText txtCodProd;
    EditText txtObs;
    static ListView listProduto;
    static Button btnOk, btnCancelar;
    static ImageButton btnAdd;
    /**
     * True while at least one item is checked: Cancelar becomes Excluir and the add button is
     * blocked.
     */
    static Boolean bolOpcionais = false;

    //Variavel para salvar o item com maior valor
    static String strCodProd = null;
    /**
     * Filled by Calcular from the highest-priced product; SalvarProduto uses these as the product
     * of the saved row.
     */
    static String strCodInterno = null;
    static String strNomeProd = null;

    //Grid Opcionais
    static String strOpcionais = null;

    /**
     * Set before leaving for another screen and read by onCreateView: bolGrid and bolGridProd skip
     * clearing the grids, and bolObs restores the note once.
     */
    static Boolean bolGrid = false, bolGridProd = false, bolObs = false;

    //Busca Produtos
    static String strProdutos = null;

    /**
     * A new product adapter is built over the product lists each time and attached to the list
     * view.
     */
    public void CarregarListProd() {
        adapterProd = new itemOpc_Produto(getActivity(), CodProd, CodProdInterno, Nome, Valor, Check, Linha);
        adapterProd.notifyDataSetChanged();
        listProduto.setAdapter(adapterProd);

    }

    /**
     * Empties the adapter and then the code, name, value, row and check lists.
     */
    public void LimparListProd() {
        adapterProd = new itemOpc_Produto(getActivity(), CodProd, CodProdInterno, Nome, Valor, Check, Linha);
        adapterProd.clear();
        adapterProd.notifyDataSetChanged();
        CodProd.clear();
        Nome.clear();
        Valor.clear();
        Linha.clear();
        Check.clear();
    }

    /**
     * Looks up the product by internal code, with quotes escaped by textoSQL. Each match is
     * appended to every product list along with a "£"-joined row, in the same format
     * CarregarProduto parses. For example, code 7, internal "ABC", name "X", value "18.5" give
     * "7£ABC£X£18.5".
     */
    public void AdcionarProduto(String parCodInterno) {

        String sql = "Select Codigo, CodigoInterno, Nome, Valor From " +
                "Produto Where CodigoInterno = '" + textoSQL(parCodInterno) + "'";

        ResultSet rs;
        try {
            rs = Funcoes.CarregarRS(sql);
            while (rs.next()) {
                CodProd.add(rs.getString("Codigo"));
                CodProdInterno.add(rs.getString("CodigoInterno"));
                Nome.add(rs.getString("Nome"));
                Valor.add(rs.getString("Valor"));
                Check.add("false");

                String linhaGrid = rs.getString("Codigo") +
                        '\u00A3' + rs.getString("CodigoInterno") +
                        '\u00A3' + rs.getString("Nome") +
                        '\u00A3' + rs.getString("Valor");
                Linha.add(linhaGrid);
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Same flag parsing as RemoverOpcionais, applied to the product check list; it does nothing
     * silently when two or more items are checked.
     */
    public void RemoverProd() {
        String[] vetCheck;
        try {
            if (bolCheck == false) {
                vetCheck = String.valueOf(Check).replace("[", "").replace("]", "").split(",");

                for (int i = 0; i < listProduto.getCount(); i++) {
                    if (vetCheck[i].toString().trim().contains("true")) {
                        CodProd.remove(i);
                        CodProdInterno.remove(i);
                        Nome.remove(i);
                        Valor.remove(i);
                        Linha.remove(i);
                        Check.remove(i);
                    }
                }
                adapterProd.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds the same "¬"/newline format as GridOpcionais from Linha, and returns null when empty.
     * It has no try block, so its callers catch any failure.
     */
    public String GridProd() {
        //Retornar em forma de String as linhas da lista de produto
        Boolean bolPassou = false;
        String Result = null;
        Integer grid = listProduto.getCount();//quantidade de itens do grid
        for (int j = 0; j < grid; j++) {
            if (bolPassou == false) {
                Result = String.valueOf(Linha.get(j)) + "¬";
                bolPassou = true;
            } else {
                Result = Result + "\n" + String.valueOf(Linha.get(j)) + "¬";
            }
        }

        return Result;

    }

    /**
     * Pending search results are appended after a blank line. Rows split on "¬" and are trimmed,
     * which also removes the newline GridProd put between rows, so "7£A£X£18.5¬\n9£B£Y£20¬" gives
     * two products. strProdutosOpc is reset to "Vazio" even after a parse failure, so the same
     * text is never loaded twice.
     */
    public void CarregarProduto() {
        try {

            if (modFuncoes.strBuscaProdutosOpc.contains("Vazio") == false) {
                modFuncoes.strProdutosOpc = modFuncoes.strProdutosOpc + "\n" + "\n" + modFuncoes.strBuscaProdutosOpc;
            }

            String[] vet = modFuncoes.strProdutosOpc.split("¬");
            for (int i = 0; i < vet.length; i++) {
                String[] vetOpc = vet[i].toString().trim().split("£");
                String strCodProd = vetOpc[0].toString().trim();
                String strCodProdInterno = vetOpc[1].toString().trim();
                String strProduto = vetOpc[2].toString().trim();
                String strValor = vetOpc[3].toString().trim();

                CodProd.add(strCodProd);
                CodProdInterno.add(strCodProdInterno);
                Nome.add(strProduto);
                Valor.add(strValor);
                Check.add("false");

                String linhaGrid = strCodProd +
                        '\u00A3' + strCodProdInterno +
                        '\u00A3' + strProduto +
                        '\u00A3' + strValor;
                Linha.add(linhaGrid);

            }
        } catch (Exception e) {
        }
        modFuncoes.strProdutosOpc = "Vazio";
    }

    /**
     * Total = highest product value + sum of all optional values. With products 18.5 and 20 and
     * optionals "5,00" and "2,50", it gives 20 + 7.5 = 27.5, which is formatted by
     * Funcoes.FormatValor and shown as "Total R$ …". The j == 0 test makes the first product the
     * starting candidate even when its price is zero.
     */
    public static void Calcular() {

        //Tabela produto (valor maior)
        Double dblValor = 0.0;
        Integer grid = listProduto.getCount();
        Double dblValorMaior = 0.0;
        for (int j = 0; j < grid; j++) {
            // Product values are parsed as they are stored, so they need a dot as decimal mark; a
            // bad value throws out of Calcular.
            dblValor = Double.valueOf(Valor.get(j));
            if (dblValor > dblValorMaior || j == 0) {
                dblValorMaior = dblValor;
                // The literal text "null" is blanked out so it is never saved as a product code or
                // name.
                strCodProd = String.valueOf(CodProd.get(j).toString().trim().replace("null", ""));
                strCodInterno = String.valueOf(CodProdInterno.get(j).toString().trim().replace("null", ""));
                strNomeProd = String.valueOf(Nome.get(j).toString().trim().replace("null", ""));
            }
        }

        //Tabela prodopc (valor total)
        Double dblValorOpc = 0.0;
        try {
            Integer gridOpc = listOpcionais.getCount();
            for (int a = 0; a < gridOpc; a++) {
                // Commas are turned into dots so "5,00" parses as 5.0; a bad value ends the sum
                // there, keeping what was added so far.
                dblValorOpc = dblValorOpc + Double.valueOf(vetValorOpc.get(a).toString().trim().replace(",", ".").replace(".", "."));
            }
        } catch (Exception e) {
        }

        //Conta
        String Total = Funcoes.FormatValor(String.valueOf(dblValorOpc + dblValorMaior));

        lblValor.setText("Total R$ " + Total);
    }

    /**
     * With 0 the button reads Cancelar and bolOpcionais is cleared. With a positive value it reads
     * Excluir and bolOpcionais is set. With 2 or more, both multi-check flags are set, so removals
     * are refused. A negative value changes no label but clears the flags.
     */
    public static void MudarBotao(Integer intCheck) {

        if (intCheck > 0) {
            bolOpcionais = true;
            btnCancelar.setText("Excluir");
        } else if (intCheck == 0) {
            bolOpcionais = false;
            btnCancelar.setText("Cancelar");
        }

        if (intCheck >= 2) {
            bolCheck = true;
            bolCheckOpc = true;
        } else {
            bolCheck = false;
            bolCheckOpc = false;
        }

    }

    /**
     * Set and cleared together with bolCheck in MudarBotao.
     */
    static Boolean bolCheckOpc = false;

    /**
     * Reads the highest numeric Cod among the Ordens rows for Comanda under the current config
     * (SQL Server CONVERT) and returns it plus one; for example, 41 gives "42". A NULL maximum
     * reads as 0 through getInt, so the first code is "1".
     */
    public String GerarCodigo() {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select max(CONVERT (INTEGER, Cod)) as Cod From Ordens where Tabela='Comanda' And CodConfig =" + modFuncoes.CodConfig);
            while (rs.next()) {
                CodComanda = rs.getInt("Cod");
            }
            rs.close();
        } catch (SQLException e) {
        }
        CodComanda = CodComanda + 1;

        return String.valueOf(CodComanda);
    }

    /**
     * Joins product names with "|", for example "Pizza|Calzone". An empty grid keeps "Vazio",
     * which shows the no-product message. Optionals become "Type - Product" pairs joined with "|",
     * or " " when there are none. One Comanda row is then inserted with quantity 1.
     */
    public void SalvarProduto() {


        //Retorna a String com todos os Nomes dos produtos que foram selecionados na tela
        Boolean bolPassouProd = false;
        String Result = "Vazio";
        Integer grid = listProduto.getCount();//quantidade de itens do grid
        for (int j = 0; j < grid; j++) {
            if (bolPassouProd == false) {
                Result = String.valueOf(Nome.get(j)).trim();
                bolPassouProd = true;
            } else {
                Result = Result + "|" + String.valueOf(Nome.get(j)).trim();
            }
        }

        // Salvar os opcionais

        if (Result.contains("Vazio") == false) {
            Boolean bolPassouOpc = false;
            String ResultOpc = " ";
            Integer grid2 = listOpcionais.getCount();//quantidade de itens do grid
            for (int a = 0; a < grid2; a++) {
                if (bolPassouOpc == false) {
                    ResultOpc = String.valueOf(vetOpc.get(a).trim()) + " - " + String.valueOf(vetProdOpc.get(a)).trim();
                    bolPassouOpc = true;
                } else {
                    ResultOpc = ResultOpc + "|" + String.valueOf(vetOpc.get(a).trim()) + " - " + String.valueOf(vetProdOpc.get(a)).trim();
                }
            }

            //INÍCIO
            try {
                // Evita gravar duas vezes
                if (bolPassou == false) {
                    bolPassou = true;

                    String CodOrdens, CodConfig, Misto, CodFunc, CodCli,
                            Tipo, Nome, CodComanda, Mesa;

                    //Gerar CodOrdens
                    if (modFuncoes.TagComanda == "CADASTRAR") {
                        //variaveis para salvar
                        CodOrdens = GerarCodigo();
                        String strMesaAtual = modFuncoes.strMesaAtual; //mesa atual
                        CodConfig = String.valueOf(modFuncoes.CodConfig);
                        Misto = "1";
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

                        Funcoes.Inserir("INSERT INTO Ordens(Cod, Tabela, CodConfig) VALUES ('" +
                                textoSQL(CodOrdens) + "','Comanda','" + textoSQL(CodConfig) + "')");

                    } else {
                        // An existing order takes its values from the "£"-separated
                        // strDadosComanda: 0 Ordens code, 1 order code, 2 config, 5 customer, 6
                        // type, 8 name, 9 table. Fewer than ten fields throws, and the catch below
                        // shows the error.
                        String vetComanda[] = modFuncoes.strDadosComanda.split("£");
                        CodOrdens = vetComanda[0];
                        String strCodComandaDados = vetComanda[1];
                        CodConfig = vetComanda[2];
                        Misto = "1";
                        CodFunc = String.valueOf(modFuncoes.CodFunc);
                        CodCli = vetComanda[5];
                        Tipo = vetComanda[6];
                        String strCampo7 = vetComanda[7];
                        String strNomeDados = vetComanda[8];
                        String strMesaDados = vetComanda[9];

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

                    //Salvar na tabela (Comanda)
                    String strProduto = Result;
                    String strQtd = "1";
                    String CodProd = strCodProd.trim();
                    // The unit price is read back from the total label: "Total R$ 27,50" becomes
                    // "27.50". This depends on the exact prefix that Calcular writes.
                    String strValorUni = lblValor.getText().toString().trim().replace(".", ".").replace(",", ".");
                    strValorUni = strValorUni.replace("Total R$ ", "");
                    String strCodProdInterno = strCodInterno;
                    // SET DATEFORMAT dmy makes SQL Server read this date text as day, month, year.
                    String strDataHora = Funcoes.getDataHora();
                    String strOpcoes = ResultOpc;
                    String strTabelaPreco = "PADRÃO";

                    String strObs = " ";
                    if (TextUtils.isEmpty(txtObs.getText().toString()) == false) {
                        strObs = txtObs.getText().toString().toUpperCase().trim().replace("'", "''");
                    }

                    String Query;
                    // The two inserts differ only in Mesa: a named order stores the table,
                    // otherwise Mesa is empty. Numeric columns go in unquoted, while text columns
                    // pass through textoSQL; the note was already escaped.
                    if (modFuncoes.CheckNomeComanda.equals("True")) {
                        Query = "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd,  ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli,  Tipo, Opcoes, Obs, Nome, App, Mesa, TabelaPreco) Values(" + CodOrdens.trim() + ", '" + textoSQL(CodComanda.trim()) + "', " + " " + CodProd.trim() + ", '" + textoSQL(strCodProdInterno.trim()) + "', " + strQtd.trim() + ", " + " " + strValorUni.trim() + ", '" + textoSQL(strDataHora.trim()) + "', 'Aberto', " + CodConfig + ", " + " '" + textoSQL(strProduto.trim()) + "', " + Misto.trim() + ", " + CodFunc.trim() + ", " + " " + CodCli.trim() + ", '" + textoSQL(Tipo.trim()) + "', '" + textoSQL(strOpcoes.trim()) + "', " + " '" + strObs.trim() + "', '" + textoSQL(Nome.trim()) + "','true','" + textoSQL(Mesa.trim()) + "'," + " '" + strTabelaPreco + "')";
                    } else {
                        Query = "SET DATEFORMAT dmy Insert Into Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd,  ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli,  Tipo, Opcoes, Obs, Nome, App, Mesa, TabelaPreco) Values(" + CodOrdens.trim() + ", '" + textoSQL(CodComanda.trim()) + "', " + " " + CodProd.trim() + ", '" + textoSQL(strCodProdInterno.trim()) + "', " + strQtd.trim() + ", " + " " + strValorUni.trim() + ", '" + textoSQL(strDataHora.trim()) + "', 'Aberto', " + CodConfig + ", " + " '" + textoSQL(strProduto.trim()) + "', " + Misto.trim() + ", " + CodFunc.trim() + ", " + " " + CodCli.trim() + ", '" + textoSQL(Tipo.trim()) + "', '" + textoSQL(strOpcoes.trim()) + "', " + " '" + strObs.trim() + "','" + textoSQL(Nome.trim()) + "','true','','" + strTabelaPreco + "')";
                    }
                    // Funcoes.Inserir returns "OK" on success; any other text is shown to the user
                    // as the error.
                    String strResultado = Funcoes.Inserir(Query);
                    bolSalvou = strResultado.equals("OK");
                    if (!bolSalvou) {
                        Funcoes.Alerta(getActivity(), strResultado);
                    }

                    // The screen returns to the order in edit mode whether or not the insert
                    // succeeded.
                    modFuncoes.TagComanda = "ALTERAR";
                    modFuncoes.strTelaAtual = "fgmComanda";
                    TrocaFragment(new fgmComanda());
                }
            } catch (Exception e) {
                Funcoes.Alerta(getActivity(), e.toString());
                return;
            }
        } else {
            Funcoes.Mensagem(getActivity(), "Não há nenhum produto adicionado!");
            // Focus goes to the code field so a product can be added right away.
            txtCodProd.requestFocus();
        }
    }
    //FIM

    private void ExcluirProdutos() {
        //Monta e executa a exclusao dos produtos da comanda
        try {
            // strProdutosComanda lists the Codigo of each row this item replaces: "57¬58¬" gives
            // two DELETE statements, separated by blank lines and sent as one batch to
            // Funcoes.Deletar.
            String[] vetProdutos = modFuncoes.strProdutosComanda.split("¬");
            Boolean bolPassou = false;
            String Result = null;
            for (int i = 0; i < vetProdutos.length; i++) {
                if (bolPassou == false) {
                    Result = "SET DATEFORMAT dmy Delete From Comanda Where Codigo = " + vetProdutos[i].toString().trim() + ";";
                    bolPassou = true;
                } else {
                    Result = Result + "\n" + "\n" + "SET DATEFORMAT dmy Delete From Comanda Where Codigo = " + vetProdutos[i].toString().trim() + ";";
                }
            }

            Funcoes.Deletar(Result);
        } catch (Exception e) {
        }

    }

    /**
     * Doubles single quotes for use inside SQL string literals, so "it's" becomes "it''s"; null is
     * returned as null.
     */
    private static String textoSQL(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Replaces whatever is in content_frame with the given fragment without adding it to the back
     * stack. setTransition keeps only the last value, so the OPEN transition is the one applied,
     * and commit schedules the change rather than running it at once.
     */
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }
}
