/*
 * Lists cars from the Carro table in a ListView, scoped by the shared mode string
 * modFuncoes.TagCarros. In "Pedido" and "CheckList" mode, rows are limited to the client code that
 * modFuncoes holds for that screen; any other value lists every car. The load methods append query
 * rows into six parallel lists, and CarregarCarros wraps those lists in an itemCarros adapter.
 * Each refresh runs LimparCarros, then a load, then CarregarCarros, and writes the row count to
 * modFuncoes.strListaCarros and the total label. Tapping a row stores its value in modFuncoes and
 * swaps the content frame to the order, checklist or car-edit fragment, chosen by the same mode.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemCarros;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCarros extends Fragment {
    EditText txtPlaca;
    ImageButton btnConsulta;
    TextView lblTotal;
    RelativeLayout relTop, relBottom;
    /**
     * Six parallel lists filled row by row by the load methods: index i in each list holds one
     * column of the same Carro row, so every add for a row happens in the same loop pass to keep
     * the lists aligned.
     */
    ArrayList<String> vetPlaca;
    ArrayList<String> vetModelo;
    ArrayList<String> vetCor;
    ArrayList<String> vetAno;
    ArrayList<String> vetCombustivel;
    /**
     * Holds the Codigo column of each row, added last in each loop pass.
     */
    ArrayList<String> vetLinha;
    ListView listCarros;
    Button btnOk;
    Button btnCancelar;

    /**
     * Loads cars for the current mode without clearing the lists first, so callers run
     * LimparCarros before it or rows would be appended twice.
     */
    public void Carregar() {
        try {
            ResultSet rs = null;
            // TagCarros is dereferenced with equals, so it must be set before this fragment loads;
            // every later mode check in the file relies on the same field.
            if (modFuncoes.TagCarros.equals("Pedido")) { //Pedido Lista fgmCadPedido
                // Each CASE turns a NULL Modelo, Cor, Ano or Combustivel into '', so getString
                // returns an empty string for those columns instead of null. The client code is
                // appended as a bare number, e.g. strCodCliPedido "12" gives Where CodCli=12.
                rs = Funcoes.CarregarRS("Select Codigo, Placa, " +
                        "Case When Modelo is not NULL Then Modelo Else '' End as Modelo, " +
                        " Case When Cor is not NULL Then Cor Else '' End as Cor," +
                        " Case When Ano is not NULL Then Ano Else '' End as Ano, " +
                        " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel" +
                        " From Carro Where CodCli=" + modFuncoes.strCodCliPedido + "");
            } else if (modFuncoes.TagCarros.equals("CheckList")) { //Pedido Lista fgmCadCheckList
                // Same columns as the order query, but filtered by the client code kept for the
                // checklist screen.
                rs = Funcoes.CarregarRS("Select Codigo, Placa, " +
                        "Case When Modelo is not NULL Then Modelo Else '' End as Modelo, " +
                        " Case When Cor is not NULL Then Cor Else '' End as Cor," +
                        " Case When Ano is not NULL Then Ano Else '' End as Ano, " +
                        " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel" +
                        " From Carro Where CodCli=" + modFuncoes.strCodCliCheckList + "");
            } else {
                // No Where clause here, so this mode lists every car in the table.
                rs = Funcoes.CarregarRS("Select Codigo, Placa, " +
                        "Case When Modelo is not NULL Then Modelo Else '' End as Modelo, " +
                        " Case When Cor is not NULL Then Cor Else '' End as Cor," +
                        " Case When Ano is not NULL Then Ano Else '' End as Ano, " +
                        " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel" +
                        " From Carro");
            }
            // One entry is added to each of the six lists per row, in the query's row order.
            while (rs.next()) {
                vetPlaca.add(rs.getString("Placa"));
                vetModelo.add(rs.getString("Modelo"));
                vetCor.add(rs.getString("Cor"));
                vetAno.add(rs.getString("Ano"));
                vetCombustivel.add(rs.getString("Combustivel"));
                vetLinha.add(rs.getString("Codigo"));
            }
            rs.close();
        } catch (SQLException e) {
            // A SQL error is shown as an alert; rows added before the failure stay in the lists.
            Funcoes.Alerta(this.getActivity(), e.toString());
        }
    }

    /**
     * Loads only cars whose plate contains parPlaca anywhere, using the same null-to-empty columns
     * as Carregar. It also appends without clearing the lists.
     */
    public void CarregarCarro(String parPlaca) {
        try {
            ResultSet rs = null;
            // Escapa aspas simples para não quebrar o SQL
            String placaSegura = parPlaca == null ? null : parPlaca.replace("'", "''");
            if (modFuncoes.TagCarros.equals("Pedido")) {
                // The LIKE pattern wraps the text in % on both sides, so "BC1" matches plates such
                // as ABC1234 as well as XBC1000.
                rs = Funcoes.CarregarRS("Select Codigo, Placa, Case When Modelo is not NULL Then Modelo Else '' End as Modelo, " +
                        " Case When Cor is not NULL Then Cor Else '' End as Cor," +
                        " Case When Ano is not NULL Then Ano Else '' End as Ano, " +
                        " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel" +
                        " From Carro  Where Placa like '%" + placaSegura + "%'" +
                        " And CodCli=" + modFuncoes.strCodCliPedido + "");
            } else {
                // CheckList mode adds the checklist client filter; any other mode searches plates
                // across all cars.
                rs = Funcoes.CarregarRS("Select Codigo, Placa, Case When Modelo is not NULL Then Modelo Else '' End as Modelo, " +
                        " Case When Cor is not NULL Then Cor Else '' End as Cor," +
                        " Case When Ano is not NULL Then Ano Else '' End as Ano, " +
                        " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel" +
                        " From Carro  Where Placa like '%" + placaSegura + "%'" +
                        (modFuncoes.TagCarros.equals("CheckList") ? " And CodCli=" + modFuncoes.strCodCliCheckList : ""));
            }
            while (rs.next()) {
                vetPlaca.add(rs.getString("Placa"));
                vetModelo.add(rs.getString("Modelo"));
                vetCor.add(rs.getString("Cor"));
                vetAno.add(rs.getString("Ano"));
                vetCombustivel.add(rs.getString("Combustivel"));
                vetLinha.add(rs.getString("Codigo"));
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(this.getActivity(), e.toString());
        }
    }

    /**
     * Builds a new adapter over the current lists on each call, so listCarros.getCount afterwards
     * reflects however many rows the last load added.
     */
    public void CarregarCarros() {
        itemCarros Adapter;
        Adapter = new itemCarros(getActivity(), vetPlaca, vetModelo, vetCor, vetAno, vetCombustivel, vetLinha);
        listCarros.setAdapter(Adapter);
    }

    /**
     * After this, all six lists are empty, so the next load starts from index 0 in each and the
     * indices stay aligned.
     */
    public void LimparCarros() { // Limpa Lista
        itemCarros Adapter;
        Adapter = new itemCarros(getActivity(), vetPlaca, vetModelo, vetCor, vetAno, vetCombustivel, vetLinha);
        Adapter.clear();
        Adapter.notifyDataSetChanged();
        vetPlaca.clear();
        vetModelo.clear();
        vetCor.clear();
        vetAno.clear();
        vetCombustivel.clear();
        vetLinha.clear();
    }

    /**
     * Replaces whatever sits in content_frame with mFragment. The second setTransition call
     * overwrites the first, so the open transition is the one committed. No back-stack entry is
     * added.
     */
    public void TrocaFragment(Fragment mFragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, mFragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The lists are created on every view creation and before any load, because the load
        // methods add to them and would otherwise fail on null.
        View view = inflater.inflate(R.layout.fgm_carros, container, false);

        vetPlaca = new ArrayList<String>();
        vetModelo = new ArrayList<String>();
        vetCor = new ArrayList<String>();
        vetAno = new ArrayList<String>();
        vetCombustivel = new ArrayList<String>();
        vetLinha = new ArrayList<String>();

        relTop = (RelativeLayout) view.findViewById(R.id.Carros_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.Carros_relBottom);
        listCarros = (ListView) view.findViewById(R.id.Carros_listView);
        lblTotal = (TextView) view.findViewById(R.id.Carros_lblTotal);
        //Carregar Consulta
        try {
            // The initial load is the unfiltered list for the mode, followed by the count shown as
            // "Total N".
            if (modFuncoes.TagCarros.equals("Pedido")) {
                LimparCarros();
                Carregar();
                CarregarCarros();
                // The count is kept as a string in modFuncoes, where other screens can read it.
                modFuncoes.strListaCarros = String.valueOf(listCarros.getCount());
                lblTotal.setText("Total " + modFuncoes.strListaCarros);
            } else {
                LimparCarros();
                Carregar();
                CarregarCarros();
                modFuncoes.strListaCarros = String.valueOf(listCarros.getCount());
                lblTotal.setText("Total " + modFuncoes.strListaCarros);
            }
        } catch (Exception e) {
            Funcoes.Mensagem(getActivity(), e.toString());
        }
        listCarros = (ListView) view.findViewById(R.id.Carros_listView);
        listCarros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (modFuncoes.TagCarros.equals("Pedido")) {
                    // The tapped item's text, trimmed, becomes the car code handed to the next
                    // screen.
                    String linha = listCarros.getItemAtPosition(position).toString();
                    Funcoes.hideKeyboard(getActivity(), txtPlaca);
                    modFuncoes.strCodCarros = linha.toString().trim();
                    // These flags prepare fgmCadPedido to reload its client. The current product
                    // list is copied into strBuscaProdutosPedido before strProdutosPedido is set
                    // to "Vazio"; swapping the two lines would copy "Vazio" instead.
                    modFuncoes.bolCarregarCli = true;
                    modFuncoes.bolAltProdPedido = false;
                    modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido;
                    modFuncoes.strProdutosPedido = "Vazio";
                    modFuncoes.strTelaAtual = "fgmCadPedido";
                    TrocaFragment(new fgmCadPedido());
                } else if (modFuncoes.TagCarros.equals("CheckList")) {
                    String linha = listCarros.getItemAtPosition(position).toString();
                    Funcoes.hideKeyboard(getActivity(), txtPlaca);
                    modFuncoes.strCodCarroCheckList = linha.toString().trim();
                    // CheckListLista holds the string "True" rather than a boolean, and it chooses
                    // which checklist screen to return to.
                    if (modFuncoes.CheckListLista.equals("True")) {
                        if (fgmCadCheckListLista.Cadastrar.equals("Alterar")) {
                            // Only when the checklist screen is in "Alterar" mode is the chosen
                            // car written straight into TotalCheckList, for the current CodConfig
                            // and order code, before returning.
                            Funcoes.Inserir("Update TotalCheckList set CodCarro=" + modFuncoes.strCodCarroCheckList + "" +
                                    "  Where TotalCheckList.CodConfig=" + modFuncoes.CodConfig + "" +
                                    "  And TotalCheckList.CodOrdens=" + modFuncoes.strCodOrdensCheckList + ";");
                        }
                        modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                        TrocaFragment(new fgmCadCheckListLista());
                    } else {
                        if (fgmCadCheckList.Cadastrar.equals("Alterar")) {
                            Funcoes.Inserir("Update TotalCheckList set CodCarro=" + modFuncoes.strCodCarroCheckList + "" +
                                    "  Where TotalCheckList.CodConfig=" + modFuncoes.CodConfig + "" +
                                    "  And TotalCheckList.CodOrdens=" + modFuncoes.strCodOrdensCheckList + ";");
                        }
                        modFuncoes.strTelaAtual = "fgmCadCheckList";
                        TrocaFragment(new fgmCadCheckList());
                    }
                } else {
                    // In any other mode, the tap opens the car form in "Alterar" mode on the
                    // chosen car code.
                    String linha = listCarros.getItemAtPosition(position).toString();
                    Funcoes.hideKeyboard(getActivity(), txtPlaca);
                    modFuncoes.strCodCarros = linha.toString().trim();
                    fgmCadCarro.Cadastrar = "Alterar";
                    modFuncoes.strTelaAtual = "fgmCadCarro";
                    TrocaFragment(new fgmCadCarro());
                }
            }
        });

        //Buscar
        txtPlaca = (EditText) view.findViewById(R.id.Carros_txtBusca);
        txtPlaca.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                try {
                    // The input type switches on the current length. At length 3, the keyboard
                    // becomes numeric for the 4th character. At 4 and 5 it goes back to uppercase
                    // text, and at 6 it is numeric again. Below 3 it is uppercase text. At 7 or
                    // more no branch matches, so the last type set stays.
                    if (txtPlaca.length() == 3) {
                        txtPlaca.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (txtPlaca.length() == 4) {
                        txtPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    } else if (txtPlaca.length() == 5) {
                        txtPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    } else if (txtPlaca.length() == 6) {
                        txtPlaca.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (txtPlaca.length() < 3) {
                        txtPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    }
                    // Every text change reruns the filtered query against the database and
                    // rebuilds the adapter.
                    LimparCarros();
                    CarregarCarro(txtPlaca.getText().toString().trim());
                    CarregarCarros();
                    modFuncoes.strListaCarros = String.valueOf(listCarros.getCount());
                    lblTotal.setText("Total " + modFuncoes.strListaCarros);
                } catch (Exception e) {
                    Funcoes.Mensagem(getActivity(), e.toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        //Certo
        btnOk = (Button) view.findViewById(R.id.Carros_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the car form empty, for a new record: client code 0 and strCarro
                    // marked "Vazio".
                    fgmCadCarro.Cadastrar = "Cadastrar";
                    fgmCadCarro.CodigoCliente = 0;
                    modFuncoes.strCarro = "Vazio";
                    modFuncoes.strTelaAtual = "fgmCadCarro";
                    TrocaFragment(new fgmCadCarro());
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });
        //Voltar
        btnCancelar = (Button) view.findViewById(R.id.Carros_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancel returns to the screen that opened this one, chosen by mode. The order
                    // path sets the same flags, in the same order, as a row tap.
                    if (modFuncoes.TagCarros.equals("Pedido")) {
                        modFuncoes.bolCarregarCli = true;
                        modFuncoes.bolAltProdPedido = false;
                        modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido;
                        modFuncoes.strProdutosPedido = "Vazio";
                        modFuncoes.strTelaAtual = "fgmCadPedido";
                        TrocaFragment(new fgmCadPedido());
                    } else if (modFuncoes.TagCarros.equals("CheckList")) {
                        if (modFuncoes.CheckListLista.equals("True")) {
                            modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                            TrocaFragment(new fgmCadCheckListLista());
                        } else {
                            modFuncoes.strTelaAtual = "fgmCadCheckList";
                            TrocaFragment(new fgmCadCheckList());
                        }
                    } else {
                        // In the default mode, cancel opens the same blank new-car form as the OK
                        // button.
                        fgmCadCarro.Cadastrar = "Cadastrar";
                        fgmCadCarro.CodigoCliente = 0;
                        modFuncoes.strCarro = "Vazio";
                        modFuncoes.strTelaAtual = "fgmCadCarro";
                        TrocaFragment(new fgmCadCarro());
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });
        //Consulta
        btnConsulta = (ImageButton) view.findViewById(R.id.Carros_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reloads the full list for the mode, ignoring any text typed in the plate
                    // field.
                    LimparCarros();
                    Carregar();
                    CarregarCarros();
                    modFuncoes.strListaCarros = String.valueOf(listCarros.getCount());
                    lblTotal.setText("Total " + modFuncoes.strListaCarros);
                } catch (Exception e) {
                    Funcoes.Mensagem(getActivity(), e.toString());
                }
            }
        });
        //Oque mostra inicialmente
        if (modFuncoes.bolBotaoNovo) {
            // INVISIBLE hides the button but keeps its space in the layout, so the bottom bar's
            // arrangement does not shift.
            btnOk.setVisibility(btnOk.VISIBLE);
        } else {
            btnOk.setVisibility(btnOk.INVISIBLE);
        }
        //Cores de fundo
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        // Both background colours come from strings in modFuncoes, which must be in a form
        // Color.parseColor accepts, such as #RRGGBB.
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));

        return view;
    }
}
