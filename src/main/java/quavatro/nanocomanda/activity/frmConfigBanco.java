/*
 * Lets the user edit the external database connection (database name, address, user and password)
 * and a set of on/off options. Both are kept in the local SQLite tables Conexao and Config.
 * onCreate binds the views, wires every button and checkbox, and then fills the screen through
 * SelectDadosConn and SelectDadosConfig. Those two methods also copy each stored value into static
 * fields of modFuncoes, which stay set after this screen closes. Connection data is written only
 * when OK is pressed, while each checkbox writes its own Config column the moment it is clicked.
 * Every way out goes to the screen named by modFuncoes.strTelaAtual.
 */
package quavatro.nanocomanda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.modFuncoes;

/**
 * The class keeps only view references; every loaded value lives in the shared static fields of
 * modFuncoes, not in this activity.
 */
public class frmConfigBanco extends Activity{
    //declarando formulário
    EditText txtBanco, txtIP, txtUser, txtSenhaSQL;
    /**
     * Each checkbox stands for one Config column and is saved on its own click, independent of the
     * OK button.
     */
    CheckBox chkTextProd, chkCheckLista, chkCheckListaPDF, chkCheckTimbrado, chkNomeComanda;
    CheckBox chkPDV, chkFuncComanda, chkTamanhoPed, chkPDVProduto;
    Button btnCancelar, btnOk;
    ImageButton  btnIP, btnCheckList;
    ImageView btnBanco;

    /**
     * Starts the target activity and finishes this one, so this screen does not stay on the back
     * stack; every navigation in this class goes through here.
     */
    public void TrocaTela(Class<?> Tela){
        Intent i = new Intent(this, Tela);
        startActivity(i);
        finish();
    }

    /**
     * Shows a short toast; in this class it is used only for an error while opening the IP screen.
     */
    public void Mensagem(String Mensagem){
        Toast.makeText(this, Mensagem, Toast.LENGTH_SHORT).show();
    }

    //retornar dados Conexão
    public void SelectDadosConn(){
        // Loads the saved connection into modFuncoes and the four text fields. Any exception is
        // swallowed without a message, including one from a row with fewer than five columns, so
        // the screen still opens with empty fields.
        try
        {
            SQLite db = new SQLite(this);
            String Tabela = db.CarregarDataTable("Select * From Conexao");

            String[] vetConexao = Tabela.trim().split("¬");

            // Each row overwrites the values of the row before, so if Conexao holds several rows
            // the last one wins. Column 0 of Select * is skipped and columns 1 to 4 are read in
            // table order, so adding or reordering columns in Conexao shifts these indexes.
            for(int a=0; a<vetConexao.length; a++){
                String[] vetLinha = vetConexao[a].toString().trim().split("£");
                modFuncoes.BDExterno = vetLinha[1].toString().trim();
                modFuncoes.StrConexao = vetLinha[2].toString().trim();
                modFuncoes.UserId = vetLinha[3].toString().trim();
                modFuncoes.PassWord = vetLinha[4].toString().trim();
            }
            if(!(modFuncoes.BDExterno != null && modFuncoes.StrConexao != null
                    && modFuncoes.UserId != null && modFuncoes.PassWord != null)){
                db.DeleteSQLlite("Delete From Conexao");
            }
            else
            {
                // The text fields are filled only after all four columns were parsed; a failure
                // part way leaves every field empty.
                txtBanco.setText(modFuncoes.BDExterno);
                txtIP.setText(modFuncoes.StrConexao);
                txtUser.setText(modFuncoes.UserId);
                txtSenhaSQL.setText(modFuncoes.PassWord);
            }
        } catch (Exception e) {}
    }

