/*
 * Manages server entries kept as Grupo rows with Tipo='I', where Nome holds the IP, Impressora the
 * bank and PortaImpressora either PRINCIPAL or VAZIO. SelectIP reads them through
 * SQLite.CarregarDataTable into five parallel lists that an itemIP adapter shows in lstIP, and
 * each change reruns LimparIP, SelectIP and CarregarIP and then updates modFuncoes.strListaIP. The
 * Ok button inserts or updates depending on Cadastro, which the list's dialog switches to edit
 * after Carregar fills the fields. Saving an entry as principal unmarks the others and copies its
 * IP and bank into Conexao.
 */
package quavatro.nanocomanda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.item.itemIP;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class frmCadIP extends Activity {

    RelativeLayout relTop, relBottom;
    CheckBox chkPrincipal;
    EditText txtIP, txtBanco;
    Button btnCon, btnCancelar, btnOk;
    ListView lstIP;
    /**
     * Parallel lists where index n of each belongs to the same Grupo row, and vetCheck gets
     * "false" for every row; they are created once in onCreate and reused, so each reload must
     * clear them first.
     */
    ArrayList<String> vetCodigo, vetIP, vetPrincipal, vetCheck, vetBanco;
    /**
     * Ok button mode, either "Cadastrar" for an insert or "Alterar" for an update of the row in
     * Codigo; every save or delete sets it back to "Cadastrar".
     */
    String Cadastro = "Cadastrar";
    /**
     * Grupo Codigo of the row last loaded by Carregar, used in the WHERE clause of the Alterar
     * branch; it stays 0 until a row is loaded.
     */
    int Codigo = 0;


    /**
     * Starts the given activity and finishes this one, so this screen is not left on the back
     * stack.
     */
    public void TrocaTela(Class<?> Tela){
        Intent i;
        i = new Intent(this, Tela);
        startActivity(i);
        finish();
    }

    public void Mensagem(String Mensagem){
        Toast.makeText(this,Mensagem,Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Back always leads to frmConfig2 rather than to whichever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        TrocaTela(frmConfig2.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_cad_ip);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(modFuncoes.strCorActionBar)));
        getActionBar().setTitle("Nano");

        vetCodigo = new ArrayList<String>();
        vetIP = new ArrayList<String>();
        vetPrincipal = new ArrayList<String>();
        vetCheck = new ArrayList<String>();
        vetBanco = new ArrayList<String>();

        chkPrincipal = (CheckBox) findViewById(R.id.CadIP_chkPrincipal);
        txtIP = (EditText) findViewById(R.id.CadIP_txtIP);
        txtBanco = (EditText) findViewById(R.id.CadIP_txtBanco);

        relTop = (RelativeLayout) findViewById(R.id.CadIP_relTop);
        relBottom = (RelativeLayout) findViewById(R.id.CadIP_relBottom);

        lstIP = (ListView) findViewById(R.id.CadIP_lstIP);
        // The clicked item's string is passed on as the Grupo Codigo that Carregar and ExcluirIP
        // concatenate into their SQL.
        lstIP.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String str = lstIP.getItemAtPosition(position).toString();
                msgAlterarExcluir(str);
            }
        });

        btnCon = (Button) findViewById(R.id.CadIP_btnCon);
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrocaTela(frmLogin.class);
            }
        });

        btnCancelar = (Button) findViewById(R.id.CadIP_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrocaTela(frmConfig2.class);
            }
        });

        btnOk = (Button) findViewById(R.id.CadIP_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches validate, save, then reload and reset the form the same way; only
                // the SQL and the final message differ.
                if (Cadastro.equals("Cadastrar"))
                {
                    // TextUtils.isEmpty checks the raw text, so a field holding only spaces passes
                    // here and is trimmed to an empty string further down.
                    if (TextUtils.isEmpty(txtIP.getText().toString())) {
                        Mensagem("Campo IP é obrigatório!");
                        txtIP.requestFocus();
                    }
                    else if (TextUtils.isEmpty(txtBanco.getText().toString())) {
                        Mensagem("Campo banco é obrigatório!");
                        txtBanco.requestFocus();
                    }
                    else
                    {
                        // aspas simples duplicadas para não quebrar o SQL
                        String strIP = txtIP.getText().toString().trim().replace("'", "''");
                        String strPrincipal = "VAZIO";
                        String strBanco = txtBanco.getText().toString().trim().replace("'", "''");

                        // Every Tipo='I' row is reset to VAZIO before this one is stored as
                        // PRINCIPAL, so at most one entry carries the mark afterwards.
                        if (chkPrincipal.isChecked())
                        {
                            strPrincipal = "PRINCIPAL";
                            SalvarIP("Update Grupo set PortaImpressora='VAZIO' Where Tipo='I'");
                        }

                        // Reached only when the bank field held nothing but spaces: "   " trims to
                        // "" and is stored as VAZIO, which Carregar later shows as an empty field.
                        if (strBanco.length() == 0)
                        {
                            strBanco = "VAZIO";
                        }

                        // Values are spliced into the SQL text; the quote doubling above turns an
                        // input like a'b into 'a''b', which SQLite stores as a'b.
                        SalvarIP("Insert Into Grupo (Nome, Tipo, PortaImpressora, Impressora) Values('" + strIP + "','I','" + strPrincipal + "','" + strBanco + "')");

                        if (strPrincipal.equals("PRINCIPAL"))
                        {
                            // There is no WHERE clause, so every Conexao row takes the principal
                            // entry's bank in BDExterno and its IP in StrConexao.
                            SalvarIP("Update Conexao set BDExterno='" + strBanco + "', StrConexao='" + strIP + "'");
                        }

                        // Clearing must come before SelectIP, because SelectIP only appends and
                        // would otherwise list every row twice.
                        LimparIP();
                        SelectIP();
                        CarregarIP();
                        // Row count as decimal text, so three entries give "3".
                        modFuncoes.strListaIP = String.valueOf(lstIP.getCount());
                        txtIP.getText().clear();
                        txtBanco.getText().clear();
                        txtIP.requestFocus();
                        chkPrincipal.setChecked(false);
                        Cadastro = "Cadastrar";
                        btnOk.setText("Adicionar");
                        hideKeyboard(txtIP);
                        Mensagem("IP cadastrado com sucesso!");

                    }
                }
                else if (Cadastro.equals("Alterar"))
                {
                    if (TextUtils.isEmpty(txtIP.getText().toString())) {
                        Mensagem("Campo IP é obrigatório!");
                        txtIP.requestFocus();
                    } else if (TextUtils.isEmpty(txtBanco.getText().toString())) {
                        Mensagem("Campo banco é obrigatório!");
                        txtBanco.requestFocus();
                    } else {
                        // aspas simples duplicadas para não quebrar o SQL
                        String strIP = txtIP.getText().toString().trim().replace("'", "''");
                        String strPrincipal = "VAZIO";
                        String strBanco = txtBanco.getText().toString().trim().replace("'", "''");

                        if (chkPrincipal.isChecked()) {
                            strPrincipal = "PRINCIPAL";
                            SalvarIP("Update Grupo set PortaImpressora='VAZIO' Where Tipo='I'");
                        }

                        if (strBanco.length() == 0) {
                            strBanco = "VAZIO";
                        }

                        // Codigo is the value set by the last Carregar call.
                        SalvarIP("Update Grupo set Nome='" + strIP + "', PortaImpressora='" + strPrincipal + "', Impressora='" + strBanco + "' Where Codigo=" + Codigo);

                        if (strPrincipal.equals("PRINCIPAL")) {
                            SalvarIP("Update Conexao set BDExterno='" + strBanco + "', StrConexao='" + strIP + "'");
                        }

                        LimparIP();
                        SelectIP();
                        CarregarIP();
                        modFuncoes.strListaIP = String.valueOf(lstIP.getCount());
                        txtIP.getText().clear();
                        txtBanco.getText().clear();
                        txtIP.requestFocus();
                        chkPrincipal.setChecked(false);
                        Cadastro = "Cadastrar";
                        btnOk.setText("Adicionar");
                        hideKeyboard(txtIP);
                        Mensagem("IP alterado com sucesso!");
                    }
                }
            }
        });

        // Any error in the first load is ignored and leaves the list empty.
        try
        {
            LimparIP();
            SelectIP();
            CarregarIP();
            modFuncoes.strListaIP = String.valueOf(lstIP.getCount());
        }
        catch (Exception ex)
        {

        }

        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
    }

    /**
     * Fills the form from the Grupo row whose Codigo is parCodigo; with no match CarregarDataTable
     * returns null, Tabela.trim() throws and the exception text appears as a toast.
     */
    public void Carregar(String parCodigo)
    {
        try
        {
            SQLite db = new SQLite(this);
            String Tabela = db.CarregarDataTable("Select Codigo, Nome, PortaImpressora, Impressora From Grupo Where Tipo='I' And Codigo = " + parCodigo);
            String[] vetConexao = Tabela.trim().split("¬");

            for (int i = 0; i < vetConexao.length; i++)
            {
                String[] vetLinha = vetConexao[i].toString().trim().split("£");
                Codigo = Integer.valueOf(vetLinha[0].toString().trim());
                txtIP.setText(vetLinha[1].toString().trim());
                if (vetLinha[2].toString().trim().equals("PRINCIPAL"))
                {
                    chkPrincipal.setChecked(true);
                }
                else
                {
                    chkPrincipal.setChecked(false);
                }

                // VAZIO is the stored marker for no bank, so the field is emptied instead of
                // showing that word.
                if (vetLinha[3].toString().trim().equals("VAZIO"))
                {
                    txtBanco.getText().clear();
                }
                else
                {
                    txtBanco.setText(vetLinha[3].toString().trim());
                }
            }
        }
        catch (Exception ex)
        {
            Mensagem(ex.toString());
        }
    }

    /**
     * Appends one entry per Tipo='I' row to the parallel lists; when there is none
     * CarregarDataTable returns null, Tabela.trim() throws and the empty catch leaves the lists as
     * they were.
     */
    public void SelectIP()
    {
        try
        {
            SQLite db = new SQLite(this);
            String Tabela = db.CarregarDataTable("Select Codigo, Nome, PortaImpressora, Impressora From Grupo Where Tipo='I'");
            String[] vetConexao = Tabela.trim().split("¬");

            for (int i = 0; i < vetConexao.length; i++)
            {
                String[] vetLinha = vetConexao[i].toString().trim().split("£");
                vetCodigo.add(vetLinha[0].toString().trim());
                vetIP.add(vetLinha[1].toString().trim());
                vetPrincipal.add(vetLinha[2].toString().trim());
                vetBanco.add(vetLinha[3].toString().trim());
                vetCheck.add("false");

            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Binds a new itemIP built on the current lists to lstIP.
     */
    public void CarregarIP()
    {
        itemIP item = new itemIP(this, vetCodigo, vetIP, vetPrincipal, vetCheck, vetBanco);
        lstIP.setAdapter(item);
    }

    /**
     * Empties the parallel lists; the itemIP made here wraps the same lists but is never attached
     * to lstIP.
     */
    public void LimparIP()
    {
        itemIP item = new itemIP(this, vetCodigo, vetIP, vetPrincipal, vetCheck, vetBanco);
        item.clear();
        item.notifyDataSetChanged();
        vetCodigo.clear();
        vetIP.clear();
        vetPrincipal.clear();
        vetCheck.clear();
        vetBanco.clear();
    }


    /**
     * Runs any statement, not only inserts, through InsertSQLlite, which returns an error's text
     * instead of throwing; that return value is not read here.
     */
    private void SalvarIP(String parQuery) {

        try {

            SQLite db = new SQLite(this);
            db.InsertSQLlite(parQuery);


        } catch (Exception ex) {

        }
    }

    /**
     * Runs the DELETE, then reloads the list and resets the form to add mode as the Ok button
     * does; the toast is left to msgAlterarExcluir.
     */
    private void ExcluirIP(String parQuery) {
        SalvarIP(parQuery);
        LimparIP();
        SelectIP();
        CarregarIP();
        modFuncoes.strListaIP = String.valueOf(lstIP.getCount());
        txtIP.getText().clear();
        txtBanco.getText().clear();
        txtIP.requestFocus();
        chkPrincipal.setChecked(false);
        Cadastro = "Cadastrar";
        btnOk.setText("Adicionar");
        hideKeyboard(txtIP);
    }

    /**
     * The positive button is labelled Cancelar and only closes the dialog, the negative one
     * switches to edit mode and loads the row, and the neutral one deletes the row at once.
     */
    private void msgAlterarExcluir(final String parLinha)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Alterar/Excluir Item");
        builder.setMessage("Deseja alterar ou excluir o item selecionado?");
        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Mode and label change before Carregar so that the next Ok press runs the UPDATE
                // for the Codigo it loads.
                Cadastro = "Alterar";
                btnOk.setText("Alterar");
                Carregar(parLinha);
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("Excluir", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ExcluirIP("Delete From Grupo Where Codigo=" + parLinha);
                Mensagem("IP excluido com sucesso!");
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


}
