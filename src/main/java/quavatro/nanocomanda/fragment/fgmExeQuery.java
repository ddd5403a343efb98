/*
 * A fragment screen that runs any SQL typed by the user against the app's SQLite database and
 * lists each result row. On creation it reads the table names from sqlite_master into a spinner.
 * Picking a table fills the query box with a SELECT * for that table. The query button empties the
 * shared vetLista, runs the typed SQL through CarregarQuery, then binds a new itemQuery adapter
 * over vetLista. The clear button and each spinner selection reset the query text, the count label
 * and the list in the same way.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemQuery;

import java.util.ArrayList;

public class fgmExeQuery extends Fragment {

    TextView lblTabelas;
    EditText txtQuery;
    TextView txtResult;
    ListView listView;
    ImageButton btnConsulta;
    Button btnLimpar;
    Button btnCancelar;

    Spinner cboTabelas;
    ArrayList<String> vetTabelas;
    ArrayAdapter<String> adpTabelas;
    ArrayList<String> vetLista;
    ArrayAdapter<String> adpLista;

    public void CarregarCombo(){
        try{
            SQLite db = new SQLite(getActivity());
            String Tabela = db.CarregarDataTable("SELECT name FROM sqlite_master WHERE type='table' Order by name");
            // Rows are separated by "¬", columns by "£"
            String[] vetTabela = Tabela.trim().split("¬");
            // The blank-padded entry goes first, so the spinner opens with no table chosen; the
            // selection listener compares against this same literal.
            vetTabelas.add("              ");
            for (int a = 0; a < vetTabela.length; a++) {
                // Only the first column, the table name, is kept from each row.
                String [] vetLinha= vetTabela[a].toString().trim().split("£");
                vetTabelas.add(vetLinha[0].toString().trim());
            }
        }catch (Exception erro){}
    }

    public void CarregarQuery(){
        try{
            SQLite db = new SQLite(getActivity());
            String Tabela = db.CarregarDataTable(txtQuery.getText().toString().trim());
            // An empty result gives zero rows here rather than the single empty row that split
            // would return, so the label reads "Result 0".
            String[] vetTabela = Tabela.trim().isEmpty() ? new String[0] : Tabela.trim().split("¬");
            for (int a = 0; a < vetTabela.length; a++) {
                // Columns are shown joined by " || ", so a row "1£Ana" becomes "1 || Ana".
                vetLista.add(vetTabela[a].toString().trim().replace("£"," || "));
            }
            txtResult.setText("Result " + String.valueOf(vetTabela.length).trim());
        }catch (Exception erro){
            // When the SQL fails, the exception text replaces the row count in the label.
            txtResult.setText(erro.toString());
        }
    }

    public void CarregarLista(){
        // The adapter is built over vetLista itself, so CarregarQuery must fill the list before
        // this call.
        itemQuery adapter = new itemQuery(getActivity(), vetLista);
        listView.setAdapter(adapter);
    }

    public void LimparLista(){
        itemQuery adapter = new itemQuery(getActivity(), vetLista);
        adapter.clear();
        adapter.notifyDataSetChanged();
        // vetLista is emptied so the next query does not append to earlier rows; the list view
        // only shows this once CarregarLista binds a new adapter.
        vetLista.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_exe_query,container,false);

        // Both lists are created before CarregarCombo and the listeners use them.
        vetTabelas = new ArrayList<String>();

        lblTabelas = (TextView) view.findViewById(R.id.ExeQuery_lblTabelas);
        txtQuery = (EditText)  view.findViewById(R.id.ExeQuery_txtQuery);
        txtResult = (TextView)  view.findViewById(R.id.ExeQuery_lblResult);

        vetLista = new ArrayList<String>();
        listView = (ListView)  view.findViewById(R.id.ExeQuery_List);

        btnConsulta= (ImageButton)  view.findViewById(R.id.ExeQuery_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Clear, load, then bind: binding before loading would show an empty list.
                    LimparLista();
                    CarregarQuery();
                    CarregarLista();
                }catch (Exception erro){}
            }
        });

        btnLimpar= (Button)  view.findViewById(R.id.ExeQuery_btnLimpar);
        btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtQuery.getText().clear();
                txtResult.setText("Result 0");
                try{
                    LimparLista();
                    CarregarLista();
                }catch (Exception erro){}
            }
        });

        btnCancelar= (Button)  view.findViewById(R.id.ExeQuery_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        try{
            // The table names are loaded before the adapter is created below, so the spinner has
            // every name when it is bound.
            CarregarCombo();

        }catch (Exception erro){}

        cboTabelas = (Spinner) view.findViewById(R.id.ExeQuery_cboTabelas);
        adpTabelas = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetTabelas);
        adpTabelas.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboTabelas.setAdapter(adpTabelas);
        cboTabelas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try{
                    String Tabelas = cboTabelas.getItemAtPosition(cboTabelas.getSelectedItemPosition()).toString();

                    lblTabelas.setText("Tabelas");
                    txtQuery.getText().clear();
                    txtResult.setText("Result 0");

                    try{
                        LimparLista();
                        CarregarLista();
                    }catch (Exception erro){}

                    // Only a real table name, not the placeholder entry, sets the label and fills
                    // the query.
                    if(Tabelas!="              "){

                        try{
                            lblTabelas.setText(Tabelas);
                        }catch (Exception erro){}

                        try{
                           // For example, choosing a table "clientes" gives "SELECT * FROM
                           // clientes", which runs only when the query button is pressed.
                           txtQuery.setText("SELECT * FROM " + Tabelas.trim());
                        }catch (Exception erro){}

                    }
                }catch (Exception erro){}
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        txtResult.setText("Result 0");

        return view;
    }
}