    /**
     * Reads the nine option columns in the order named in the Select and copies each into
     * modFuncoes. Unlike SelectDadosConn, a failure here shows an alert.
     */
    public void SelectDadosConfig(){
        try
        {
            SQLite db = new SQLite(this);

            String Tabela = db.CarregarDataTable("Select TipoTextProd, CheckListTimbrado, CheckListLista, CheckListListaPDF, " +
                    "CheckNomeComanda, CheckPDV, CheckFuncComanda, CheckTamanhoPedido, CheckPDVProduto From Config");

            String[] vetConexao = Tabela.trim().split("¬");

            // As in SelectDadosConn, the last row wins. A row with fewer than nine columns throws
            // at the first missing index, so the earlier columns reach modFuncoes but no checkbox
            // is set.
            for(int a=0; a<vetConexao.length; a++){
                String[] vetLinha = vetConexao[a].toString().trim().split("£");
                modFuncoes.TipoTextProd = vetLinha[0].toString().trim();
                modFuncoes.CheckListTimbrado = vetLinha[1].toString().trim();
                modFuncoes.CheckListLista = vetLinha[2].toString().trim();
                modFuncoes.CheckListListaPDF = vetLinha[3].toString().trim();
                modFuncoes.CheckNomeComanda = vetLinha[4].toString().trim();
                modFuncoes.CheckPDV = vetLinha[5].toString().trim();
                modFuncoes.CheckFuncComanda = vetLinha[6].toString().trim();
                modFuncoes.CheckTamanhoPedido = vetLinha[7].toString().trim();
                modFuncoes.CheckPDVProduto = vetLinha[8].toString().trim();
            }

            // The match is exact and case-sensitive: a stored True ticks the box, while False,
            // true, 1 or an empty column leaves it unticked.
            if (modFuncoes.TipoTextProd.equals("True")){
                chkTextProd.setChecked(true);
            }else{
                chkTextProd.setChecked(false);
            }

            if (modFuncoes.CheckListLista.equals("True")){
                chkCheckLista.setChecked(true);
            }else{
                chkCheckLista.setChecked(false);
            }

            if (modFuncoes.CheckListListaPDF.equals("True")){
                chkCheckListaPDF.setChecked(true);
            }else{
                chkCheckListaPDF.setChecked(false);
            }

            if (modFuncoes.CheckNomeComanda.equals("True")){
                chkNomeComanda.setChecked(true);
            }else{
                chkNomeComanda.setChecked(false);
            }

            if (modFuncoes.CheckPDV.equals("True")){
                chkPDV.setChecked(true);
            }else{
                chkPDV.setChecked(false);
            }

            if (modFuncoes.CheckFuncComanda.equals("True")){
                chkFuncComanda.setChecked(true);
            }else{
                chkFuncComanda.setChecked(false);
            }

            if (modFuncoes.CheckTamanhoPedido.equals("True")){
                chkTamanhoPed.setChecked(true);
            }else{
                chkTamanhoPed.setChecked(false);
            }

            if (modFuncoes.CheckPDVProduto.equals("True")){
                chkPDVProduto.setChecked(true);
            }else{
                chkPDVProduto.setChecked(false);
            }

        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }

    //salvar dados Conexão
    public void SalvarDadosConn(){
        // Writes the four text fields to Conexao, inserting a row when the table is empty and
        // updating otherwise. Each value is trimmed before quoting, so spaces the user typed at
        // either end are dropped.
        try
        {
            String count = null;
            //aspas simples duplicadas para não quebrar o SQL
            String NomeBD = txtBanco.getText().toString().trim().replace("'", "''");
            // Example of the doubling: a'b is sent as 'a''b', which SQLite stores as a'b.
            String StringConexao = txtIP.getText().toString().trim().replace("'", "''");
            String IDUsuario = txtUser.getText().toString().trim().replace("'", "''");
            String PassWord = txtSenhaSQL.getText().toString().trim().replace("'", "''");

            SQLite db = new SQLite(this);

            // Count(*) yields one row with one column, so after the loop count holds that number
            // as text, for example "0" for an empty table.
            String Tabela = db.CarregarDataTable("Select Count(*) From Conexao");
            String[] vetTabela = Tabela.trim().split("¬");

            for(int a=0; a<vetTabela.length; a++){
                String[] vetLinha = vetTabela[a].toString().trim().split("£");
                count = vetLinha[0].toString().trim();
            }

            // Any count other than "0" takes the Update branch. The Update has no Where clause, so
            // it rewrites every row of Conexao.
            if (count.equals("0"))
            {
                db.InsertSQLlite("Insert Into Conexao (BDExterno, StrConexao, UserId, PassWord) " +
                        " Values(" + "'" + NomeBD + "'," + "'" + StringConexao + "'," + "'" + IDUsuario + "',"
                        + "'" + PassWord + "')");
            } else
            {
                db.InsertSQLlite("Update Conexao set BDExterno=" + "'" + NomeBD + "'," + " StrConexao=" + "'" + StringConexao + "', " +
                        " UserId=" + "'" + IDUsuario + "'," + " PassWord=" + "'" + PassWord + "'");
            }
        }
        catch (Exception e) {
            Funcoes.Alerta(getBaseContext(), e.toString());
        }
    }

    //salvar Checks de config. Opcionais
    private void SalvarConfig(String parCheck) {
        // Each SalvarConfig helper rewrites one Config column in every row and places parCheck
        // between quotes as given. Callers here pass only True or False, the exact values that
        // SelectDadosConfig compares against.
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set TipoTextProd='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    /**
     * The helpers below differ only in the column they set. If one fails, the alert shows while
     * the checkbox keeps the user's new state and the table keeps the old value, until the next
     * load brings them back in line.
     */
    private void SalvarConfigCheckLista(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckListLista='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    private void SalvarConfigCheckListaPDF(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckListListaPDF='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    private void SalvarConfigCheckNomeComanda(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckNomeComanda='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    private void SalvarConfigCheckPDV(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckPDV='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    private void SalvarConfigCheckFuncComanda(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckFuncComanda='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    private void SalvarConfigCheckTamanhoPedido(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckTamanhoPedido='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }
    private void SalvarConfigCheckPDVProduto(String parCheck) {
        try {
            SQLite db = new SQLite(this);
            db.InsertSQLlite("Update Config set CheckPDVProduto='" + parCheck + "'");
        } catch (Exception e) {
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }

    //retornar tela válida
    @Override
    public void onBackPressed() {
        // equals is called on strTelaAtual, so it must not be null here. If it names neither
        // screen, no new screen starts and the finish below just closes this one; if it matches,
        // TrocaTela has already called finish.
        if (modFuncoes.strTelaAtual.equals("frmTipoApp")){
            TrocaTela(frmTipoApp.class);
        }else if (modFuncoes.strTelaAtual.equals("frmLogin")) {
            TrocaTela(frmLogin.class);
        }
        finish();
    }

    //esconde o teclado
    public void hideKeyboard(View editText) {
        // Hides the soft keyboard of the window that the given view belongs to.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    //retornar ativação / ler dados
    public Boolean VerificarUser() {
        // Returns true only when the last row of User matches one fixed ID and password pair. An
        // empty or malformed result, or any exception, leaves the result false.
        Boolean bolUser  = false;
        try
        {
            String strID = "";
            String strSenha = "";

            // Each row overwrites strID and strSenha, so only the last row of User is compared.
            String Tabela = new SQLite(this).CarregarDataTable("SELECT ID, Senha From User");

            //recebemos um DataTable como uma string separada por ¬ (linhas) e £ (colunas)
            String[] vetTabela = Tabela.trim().split("¬");

            //splita o resultado
            for(int a=0; a<vetTabela.length; a++){
                String[] vetLinha = vetTabela[a].toString().trim().split("£");
                strID = vetLinha[0].toString().trim();
                strSenha = vetLinha[1].toString().trim();
            }

            if (strID.equals("ADM") && strSenha.equals("SPFC")){
                bolUser = true;
            }

        } catch (Exception e) {}

        return bolUser;

    }

    //Método inicial, será executado sempre quando iniciarmos a form
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_configbanco);

        // One try wraps the whole setup, so a failure at any step shows an alert and skips every
        // later step. Views bound after that point stay unwired and the stored values are not
        // loaded.
        try {
            //carregar barra superior
            ActionBar bar = getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4876FF")));
            //Define um titulo "customizado"
            getActionBar().setTitle("Nano");

            //Abrir campos
            txtBanco = (EditText) findViewById(R.id.Config_txtBanco);
            txtIP = (EditText) findViewById(R.id.Config_txtIP);
            txtUser = (EditText) findViewById(R.id.Config_txtUser);
            txtSenhaSQL = (EditText) findViewById(R.id.Config_txtSenhaSQL);

            chkTextProd = (CheckBox) findViewById(R.id.Config_chkTextProd);
            chkCheckLista = (CheckBox) findViewById(R.id.Config_chkCheckLista);
            chkCheckListaPDF = (CheckBox) findViewById(R.id.Config_chkCheckListaPDF);
            chkNomeComanda = (CheckBox) findViewById(R.id.Config_chkNomeComanda);

            chkPDV = (CheckBox) findViewById(R.id.Config_chkPDV);
            chkFuncComanda = (CheckBox) findViewById(R.id.Config_chkFuncComanda);
            chkTamanhoPed = (CheckBox) findViewById(R.id.Config_chkTamanhoPed);


            //botão cancelar
            btnCancelar = (Button) findViewById(R.id.Config_btnCancelar);
            // Cancel only navigates. Options already written by checkbox clicks stay saved, and
            // edits to the connection fields are dropped because SalvarDadosConn is not called. If
            // strTelaAtual names neither screen, the click does nothing.
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (modFuncoes.strTelaAtual.equals("frmTipoApp")){
                        TrocaTela(frmTipoApp.class);
                    }else if(modFuncoes.strTelaAtual.equals("frmLogin")) {
                        TrocaTela(frmLogin.class);
                    }
                }
            });

            //botão ok
            btnOk = (Button)  findViewById(R.id.Config_btnOk);
            // Saving runs before navigating. SalvarDadosConn catches its own errors, so the screen
            // still leaves even when saving failed.
            btnOk.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    //salvo dados da conexão no banco
                    SalvarDadosConn();
                    //finalizar
                    if (modFuncoes.strTelaAtual.equals("frmTipoApp")){
                        TrocaTela(frmTipoApp.class);
                    }
                    else if (modFuncoes.strTelaAtual.equals("frmLogin")){
                        TrocaTela(frmLogin.class);
                    }
                }
            });

