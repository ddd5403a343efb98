/*
 * Provides a vehicle form that inserts or updates rows in the Carro table through Funcoes, and
 * coordinates with other screens through static fields in modFuncoes. The static Cadastrar field
 * picks the mode. In insert mode OK runs an INSERT. In edit mode Carregar fills the form from the
 * row whose code is modFuncoes.strCodCarros, and OK runs an UPDATE. Choosing a client leaves for
 * the client list after packing the typed fields into modFuncoes.strCarro, which onCreateView
 * unpacks when the form is built again. modFuncoes.TagCarros is read when the view is built and
 * after an insert, to choose the buttons offered and the next screen.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmCadCarro extends Fragment {

    /**
     * Mode switch read by the OK handler: "Cadastrar" inserts, "Alterar" updates, and any other
     * value makes OK do nothing once the required fields pass. It is static, so it keeps its value
     * when navigation replaces this fragment with a new instance.
     */
    public static String Cadastrar = "Cadastrar";
    /**
     * Client code written into the Carro row's CodCli column on insert and update. Being static,
     * it survives the round trip to the client list; 0 means no client, and onCreateView clears
     * the name field in that case.
     */
    public static Integer CodigoCliente = 0;

    EditText txtPlaca, txtModelo, txtCor, txtNome, txtAno;
    TextView lblCombustivel;
    ImageView picCombustivel;
    RelativeLayout relTop, relBottom;

    Spinner cboCombustivel;
    ArrayAdapter<String> adpCombustivel;
    ArrayList<String> vetCombustivel;
    ImageButton btnCliente;
    ImageButton btnConsulta;
    Button btnOk, btnCancelar;
    /**
     * Plate of the row loaded by Carregar, or "Vazio" before any load. The plate focus listener
     * skips the duplicate check when the typed plate equals it, so a car being edited is not
     * rejected for matching its own stored plate.
     */
    String PlacaAtual = "Vazio";

    /**
     * Fills the spinner's backing list. Index 0 is a run of spaces that acts as the empty choice:
     * Limpar selects it, and the spinner listener shows a placeholder label for it. The list must
     * be filled before adpCombustivel wraps it in onCreateView.
     */
    public void CarregarCombustivel() {
        vetCombustivel.add("              ");
        vetCombustivel.add("DIESEL");
        vetCombustivel.add("ETANOL");
        vetCombustivel.add("FLEX");
        vetCombustivel.add("GASOLINA");
        vetCombustivel.add("GNV");
        vetCombustivel.add("GNV/GAS");
        vetCombustivel.add("GNV/ETANOL");
        vetCombustivel.add("GAS/ALC/GNV");
        vetCombustivel.add("TETRAFUEL");
    }


    /**
     * Loads the car whose code is modFuncoes.strCodCarros, together with its client's name through
     * a left join. The CASE expressions turn NULL columns into empty strings, so the
     * Combustivel.equals("") test below never runs on null. Each row overwrites the fields, so the
     * last row returned is the one shown. A SQLException is reported in an alert rather than
     * thrown.
     */
    public void Carregar() {

        try {
            String queryString = "Select Carro.Codigo, Placa, CodCli, Cliente.Nome, "
                    + " Case When Modelo is not NULL Then Modelo Else '' End as Modelo, "
                    + " Case When Cor is not NULL Then Cor Else '' End as Cor, "
                    + " Case When Ano is not NULL Then Ano Else '' End as Ano, "
                    + " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel "
                    + " From Carro Left Join Cliente on Carro.CodCli = Cliente.Codigo Where "
                    + " Carro.Codigo=" + modFuncoes.strCodCarros + " Order by Carro.Codigo asc";


            ResultSet rs = Funcoes.CarregarRS(queryString);

            while (rs.next()) {
                PlacaAtual = rs.getString("Placa");
                txtPlaca.setText(rs.getString("Placa"));
                txtModelo.setText(rs.getString("Modelo"));
                txtCor.setText(rs.getString("Cor"));
                txtAno.setText(rs.getString("Ano"));

                String Combustivel = rs.getString("Combustivel");

                // An empty fuel value leaves the spinner where it was. Otherwise the adapter finds
                // the index of the matching text, for example "FLEX" at position 3.
                if (!Combustivel.equals("")) {
                    int spinnerPosition = adpCombustivel.getPosition(Combustivel);
                    cboCombustivel.setSelection(spinnerPosition);
                }

                CodigoCliente = rs.getInt("CodCli");
                txtNome.setText(rs.getString("Nome"));
            }

            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Sets CodigoCliente and the name field from the client whose code is
     * modFuncoes.strCodCliCarro, the value left by the client list. It reads that field rather
     * than CodigoCliente itself.
     */
    public void CarregarCliente() {

        try {
            String queryString = "Select Codigo, Nome From Cliente Where Codigo=" + modFuncoes.strCodCliCarro + ";";
            ResultSet rs = Funcoes.CarregarRS(queryString);

            while (rs.next()) {
                CodigoCliente = rs.getInt("Codigo");
                txtNome.setText(rs.getString("Nome"));
            }

            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Clears the four car text fields and selects the blank fuel entry at index 0. The client name
     * and CodigoCliente are left as they are, which is why the OK handler clears them separately.
     */
    public void Limpar() {
        txtPlaca.getText().clear();
        txtModelo.getText().clear();
        txtCor.getText().clear();
        txtAno.getText().clear();

        cboCombustivel.setSelection(0);
    }

    /**
     * Counts the Carro rows that already use the given plate. The match is exact, so the caller
     * trims the plate first. A SQLException is swallowed and 0 is returned, so a failed query
     * makes the plate count as unused.
     */
    public Integer VerificarPlaca(String parPlaca) {
        Integer intPlaca = 0;

        try {
            // Quotes are doubled so the plate cannot break out of the SQL literal
            String queryString = "Select COUNT(*) As count From Carro Where Placa='" + parPlaca.replace("'", "''") + "'";
            ResultSet rs = Funcoes.CarregarRS(queryString);

            while (rs.next()) {
                intPlaca = rs.getInt("count");
            }

            rs.close();

        } catch (SQLException e) {
        }

        return intPlaca;
    }

    /**
     * Replaces whatever occupies R.id.content_frame with the given fragment. commit schedules the
     * transaction, so the swap happens after the current handler returns.
     */
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();

        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cadcarro, container, false);

        // The list is created here, before CarregarCombustivel fills it and before the adapter
        // below wraps it.
        vetCombustivel = new ArrayList<String>();

        txtPlaca = (EditText) view.findViewById(R.id.CadCarro_txtPlaca);
        txtModelo = (EditText) view.findViewById(R.id.CadCarro_txtModelo);
        txtCor = (EditText) view.findViewById(R.id.CadCarro_txtCor);
        txtAno = (EditText) view.findViewById(R.id.CadCarro_txtAno);
        txtNome = (EditText) view.findViewById(R.id.CadCarro_txtNome);
        lblCombustivel = (TextView) view.findViewById(R.id.CadCarro_lblStatus);
        relTop = (RelativeLayout) view.findViewById(R.id.CadCarro_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.CadCarro_relBottom);

        try {
            CarregarCombustivel();
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }

        cboCombustivel = (Spinner) view.findViewById(R.id.CadCarro_cboStatus);
        adpCombustivel = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetCombustivel);
        adpCombustivel.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboCombustivel.setAdapter(adpCombustivel);
        cboCombustivel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the selected entry again instead of using position. The label that
                    // shows it is later packed into modFuncoes.strCarro by the client button, so
                    // it also carries the fuel choice across the trip to the client list.
                    String Combustivel = cboCombustivel.getItemAtPosition(cboCombustivel.getSelectedItemPosition()).toString();
                    lblCombustivel.setText(Combustivel);

                    try {
                        // Only the blank entry contains this run of spaces. It gets a placeholder
                        // label instead of showing nothing.
                        if (Combustivel.contains("              ")) {
                            lblCombustivel.setText("Combust\u00EDvel");
                        } else {
                            lblCombustivel.setText(Combustivel);
                        }
                    } catch (Exception e) {}

                    Funcoes.hideKeyboard(getActivity(), txtPlaca);
                    Funcoes.hideKeyboard(getActivity(), txtModelo);
                    Funcoes.hideKeyboard(getActivity(), txtCor);
                    Funcoes.hideKeyboard(getActivity(), txtAno);
                    Funcoes.hideKeyboard(getActivity(), txtNome);
                } catch (Exception ee) {}
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        txtPlaca = (EditText) view.findViewById(R.id.CadCarro_txtPlaca);
        txtPlaca.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Switches the plate keyboard as characters are typed, based on the length after
                // the change. Below 3 characters the keyboard is capitalised text. At 3 it becomes
                // numeric. At 4 and 5 it is capitalised text again, and at 6 it is numeric. Past 6
                // nothing changes, so the last setting stays. For example, typing the third letter
                // makes the length 3 and brings up the number pad for the fourth character.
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
            }
        });

        txtPlaca = (EditText) view.findViewById(R.id.CadCarro_txtPlaca);
        txtPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // The duplicate check runs only when the plate field loses focus with text in
                    // it. A match clears the field and shows a message, so the user has to type a
                    // different plate.
                    if (!hasFocus) {
                        if (!TextUtils.isEmpty(txtPlaca.getText().toString())) {

                            Integer intPlaca = 0;

                            if (!PlacaAtual.equals(txtPlaca.getText().toString().trim())) {
                                try {
                                    intPlaca = VerificarPlaca(txtPlaca.getText().toString().trim());
                                } catch (Exception e) {
                                    Funcoes.Alerta(getActivity(), e.toString());
                                }

                                if (intPlaca > 0) {
                                    txtPlaca.getText().clear();
                                    Funcoes.Mensagem(getActivity(), "J\u00E1 existe um Ve\u00EDculo cadastrado com essa Placa!");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });

        btnCliente = (ImageButton) view.findViewById(R.id.CadCarro_btnCliente);
        btnCliente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Funcoes.hideKeyboard(getActivity(), txtPlaca);
                    Funcoes.hideKeyboard(getActivity(), txtModelo);
                    Funcoes.hideKeyboard(getActivity(), txtCor);
                    Funcoes.hideKeyboard(getActivity(), txtAno);

                    String strPlaca = txtPlaca.getText().toString().toUpperCase();
                    String strModelo = txtModelo.getText().toString().toUpperCase();
                    String strCor = txtCor.getText().toString().toUpperCase();
                    String strAno = txtAno.getText().toString().toUpperCase();
                    String strCombustivel = lblCombustivel.getText().toString();

                    // Order matters: placa, modelo, cor, ano, then the fuel label, joined by the
                    // separator character. onCreateView splits on the same character and reads
                    // indexes 0 to 4 in this order when the form returns from the client list.
                    modFuncoes.strCarro = strPlaca + "\u00A3" + strModelo + "\u00A3" + strCor + "\u00A3" + strAno + "\u00A3" + strCombustivel;
                    // These values tell the client list that it was opened from this form, so that
                    // it can come back here.
                    modFuncoes.TagClientes = "Veiculo";
                    modFuncoes.strTelaAtual = "fgmClientes";
                    TrocaFragment(new fgmClientes());
                } catch (Exception e) {}
            }
        });

        btnConsulta = (ImageButton) view.findViewById(R.id.CadCarro_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Funcoes.hideKeyboard(getActivity(), txtPlaca);
                    Funcoes.hideKeyboard(getActivity(), txtModelo);
                    Funcoes.hideKeyboard(getActivity(), txtCor);
                    Funcoes.hideKeyboard(getActivity(), txtAno);

                    // Opens the car list. The TagCarros value stays "Carro" afterwards, which also
                    // selects the plain insert path in the OK handler.
                    modFuncoes.TagCarros = "Carro";
                    modFuncoes.strTelaAtual = "fgmCarros";
                    TrocaFragment(new fgmCarros());
                } catch (Exception e) {
                }
            }
        });

        btnOk = (Button) view.findViewById(R.id.CadCarro_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Plate is checked before model. The first empty field gets the message and the
                // focus, and nothing is saved.
                if (TextUtils.isEmpty(txtPlaca.getText().toString())) {
                    Funcoes.Mensagem(getActivity(), "Campo placa \u00E9 obrigat\u00F3rio!");
                    txtPlaca.requestFocus();
                } else if (TextUtils.isEmpty(txtModelo.getText().toString())) {
                    Funcoes.Mensagem(getActivity(), "Campo modelo \u00E9 obrigat\u00F3rio!");
                    txtModelo.requestFocus();
                } else if (Cadastrar.equals("Cadastrar")) {

                    String data = Funcoes.getData();

                    // Apostrophes are swapped for an accent character and ampersands for the
                    // letter E before each text goes into its quoted literal. Ano is the only text
                    // that is not upper-cased. Columns this form does not edit are written as
                    // empty strings. CodConfig and CodigoCliente are written unquoted as numbers.
                    Funcoes.Inserir("Insert Into Carro (Placa, Modelo, Cor, Ano, KM, Data, Fabricante, Combustivel, "
                            + " Motor, Cilindros, Valvulas, Chassi, Obs, Opcionais, KMMes, CodConfig, CodCli) "
                            + " Values('" + txtPlaca.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E") + "', "
                            + "'" + txtModelo.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E") + "', "
                            + "'" + txtCor.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E") + "', "
                            + "'" + txtAno.getText().toString().replace("'", "\u00B4").replace("&", "E") + "', "
                            + "'','" + data + "',"
                            + "'','" + cboCombustivel.getSelectedItem().toString().trim() + "',"
                            + "'','','','','','','', " + modFuncoes.CodConfig + "," + CodigoCliente
                            + ");");

                    // After an insert, TagCarros chooses the next screen. "Pedido" returns to the
                    // order form with the new plate. "CheckList" looks up the new car's code and
                    // opens a checklist screen. Any other value clears the form and stays here.
                    if (modFuncoes.TagCarros.equals("Pedido")) {
                        Funcoes.hideKeyboard(getActivity(), txtPlaca);

                        modFuncoes.strPlacaPedido = txtPlaca.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E");
                        modFuncoes.bolCarregarCli = true;
                        modFuncoes.bolAltProdPedido = false;

                        // Moves the pending product list into strBuscaProdutosPedido and resets
                        // strProdutosPedido to "Vazio", so the order screen receives it exactly
                        // once.
                        modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido;
                        modFuncoes.strProdutosPedido = "Vazio";

                        modFuncoes.strTelaAtual = "fgmCadPedido";
                        TrocaFragment(new fgmCadPedido());
                    } else if (modFuncoes.TagCarros.equals("CheckList")) {

                        // The plate is transformed exactly as it was for the INSERT, so the lookup
                        // matches the stored value. If several cars share the plate, the last
                        // row's code is kept. If the query fails, strCodCarroCheckList keeps
                        // whatever it held before.
                        String strPlaca = txtPlaca.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E");

                        try {
                            String queryString = "Select Codigo From Carro Where Placa='" + strPlaca + "'";
                            ResultSet rs = Funcoes.CarregarRS(queryString);

                            while (rs.next()) {
                                modFuncoes.strCodCarroCheckList = rs.getString("Codigo");
                            }

                            rs.close();
                        } catch (SQLException e) {
                        }

                        Funcoes.hideKeyboard(getActivity(), txtPlaca);

                        // Only the exact string "True" opens the list variant of the checklist.
                        // Any other value opens the plain checklist.
                        if (modFuncoes.CheckListLista.equals("True")) {
                            modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                            TrocaFragment(new fgmCadCheckListLista());
                        } else {
                            modFuncoes.strTelaAtual = "fgmCadCheckList";
                            TrocaFragment(new fgmCadCheckList());
                        }
                    } else {
                        // Besides clearing the form, the mode is put back to "Cadastrar" so the
                        // next OK inserts a new car.
                        Limpar();
                        CodigoCliente = 0;
                        txtNome.getText().clear();
                        Cadastrar = "Cadastrar";

                        Funcoes.Mensagem(getActivity(), "Ve\u00EDculo cadastrado com sucesso!");
                    }
                } else if (Cadastrar.equals("Alterar")) {
                    String data = Funcoes.getData();

                    // Updates the row that Carregar loaded, found by modFuncoes.strCodCarros, with
                    // the same text transformation as the INSERT. It refreshes Data and CodCli but
                    // leaves the columns this form does not show untouched.
                    Funcoes.Atualizar("Update Carro Set "
                            + " Placa='" + txtPlaca.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E") + "', "
                            + " Modelo='" + txtModelo.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E") + "', "
                            + " Cor='" + txtCor.getText().toString().toUpperCase().replace("'", "\u00B4").replace("&", "E") + "', "
                            + " Ano='" + txtAno.getText().toString().replace("'", "\u00B4").replace("&", "E") + "', "
                            + "Data='" + data + "', "
                            + " Combustivel='" + cboCombustivel.getSelectedItem().toString().trim() + "', "
                            + "CodCli=" + CodigoCliente
                            + "  Where Codigo=" + modFuncoes.strCodCarros
                    );

                    // After saving, the form returns to insert mode, so a second OK would insert
                    // rather than update the same row again.
                    Limpar();
                    CodigoCliente = 0;
                    txtNome.getText().clear();
                    Cadastrar = "Cadastrar";

                    Funcoes.Mensagem(getActivity(), "Ve\u00EDculo alterado com sucesso!");
                }
            }
        });

        btnCancelar = (Button) view.findViewById(R.id.CadCarro_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Funcoes.hideKeyboard(getActivity(), txtPlaca);
                Funcoes.hideKeyboard(getActivity(), txtModelo);
                Funcoes.hideKeyboard(getActivity(), txtCor);
                Funcoes.hideKeyboard(getActivity(), txtAno);
                Funcoes.hideKeyboard(getActivity(), txtNome);

                // Cancel saves nothing and returns to the fgmMDI screen.
                modFuncoes.strTelaAtual = "fgmMDI";
                TrocaFragment(new fgmMDI());
            }
        });

        // The mode decides how the view is filled. Edit mode loads the car from the database.
        // Insert mode starts blank and restores any fields saved before the trip to the client
        // list.
        if (Cadastrar.equals("Alterar")) {
            try {
                Carregar();

                // A client chosen in the client list replaces the one loaded with the car.
                // Resetting to "Vazio" makes that replacement happen only once.
                if (!modFuncoes.strCodCliCarro.equals("Vazio")) {
                    CarregarCliente();
                    modFuncoes.strCodCliCarro = "Vazio";
                }
            } catch (Exception e) {
            }
        } else {
            Limpar();

            if (!modFuncoes.strCarro.equals("Vazio")) {
                // Splits the snapshot written by the client button back into its five parts.
                // Resetting strCarro to "Vazio" afterwards makes the restore happen only once.
                String vetCarro[] = modFuncoes.strCarro.split("\u00A3");

                txtPlaca.setText(vetCarro[0].toString());
                txtModelo.setText(vetCarro[1].toString());
                txtCor.setText(vetCarro[2].toString());
                txtAno.setText(vetCarro[3].toString());

                String Combustivel = vetCarro[4].toString();

                if (!Combustivel.equals("")) {
                    int spinnerPosition = adpCombustivel.getPosition(Combustivel);
                    cboCombustivel.setSelection(spinnerPosition);
                }

                modFuncoes.strCarro = "Vazio";
            }

            // A client chosen before this view was built is shown by reloading it through
            // CarregarCliente. With no client, the name field starts empty.
            if (CodigoCliente > 0) {
                CarregarCliente();
            } else {
                txtNome.getText().clear();
            }
        }

        try {
            // When the form is opened from an order, the client comes from
            // modFuncoes.strCodCliPedido and cannot be changed, and the car lookup button is
            // hidden.
            if (modFuncoes.TagCarros.equals("Pedido")) {
                btnConsulta.setVisibility(View.INVISIBLE);

                try {
                    String queryString = "Select Codigo, Nome From Cliente Where Codigo=" + modFuncoes.strCodCliPedido + ";";
                    ResultSet rs = Funcoes.CarregarRS(queryString);

                    while (rs.next()) {
                        CodigoCliente = rs.getInt("Codigo");
                        txtNome.setText(rs.getString("Nome"));
                    }

                    rs.close();
                } catch (SQLException e) {
                }

                btnCliente.setEnabled(false);
            } else {
                btnConsulta.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            // Same as the order case, but the client comes from modFuncoes.strCodCliCheckList. The
            // else-if keeps this block from making visible again the lookup button that the order
            // case hid.
            if (modFuncoes.TagCarros.equals("CheckList")) {
                btnConsulta.setVisibility(View.INVISIBLE);

                try {
                    String queryString = "Select Codigo, Nome From Cliente Where Codigo=" + modFuncoes.strCodCliCheckList + ";";
                    ResultSet rs = Funcoes.CarregarRS(queryString);

                    while (rs.next()) {
                        CodigoCliente = rs.getInt("Codigo");
                        txtNome.setText(rs.getString("Nome"));
                    }

                    rs.close();
                } catch (SQLException e) {
                }

                btnCliente.setEnabled(false);
            } else if (!modFuncoes.TagCarros.equals("Pedido")) {
                btnConsulta.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        txtPlaca.requestFocus();
        // Both colours come from modFuncoes. Color.parseColor throws IllegalArgumentException on
        // text it cannot parse, and these calls are not inside a try.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        return view;
    }
}
