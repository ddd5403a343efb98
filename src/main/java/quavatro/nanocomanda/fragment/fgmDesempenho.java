/*
 * Builds a per-store sales performance report for a date range picked on screen. onCreateView
 * allocates the parallel column lists and wires the buttons. The start and end buttons set strData
 * to "Inicial" or "Final" and open Calendario, whose PickDate callback stores the chosen
 * dd/MM/yyyy text. Picking a start date clears the list. Picking an end date not earlier than the
 * start runs LimparDesempenho, CarregarDesempenho and CarregaDesempenho in that order, so the
 * lists are emptied, refilled from the database and handed to a new itemDesempenho adapter. The
 * cancel button replaces this fragment in content_frame with a screen chosen from modFuncoes
 * globals.
 */
package quavatro.nanocomanda.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.item.itemDesempenho;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class fgmDesempenho extends Fragment {

    ArrayList<String> vetDescLoja;
    /**
     * Parallel column lists: index i in each list belongs to the same result row, so they are
     * added to and cleared together.
     */
    ArrayList<String> vetValor, vetQtd, vetCalculo , vetCodConfig, vetQtdProduto, vetPA, vetPMPV;
    ArrayList<String> vetLoja;
    TextView lblLoja;
    TextView lblData, lblTotSaldo, lblTotCredito, lblTotDebito;
    ListView lstRel;
    Button btnDtInicial, btnDtFinal;
    Button btnCancelar;
    Spinner cboLoja;
    ArrayAdapter<String> adpLoja;
    RelativeLayout relTop, relBottom;

    /**
     * "Vazio" marks a date not yet chosen. strData records which date, "Inicial" or "Final", the
     * open picker is editing, and PickDate reads it when the user confirms.
     */
    String strData = "Vazio", strDataInicial = "Vazio", strDataFinal = "Vazio";


    Boolean bolOk = false;
    String strLoja = "Vazio";

    /**
     * Runs one grouped query and appends one entry per store to each column list. It never clears
     * the lists, so callers empty them first or rows would be duplicated.
     */
    private void CarregarDesempenho(String dtInicial, String dtFinal) {
        ResultSet rs = null;
        try {
            // SET DATEFORMAT dmy makes the server read the dd/MM/yyyy strings as day-month-year.
            // For each store, Valor is the total sold, Qtd the distinct orders, Calculo the
            // average ticket (Valor / Qtd), QtdProduto the units, PA the units per order and PMPV
            // the average unit price (Valor / units). For example, 1000.00 over 4 orders and 50
            // units gives Calculo 250.00, PA 12.50 and PMPV 20.00. Only rows with Devolvido
            // 'False' and TipoItens other than CONSUMO are counted.
            rs = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Config.Descricao as Loja, " +
                    " Sum(Pedido.ValorTotal) as Valor, Count(Distinct Total.CodOrdem) as Qtd, " +
                    " convert(Numeric(15,2),Sum(Pedido.ValorTotal) / Count(Distinct Total.CodOrdem)) as Calculo, " +
                    " Pedido.CodConfig, Sum(Pedido.Qtd) as QtdProduto, " +
                    " convert(Numeric(15,2),Sum(Pedido.Qtd) / Count(Distinct Total.CodOrdem)) as PA, " +
                    " convert(Numeric(15,2),Sum(Pedido.ValorTotal) / sum(Qtd)) as PMPV "+
                    "From  (Pedido left join Total on Pedido.CodOrdem = Total.CodOrdem and Pedido.CodConfig = Total.CodConfig) " +
                    " left Join Config on Pedido.CodConfig = Config.Codigo "+
                    "Where Total.Data >= '" + dtInicial + "' " +
                    " AND Total.Data <= '" + dtFinal + "' " +
                    "and Devolvido = 'False' and Pedido.TipoItens <> 'CONSUMO' " +
                    " group by Config.Descricao, Pedido.CodConfig");

            // Every column is read as a string, so the adapter receives the server's own number
            // formatting.
            while (rs.next()) {
                vetDescLoja.add(rs.getString("Loja"));
                vetValor.add(rs.getString("Valor"));
                vetQtd.add(rs.getString("Qtd"));
                vetCalculo.add(rs.getString("Calculo"));
                vetCodConfig.add(rs.getString("CodConfig"));
                vetQtdProduto.add(rs.getString("QtdProduto"));
                vetPA.add(rs.getString("PA"));
                vetPMPV.add(rs.getString("PMPV"));
            }
        } catch (SQLException e) {
            // SQL errors are shown to the user, and rows appended before the failure stay in the
            // lists.
            Funcoes.Alerta(getActivity(), e.toString());
        } finally {
            // rs is still null if CarregarRS throws before returning. A failure while closing is
            // ignored.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
        }
    }






        /**
         * Binds a new adapter built over the shared list objects, so later clears of those lists
         * show through it once it is notified.
         */
        public void CarregaDesempenho() {
            itemDesempenho adapter = new itemDesempenho(getActivity(), vetDescLoja, vetValor, vetQtd, vetCalculo, vetCodConfig, vetQtdProduto, vetPA, vetPMPV);
            lstRel.setAdapter(adapter);
        }

    /**
     * Empties all eight column lists, then notifies the adapter currently set on lstRel so the
     * list view redraws empty.
     */
    public void LimparDesempenho(){
        itemDesempenho adapter = new itemDesempenho(getActivity(), vetDescLoja, vetValor, vetQtd, vetCalculo, vetCodConfig, vetQtdProduto, vetPA, vetPMPV);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetDescLoja.clear();
        vetValor.clear();
        vetQtd.clear();
        vetCalculo.clear();
        vetCodConfig.clear();
        vetQtdProduto.clear();
        vetPA.clear();
        vetPMPV.clear();
        // Only an itemDesempenho adapter is notified. Before the first report lstRel has no
        // adapter, so nothing is refreshed.
        if (lstRel.getAdapter() instanceof itemDesempenho) {
            ((itemDesempenho) lstRel.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Opens a date picker on today, or on the previously chosen start or end date when that one is
     * being edited. Stored dates are split on "/" as day/month/year. The month is reduced by 1
     * because Calendar and DatePickerDialog count months from 0, so month text "03" becomes index
     * 2.
     */
    public void Calendario() {
        Calendar c = Calendar.getInstance();
        Integer year = c.get(Calendar.YEAR);
        Integer month = c.get(Calendar.MONTH);
        Integer day = c.get(Calendar.DAY_OF_MONTH);
        if (strData.equals("Inicial") && !strDataInicial.equals("Vazio")) {
            String[] Vet = strDataInicial.split("/");
            day = Integer.valueOf(Vet[0].toString());
            month = Integer.valueOf(Vet[1].toString()) - 1;
            year = Integer.valueOf(Vet[2].toString());
        }
        if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")){
            if (strData.equals("Final") && !strDataFinal.equals("Vazio")) {
                String[] Vet = strDataFinal.split("/");
                day = Integer.valueOf(Vet[0].toString());
                month = Integer.valueOf(Vet[1].toString()) - 1;
                year = Integer.valueOf(Vet[2].toString());
            }
        }else{
            if (strData.equals("Final") && !strDataFinal.equals("Vazio")) {
                String[] Vet = strDataFinal.split("/");
                day = Integer.valueOf(Vet[0].toString());
                month = Integer.valueOf(Vet[1].toString()) - 1;
                year = Integer.valueOf(Vet[2].toString());
            }
        }
        // PickDate receives the confirmed date, and updateDate reapplies the same starting values.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new PickDate(), year, month,day);
        dialog.updateDate(year, month, day);
        // DatePickerDialog handles its own button clicks, so OK passes the date to PickDate and
        // Cancelar closes the dialog without it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", dialog);
        dialog.show();
    }

    /**
     * Appends a "LOJA" entry to vetLoja, and each call adds another one.
     */
    public void CarregarFiltro() {
        try {
            vetLoja.add("LOJA");
        } catch (Exception Ex) {
        }
    }

    /**
     * Replaces whatever is in content_frame with the given fragment. A transaction holds one
     * transition, so the later TRANSIT_FRAGMENT_OPEN is the one applied.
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
        View view = inflater.inflate(R.layout.fgm_desempenho, container, false);

        // The lists are allocated fresh on each view creation, so a recreated view starts with an
        // empty report.
        vetDescLoja = new ArrayList<String>();
        vetValor = new ArrayList<String>();
        vetQtd = new ArrayList<String>();
        vetCalculo = new ArrayList<String>();
        vetCodConfig = new ArrayList<String>();
        vetQtdProduto = new ArrayList<String>();
        vetPA = new ArrayList<String>();
        vetPMPV = new ArrayList<String>();
        vetLoja = new ArrayList<String>();

        lstRel = (ListView) view.findViewById(R.id.Desempenho_lstRel);
        lblData = (TextView) view.findViewById(R.id.Desempenho_lblData);
        relTop = (RelativeLayout) view.findViewById(R.id.Desempenho_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.Desempenho_relBottom);
        btnCancelar = (Button) view.findViewById(R.id.Desempenho_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the company name contains that text the user returns to fgmConElevador.
                // Otherwise TipoNano "1" goes to fgmMesas and any other value goes to fgmMDI.
                // strTelaAtual records the screen now shown.
                if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")){
                    if (modFuncoes.TipoNano.equals("1")) {
                        modFuncoes.strTelaAtual = "fgmMesas";
                        TrocaFragment(new fgmMesas());
                    } else {
                        modFuncoes.strTelaAtual = "fgmMDI";
                        TrocaFragment(new fgmMDI());
                    }
                }else{
                    modFuncoes.strTelaAtual = "fgmConElevador";
                    TrocaFragment(new fgmConElevador());
                }
            }
        });
        btnDtInicial = (Button) view.findViewById(R.id.Desempenho_btnDtInicial);
        btnDtInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strData must be set before Calendario, because both the picker's starting date
                // and PickDate's handling depend on it.
                strData = "Inicial";
                Calendario();
            }
        });
        btnDtFinal = (Button) view.findViewById(R.id.Desempenho_btnDtFinal);
        btnDtFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strData = "Final";
                Calendario();
            }
        });
        cboLoja = (Spinner) view.findViewById(R.id.Desempenho_cboLoja);
        // The spinner adapter wraps vetLoja directly, so entries added to that list appear once
        // adpLoja is notified.
        adpLoja = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetLoja);
        adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboLoja.setAdapter(adpLoja);
        cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String strLoja;
                try {
                    strLoja = cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString();
                    lblLoja.setText("Loja");
                }catch (Exception E){return;}
                try {
                    // An entry of blank spaces shows the placeholder "Loja" instead of a store
                    // name.
                    if (!strLoja.equals("              ")) {
                        lblLoja.setText(strLoja);
                    } else {
                        lblLoja.setText("Loja");
                    }
                } catch (Exception Ex) {}
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // Header and footer colours come from strings in modFuncoes. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse, which would abort view creation.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));

        return view;
    }

    /**
     * Turns the picked date into zero-padded dd/MM/yyyy text and decides, from strData, whether it
     * completes the range and triggers a load.
     */
    private class PickDate implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            view.updateDate(year, monthOfYear, dayOfMonth);
            // trim applies only to the empty literal, so these are the plain numbers. The month
            // gets 1 added back to restore the 1 to 12 range.
            String dia = String.valueOf(dayOfMonth) + "".trim();
            String mes = String.valueOf(monthOfYear + 1) + "".trim();
            String ano = String.valueOf(year) + "".trim();

            String dt = "";
            Integer I = dia.length();
            Integer J = mes.length();

            // Pads to two digits, so day 7 and month index 2 become "07" and "03".
            if (I == 1) {
                dia = "0" + dia;
            }
            if (J == 1) {
                mes = "0" + mes;
            }

            if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                dt = String.valueOf(dia) + "/" + mes + "/" + ano;
            }else{
                if(strData.equals("Final")){
                    // Integer.valueOf(dia) + 0 drops the leading zero, so an end day of 7 is
                    // written "7" in this branch.
                    dt = String.valueOf(String.valueOf(Integer.valueOf(dia) + 0)) + "/" + mes + "/" + ano;
                }else{
                    dt = String.valueOf(dia) + "/" + mes + "/" + ano;
                }
            }

            // A new start date stores the value, shows a half-filled title and clears the old
            // report, so rows from the previous range don't stay on screen.
            if (strData.equals("Inicial")) {
                strDataInicial = dt;
                lblData.setText("Relatório Desempenho de " + dt + " a \n ");
                LimparDesempenho();
            } else if(strData.equals("Final")){
                strDataFinal = dt;
                if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")){
                    lblData.setText("Relatório Desempenho de " + strDataInicial + " a \n " + dt);
                }else{
                    // This label uses the padded day rather than the unpadded dt built above.
                    lblData.setText("Relatório Desempenho de "+ strDataInicial + " a \n " + dia+"/"+mes+"/" + ano );
                }
                // Both dates are parsed before comparing. Parse errors are swallowed, so if no
                // start date has been chosen yet ("Vazio"), no report loads and no message
                // appears.
                try {
                    Locale locale = Locale.ENGLISH;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", locale);
                    Date firstDate = sdf.parse(strDataInicial);
                    Date secondDate = sdf.parse(dt);

                    // compareTo > 0 means the start is after the end. Equal dates pass and load a
                    // single day.
                    if (firstDate.compareTo(secondDate) > 0) {
                        Funcoes.Mensagem(getActivity(), "A Data Inicial não pode ser maior que Data Final!");
                    } else {
                        LimparDesempenho();
                        CarregarDesempenho(strDataInicial, strDataFinal);
                        CarregaDesempenho();
                    }
                } catch (Exception Ex) {
                }
            }
        }
    }
}