            //botão IP
            btnIP = (ImageButton) findViewById(R.id.Config_btnIP);
            btnIP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        //trocar tela
                        TrocaTela(frmCadIP.class);

                    } catch (Exception e) {
                        Mensagem(e.toString());
                    }
                }
            });

            //menu CheckList
            btnCheckList = (ImageButton) findViewById(R.id.Config_btnCheckList);
            btnCheckList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrocaTela(frmConfigCheckList.class);
                }
            });

            // The keyboard is hidden before leaving, using txtBanco's window, so it is not left
            // open when this screen is replaced.
            btnBanco = (ImageView) findViewById(R.id.Config_btnBanco);
            btnBanco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //esconder o teclado quando trocamos de form
                        hideKeyboard(txtBanco);
                        //trocar tela
                        TrocaTela(frmExeQuery.class);

                    } catch (Exception e) {}
                }
            });

            //check atualiza Banco
            chkTextProd = (CheckBox) findViewById(R.id.Config_chkTextProd);
            // These listeners are set before SelectDadosConfig runs. setChecked does not fire an
            // OnClickListener, so loading the stored values does not write them back to Config.
            chkTextProd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkTextProd.isChecked()){
                        SalvarConfig("True");
                    }else{
                        SalvarConfig("False");
                    }
                }
            });

            //check Lista
            chkCheckLista = (CheckBox) findViewById(R.id.Config_chkCheckLista);
            // Each click saves the state the box has just switched to, so ticking and unticking in
            // turn stores True and then False.
            chkCheckLista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkCheckLista.isChecked()){
                        SalvarConfigCheckLista("True");
                    }else{
                        SalvarConfigCheckLista("False");
                    }
                }
            });

            //check Lista PDF
            chkCheckListaPDF = (CheckBox) findViewById(R.id.Config_chkCheckListaPDF);
            chkCheckListaPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkCheckListaPDF.isChecked()){
                        SalvarConfigCheckListaPDF("True");
                    }else{
                        SalvarConfigCheckListaPDF("False");
                    }
                }
            });

            //check Nome Comanda
            chkNomeComanda = (CheckBox) findViewById(R.id.Config_chkNomeComanda);
            chkNomeComanda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkNomeComanda.isChecked()){
                        SalvarConfigCheckNomeComanda("True");
                    }else{
                        SalvarConfigCheckNomeComanda("False");
                    }
                }
            });

            //check PDV
            chkPDV = (CheckBox) findViewById(R.id.Config_chkPDV);
            chkPDV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkPDV.isChecked()){
                        SalvarConfigCheckPDV("True");
                    }else{
                        SalvarConfigCheckPDV("False");
                    }
                }
            });

            //check Func. Comanda
            chkFuncComanda = (CheckBox) findViewById(R.id.Config_chkFuncComanda);
            chkFuncComanda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkFuncComanda.isChecked()){
                        SalvarConfigCheckFuncComanda("True");
                    }else{
                        SalvarConfigCheckFuncComanda("False");
                    }
                }
            });

            //check Tamanho Pedido
            chkTamanhoPed = (CheckBox) findViewById(R.id.Config_chkTamanhoPed);
            chkTamanhoPed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkTamanhoPed.isChecked()){
                        SalvarConfigCheckTamanhoPedido("True");
                    }else{
                        SalvarConfigCheckTamanhoPedido("False");
                    }
                }
            });

            //check PDV Produto
            chkPDVProduto = (CheckBox) findViewById(R.id.Config_chkPDVProduto);
            // chkPDVProduto is first looked up here. This lookup must stay above the
            // SelectDadosConfig call, which calls setChecked on it.
            chkPDVProduto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkPDVProduto.isChecked()){
                        SalvarConfigCheckPDVProduto("True");
                    }else{
                        SalvarConfigCheckPDVProduto("False");
                    }
                }
            });

            // The connection is loaded only after every view is bound, because SelectDadosConn
            // writes into the text fields.
            try
            {
                //chama o método que retornar dados da Conn
                SelectDadosConn();
            } catch (Exception e) {
                //exibimos a exception através de uma função da classe Funcoes
                Funcoes.Alerta(frmConfigBanco.this, e.toString());
            }

            // Config is loaded last, after every checkbox has been bound, so that
            // SelectDadosConfig can set each box's state.
            try
            {
                //chama o método que retornar dados da Config
                SelectDadosConfig();
            } catch (Exception e) {
                //exibimos a exception através de uma função da classe Funcoes
                Funcoes.Alerta(frmConfigBanco.this, e.toString());
            }

            //dando um foco em txtBanco
            txtBanco.requestFocus();
            //chamando método esconder o teclado
            Funcoes.hideKeyboard(frmConfigBanco.this, txtBanco);
            Funcoes.hideKeyboard(frmConfigBanco.this, txtIP);
            Funcoes.hideKeyboard(frmConfigBanco.this, txtUser);
            Funcoes.hideKeyboard(frmConfigBanco.this, txtSenhaSQL);

        } catch (Exception e) {
            //exibimos a exception através de uma função da classe Funcoes
            Funcoes.Alerta(frmConfigBanco.this, e.toString());
        }
    }

}
