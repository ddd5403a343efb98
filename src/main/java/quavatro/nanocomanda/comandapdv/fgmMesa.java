/*
 * Lists the open comandas (tables) for the current configuration and lets the user open one or
 * start a new one by number. The list is fed by parallel lists filled from the remote database
 * through Funcoes.CarregarRS and bound to an itemMesa adapter. Typing a number narrows the list to
 * that open comanda; clearing the box reloads all of them. The add button shows only when the list
 * is empty, and before opening fgmComanda the number's status is checked. Choices are passed to
 * the next screen through static fields in modFuncoes.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemMesa;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class fgmMesa extends Fragment {
    ListView listMesa;

    EditText txtMesa;

    /**
     * Parallel lists: index i in vetMesa, vetCliente, vetCodComanda and vetImgMesa describes the
     * same comanda row.
     */
    ArrayList<String> vetMesa;
    ArrayList<String> vetCliente;
    ArrayList<String> vetCodComanda;
    ArrayList<Integer> vetImgMesa;

    ImageButton btnAddMesa;
    ImageButton btnAdd;

    /**
     * Loads every open comanda for modFuncoes.CodConfig, sorted as integers, so "10" comes after
     * "9" rather than after "1"; the client name can be null because of the left join.
     */
    private void CarregarDados() {
        try {
            String sqlQuery = "Select Comanda.CodComanda as Mesa, Cliente.Nome, Comanda.CodComanda  From Comanda left Join Cliente on Comanda.CodCli = Cliente.Codigo  Where Comanda.Status = 'Aberto' And  Comanda.CodConfig =" + modFuncoes.CodConfig + " Group by Comanda.CodComanda, Cliente.Nome Order By Convert(Integer, Comanda.CodComanda)";

            ResultSet rs = Funcoes.CarregarRS(sqlQuery);

            while (rs.next()) {
                vetMesa.add(rs.getString("Mesa"));
                vetCliente.add(rs.getString("Nome"));
                vetCodComanda.add(rs.getString("CodComanda"));
                // Each row gets the same placeholder drawable id, keeping vetImgMesa the same
                // length as the other lists.
                vetImgMesa.add(R.drawable.clear_img);
            }

            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Loads only the open comanda with the given code; unlike CarregarDados there is no CodConfig
     * filter, and SQL errors are swallowed so the list just stays empty.
     */
    private void CarregarMesa(String parCodComanda) {
        try {
            String sqlQuery = "Select Comanda.CodComanda as Mesa, Cliente.Nome, Comanda.CodComanda  From Comanda left Join Cliente on Comanda.CodCli = Cliente.Codigo  Where Comanda.Status = 'Aberto' And CodComanda = '" + parCodComanda + "'  Group by Comanda.CodComanda, Cliente.Nome Order By Convert(Integer, Comanda.CodComanda)";

            ResultSet rs = Funcoes.CarregarRS(sqlQuery);

            while (rs.next()) {
                vetMesa.add(rs.getString("Mesa"));
                vetCliente.add(rs.getString("Nome"));
                vetCodComanda.add(rs.getString("CodComanda"));
                vetImgMesa.add(R.drawable.clear_img);
            }

            rs.close();

        } catch (SQLException e) {
        }
    }

    /**
     * Returns the Status text of the given comanda, or "Vazio" when no row exists or the query
     * fails.
     */
    private String VerificarMesa(String parCodComanda) {
        String Status = "Vazio";

        try {
            String sqlQuery = "Select Status From Comanda Where CodComanda = '" + parCodComanda + "' ";

            ResultSet rs = Funcoes.CarregarRS(sqlQuery);

            // If several rows share the code, the status of the last row read is the one returned.
            while (rs.next()) {
                Status = rs.getString("Status");
            }

            rs.close();
        } catch (SQLException e) {

        }

        return Status;
    }


    /**
     * Binds a new adapter over the current lists; OcultarBotao reads its count afterwards, so it
     * must run after this.
     */
    public void CarregarMesas() {
        itemMesa adapter = new itemMesa(getActivity(), vetMesa, vetCliente, vetCodComanda, vetImgMesa);
        listMesa.setAdapter(adapter);
    }

    /**
     * Empties the four lists so the next load does not append after the old rows.
     */
    public void LimparMesas() {
        itemMesa adapter = new itemMesa(getActivity(), vetMesa, vetCliente, vetCodComanda, vetImgMesa);
        adapter.clear();
        adapter.notifyDataSetChanged();

        vetMesa.clear();
        vetCliente.clear();
        vetCodComanda.clear();
        vetImgMesa.clear();
    }

    /**
     * The add button is visible only when the list has no rows, i.e. when the typed number matches
     * no open comanda.
     */
    public void OcultarBotao() {
        Integer intList = listMesa.getCount();

        if (intList <= 0) {
            btnAddMesa.setVisibility(View.VISIBLE);
        } else {
            btnAddMesa.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores screen measures as digit strings in modFuncoes; any failure leaves the previous
     * values in place.
     */
    public void Tela() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // x and y are the squared width and height in inches, e.g. 720 pixels at 320 dpi gives
            // 2.25 inches, so x is 5.0625.
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

            DecimalFormat dfX = new DecimalFormat("0.00");
            String vtX = dfX.format(x);

            DecimalFormat dfY = new DecimalFormat("0.00");
            String vtY = dfY.format(y);

            // Both separators are stripped after formatting to two decimals, e.g. 5.0625 gives
            // "5.06" or "5,06" and is stored as "506"; x goes into TelaAltura and y into
            // TelaLargura.
            modFuncoes.TelaAltura = vtX.replace(".", "").replace(",", "");
            modFuncoes.TelaLargura = vtY.replace(".", "").replace(",", "");

        } catch (Exception ignored) {

        }
    }

    public void TrocaFragment(Fragment fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_mesa, container, false);

        // Locks the activity to portrait and pans the window for the keyboard rather than resizing
        // it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        vetMesa = new ArrayList<String>();
        vetCliente = new ArrayList<String>();
        vetCodComanda = new ArrayList<String>();
        vetImgMesa = new ArrayList<Integer>();

        listMesa = (ListView) view.findViewById(R.id.listView1);

        listMesa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Whatever the adapter returns for the row, as trimmed text, becomes the current
                // table, and the tag "ALTERAR" tells fgmComanda to open an existing comanda.
                String valorCod = listMesa.getItemAtPosition(position).toString();


                Funcoes.hideKeyboard(getActivity(), txtMesa);

                modFuncoes.strMesaAtual = valorCod.toString().trim();

                modFuncoes.TagComanda = "ALTERAR";

                modFuncoes.strTelaAtual = "fgmComanda";

                TrocaFragment(new fgmComanda());
            }
        });

        btnAddMesa = (ImageButton) view.findViewById(R.id.Mesa_btnAddMesa);
        btnAddMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stays "Vazio" when the box is empty or not a number, because the parse below
                    // then throws and is ignored.
                    String Status = "Vazio";

                    try {
                        // Integer.valueOf normalises the text before the lookup, e.g. "007" is
                        // checked as "7".
                        Status = VerificarMesa(String.valueOf(Integer.valueOf(txtMesa.getText().toString().trim())));
                    } catch (Exception e) {

                    }

                    // A number whose comanda contains "Fechado" is refused; any other status,
                    // including "Vazio", goes on to the empty-field check.
                    if (Status.contains("Fechado")) {
                        Funcoes.Mensagem(getActivity(), "Mesa não finalizada!");
                    } else {
                        if (TextUtils.isEmpty(txtMesa.getText().toString())) {
                            Funcoes.Mensagem(getActivity(), "Campo Numero Comanda / Mesa é Obrigatório!");
                            txtMesa.requestFocus();
                        } else {
                            Funcoes.hideKeyboard(getActivity(), txtMesa);

                            // The same normalisation is used for the number passed on, and
                            // "CADASTRAR" tells fgmComanda to create a new comanda.
                            modFuncoes.strMesaAtual = String.valueOf(Integer.valueOf(txtMesa.getText().toString().trim()));

                            modFuncoes.TagComanda = "CADASTRAR";

                            modFuncoes.strTelaAtual = "fgmComanda";

                            TrocaFragment(new fgmComanda());
                        }
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });

        txtMesa = (EditText) view.findViewById(R.id.Mesa_txtMesa);
        txtMesa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            /**
             * Esse método é executado enquanto o texto está sendo alterado
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Fresh lists are made before every filter so the rows loaded below start from
                    // empty lists.
                    vetMesa = new ArrayList<String>();
                    vetCliente = new ArrayList<String>();
                    vetCodComanda = new ArrayList<String>();
                    vetImgMesa = new ArrayList<Integer>();

                    LimparMesas(); // Limpa a ListView

                    try {
                        // Empty or non-numeric text makes the parse throw; the error is ignored
                        // and no row is loaded.
                        CarregarMesa(String.valueOf(Integer.valueOf(txtMesa.getText().toString().trim()))); // AutoComplete da TextBox
                    } catch (Exception e) {

                    }

                    CarregarMesas();
                    // Shows the add button when the typed number has no open comanda.
                    OcultarBotao();

                    // An empty box replaces the filtered result with all open comandas, so erasing
                    // the number restores the full list.
                    if (TextUtils.isEmpty(txtMesa.getText().toString())) {
                        try {
                            vetMesa = new ArrayList<String>();
                            vetCliente = new ArrayList<String>();
                            vetCodComanda = new ArrayList<String>();
                            vetImgMesa = new ArrayList<Integer>();

                            LimparMesas(); // Limpa a ListView

                            CarregarDados(); // Campo vazio: carrega todas as mesas abertas
                            CarregarMesas();
                            OcultarBotao();
                        } catch (Exception e) {
                            Funcoes.Alerta(getActivity(), e.toString());
                        }
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }

            /**
             * Esse método é executado assim que alguma alteraçao termina de ser
             * feita no texto
             */
            @Override
            public void afterTextChanged(Editable s) {


            }

        });

        // First load of all open comandas when the view is built.
        try {
            LimparMesas();
            CarregarDados();
            CarregarMesas();
            OcultarBotao();
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }

        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);

        Funcoes.hideKeyboard(getActivity(), txtMesa);

        // Overrides OcultarBotao above, so the add button starts hidden and appears only after the
        // user types.
        btnAddMesa.setVisibility(View.INVISIBLE);

        return view;
    }

}
