/*
 * Shows a searchable list of orders from the TotalConsig table, joined with customer names, with a
 * summed total and a row count underneath. Three loaders each append rows to nine parallel
 * ArrayLists that share one index per order: a default query over a one-year date window, a
 * free-text search, and a status filter. Every refresh runs in the same order: LimparListPed, then
 * a loader, then CarregarListPed, then Calcular and the count label. Which SQL a loader builds
 * depends on the Config flag VincularUser, read again on each load, and on the shared
 * modFuncoes.TagPedido and CheckPedidoPendente values. Tapping a row stores the order code and a
 * mode in modFuncoes and replaces this fragment with fgmCadPedido.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import quavatro.nanocomanda.item.itemConPedido;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmConPedido extends Fragment {
    TextView lblStatus, lblTotal, lblQtd;
    Button btnOk, btnCancelar;
    ListView listPedido;
    /**
     * Parallel row lists: index i in every list describes the same order, so all nine must grow
     * and shrink together. Linha holds the whole row as one "£"-joined string, which the item
     * click handler splits again.
     */
    ArrayList<String> CodPed, Cliente, Status, Data, Observacao, Placa, Modelo, Total, Linha;
    /**
     * Rebuilt on every refresh over the same list objects rather than updated in place.
     */
    itemConPedido adapterPedido;
    Spinner cboStatus;
    /**
     * Backing list of cboStatus. Its first entry is a blank placeholder that stands for "no status
     * filter".
     */
    ArrayList<String> vetStatus;
    ImageButton btnConsulta;
    EditText txtBusca;
    String strStatusPedido = "Vazio";
    ArrayAdapter<String> adpStatus;
    RelativeLayout relTop, relBottom;


    //----------Preenche o List-------//
    public void CarregarListPed() {
        try {

            // Wraps whatever the lists hold right now, so it must run after a loader has filled
            // them. Calling it with empty lists shows an empty list.
            adapterPedido = new itemConPedido(getActivity(), CodPed, Cliente, Status, Data, Observacao, Placa, Modelo, Total, Linha); // cria o adapter passando as listas
            adapterPedido.notifyDataSetChanged();
            listPedido.setAdapter(adapterPedido);

        } catch (Exception e) {
            // Any failure here, for example listPedido still being null, is reported through
            // Funcoes.Alerta instead of being thrown to the caller.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    //----------Limpa o List-------//
    public void LimparListPed() {
        // A new adapter is built over the current lists and cleared before the lists themselves
        // are emptied.
        adapterPedido = new itemConPedido(getActivity(), CodPed, Cliente, Status, Data, Observacao, Placa, Modelo, Total, Linha);
        adapterPedido.clear();
        adapterPedido.notifyDataSetChanged();
        // All nine lists are cleared so the next loader starts again at index 0. If one list were
        // left full, its indexes would no longer match the others, and Calcular and the adapter
        // would read values from different orders.
        CodPed.clear();
        Cliente.clear();
        Status.clear();
        Data.clear();
        Observacao.clear();
        Placa.clear();
        Modelo.clear();
        Total.clear();
        Linha.clear();
    }

    //----------Carrega pedido no list-----//
    public void CarregarPedidos() {
        try {
            String strSql = "";
            // Defaults to false. If the Config query fails or returns no row, the query variant
            // for all salespeople is used.
            Boolean bolVincular = false;
            ResultSet rs;

            try {

                // Only the flag for the current configuration code is read. If several rows came
                // back, the last row's value would win.
                rs = Funcoes.CarregarRS("Select VincularUser From Config Where Codigo=" + modFuncoes.CodConfig);
                while (rs.next()) {

                    //---Vincular Usuario---//
                    bolVincular = rs.getBoolean("VincularUser");

                } // fim do while da consulta
                rs.close();

            } catch (SQLException e) {
                // A failure reading the flag is reported but does not stop the load; the method
                // goes on with bolVincular still false.
                Funcoes.Alerta(getActivity(), e.toString());
            }

            //----Ira receber hoje e fazer o filtro da data de dentro da query do status----//
            String strData = "", strData1 = "";
            Integer strAno;
            String strDia, strMes;

            //-----Pega a date atual-------//
            String strHoje = Funcoes.getData();
            // Expects Funcoes.getData to return a date with three "/"-separated parts in day,
            // month, year order. With fewer parts, the index access throws
            // ArrayIndexOutOfBoundsException. That is not an SQLException, so it reaches the
            // caller's catch.
            String vet[] = strHoje.split("/");

            //---Pega o dia, mes e ano separadamente---//
            strDia = vet[0].toString(); //retorna somente o dia
            strMes = vet[1].toString(); //retorna somente o mes
            // The year is parsed to an int so that one can be subtracted. For example,
            // "15/03/2024" gives 2024, which becomes 2023 on the next line.
            strAno = Integer.valueOf(vet[2].toString()); //retorna somente ano
            strAno = strAno - 1; // diminui um ano
            // Leap-year test on the previous year. Example: today 29/02/2024 gives strAno 2023,
            // which is not divisible by 4, so the day becomes 28 and the start date is
            // "28/02/2023". For 29/02 when the previous year is itself a leap year, the day is
            // kept.
            if (Integer.parseInt(strDia.trim()) == 29 && Integer.parseInt(strMes.trim()) == 2 && !((strAno % 4 == 0 && strAno % 100 != 0) || strAno % 400 == 0)) {
                strDia = "28"; // 29/02 nao existe no ano anterior
            }
            // Same day and month as today, one year earlier. For example, "15/03/2024" becomes
            // "15/03/2023".
            strData1 = strDia + "/" + strMes + "/" + strAno.toString(); //junta o dia e mes hoje e muda so o ano, para realizar a query
            // Inclusive window from one year ago up to today. The literals are in day/month/year
            // order, and each query starts with SET DATEFORMAT dmy so SQL Server reads them that
            // way.
            strData = "And TotalConsig.Data >= " + "'" + strData1 + "'" + " AND TotalConsig.Data <= " + "'" + strHoje + "'";


            //---Verifica se o vincular esta ativo e se esta como pendente ou alterar/consultar---//
            if (bolVincular == false) {

                // CHECK PENDENTES MARCADO
                if (modFuncoes.CheckPedidoPendente.equals("True")) {

                    // Branch with VincularUser off and the pending check set to "True", in Alterar
                    // mode. Faturado and Excluído orders are left out.
                    if (modFuncoes.TagPedido.equals("Alterar")) {


                        // Data is rebuilt as day/month/year without zero padding, so 2024-03-05
                        // comes back as "5/3/2024". Descricao is cut at the first '|' and
                        // right-trimmed, so "Troca de oleo | extra" becomes "Troca de oleo". A
                        // null Placa or Modelo becomes ''. Rows are ordered by CodOrdens, newest
                        // code first.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " " +
                                strData + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";


                    } else if (modFuncoes.TagPedido.equals("Consultar")) {

                        // In Consultar mode the same two statuses are excluded, so this branch
                        // returns the same rows as the Alterar branch above.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where  TotalConsig.Status <> " + "'" + "Excluído" + "'" + " And TotalConsig.Status <> " + "'" + "Faturado" + "'" + " " +
                                strData + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                    }

                    // CHECK PENDENTES NÃO MARCADO
                } else {

                    // Branch with the pending check not "True", in Alterar mode. Faturado and
                    // Excluído are still excluded.
                    if (modFuncoes.TagPedido.equals("Alterar")) {

                        // Same columns and one-year date window as the other default queries. Only
                        // the status conditions differ between branches.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " " +
                                strData + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";


                    } else if (modFuncoes.TagPedido.equals("Consultar")) {

                        // In Consultar mode with the pending check off, only Excluído is excluded,
                        // so Faturado orders within the date window appear too.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where  TotalConsig.Status <> " + "'" + "Excluído" + "'" + " " +
                                strData + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                    }

                }

                //----TRUE traz somente os pedido do vendedor---//
            } else if (bolVincular == true) {

                // CHECK PENDENTES MARCADO
                if (modFuncoes.CheckPedidoPendente.equals("True")) {

                    // With VincularUser on, every variant below adds TotalConsig.CodFunc =
                    // modFuncoes.CodFunc. The list is then limited to orders of the logged-in
                    // employee.
                    if (modFuncoes.TagPedido.equals("Alterar")) {

                        // Alterar with the pending check on and the employee filter: Faturado and
                        // Excluído are excluded.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " " +
                                strData + " And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                    } else if (modFuncoes.TagPedido.equals("Consultar")) {

                        // Consultar with the pending check on and the employee filter: the same
                        // two statuses are excluded.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where  TotalConsig.Status <> " + "'" + "Excluído" + "'" + " And TotalConsig.Status <> " + "'" + "Faturado" + "'" + " " +
                                strData + " And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                    }

                    // CHECK PENDENTES NÃO MARCADO
                } else {

                    // Pending check off, employee filter on, Alterar mode.
                    if (modFuncoes.TagPedido.equals("Alterar")) {

                        // Faturado and Excluído are still excluded in Alterar mode even without
                        // the pending check.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " " +
                                strData + " And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                    } else if (modFuncoes.TagPedido.equals("Consultar")) {

                        // Consultar with the pending check off and the employee filter: only
                        // Excluído is excluded, so the employee's billed orders are listed.
                        strSql = "SET DATEFORMAT dmy " +
                                "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                                "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                                "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                                "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                                "From TotalConsig " +
                                "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                                "Where  TotalConsig.Status <> " + "'" + "Excluído" + "'" + " " +
                                strData + " And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                    }

                } // fim do else check pedido pendente marcado

            } // fim do else do vincular

            //------Executa a Query-----//
            rs = Funcoes.CarregarRS(strSql);

            // If TagPedido is neither "Alterar" nor "Consultar", strSql is still "" when it
            // reaches CarregarRS. Each row is appended to all nine lists in the same order, which
            // keeps the indexes aligned.
            while (rs.next()) {
                CodPed.add(rs.getString("CodOrdens"));
                Cliente.add(rs.getString("Nome"));
                Status.add(rs.getString("Status"));
                Data.add(rs.getString("Data"));
                Observacao.add(rs.getString("Descricao"));
                Placa.add(rs.getString("Placa"));
                Modelo.add(rs.getString("Modelo"));
                // Total is kept as the text returned by the driver. Calcular later parses it with
                // Double.parseDouble.
                Total.add(rs.getString("Total"));

                //-----Linha que ira no grid-----//
                String linhaGrid = rs.getString("CodOrdens") + "£" + rs.getString("Nome") + "£" + rs.getString("Status") + "£" + rs.getString("Data") + "£" + rs.getString("Descricao") + "£" + rs.getString("Total");
                // Row string layout: code, name, status, date, description and total, separated by
                // "£". Position 0 (code) and position 2 (status) are read by onItemClick. Placa
                // and Modelo are not included in this string.
                Linha.add(linhaGrid);
            } // fim do while

            rs.close();

        } catch (SQLException e) {
            // Only SQLException is handled here. Other exceptions, such as the date split or parse
            // errors above, propagate to the caller's catch.
            Funcoes.Alerta(getActivity(), e.toString());
        } // fim do try
    } // fim do carregarpedidos

    //------Carrega Pedidos-----//
    public void CarregarPedido(String parCodOrdem) {
        // Searches by the typed text instead of by date window or status. TagPedido and
        // CheckPedidoPendente are not consulted in this method.
        try {
            String strSql = "";
            Boolean bolVincular = false;
            ResultSet rs;

            //---Escapa as aspas simples do texto buscado---//
            if (parCodOrdem != null) {
                // Doubles single quotes so the term stays inside its SQL literal; for example,
                // O'Brien becomes O''Brien. A null term is left as is, and Java concatenation then
                // inserts the text "null".
                parCodOrdem = parCodOrdem.replace("'", "''");
            }

            try {

                rs = Funcoes.CarregarRS("Select VincularUser From Config Where Codigo=" + modFuncoes.CodConfig);
                while (rs.next()) {

                    //---Vincular Usuario---//
                    bolVincular = rs.getBoolean("VincularUser");

                } // fim do while
                rs.close();

            } catch (SQLException e) {
                Funcoes.Alerta(getActivity(), e.toString());
            }// fim do try

            //---Verifica se o vincular esta ativo---//
            if (bolVincular == false) {
                // The term is matched as a substring of the order code, plate, model or customer
                // name, with no date window. Any matching order that is neither Faturado nor
                // Excluído is listed regardless of age. An empty term gives '%%', which matches
                // any non-null value in those columns.
                strSql = "SET DATEFORMAT dmy " +
                        "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                        "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                        "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                        "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                        "From TotalConsig " +
                        "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                        "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " And (TotalConsig.CodOrdens Like " + "'%" + parCodOrdem + "%'" + " " +
                        "Or TotalConsig.Placa Like " + "'%" + parCodOrdem + "%'" + " " + "Or TotalConsig.Modelo Like " + "'%" + parCodOrdem + "%'" + " " + "Or Cliente.Nome Like " + "'%" + parCodOrdem + "%'" + ") " +
                        "And TotalConsig.CodConfig=" + modFuncoes.CodConfig + " And TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " Order by CodOrdens Desc;";

                //----TRUE traz somente os pedido do vendedor---//
            } else if (bolVincular == true) {

                // Same search with the employee filter on CodFunc added.
                strSql = "SET DATEFORMAT dmy " +
                        "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                        "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                        "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                        "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                        "From TotalConsig " +
                        "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                        "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " And (TotalConsig.CodOrdens Like " + "'%" + parCodOrdem + "%'" + " " +
                        "Or TotalConsig.Placa Like " + "'%" + parCodOrdem + "%'" + " " + "Or TotalConsig.Modelo Like " + "'%" + parCodOrdem + "%'" + " " + "Or Cliente.Nome Like " + "'%" + parCodOrdem + "%'" + ") " +
                        "And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " And TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status <> " + "'" + "Excluído" + "'" + " Order by CodOrdens Desc;";

            } // fim do else do vincular

            //------Executa a Query-----//
            rs = Funcoes.CarregarRS(strSql);

            // Rows are appended exactly as in CarregarPedidos, so the adapter, Calcular and the
            // click handler read them the same way.
            while (rs.next()) {
                CodPed.add(rs.getString("CodOrdens"));
                Cliente.add(rs.getString("Nome"));
                Status.add(rs.getString("Status"));
                Data.add(rs.getString("Data"));
                Observacao.add(rs.getString("Descricao"));
                Placa.add(rs.getString("Placa"));
                Modelo.add(rs.getString("Modelo"));
                Total.add(rs.getString("Total"));

                //-----Linha que ira no grid-----//
                String linhaGrid = rs.getString("CodOrdens") + "£" + rs.getString("Nome") + "£" + rs.getString("Status") + "£" + rs.getString("Data") + "£" + rs.getString("Descricao") + "£" + rs.getString("Total");
                Linha.add(linhaGrid);
            }//fim do while

            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        } // fim do try

    } // fim do CarregarPedido

    //------Carrega Pedidos Por Status-----//
    public void CarregarPedidosStatus(String parStatus) {
        // Lists orders whose status equals parStatus, with no date window. parStatus is one of the
        // fixed strings from vetStatus and is placed directly inside the quotes.
        try {
            String strSql = "";
            Boolean bolVincular = false;
            ResultSet rs;

            try {

                rs = Funcoes.CarregarRS("Select VincularUser From Config Where Codigo=" + modFuncoes.CodConfig);
                while (rs.next()) {

                    //---Vincular Usuario---//
                    bolVincular = rs.getBoolean("VincularUser");

                } // fim do while da consulta
                rs.close();

            } catch (SQLException e) {
                Funcoes.Alerta(getActivity(), e.toString());
            }


            //---Verifica se o vincular esta ativo---//
            if (bolVincular == false) {

                // In Alterar mode "not Faturado" is also required. The Alterar combo does not
                // offer Faturado anyway.
                if (modFuncoes.TagPedido.equals("Alterar")) {

                    strSql = "SET DATEFORMAT dmy " +
                            "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                            "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                            "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                            "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                            "From TotalConsig " +
                            "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                            "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status = " + "'" + parStatus + "'" + " " +
                            "And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";


                } else if (modFuncoes.TagPedido.equals("Consultar")) {

                    // In Consultar mode only the status equality applies, so choosing "Faturado"
                    // lists every billed order of this configuration.
                    strSql = "SET DATEFORMAT dmy " +
                            "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                            " Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4),  Year(TotalConsig.Data)) as Data, " +
                            "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                            " TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , " +
                            " Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo From TotalConsig left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                            "Where  TotalConsig.Status = " + "'" + parStatus + "'" + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                }

                //----TRUE traz somente os pedido do vendedor---//
            } else if (bolVincular == true) {

                // With VincularUser on, both variants add the CodFunc filter for the logged-in
                // employee.
                if (modFuncoes.TagPedido.equals("Alterar")) {

                    // Alterar with the employee filter: exact status, not Faturado, and this
                    // employee's orders.
                    strSql = "SET DATEFORMAT dmy " +
                            "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                            "Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4), Year(TotalConsig.Data)) as Data, " +
                            "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                            "TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo " +
                            "From TotalConsig " +
                            "left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                            "Where TotalConsig.Status <> " + "'" + "Faturado" + "'" + " And TotalConsig.Status = " + "'" + parStatus + "'" + " And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                } else if (modFuncoes.TagPedido.equals("Consultar")) {

                    // Consultar with the employee filter: exact status and this employee's orders.
                    strSql = "SET DATEFORMAT dmy " +
                            "Select TotalConsig.CodOrdens, Cliente.Nome, TotalConsig.Status, " +
                            " Convert(Varchar(2), Day(TotalConsig.Data)) + '/' + Convert(Varchar(2), Month(TotalConsig.Data)) + '/' + Convert(Varchar(4),  Year(TotalConsig.Data)) as Data, " +
                            "Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end As Descricao, " +
                            " TotalConsig.Total, Case When TotalConsig.Placa is not NULL Then TotalConsig.Placa Else '' End as Placa , " +
                            " Case When TotalConsig.Modelo is not NULL Then TotalConsig.Modelo Else '' End as Modelo From TotalConsig left Join Cliente On TotalConsig.CodCli=Cliente.Codigo " +
                            "Where  TotalConsig.Status = " + "'" + parStatus + "'" + " And TotalConsig.CodFunc=" + modFuncoes.CodFunc + " And TotalConsig.CodConfig =" + modFuncoes.CodConfig + " Order by CodOrdens Desc;";

                }

            } // fim do else do vincular

            //------Executa a Query-----//
            rs = Funcoes.CarregarRS(strSql);

            // Same parallel append as the other loaders. Clearing beforehand is left to the
            // caller.
            while (rs.next()) {
                CodPed.add(rs.getString("CodOrdens"));
                Cliente.add(rs.getString("Nome"));
                Status.add(rs.getString("Status"));
                Data.add(rs.getString("Data"));
                Observacao.add(rs.getString("Descricao"));
                Placa.add(rs.getString("Placa"));
                Modelo.add(rs.getString("Modelo"));
                Total.add(rs.getString("Total"));

                //-----Linha que ira no grid-----//
                String linhaGrid = rs.getString("CodOrdens") + "£" + rs.getString("Nome") + "£" + rs.getString("Status") + "£" + rs.getString("Data") + "£" + rs.getString("Descricao") + "£" + rs.getString("Total");
                Linha.add(linhaGrid);
            }

            // Closed only after the loop has read every row.
            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        } // fim do try
    } // fim do CarregarPedidosStatus

    //-----Carrega os status dos pedidos------//
    public void CarregarStatus() {


        // Fills the combo options according to the current mode. If TagPedido is any other value,
        // vetStatus stays empty. Entries are appended without clearing first, so a second call
        // would duplicate them.
        try {
            //---Verifica se esta alterar ou consultar para mostrar o status no comboBox---//
            if (modFuncoes.TagPedido.equals("Alterar")) {
                // This blank entry of spaces must match, character for character, the string
                // compared in onItemSelected. That match is what selects the unfiltered reload.
                vetStatus.add("              ");
                vetStatus.add("Pendente");
                vetStatus.add("Orçamento");


            } else if (modFuncoes.TagPedido.equals("Consultar")) {
                // Consultar also offers Faturado, because billed orders can be viewed in that
                // mode.
                vetStatus.add("              ");
                vetStatus.add("Faturado");
                vetStatus.add("Pendente");
                vetStatus.add("Orçamento");
            } // fim do else if

        } catch (Exception e) {
        } // fim do try

    }// fim do CarregarStatus

    //-----Calcula o total dos pedidos-----//
    public String Calcular() {
        // Sums the Total list over the number of rows the ListView reports. This relies on the
        // adapter count being equal to the size of Total.
        Double dblTotal;
        Double dblResul = 0.0;
        String total;
        Integer grid;

        // With an empty list the loop does not run, and "0.0" is passed to FormatTotal.
        grid = listPedido.getCount();
        for (int i = 0; i < grid; i++) {
            total = String.valueOf(Total.get(i));
            // Throws NumberFormatException for a null or non-numeric value such as "12,50". That
            // exception reaches the caller's catch, which shows the alert. Example: totals "10.5"
            // and "4.5" sum to 15.0, and "15.0" goes to FormatTotal.
            dblTotal = Double.parseDouble(total);
            dblResul = dblResul + dblTotal;
        }
        return Funcoes.FormatTotal(String.valueOf(dblResul));
    }// fim do Calcular


    //------Metodo que trocará o fragment---//
    public void TrocaFragment(Fragment Fragment) {
        // Replaces whatever is in R.id.content_frame with the given fragment. The transaction is
        // not added to the back stack.
        FragmentTransaction trocatela = getFragmentManager().beginTransaction(); // inicia o fragmentManager
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE); //cria uma animação para fechar a tela anterior
        trocatela.replace(R.id.content_frame, Fragment); // replace a tela atual pela tela nova
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); // cria animação paar abrir a nova tela
        trocatela.commit(); // efetua a troca e grava

    } //---fim do TrocaFragment---//

    //----------Carrega a tela com seus componentes-------//
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //-------busca o xml---------//
        View view = inflater.inflate(R.layout.fgm_conpedido, container, false);

        // The lists must be created before any loader, adapter or listener touches them; every
        // method above assumes they are non-null.
        try {
            //---Inicia os arrayList---//
            CodPed = new ArrayList<>();
            Cliente = new ArrayList<>();
            Status = new ArrayList<>();
            Data = new ArrayList<>();
            Observacao = new ArrayList<>();
            Placa = new ArrayList<>();
            Modelo = new ArrayList<>();
            Total = new ArrayList<>();
            Linha = new ArrayList<>();
            // Created before CarregarStatus, which appends to it, and before adpStatus wraps it.
            vetStatus = new ArrayList<>();

            lblStatus = (TextView) view.findViewById(R.id.ConPedido_lblStatus);
            lblTotal = (TextView) view.findViewById(R.id.ConPedido_lblTotal);
            lblQtd = (TextView) view.findViewById(R.id.ConPedido_lblQtd);
            listPedido = (ListView) view.findViewById(R.id.ConPedido_listView);

            // Kept so their background colours can be set from the shared colour settings at the
            // end.
            relTop = (RelativeLayout) view.findViewById(R.id.ConPedido_relTop);
            relBottom = (RelativeLayout) view.findViewById(R.id.ConPedido_relBottom);

            //----------Chama o metodo de carregar os status dos pedidos nos vetStatus-----//
            try {
                // Must run before adpStatus is created, so the combo already has its options when
                // it is bound.
                CarregarStatus();
            } catch (Exception e) {
                Funcoes.Alerta(getActivity(), e.toString());
            } // fim do try

            //----Carrega os status dos pedidos no comboBox---//
            cboStatus = (Spinner) view.findViewById(R.id.ConPedido_cboStatus);
            // The same item layout is used for the closed combo and for its drop-down rows.
            adpStatus = new ArrayAdapter<>(getActivity(), R.layout.item_opc_cboopcionais, vetStatus);
            adpStatus.setDropDownViewResource(R.layout.item_opc_cboopcionais);
            cboStatus.setAdapter(adpStatus);

            //---Ao selecionar um opção realiza a query do status---//
            cboStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Spinner normally reports its initial selection once it is laid out. The blank
                // entry at position 0 then runs the unfiltered reload, in addition to the load at
                // the end of onCreateView.
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    try {

                        //-----Pega a opção escolhida no combobox-----//
                        String strStatus = cboStatus.getItemAtPosition(cboStatus.getSelectedItemPosition()).toString();

                        // Reset first so the label never keeps the previous status. It is
                        // overwritten just below when a real status was chosen.
                        lblStatus.setText("Status Nano");

                        //--Se for diferente do espaço valida--//
                        if (!strStatus.equals("              ")) {
                            // The chosen status becomes the label text.
                            lblStatus.setText(strStatus);
                            try {
                                // Refresh order matters: clear, load, bind, then total and count.
                                // Calcular and the count read listPedido.getCount(), so they must
                                // come after CarregarListPed.
                                LimparListPed();
                                CarregarPedidosStatus(strStatus);
                                CarregarListPed();
                                lblTotal.setText(" Total R$ " + Calcular());
                                lblQtd.setText("Qtd: " + String.valueOf(listPedido.getCount()));

                            } catch (Exception e) {
                                Funcoes.Alerta(getActivity(), e.toString());
                            }

                            //---Ao marcar o espaço limpa a query, lbl, preenche a query principal---//
                        } else {

                            // The blank option restores the default label and reloads the default
                            // query.
                            lblStatus.setText("Status Nano");
                            try {
                                LimparListPed();
                                CarregarPedidos();
                                CarregarListPed();
                                lblTotal.setText(" Total R$ " + Calcular());
                                lblQtd.setText("Qtd: " + String.valueOf(listPedido.getCount()));

                            } catch (Exception e) {
                                Funcoes.Alerta(getActivity(), e.toString());
                            }

                        } // fim do else

                    } catch (Exception e) {
                    } // fim do try
                } // fim do onItemSelected do cboStatus

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                } // fim do nothingselected
            }); // fim do OnItemSelectedListener do cboStatus

            //----Carrega a busca ---//
            txtBusca = (EditText) view.findViewById(R.id.ConPedido_txtBusca);
            // Only onTextChanged does anything. Every change to the text runs a full database
            // search.
            txtBusca.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {

                        //----Faz a consulta do codigo da ordem, placa, modelo ou nome do cliente de acordo com o que foi escrito---//
                        LimparListPed();
                        // The term is trimmed before searching, so trailing spaces do not narrow
                        // the LIKE match.
                        CarregarPedido(txtBusca.getText().toString().trim());
                        CarregarListPed();
                        lblTotal.setText(" Total R$ " + Calcular());
                        lblQtd.setText("Qtd: " + String.valueOf(listPedido.getCount()));
                    } catch (Exception e) {
                        Funcoes.Alerta(getActivity(), e.toString());
                    } // fim do try
                } //fim do onTextChanged
            }); // fim do Busca

            listPedido = (ListView) view.findViewById(R.id.ConPedido_listView);
            //-----Ao clicar no item na lisview-----//
            listPedido.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Expects the item's string form to be the "£"-joined row built by the loaders.
                // Index 0 is the order code and index 2 the status.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //----Pega o item selecionado---//
                    String List = listPedido.getItemAtPosition(position).toString();
                    //----Separa o item em partes---//
                    String[] vet = List.split("£");

                    // Hides the keyboard before the fragment is replaced.
                    Funcoes.hideKeyboard(getActivity(), txtBusca);

                    //----Pega somente o código da ordem salva na primeira posição
                    modFuncoes.strCodigoPedido = vet[0].toString();

                    // Billed orders are opened in Consultar mode and every other status in Alterar
                    // mode. The shared TagPedido value is read by fgmCadPedido and by this
                    // screen's loaders.
                    if (vet[2].toString().equals("Faturado")) {
                        modFuncoes.TagPedido = "Consultar";
                    } else {
                        modFuncoes.TagPedido = "Alterar";
                    } // fim do else if

                    // Records the screen being opened in the shared state before the switch.
                    modFuncoes.strTelaAtual = "fgmCadPedido";
                    TrocaFragment(new fgmCadPedido()); // Ira trocar pra tela do pedido pegando assim a posicao do cadPedido

                } // fim do onItemclick do listPedido
            });//fim do listPedido

            //----Botão que ira cancelar a opção e voltará paa a tela cadpedido----//
            btnCancelar = (Button) view.findViewById(R.id.ConPedido_btnCancelar);
            // Resets the shared order state to a new, empty order before returning to
            // fgmCadPedido.
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Funcoes.hideKeyboard(getActivity(), txtBusca);
                    // "Cadastrar" matches neither branch in the loaders or CarregarStatus, so
                    // those lookups would build no query for this value.
                    modFuncoes.TagPedido = "Cadastrar";
                    modFuncoes.strCodigoPedido = "Vazio";
                    modFuncoes.strObservacaoPedido = "";
                    modFuncoes.strTelaAtual = "fgmCadPedido";
                    TrocaFragment(new fgmCadPedido());

                }//fim do onClick()
            });//fim do btnCancelar

            //----Botão que exibe a mensagem "Ok"----//
            btnOk = (Button) view.findViewById(R.id.ConPedido_btnOk);
            // Only shows the "Ok" message; it changes no list or shared state.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Funcoes.Mensagem(getActivity(), "Ok");

                }//fim do onClick()
            });//fim do btnOk

            //----Realiza a query e vai conforme o usuario setado e os de alterar ou consultar----//
            btnConsulta = (ImageButton) view.findViewById(R.id.ConPedido_btnConsulta);
            // Reloads the default date-window query. The current combo selection and search text
            // are not applied to this reload.
            btnConsulta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LimparListPed();
                        CarregarPedidos();
                        CarregarListPed();
                        lblTotal.setText(" Total R$ " + Calcular());
                        lblQtd.setText("Qtd: " + String.valueOf(listPedido.getCount()));
                    } catch (Exception e) {
                        Funcoes.Alerta(getActivity(), e.toString());
                    }

                } //---Fim do onClick()---//
            });//---Fim do btnConsulta---//


            //----Limpa o list e carrega o sql pedidos e passa para preencher na list----//
            try {
                // Initial fill when the view is created, using the mode and flags already set in
                // modFuncoes.
                LimparListPed();
                CarregarPedidos();
                CarregarListPed();
                lblTotal.setText(" Total R$ " + Calcular());
                lblQtd.setText("Qtd: " + String.valueOf(listPedido.getCount()));
            } catch (Exception e) {
                Funcoes.Alerta(getActivity(), e.toString());
            } // fim do try


            //------Titulo da aplicação----//
            getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
            //------Garante que o teclado nao abra junto com a tela inicial----//
            Funcoes.hideKeyboard(getActivity(), txtBusca);
            //-----altera cor do menu superior e inferior----//
            relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
            // Color.parseColor throws IllegalArgumentException for a malformed colour string. The
            // outer catch then alerts, and the view is still returned.
            relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));

        } catch (Exception e) {
            // Any setup failure is reported, and the view, possibly only partly wired, is still
            // returned to the container.
            Funcoes.Alerta(getActivity(), e.toString());
        }


        return view; // retorna a view para o container
    }//---Fim do onCreateView---//

}//---FIm do class---//
