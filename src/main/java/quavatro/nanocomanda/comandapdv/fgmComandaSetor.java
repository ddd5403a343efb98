/*
 * Shows the sector groups (rows of Grupo with Tipo 'S') as a grid of name and icon, and opens the
 * product screen for the sector the user taps. Rows come from the local SQLite copy when
 * modFuncoes.CheckSalvarProduto is "True", otherwise from the remote result set of
 * Funcoes.CarregarRS. Three parallel lists hold code, name and icon for each row, and each load
 * appends to them. Every refresh runs LimparSetor, then one loader, then CarregarSetor to bind a
 * fresh adapter. Each keystroke in the search box repeats that cycle with a name filter.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemComandaSetor;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmComandaSetor extends Fragment {
    GridView grdSetor;
    /**
     * Kept in step with vetDescricao and vetIcone: index i in all three lists describes the same
     * sector, so every loader adds exactly one entry to each list per row.
     */
    ArrayList<String> vetCodigo;
    ArrayList<String> vetDescricao;
    ArrayList<Bitmap> vetIcone;
    EditText txtSetor;

    /**
     * Loads every sector from the remote database, appending to the lists; on SQLException the
     * user sees an alert and whatever rows were read before the error stay in the lists.
     */
    private void CarregarDados() {
        ResultSet rs = null;
        try {
            // ImagemOK is computed in SQL as the text 'True' or 'False', so the loop tests for an
            // image by comparing strings instead of reading a possibly null blob first.
            String sqlQuery = "Select Codigo, Nome, Case when Imagem is null then 'False' else 'True' End as ImagemOK, Imagem From Grupo Where Tipo='S';";

            rs = Funcoes.CarregarRS(sqlQuery);

            Bitmap bmp;

            while (rs.next()) {
                vetCodigo.add(rs.getString("Codigo"));
                vetDescricao.add(rs.getString("Nome"));

                if (rs.getString("ImagemOK").equals("True")) {
                    // The blob is read twice, once for the bytes and once for their length;
                    // BitmapFactory returns null for bytes it cannot decode, and that null is
                    // added as the icon.
                    bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem"), 0, rs.getBytes("Imagem").length);
                    vetIcone.add(bmp);
                } else {
                    // Sectors without an image share the placeholder bitmap from modFuncoes, so
                    // the icon list never falls out of step with the other two.
                    bmp = modFuncoes.picClear;
                    vetIcone.add(bmp);
                }
            }

            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ignored) {
            }
        }
    }

    /**
     * Loads every sector from the local SQLite copy, which returns the whole table as one string;
     * any exception, such as a row with fewer than three columns, stops the loop and shows an
     * alert.
     */
    private void CarregarSQLlite() {
        try {
            Bitmap bmp;

            SQLite db = new SQLite(getActivity());

            String Tabela = db.CarregarDataTable("Select Codigo, Nome, Imagem From Grupo Where Tipo='S';");

            // Rows are separated by "¬" and columns by "£"; blank pieces, such as one left after a
            // trailing separator, are skipped below.
            String[] vetTabela = Tabela.trim().split("¬");

            for (int i = 0; i < vetTabela.length; i++) {
                if (vetTabela[i].trim().length() == 0) {
                    continue;
                }

                String[] vetLinha = vetTabela[i].toString().trim().split("£");

                String codigo = vetLinha[0].toString().trim();
                String descricao = vetLinha[1].toString().trim();

                if (!vetLinha[2].toString().trim().equals("Vazio")) {
                    // Only the text after the first comma is decoded as Base64, e.g. "prefix,AAAA"
                    // decodes "AAAA"; with no comma indexOf gives -1, so substring(0) decodes the
                    // whole value.
                    byte[] decodedBytes = Base64.decode(vetLinha[2].toString().trim().substring(vetLinha[2].toString().trim().indexOf(",") + 1), Base64.DEFAULT);
                    bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                } else {
                    bmp = modFuncoes.picClear;
                }

                vetCodigo.add(codigo);
                vetDescricao.add(descricao);
                vetIcone.add(bmp);
            }
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Binds a new adapter over the current lists; call it after a loader so the grid shows what
     * was just loaded.
     */
    public void CarregarSetor() {
        itemComandaSetor adapter = new itemComandaSetor(getActivity(), vetCodigo, vetDescricao, vetIcone);
        grdSetor.setAdapter(adapter);
    }

    /**
     * Empties the three lists; without this a later load would append after the old rows and show
     * duplicates.
     */
    public void LimparSetor() {
        itemComandaSetor adapter = new itemComandaSetor(getActivity(), vetCodigo, vetDescricao, vetIcone);
        adapter.clear();
        adapter.notifyDataSetChanged();

        vetCodigo.clear();
        vetDescricao.clear();
        vetIcone.clear();
    }

    /**
     * Same as CarregarDados but keeps only sectors whose name contains parSetor.
     */
    private void CarregarSetores(String parSetor) {
        ResultSet rs = null;
        try {
            // Single quotes are doubled so they stay inside the SQL literal, e.g. D'agua becomes
            // D''agua; an empty filter gives LIKE '%%', which matches every non-null name.
            String sqlQuery = "Select Codigo, Nome, Case when Imagem is null then 'False' else 'True' End as ImagemOK, Imagem From Grupo Where Tipo='S' And Nome like '%" + parSetor.replace("'", "''") + "%';";

            rs = Funcoes.CarregarRS(sqlQuery);

            Bitmap bmp;

            while (rs.next()) {
                vetCodigo.add(rs.getString("Codigo"));
                vetDescricao.add(rs.getString("Nome"));

                if (rs.getString("ImagemOK").equals("True")) {
                    bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem"), 0, rs.getBytes("Imagem").length);
                    vetIcone.add(bmp);
                } else {
                    bmp = modFuncoes.picClear;
                    vetIcone.add(bmp);
                }

            }

            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ignored) {
            }
        }
    }

    /**
     * Local SQLite version of CarregarSetores, using the same quote doubling and the same row and
     * column parsing as CarregarSQLlite.
     */
    private void CarregarSetoresSQLlite(String parSetor) {
        try {
            Bitmap bmp;

            SQLite db = new SQLite(getActivity());

            String Tabela = db.CarregarDataTable("Select Codigo, Nome, Imagem From Grupo Where Tipo='S' And Nome like '%" + parSetor.replace("'", "''") + "%';");

            String[] vetTabela = Tabela.trim().split("¬");

            for (int i = 0; i < vetTabela.length; i++) {
                if (vetTabela[i].trim().length() == 0) {
                    continue;
                }

                String[] vetLinha = vetTabela[i].toString().trim().split("£");

                String codigo = vetLinha[0].toString().trim();
                String descricao = vetLinha[1].toString().trim();

                if (!vetLinha[2].toString().trim().equals("Vazio")) {
                    byte[] decodedBytes = Base64.decode(vetLinha[2].toString().trim().substring(vetLinha[2].toString().trim().indexOf(",") + 1), Base64.DEFAULT);
                    bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                } else {
                    bmp = modFuncoes.picClear;
                }

                vetCodigo.add(codigo);
                vetDescricao.add(descricao);
                vetIcone.add(bmp);
            }
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Replaces whatever is in R.id.content_frame with the given fragment; the transaction is not
     * added to the back stack.
     */
    public void TrocaFragment(Fragment fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_comandasetor, container, false);

        // The lists are created anew each time the view is built, so the loaders below start from
        // empty lists.
        vetCodigo = new ArrayList<String>();
        vetDescricao = new ArrayList<String>();
        vetIcone = new ArrayList<Bitmap>();

        grdSetor = (GridView) view.findViewById(R.id.ComandaSetor_grdSetor);

        try {
            LimparSetor();

            // The data source is chosen by the text flag "True"; any other value, including
            // "true", uses the remote database.
            if (modFuncoes.CheckSalvarProduto.equals("True")) {
                CarregarSQLlite();
            } else {
                CarregarDados();
            }

            CarregarSetor();
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }

        grdSetor = (GridView) view.findViewById(R.id.ComandaSetor_grdSetor);

        grdSetor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's text is stored in two shared fields of modFuncoes, which the
                // product screen can read after the switch.
                String str = grdSetor.getItemAtPosition(position).toString();

                modFuncoes.strComandaProdSetor = str;
                modFuncoes.strGrupoProdPdv = str;

                modFuncoes.strTelaAtual = "fgmComandaProd";

                TrocaFragment(new fgmComandaProd());
            }
        });

        txtSetor = (EditText) view.findViewById(R.id.ComandaSetor_txtSetor);
        txtSetor.addTextChangedListener(new TextWatcher() {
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


                    // Every change in the box clears and reloads the grid from the chosen source,
                    // filtering on the trimmed text.
                    LimparSetor(); // Limpa o GridView

                    if (modFuncoes.CheckSalvarProduto.equals("True")) {
                        CarregarSetoresSQLlite(txtSetor.getText().toString().trim()); // AutoComplete da TextBox
                    } else {
                        CarregarSetores(txtSetor.getText().toString().trim()); // AutoComplete da TextBox
                    }

                    CarregarSetor();

                    if (txtSetor.getText().toString().length() <= 0) {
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

        // Hides the soft keyboard for the search box when the view is first built.
        Funcoes.hideKeyboard(getActivity(), txtSetor);


        return view;
    }
}
