/*
 * Checks the typed user name and password against the Usuario table. On a match, it copies the
 * user's data into shared modFuncoes fields and moves to fgmFuncionario. Before any button is
 * used, onCreateView loads the server connection settings from the local SQLite table Conexao into
 * modFuncoes. The other buttons open the connection-settings screen, show or hide the password, or
 * go back to fgmMesa.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.comandapdv.fgmMesa;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;

public class fgmLogin extends Fragment{
    EditText txtLogin;
    EditText txtPassWord;
    Button btnOK;
    Button btnCancelar;
    ImageButton btnSenha;
    /**
     * The trimmed user name and password, taken when OK is pressed and read by CarregarDadosUser.
     */
    String ID;
    String Senha;
    ImageButton btnConfig;
    /**
     * True while the password is shown in plain text.
     */
    Boolean bolSenha=false;
    Boolean bolLogin=false;
    CheckBox chkLogin;

    /**
     * Reads every row of Conexao, given as "¬"-separated records of "£"-separated fields, into the
     * shared connection fields. Fields 1 to 4 hold the database, connection string, user and
     * password, and the last row wins. Any error, such as a row with too few fields, stops the
     * loop silently and keeps the values assigned so far.
     */
    public void SelectDadosConn(){
        try{
            //Crio a estanciação do SQLLite.
            SQLite sqlite = new SQLite(getActivity());
            //Carrego a tabela de conexão.
            String Tabela = sqlite.CarregarDataTable("Select * From Conexao");
            //Método para Adicionar no array.
            String[] vetConexao =  Tabela.trim().split("¬");
            for (int a = 0; a < vetConexao.length; a++) {
                String[] vetLinha =  vetConexao[a].toString().trim().split("£");
                modFuncoes.BDExterno = vetLinha[1].toString().trim();
                modFuncoes.StrConexao = vetLinha[2].toString().trim();
                modFuncoes.UserId = vetLinha[3].toString().trim();
                modFuncoes.PassWord = vetLinha[4].toString().trim();
            }
        }
        catch(Exception e){}
    }

    /**
     * Uses the same record format; field 0 of each row becomes TipoTextProd, and the last row
     * wins. fgmInventario uses this value to choose the keyboard for product codes.
     */
    public void SelectDadosConfig(){
        try{
            //Crio a estanciação do SQLLite.
            SQLite sqlite = new SQLite(getActivity());
            //Carrego a configuração do tipo de texto do produto.
            String Tabela = sqlite.CarregarDataTable("Select TipoTextProd From Config");
            //Método para Adicionar no array.
            String[] vetConexao =  Tabela.trim().split("¬");
            for (int a = 0; a < vetConexao.length; a++) {
                modFuncoes.TipoTextProd = vetConexao[a].toString().trim().split("£")[0].toString().trim();
            }
        }
        catch(Exception e){}
    }

    /**
     * Looks up the user by login and password, with quotes doubled inside the SQL literals. Each
     * matching row overwrites the shared user fields, so the last match counts. A SQL error sets
     * CodigoUser to null, which the OK button treats as a failed login.
     */
    public void CarregarDadosUser(){
        ResultSet rs = null;
        try {
            // Aspas simples duplicadas para não quebrar a consulta.
            rs = Funcoes.CarregarRS("SELECT Codigo, Login, Nome, Nivel, Senha, CodConfig From Usuario where Login='"
                    + String.valueOf(ID).replace("'", "''") + "' And Senha='" + String.valueOf(Senha).replace("'", "''") + "'");
            while (rs.next()) {
                modFuncoes.CodigoUser = rs.getString("Codigo");
                modFuncoes.Login = rs.getString("Login");
                modFuncoes.NomeUser = rs.getString("Nome");
                modFuncoes.Nivel = rs.getString("Nivel");
                modFuncoes.Senha = rs.getString("Senha");
                modFuncoes.CodConfig = rs.getInt("CodConfig");
            }
        }
        catch(SQLException e) {
            modFuncoes.CodigoUser = null;
            Funcoes.Alerta(getActivity(), e.toString());
        }
        finally {
            // rs is still null when CarregarRS itself threw, so only a result set that was
            // actually opened is closed.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) { }
            }
        }
    }

    /**
     * Swaps the fragment in content_frame; only the last setTransition takes effect.
     */
    public void TrocaFragment(Fragment fragment){
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_login, container, false);

        txtLogin		= (EditText) view.findViewById(R.id.Login_txtLogin);
        txtPassWord     = (EditText) view.findViewById(R.id.Login_txtPassWord);
        chkLogin = (CheckBox)view.findViewById(R.id.Login_chkLogin);

        // Clique BTN Config.
        btnConfig = (ImageButton) view.findViewById(R.id.Login_btnConfig);
        btnConfig.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    Funcoes.hideKeyboard(getActivity(), txtLogin);
                    Funcoes.hideKeyboard(getActivity(), txtPassWord);
                    // Trocar para Conexão/Banco/Porta/Usuario/Senha.
                    TrocaFragment(new fgmConfigBanco());
                } catch (Exception e) { Funcoes.Alerta(getActivity(), e.toString()); }
            }
        });

        // Clique BTN olho senha.
        btnSenha = (ImageButton) view.findViewById(R.id.Login_btnSenha);
        btnSenha.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try{
                    // Alterar imagem do olho senha clicado.
                    if (bolSenha == false){
                        // Alterar o botão
                        btnSenha.setImageResource(R.drawable.ic_senha_azul_100x100);
                        // TYPE_CLASS_TEXT alone shows the characters; adding
                        // TYPE_TEXT_VARIATION_PASSWORD in the other branch masks them again.
                        txtPassWord.setInputType(InputType.TYPE_CLASS_TEXT);
                        bolSenha=true;
                    }
                    else { // Com senha.
                        btnSenha.setImageResource(R.drawable.ic_senha_cinza_100x100);
                        txtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        bolSenha=false;
                    }
                }
                catch(Exception e) {Funcoes.Alerta(getActivity(), e.toString());}
            }
        });
        // Clique BTN Cancelar.
        btnCancelar = (Button)view.findViewById(R.id.Login_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    Funcoes.hideKeyboard(getActivity(), txtLogin);
                    Funcoes.hideKeyboard(getActivity(), txtPassWord);
                    // Trocar para a tela de mesa.
                    TrocaFragment(new fgmMesa());
                    // The action bar title is updated to match the screen just opened.
                    getActivity().getActionBar().setTitle("Mesas");
                } catch (Exception e) { Funcoes.Alerta(getActivity(), e.toString()); }
            }
        });
        // Clique BTN OK.
        btnOK = (Button)view.findViewById(R.id.Login_btnOk);
        btnOK.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    // EditText Id
                    if (TextUtils.isEmpty(txtLogin.getText().toString())) {
                        Funcoes.Mensagem(getActivity(), "Campos Usuario é Obrigatório!");
                        txtLogin.requestFocus();
                    }
                    else if(TextUtils.isEmpty(txtPassWord.getText().toString())) {
                        Funcoes.Mensagem(getActivity(), "Campos Senha é Obrigatório!");
                        txtPassWord.requestFocus();
                    }
                    else{
                        // Já cria as variaveis e pega seus devidos valores.
                        ID	    	   =	txtLogin.getText().toString().trim();
                        Senha		   =	txtPassWord.getText().toString().trim();
                        // Carrega os dados do usuário com o ID e a Senha.
                        CarregarDadosUser();
                        // Só segue se o usuário foi encontrado no banco.
                        if (modFuncoes.CodigoUser != null){
                            Funcoes.hideKeyboard(getActivity(), txtLogin);
                            Funcoes.hideKeyboard(getActivity(), txtPassWord);
                            // Trocar para funcionário
                            TrocaFragment(new fgmFuncionario());
                            }
                        else Funcoes.Mensagem(getActivity(), "Usuario ou Senha incorretos!");
                    }
                } catch (Exception e) { Funcoes.Alerta(getActivity(), e.toString()); }
            }
        });
        try {
            // The connection settings are reloaded every time the view is created, before the user
            // can press OK.
            SelectDadosConn();
        }catch (Exception e) { }
        return view;
    }
}
