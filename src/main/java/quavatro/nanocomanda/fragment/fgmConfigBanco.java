/*
 * Edits the connection settings for the external database and a product-text option, both kept in
 * a local SQLite store. When the screen opens, it reads the Conexao and Config tables as delimited
 * text, copies the values into modFuncoes and shows them in the inputs. OK writes the connection
 * row back, stores the checkbox state in Config and leaves for the login or product screen
 * depending on modFuncoes.TipoApp. The checkbox and text fields must be found before either load
 * method runs, because both write into them.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.modFuncoes;

public class fgmConfigBanco extends Fragment
{
    Button btnCancelar;
    Button btnOk;
    CheckBox chkTextProd;
    EditText txtBanco;
    EditText txtIP;
    EditText txtUser;
    EditText txtSenhaSQL;


    /**
     * Parses each stored connection row and copies columns 1 to 4 into modFuncoes. Column 0 is
     * skipped. If there are several rows, the last valid one wins.
     */
    public void SelectDadosConn()
    {
        try
        {
            String Tabela = null;
            String[] vetConexao = null;
            String[] vetLinha = null;
            SQLite db = new SQLite(getActivity());
            Tabela = db.CarregarDataTable("Select * From Conexao");
            // rows are separated by ¬ and columns by £
            vetConexao = Tabela.trim().split("¬");
            for (int i = 0; i < vetConexao.length; i++)
            {
                vetLinha = vetConexao[i].toString().trim().split("£");
                // Rows with fewer than five columns are skipped, so blank or short rows can't
                // cause an index error.
                if (vetLinha.length < 5) continue;
                modFuncoes.BDExterno = vetLinha[1].toString().trim();
                modFuncoes.StrConexao = vetLinha[2].toString().trim();
                modFuncoes.UserId = vetLinha[3].toString().trim();
                modFuncoes.PassWord = vetLinha[4].toString().trim();
            }

            // If any of the four values is still null, the whole Conexao table is deleted instead
            // of filling the form. Because these are modFuncoes fields, values set by an earlier
            // load also count as present.
            if(modFuncoes.BDExterno == null || modFuncoes.StrConexao == null || modFuncoes.UserId == null || modFuncoes.PassWord == null)
            {
                db.DeleteSQLlite("Delete From Conexao");
            }
            else
            {
                txtBanco.setText(modFuncoes.BDExterno);
                txtIP.setText(modFuncoes.StrConexao);
                txtUser.setText(modFuncoes.UserId);
                txtSenhaSQL.setText(modFuncoes.PassWord);
            }
        }
        catch (Exception ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Reads TipoTextProd from Config, taking the first column of the last row. It shows the raw
     * table text and each value in dialogs along the way.
     */
    public void SelectDadosConfig()
    {
        try
        {
            String Tabela = null;
            String[] vetConexao = null;
            SQLite db = new SQLite(getActivity());
            Tabela = db.CarregarDataTable("Select TipoTextProd From Config");
            Funcoes.Alerta(getActivity(),Tabela);
            vetConexao = Tabela.trim().split("¬");
            for (int i = 0; i < vetConexao.length; i++)
            {
                modFuncoes.TipoTextProd = vetConexao[i].toString().trim().split("£")[0].toString().trim();
                Funcoes.Mensagem(getActivity(),modFuncoes.TipoTextProd);
            }

            // Only the exact text "True" checks the box, and anything else clears it. A null value
            // throws, which ends in the alert below.
            if(modFuncoes.TipoTextProd.equals("True"))
            {
                chkTextProd.setChecked(true);
            }
            else
            {
                chkTextProd.setChecked(false);
            }



        }
        catch (Exception ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }


    /**
     * Doubles single quotes in the four inputs, so a'b is stored as a''b inside the literal. It
     * then inserts or updates the one connection row depending on how many rows exist.
     */
    public void SalvarDadosConn()
    {
        try
        {
            // quotes are doubled so the values stay inside their SQL literals
            String NomeBD =  txtBanco.getText().toString().trim().replace("'", "''");
            String StringConexao =  txtIP.getText().toString().trim().replace("'", "''");
            String IDUsuario =  txtUser.getText().toString().trim().replace("'", "''");
            String PassWord =  txtSenhaSQL.getText().toString().trim().replace("'", "''");
            String count = null;
            String Tabela = null;
            String[] vetConexao = null;
            SQLite db = new SQLite(getActivity());
            Tabela = db.CarregarDataTable("Select Count(*) From Conexao");
            vetConexao = Tabela.trim().split("¬");
            for (int i = 0; i < vetConexao.length; i++)
            {
                count = vetConexao[i].toString().trim().split("£")[0].toString().trim();
            }
            // count holds the first column of the last row returned by Count(*). "0" means the
            // table is empty, so the row is inserted. Any other value updates the existing data.
            if (count.equals("0"))
            {
                db.InsertSQLlite("Insert Into Conexao (BDExterno, StrConexao, UserId, PassWord) " +
                        " Values('"+  NomeBD  +"','"+ StringConexao  +"','"+ IDUsuario +"','"+ PassWord  +"')");
            }
            else
            {
                // The Update has no WHERE clause, so it rewrites every row in Conexao.
                db.InsertSQLlite("Update Conexao set BDExterno='" + NomeBD  + "', StrConexao='" + StringConexao + "', " +
                        " UserId='" + IDUsuario + "', PassWord='" + PassWord + "'");
            }
        }
        catch (Exception ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Writes the checkbox state to Config only when Config already has at least one row. It never
     * inserts a new one.
     */
    public void SalvarDadosConfig()
    {
        try
        {
            String NomeBD =  txtBanco.getText().toString().trim().replace("'", "''");
            String StringConexao =  txtIP.getText().toString().trim();
            String IDUsuario =  txtUser.getText().toString().trim();
            String PassWord =  txtSenhaSQL.getText().toString().trim();
            String count = null;
            String Tabela = null;
            String[] vetConexao = null;
            SQLite db = new SQLite(getActivity());
            Tabela = db.CarregarDataTable("Select Count(*) From Config");
            vetConexao = Tabela.trim().split("¬");
            for (int i = 0; i < vetConexao.length; i++)
            {
                count = vetConexao[i].toString().trim().split("£")[0].toString().trim();
            }
            // With zero rows nothing is written, so an empty Config stays empty.
            if (!count.equals("0"))
            {
                db.InsertSQLlite("Update Config set TipoTextProd='"+ (chkTextProd.isChecked() ? "True" : "False") +"'");
            }

        }
        catch (Exception ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }


    public void TrocaFragment(Fragment fragment)
    {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fgm_configbanco, container,false);

        txtBanco = (EditText) view.findViewById(R.id.Config_txtBanco);
        txtIP = (EditText) view.findViewById(R.id.Config_txtIP);
        txtUser = (EditText) view.findViewById(R.id.Config_txtUser);
        txtSenhaSQL = (EditText) view.findViewById(R.id.Config_txtSenhaSQL);
        btnCancelar = (Button) view.findViewById(R.id.Config_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only "COMANDA" and "PEDIDO" lead anywhere. For any other TipoApp the button does
                // nothing.
                if (modFuncoes.TipoApp.equals("COMANDA"))
                {
                    TrocaFragment(new fgmLogin());
                }
                else if (modFuncoes.TipoApp.equals("PEDIDO"))
                {
                    TrocaFragment(new fgmAltProduto());
                }
            }
        });
        btnOk = (Button) view.findViewById(R.id.Config_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The connection is saved first, then TipoTextProd is set directly. When Config
                // has no rows, that Update changes nothing.
                SalvarDadosConn();
                if (chkTextProd.isChecked()==true)
                {
                    try
                    {
                        SQLite db = new SQLite(getActivity());
                        db.InsertSQLlite("Update Config set TipoTextProd='True'");
                    }
                    catch (Exception ex)
                    {
                        Funcoes.Alerta(getActivity(), ex.toString());
                    }
                }
                else
                {
                    try
                    {
                        SQLite db = new SQLite(getActivity());
                        db.InsertSQLlite("Update Config set TipoTextProd='False'");
                    }
                    catch (Exception ex)
                    {
                        Funcoes.Alerta(getActivity(), ex.toString());
                    }
                }

                if (modFuncoes.TipoApp.equals("COMANDA"))
                {
                    TrocaFragment(new fgmLogin());
                }
                else if (modFuncoes.TipoApp.equals("PEDIDO"))
                {
                    TrocaFragment(new fgmAltProduto());
                }
            }
        });
        // This lookup happens before SelectDadosConfig below uses chkTextProd, and before any
        // click can run the OK handler.
        chkTextProd = (CheckBox) view.findViewById(R.id.Config_chkTextProd);
        chkTextProd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });


        // Each load is wrapped in its own try block, so a failure in the connection load still
        // lets the config load run.
        try
        {
            SelectDadosConn();
        }
        catch (Exception ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }

        try
        {
            SelectDadosConfig();
        }
        catch (Exception ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }

        return  view;
    }
}
