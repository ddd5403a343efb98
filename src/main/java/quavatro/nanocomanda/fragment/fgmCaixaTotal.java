/*
 * Builds a two-part cash report for a chosen date range and shows it in two list views: one
 * grouped by cash register and then by payment method, the other grouped by payment method only
 * across all registers. Each loader runs an outer SQL query for the groups and then per-group
 * aggregate queries for credit ('C') and debit ('D') sums, appending aligned rows to five parallel
 * string lists that an itemCaixaTotal adapter renders. A store spinner sets CodigoLoja, and
 * picking the final date in the date dialog reruns the loaders, limited to that store or covering
 * all stores. When the company name matches one special value, the loaders switch to variants that
 * keep only rows whose TipoCaixa is null and move DESCONTO amounts ('N' entries) into a separate
 * discount total. Totals also go to summary labels, and the lists must be cleared before each
 * reload because the loaders only append.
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
import quavatro.nanocomanda.item.itemCaixaTotal;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment holding the report state: the date selection strings, the selected store code and the
 * two sets of parallel row lists. The loaders fill these lists and the adapter builders read them.
 */
public class fgmCaixaTotal extends Fragment {
    TextView lblCredito;
    TextView lblDebito;
    TextView lblSaldo;
    TextView lblData;
    TextView lblTotalGeral;
    ListView lstCaixa;
    ListView lstTotal;
    /**
     * Rows of the per-register list: vetUser, vetPagamento, vetCredito, vetDebito and vetSaldo are
     * read together by index, so each list gets exactly one entry per displayed row. Every loader
     * adds to all five for each row, and an aggregate query that returns no row would shift the
     * columns out of line.
     */
    ArrayList<String> vetUser;
    ArrayList<String> vetPagamento;
    ArrayList<String> vetCredito;
    ArrayList<String> vetDebito;
    ArrayList<String> vetSaldo;
    /**
     * Rows of the grand-total list, kept aligned by index in the same way as the vet* lists but
     * filled only by the CarregarCaixaTotal* loaders.
     */
    ArrayList<String> vetCaixaUser;
    ArrayList<String> vetCaixaPagamento;
    ArrayList<String> vetCaixaCredito;
    ArrayList<String> vetCaixaDebito;
    ArrayList<String> vetCaixaSaldo;
    Button btnCancelar;
    Button btnDtInicial;
    Button btnDtFinal;
    /**
     * Records which button opened the date dialog ("Inicial" or "Final"), so Calendario and
     * PickDate know which date they are editing.
     */
    String strData = "Vazio";
    /**
     * "Vazio" until a date is picked, then the picked date as text in dd/MM/yyyy form (day not
     * zero-padded in one final-date case); Calendario splits it on "/" to reopen the dialog at
     * that date.
     */
    String strDataInicial = "Vazio";
    String strDataFinal = "Vazio";
    Boolean bolOk = false;
    TextView lblTotPagamento;
    TextView lblTotCredito;
    TextView lblTotDebito;
    TextView lblTotSaldo;
    TextView lblLoja;
    TextView lblUsuario;
    TextView lblPagamento;
    String strLoja = "Vazio";
    /**
     * Store code passed as CodConfig to the per-store loaders; "Vazio" means no store is selected,
     * and then the all-stores loaders run.
     */
    String CodigoLoja="Vazio";

    /**
     * Replaces whatever sits in content_frame with the given fragment and commits. The second
     * setTransition call overrides the first, so the open transition is the one in effect.
     */
    public void TrocaFragment(Fragment Fragment)
    {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction(); trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); trocatela.commit();
    }

    /**
     * Inflates the layout, creates every list before any loader appends to it, wires the buttons
     * and store spinner, and then loads today's report for all stores into both lists. Each load
     * step has its own try block, so a failure in one part leaves the other parts to run.
     */
    @Override

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

    {

        // The lists must exist before the clear and load calls further down, because those calls
        // add to them and do not create them.
        View view = inflater.inflate(R.layout.fgm_caixatotal, container, false);
        vetUser = new ArrayList<String>();
        vetPagamento = new ArrayList<String>();
        vetCredito = new ArrayList<String>();
        vetDebito = new ArrayList<String>();
        vetSaldo = new ArrayList<String>();

        vetCaixaUser = new ArrayList<String>();
        vetCaixaPagamento = new ArrayList<String>();
        vetCaixaCredito = new ArrayList<String>();
        vetCaixaDebito = new ArrayList<String>();
        vetCaixaSaldo = new ArrayList<String>();
        lblData = (TextView) view.findViewById(R.id.CaixaTotal_lblData);
        lblUsuario = (TextView) view.findViewById(R.id.CaixaTotal_lblUsuario);
        lblPagamento = (TextView) view.findViewById(R.id.CaixaTotal_lblPagamento);
        lblCredito = (TextView) view.findViewById(R.id.CaixaTotal_lblCredito);
        lblDebito = (TextView) view.findViewById(R.id.CaixaTotal_lblDebito);
        lblSaldo = (TextView) view.findViewById(R.id.CaixaTotal_lblSaldo);
        lblTotalGeral = (TextView) view.findViewById(R.id.CaixaTotal_lblTotalGeral);
        lblTotPagamento = (TextView) view.findViewById(R.id.CaixaTotal_lblTotPagamento);
        lblTotCredito = (TextView) view.findViewById(R.id.CaixaTotal_lblTotCredito);
        lblTotDebito = (TextView) view.findViewById(R.id.CaixaTotal_lblTotDebito);
        lblTotSaldo = (TextView) view.findViewById(R.id.CaixaTotal_lblTotSaldo);

        lstCaixa= (ListView) view.findViewById(R.id.CaixaTotal_lstCaixa);
        lstTotal= (ListView) view.findViewById(R.id.CaixaTotal_lstTotal);

        // vetLoja is created here, before CarregarLoja fills it and before the spinner adapter
        // wraps it.
        vetLoja = new ArrayList<String>();

        lblLoja = (TextView) view.findViewById(R.id.CaixaTotal_lblLoja);

        relTop = (RelativeLayout)view.findViewById(R.id.CaixaTotal_relTop) ;
        relMiddle = (RelativeLayout)view.findViewById(R.id.CaixaTotal_relMiddle) ;
        relBottom = (RelativeLayout)view.findViewById(R.id.CaixaTotal_relBottom) ;

        btnCancelar = (Button) view.findViewById(R.id.CaixaTotal_btnCancelar);
        // Leaves the report for a screen chosen from the company name and modFuncoes.TipoNano,
        // recording the target in modFuncoes.strTelaAtual before the swap.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Company-name check: outside the special company, TipoNano "1" leads to fgmMesas
                // and any other value to fgmMDI; the special company always goes to
                // fgmConElevador.
                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                    if (modFuncoes.TipoNano.equals("1")) {
                        modFuncoes.strTelaAtual = "fgmMesas";
                        TrocaFragment(new fgmMesas());
                    } else {
                        modFuncoes.strTelaAtual = "fgmMDI";
                        TrocaFragment(new fgmMDI());
                    }
                }
                else {
                    modFuncoes.strTelaAtual = "fgmConElevador";
                    TrocaFragment(new fgmConElevador());

                }
            }
        });

        // Both date buttons share Calendario and differ only in the strData value set before the
        // call, which PickDate later reads to decide what to reload.
        btnDtInicial = (Button) view.findViewById(R.id.CaixaTotal_btnDtInicial);
        btnDtInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strData = "Inicial";
                Calendario();
            }
        });

        btnDtFinal = (Button) view.findViewById(R.id.CaixaTotal_btnDtFinal);
        btnDtFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strData = "Final";
                Calendario();

            }
        });


        // Fills vetLoja from the Config table before the spinner adapter is built; CarregarLoja
        // already catches its own errors, so this outer catch only alerts on failures outside that
        // method.
        try{
            CarregarLoja();
        }
        catch (Exception e)
        {Funcoes.Alerta(getActivity(),e.toString());}

        // The spinner's first entry is the blank string CarregarLoja adds, which the selection
        // listener treats as "all stores".
        cboLoja = (Spinner) view.findViewById(R.id.CaixaTotal_cboLoja);
        adpLoja = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais,vetLoja);
        adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboLoja.setAdapter(adpLoja);

        // Choosing a store only updates the label and CodigoLoja and does not reload anything; the
        // choice takes effect the next time a final date is picked.
        cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // This local strLoja shadows the field of the same name, so the field is left
                    // unchanged.
                    String strLoja = cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString();
                    lblLoja.setText("Loja");
                    try {
                        // The comparison text must match exactly the blank string added in
                        // CarregarLoja; any other entry is looked up by description to get its
                        // code.
                        if (!strLoja.equals("              ")) {
                            lblLoja.setText(strLoja);
                            CodigoLoja = CarregarCodLoja(strLoja);
                        }
                        else{
                            lblLoja.setText("Loja");
                            CodigoLoja = "Vazio";
                        }
                    }
                    catch (Exception e)
                    {  }
                }catch(Exception erro){  }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Initial load covers today only (Funcoes.getData() for both ends) and all stores, because
        // no store or date range has been chosen yet.
        try {
            LimparCaixa();

            // The special company gets the variant that keeps only rows whose TipoCaixa is null
            // and separates discount entries.
            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                CarregarValorCaixaTodos(Funcoes.getData(), Funcoes.getData());
            }
            else {
                CarregarValorCaixaTodosOleo(Funcoes.getData(), Funcoes.getData());
            }
            // The adapter is attached only after the lists are filled, so the view shows the rows
            // produced by this load.
            CarregarCaixa();
        }catch(Exception erro){  }
        try {
            // The grand-total list is rebuilt with the same clear, load and attach order as the
            // per-register list above.
            LimparCaixaT();

            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                CarregarCaixaTotalTodos(Funcoes.getData(), Funcoes.getData());
            }
            else {
                CarregarCaixaTotalTodosOleo(Funcoes.getData(), Funcoes.getData());
            }
            CarregarCaixaT();
        }catch(Exception erro){  }

        try {
            // The header shows today's date at both ends, matching the range of the initial load.
            lblData.setText("Relatório Caixa de "+Funcoes.getData()+" a \n "+Funcoes.getData());
        }catch(Exception erro){  }

        try {
            // The discount column labels are shown only for the special company, because only its
            // loaders write a discount total into them.
            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                lblPagamento.setVisibility(View.INVISIBLE);
                lblTotPagamento.setVisibility(View.INVISIBLE);
            }
            else
            {
                lblPagamento.setVisibility(View.VISIBLE);
                lblTotPagamento.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e){}

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and these
        // calls sit outside any try, so the colour strings in modFuncoes must be valid colour text
        // before this view is created.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relMiddle.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));

        return view;
    }

    /**
     * Per-register report for one store (CodConfig = parCodConfig). It appends a header row, then
     * for each register a "Caixa: X" title row, one row per payment method with credit, debit and
     * balance, and a subtotal row. The grand sums go to lblCredito, lblDebito and lblSaldo. The
     * range runs from 00:00:00 of dtInicial to 23:59:00 of dtFinal, both ends inclusive.
     */
    private void CarregarValorCaixa(String dtInicial,String dtFinal,String parCodConfig)
    {
        try{
            // Dates arrive as day-first text; the "SET DATEFORMAT dmy" prefix on each query makes
            // SQL Server read them as day/month/year.
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            // Outer query: one row per distinct register that has entries in the range for this
            // store.
            ResultSet rs = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Caixa From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                    " CodConfig="+parCodConfig+" Group by Caixa");

            // Column header row, added once per call; the lists must be cleared first or it
            // appears again under the previous rows.
            vetUser.add("");
            vetPagamento.add("Pagamento");
            vetCredito.add("Crédito R$");
            vetDebito.add("Débito R$");
            vetSaldo.add("Saldo R$");


            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;

            // The per-register sums are reset inside the loop below, while the dblGeral* sums
            // carry over all registers.
            while (rs.next())
            {
                vetUser.add("Caixa: "+rs.getString("Caixa"));
                vetPagamento.add("");
                vetCredito.add("");
                vetDebito.add("");
                vetSaldo.add("");
                try{

                    // Distinct payment methods used by this register in the range; each one
                    // becomes a detail row.
                    ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                            " CodConfig="+parCodConfig+" And Caixa='"+rs.getString("Caixa")+"' Group by Pagamento");



                    // Reset per register so each subtotal row covers only this register's payment
                    // methods.
                    dblTotal = 0.00;
                    dblCredito = 0.00;
                    dblDebito = 0.00;
                    dblTotTotal = 0.00;
                    dblTotCredito = 0.00;
                    dblTotDebito = 0.00;

                    while (rsPagamento.next()) {

                        vetUser.add("");
                        vetPagamento.add(rsPagamento.getString("Pagamento"));

                        // SUM without GROUP BY always returns one row, and the CASE turns a null
                        // sum into 0, so exactly one credit value is added per payment row. The
                        // value is formatted to two decimals with a comma separator, for example a
                        // sum of 1234.5 comes back as "1234,50".
                        ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                                " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                                " CodConfig="+parCodConfig+" And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Caixa='"+rs.getString("Caixa")+"' And Credito='C'");
                        // This loop runs once because of the single-row aggregate, which keeps
                        // vetCredito aligned with vetPagamento.
                        while (rsCredito.next())
                        {
                            vetCredito.add(rsCredito.getString("CREDITO"));
                            // Swaps the comma back to a dot so Double.valueOf can parse it:
                            // "1234,50" becomes "1234.50", which parses to 1234.5. Numeric(15,2)
                            // text has no thousands separator, so this string holds only one
                            // comma.
                            dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                            dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                        }
                        rsCredito.close();


                        // Same single-row aggregate as the credit query, but restricted to
                        // Credito='D'.
                        ResultSet rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                                " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                                " CodConfig="+parCodConfig+" And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Caixa='"+rs.getString("Caixa")+"' And Credito='D'");
                        while (rsDebito.next())
                        {
                            vetDebito.add(rsDebito.getString("DEBITO"));
                            dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                            dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                        }
                        rsDebito.close();

                        // Row balance is credit minus debit for this payment method, for example
                        // 100.00 - 30.00 = 70.0, which FormatValor then formats.
                        dblTotal = dblCredito - dblDebito;
                        dblTotTotal = dblTotTotal + dblTotal;
                        // Detail balances go through FormatValor, while subtotal and label values
                        // go through FormatTotal.
                        vetSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
                    }
                    rsPagamento.close();

                    // Subtotal row for the register: empty text columns plus the summed credit,
                    // debit and balance.
                    vetUser.add("");
                    vetPagamento.add("");
                    vetCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                    vetDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                    vetSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));

                    // Adds this register's subtotals into the grand sums shown on the labels after
                    // the loop.
                    dblGeralCredito = dblGeralCredito + dblTotCredito;
                    dblGeralDebito = dblGeralDebito + dblTotDebito;
                    dblGeralTotal = dblGeralTotal + dblTotTotal;
                }
                catch(Exception Err)
                { Funcoes.Alerta(getActivity(),Err.toString()); }
            }
            rs.close();
            // Reached only after all registers are read; if the outer query has no rows, the
            // labels show the formatted zero sums.
            lblCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {
            Funcoes.Alerta(getActivity(),Err.toString());
        }
    }

    /**
     * All-stores version of CarregarValorCaixa: the same rows and sums with no CodConfig filter.
     * Errors inside one register's block are swallowed without an alert, so that register keeps
     * its title row but can lack its detail or subtotal rows.
     */
    private void CarregarValorCaixaTodos(String dtInicial,String dtFinal)
    {
        try{
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            // Same grouping as the per-store version, without the store filter.
            ResultSet rs = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Caixa From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                    " Group by Caixa");

            vetUser.add("");
            vetPagamento.add("Pagamento");
            vetCredito.add("Crédito R$");
            vetDebito.add("Débito R$");
            vetSaldo.add("Saldo R$");


            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;

            // Each register adds a title row first, then its payment rows, then a subtotal row.
            while (rs.next())
            {
                vetUser.add("Caixa: "+rs.getString("Caixa"));
                vetPagamento.add("");
                vetCredito.add("");
                vetDebito.add("");
                vetSaldo.add("");
                try{

                    // Payment methods for this register across all stores.
                    ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                            " And Caixa='"+rs.getString("Caixa")+"' Group by Pagamento");



                    dblTotal = 0.00;
                    dblCredito = 0.00;
                    dblDebito = 0.00;
                    dblTotTotal = 0.00;
                    dblTotCredito = 0.00;
                    dblTotDebito = 0.00;

                    // Each payment method adds one entry to each of the five lists: the method
                    // name, one credit, one debit and the computed balance.
                    while (rsPagamento.next()) {

                        vetUser.add("");
                        vetPagamento.add(rsPagamento.getString("Pagamento"));

                        // Single-row aggregate per payment method and register, with no store
                        // filter.
                        ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                                " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                                " And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Caixa='"+rs.getString("Caixa")+"' And Credito='C'");
                        while (rsCredito.next())
                        {
                            vetCredito.add(rsCredito.getString("CREDITO"));
                            dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                            dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                        }
                        rsCredito.close();


                        ResultSet rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                                " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                                " And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Caixa='"+rs.getString("Caixa")+"' And Credito='D'");
                        while (rsDebito.next())
                        {
                            vetDebito.add(rsDebito.getString("DEBITO"));
                            dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                            dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                        }
                        rsDebito.close();

                        dblTotal = dblCredito - dblDebito;
                        dblTotTotal = dblTotTotal + dblTotal;
                        vetSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
                    }
                    rsPagamento.close();

                    vetUser.add("");
                    vetPagamento.add("");
                    vetCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                    vetDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                    vetSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));

                    dblGeralCredito = dblGeralCredito + dblTotCredito;
                    dblGeralDebito = dblGeralDebito + dblTotDebito;
                    dblGeralTotal = dblGeralTotal + dblTotTotal;
                }
                catch(Exception Err)
                {  }
            }
            // Grand sums for all stores go to the same labels the per-store version writes.
            rs.close();
            lblCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {
            Funcoes.Alerta(getActivity(),Err.toString());
        }
    }

    /**
     * Per-register report for one store, for the special company. Only rows whose TipoCaixa is
     * null count. A payment method named exactly "DESCONTO" takes its second amount from
     * Credito='N' entries instead of 'D', and that amount is added to a discount total shown in
     * lblPagamento and kept out of the debit and balance sums.
     */
    private void CarregarValorCaixaOleo(String dtInicial,String dtFinal,String parCodConfig)
    {
        try{
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            // The TipoCaixa null filter is repeated in every query here, so the register, payment
            // and sum queries all see the same rows.
            ResultSet rs = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Caixa From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                    " CodConfig="+parCodConfig+" And TipoCaixa is null Group by Caixa");

            vetUser.add("");
            vetPagamento.add("Pagamento");
            vetCredito.add("Crédito R$");
            vetDebito.add("Débito R$");
            vetSaldo.add("Saldo R$");


            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;
            // Declared outside the register loop and never reset, so the discount total covers
            // every register in the report.
            Double dblDesconto = 0.00;

            while (rs.next())
            {
                vetUser.add("Caixa: "+rs.getString("Caixa"));
                vetPagamento.add("");
                vetCredito.add("");
                vetDebito.add("");
                vetSaldo.add("");
                try{

                    ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                            " CodConfig="+parCodConfig+" And Caixa='"+rs.getString("Caixa")+"' And TipoCaixa is null Group by Pagamento");



                    dblTotal = 0.00;
                    dblCredito = 0.00;
                    dblDebito = 0.00;
                    dblTotTotal = 0.00;
                    dblTotCredito = 0.00;
                    dblTotDebito = 0.00;

                    while (rsPagamento.next()) {

                        vetUser.add("");
                        vetPagamento.add(rsPagamento.getString("Pagamento"));

                        ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                                " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                                " CodConfig="+parCodConfig+" And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Caixa='"+rs.getString("Caixa")+"' And Credito='C' And TipoCaixa is null");
                        while (rsCredito.next())
                        {
                            vetCredito.add(rsCredito.getString("CREDITO"));
                            dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                            dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                        }
                        rsCredito.close();

                        // DESCONTO entries (Credito='N') are summed as discount instead of debit
                        Boolean bolDes = false;
                        // bolDes is true for ordinary payment methods (the amount counts as debit)
                        // and false for DESCONTO (the amount counts as discount).
                        ResultSet rsDebito;

                        // The match is exact and case-sensitive on the method name "DESCONTO".
                        if (!rsPagamento.getString("Pagamento").equals("DESCONTO")) {
                            rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                                    " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' And " +
                                    " CodConfig=" + parCodConfig + " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Caixa='" + rs.getString("Caixa") + "' And Credito='D' And TipoCaixa is null");
                            bolDes = true;
                        }
                        else
                        {
                            // Sums the DESCONTO entries flagged 'N' under the DEBITO alias, so the
                            // loop below can read the column name either way.
                            rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                                    " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' And " +
                                    " CodConfig=" + parCodConfig + " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Caixa='" + rs.getString("Caixa") + "' And Credito='N' And TipoCaixa is null");
                            bolDes = false;
                        }

                        // The debit column always shows the queried amount, including the DESCONTO
                        // sum, although for DESCONTO that amount does not enter the debit total.
                        while (rsDebito.next())
                        {
                            vetDebito.add(rsDebito.getString("DEBITO"));
                            if (bolDes) {
                                dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                                dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                            }
                            else {
                                // DESCONTO case: the row debit counts as 0, so a row with credit
                                // 0,00 and a 'N' sum of 15,00 shows "15,00" under debit, a balance
                                // of 0.0, and adds 15.0 to dblDesconto.
                                if (!bolDes) {
                                    dblDebito = Double.valueOf("0.0");
                                    dblTotDebito = dblTotDebito + Double.valueOf("0.0");
                                    dblDesconto = dblDesconto + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                                }
                            }
                        }
                        rsDebito.close();

                        // dblDebito was set for this payment method in either branch above, so the
                        // balance never uses the previous row's debit.
                        dblTotal = dblCredito - dblDebito;
                        dblTotTotal = dblTotTotal + dblTotal;
                        vetSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
                    }
                    rsPagamento.close();

                    vetUser.add("");
                    vetPagamento.add("");
                    vetCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                    vetDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                    vetSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));

                    dblGeralCredito = dblGeralCredito + dblTotCredito;
                    dblGeralDebito = dblGeralDebito + dblTotDebito;
                    dblGeralTotal = dblGeralTotal + dblTotTotal;
                }
                catch(Exception Err)
                {  }
            }
            rs.close();

            // The discount total goes to lblPagamento, which onCreateView makes visible only for
            // the special company.
            lblPagamento.setText(Funcoes.FormatTotal(String.valueOf(dblDesconto)));
            lblCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {
            Funcoes.Alerta(getActivity(),Err.toString());
        }
    }
    /**
     * All-stores version of CarregarValorCaixaOleo: the same TipoCaixa filter and DESCONTO
     * handling with no CodConfig filter; errors for one register are swallowed silently.
     */
    private void CarregarValorCaixaTodosOleo(String dtInicial,String dtFinal)
    {
        try{
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            // Only registers that have entries with TipoCaixa null in the range are listed.
            ResultSet rs = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Caixa From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                    " And TipoCaixa is null Group by Caixa");

            vetUser.add("");
            vetPagamento.add("Pagamento");
            vetCredito.add("Crédito R$");
            vetDebito.add("Débito R$");
            vetSaldo.add("Saldo R$");


            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;
            // Accumulates the discount over all registers and is shown once in lblPagamento at the
            // end.
            Double dblDesconto = 0.00;

            while (rs.next())
            {
                vetUser.add("Caixa: "+rs.getString("Caixa"));
                vetPagamento.add("");
                vetCredito.add("");
                vetDebito.add("");
                vetSaldo.add("");
                try{

                    ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                            " And Caixa='"+rs.getString("Caixa")+"' And TipoCaixa is null Group by Pagamento");



                    dblTotal = 0.00;
                    dblCredito = 0.00;
                    dblDebito = 0.00;
                    dblTotTotal = 0.00;
                    dblTotCredito = 0.00;
                    dblTotDebito = 0.00;

                    while (rsPagamento.next()) {

                        vetUser.add("");
                        vetPagamento.add(rsPagamento.getString("Pagamento"));

                        ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                                " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                                " And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Caixa='"+rs.getString("Caixa")+"' And Credito='C' And TipoCaixa is null");
                        while (rsCredito.next())
                        {
                            vetCredito.add(rsCredito.getString("CREDITO"));
                            dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                            dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                        }
                        rsCredito.close();

                        Boolean bolDes = false;
                        ResultSet rsDebito;

                        // Ordinary methods sum 'D' entries as debit; DESCONTO sums 'N' entries as
                        // discount.
                        if (!rsPagamento.getString("Pagamento").equals("DESCONTO")) {
                            rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                                    " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' " +
                                    " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Caixa='" + rs.getString("Caixa") + "' And Credito='D' And TipoCaixa is null");
                            bolDes = true;
                        }
                        else
                        {
                            rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                                    " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' " +
                                    " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Caixa='" + rs.getString("Caixa") + "' And Credito='N' And TipoCaixa is null");
                            bolDes = false;
                        }

                        while (rsDebito.next())
                        {
                            vetDebito.add(rsDebito.getString("DEBITO"));
                            // With bolDes true the amount counts as debit, as in the non-special
                            // loaders.
                            if (bolDes) {
                                dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                                dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                            }
                            else {
                                if (!bolDes) {
                                    dblDebito = Double.valueOf("0.0");
                                    dblTotDebito = dblTotDebito + Double.valueOf("0.0");
                                    // The discount total grows by the 'N' sum, while the debit
                                    // total grows by 0.
                                    dblDesconto = dblDesconto + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                                }
                            }
                        }
                        rsDebito.close();

                        dblTotal = dblCredito - dblDebito;
                        dblTotTotal = dblTotTotal + dblTotal;
                        vetSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
                    }
                    rsPagamento.close();

                    vetUser.add("");
                    vetPagamento.add("");
                    vetCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                    vetDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                    vetSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));

                    dblGeralCredito = dblGeralCredito + dblTotCredito;
                    dblGeralDebito = dblGeralDebito + dblTotDebito;
                    dblGeralTotal = dblGeralTotal + dblTotTotal;
                }
                catch(Exception Err)
                {  }
            }
            rs.close();

            // The discount and grand totals are written after all registers are read, so the
            // labels reflect the whole range.
            lblPagamento.setText(Funcoes.FormatTotal(String.valueOf(dblDesconto)));
            lblCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {
            Funcoes.Alerta(getActivity(),Err.toString());
        }
    }

    /**
     * Attaches a new adapter over the per-register lists; call it after a loader has filled them.
     */
    public void CarregarCaixa() {
        itemCaixaTotal adapter = new itemCaixaTotal(getActivity(), vetUser, vetPagamento,vetCredito,vetDebito,vetSaldo);
        lstCaixa.setAdapter(adapter);
    }

    /**
     * Empties the per-register lists so the next loader starts from an empty table. The adapter
     * built here is never attached to a view; the five lists are then cleared directly.
     */
    public void LimparCaixa()
    {
        itemCaixaTotal adapter = new itemCaixaTotal(getActivity(), vetUser, vetPagamento,vetCredito,vetDebito,vetSaldo);
        adapter.clear();adapter.notifyDataSetChanged();
        // All five lists are cleared together to keep the index alignment between them.
        vetUser.clear();
        vetPagamento.clear();
        vetCredito.clear();
        vetDebito.clear();
        vetSaldo.clear();
    }

    /**
     * Grand-total list for one store: payment methods across all registers, with a "Caixa: TOTAL
     * GERAL" title row and a subtotal row added only when at least one payment method exists. The
     * label totals are written in every case, as formatted zeros when nothing matches.
     */
    private void CarregarCaixaTotal(String dtInicial,String dtFinal,String parCodConfig)
    {
        try{
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            // The header row is added even when no payment method matches, so an empty range still
            // shows the header.
            vetCaixaUser.add("");
            vetCaixaPagamento.add("Pagamento");
            vetCaixaCredito.add("Crédito R$");
            vetCaixaDebito.add("Débito R$");
            vetCaixaSaldo.add("Saldo R$");

            // Set once the first payment method is read; it controls the single title row and the
            // closing subtotal row.
            Boolean bolPassou = false;
            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;


            // Payment methods used by this store in the range, regardless of register.
            ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                    " And  CodConfig="+parCodConfig+" Group by Pagamento");

            dblTotal = 0.00;
            dblCredito = 0.00;
            dblDebito = 0.00;
            dblTotTotal = 0.00;
            dblTotCredito = 0.00;
            dblTotDebito = 0.00;

            while (rsPagamento.next()) {

                // Title row added only before the first payment row, so it appears at most once.
                if (!bolPassou)
                {
                    vetCaixaUser.add("Caixa: TOTAL GERAL");
                    vetCaixaPagamento.add("");
                    vetCaixaCredito.add("");
                    vetCaixaDebito.add("");
                    vetCaixaSaldo.add("");

                    bolPassou = true;
                }

                vetCaixaUser.add("");
                vetCaixaPagamento.add(rsPagamento.getString("Pagamento"));

                // Single-row aggregate per payment method for the whole store, summed over every
                // register.
                ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                        " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                        " And  CodConfig="+parCodConfig+" And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Credito='C'");
                while (rsCredito.next())
                {
                    vetCaixaCredito.add(rsCredito.getString("CREDITO"));
                    dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                    dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                }
                rsCredito.close();


                ResultSet rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                        " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                        " And  CodConfig="+parCodConfig+" And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Credito='D'");
                while (rsDebito.next())
                {
                    vetCaixaDebito.add(rsDebito.getString("DEBITO"));
                    dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                    dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                }
                rsDebito.close();

                // Balance per payment method, as in the per-register loaders.
                dblTotal = dblCredito - dblDebito;
                dblTotTotal = dblTotTotal + dblTotal;
                vetCaixaSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
            }
            rsPagamento.close();

            // The subtotal row appears only if a title row was added, which keeps the list to just
            // the header when there is no data.
            if (bolPassou) {
                vetCaixaUser.add("");
                vetCaixaPagamento.add("");
                vetCaixaCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                vetCaixaDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                vetCaixaSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));
            }
            // dblGeral* start at 0 here, so they simply equal the dblTot* sums.
            dblGeralCredito = dblGeralCredito + dblTotCredito;
            dblGeralDebito = dblGeralDebito + dblTotDebito;
            dblGeralTotal = dblGeralTotal + dblTotTotal;

            lblTotCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblTotDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblTotSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {
            Funcoes.Alerta(getActivity(),Err.toString());
        }
    }
    /**
     * All-stores grand-total list: the same rows as CarregarCaixaTotal without the CodConfig
     * filter. A SQLException is swallowed silently, leaving whatever rows were added before the
     * failure.
     */
    private void CarregarCaixaTotalTodos(String dtInicial,String dtFinal)
    {
        try{
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            vetCaixaUser.add("");
            vetCaixaPagamento.add("Pagamento");
            vetCaixaCredito.add("Crédito R$");
            vetCaixaDebito.add("Débito R$");
            vetCaixaSaldo.add("Saldo R$");

            Boolean bolPassou = false;
            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;


            // Payment methods across every store and register in the range.
            ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                    " Group by Pagamento");

            dblTotal = 0.00;
            dblCredito = 0.00;
            dblDebito = 0.00;
            dblTotTotal = 0.00;
            dblTotCredito = 0.00;
            dblTotDebito = 0.00;

            // The first payment method triggers the single "TOTAL GERAL" title row.
            while (rsPagamento.next()) {

                if (!bolPassou)
                {
                    vetCaixaUser.add("Caixa: TOTAL GERAL");
                    vetCaixaPagamento.add("");
                    vetCaixaCredito.add("");
                    vetCaixaDebito.add("");
                    vetCaixaSaldo.add("");

                    bolPassou = true;
                }

                vetCaixaUser.add("");
                vetCaixaPagamento.add(rsPagamento.getString("Pagamento"));

                ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                        " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                        " And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Credito='C'");
                while (rsCredito.next())
                {
                    vetCaixaCredito.add(rsCredito.getString("CREDITO"));
                    dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                    dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                }
                rsCredito.close();


                ResultSet rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                        " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                        " And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Credito='D'");
                while (rsDebito.next())
                {
                    vetCaixaDebito.add(rsDebito.getString("DEBITO"));
                    dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                    dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".",".").replace(",","."));
                }
                rsDebito.close();

                dblTotal = dblCredito - dblDebito;
                dblTotTotal = dblTotTotal + dblTotal;
                vetCaixaSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
            }
            rsPagamento.close();

            // The closing subtotal row is added only when data existed.
            if (bolPassou) {
                vetCaixaUser.add("");
                vetCaixaPagamento.add("");
                vetCaixaCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                vetCaixaDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                vetCaixaSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));
            }
            dblGeralCredito = dblGeralCredito + dblTotCredito;
            dblGeralDebito = dblGeralDebito + dblTotDebito;
            dblGeralTotal = dblGeralTotal + dblTotTotal;

            lblTotCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblTotDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblTotSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {

        }
    }

    /**
     * Grand-total list for one store for the special company: the TipoCaixa null filter and
     * DESCONTO handling as in CarregarValorCaixaOleo, with the discount total written to
     * lblTotPagamento.
     */
    private void CarregarCaixaTotalOleo(String dtInicial,String dtFinal,String parCodConfig)
    {
        try{
            // This variant's window starts at 01:00:00 of the first day, so entries before that
            // hour on dtInicial fall outside it.
            dtInicial = dtInicial +" 01:00:00";
            dtFinal = dtFinal +" 23:59:00";

            vetCaixaUser.add("");
            vetCaixaPagamento.add("Pagamento");
            vetCaixaCredito.add("Crédito R$");
            vetCaixaDebito.add("Débito R$");
            vetCaixaSaldo.add("Saldo R$");

            Boolean bolPassou = false;
            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;
            Double dblDesconto = 0.00;


            // Payment methods for this store with TipoCaixa null only.
            ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                    " CodConfig="+parCodConfig+" And TipoCaixa is null Group by Pagamento");

            dblTotal = 0.00;
            dblCredito = 0.00;
            dblDebito = 0.00;
            dblTotTotal = 0.00;
            dblTotCredito = 0.00;
            dblTotDebito = 0.00;

            while (rsPagamento.next()) {

                if (!bolPassou)
                {
                    vetCaixaUser.add("Caixa: TOTAL GERAL");
                    vetCaixaPagamento.add("");
                    vetCaixaCredito.add("");
                    vetCaixaDebito.add("");
                    vetCaixaSaldo.add("");

                    bolPassou = true;
                }

                vetCaixaUser.add("");
                vetCaixaPagamento.add(rsPagamento.getString("Pagamento"));

                ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                        " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' And "+
                        " CodConfig="+parCodConfig+" And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Credito='C' And TipoCaixa is null");
                while (rsCredito.next())
                {
                    vetCaixaCredito.add(rsCredito.getString("CREDITO"));
                    dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                    dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                }
                rsCredito.close();

                Boolean bolDes = false;
                ResultSet rsDebito;

                // Exact "DESCONTO" match chooses the 'N' query; every other method uses 'D'.
                if (!rsPagamento.getString("Pagamento").equals("DESCONTO")) {
                    rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                            " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' And " +
                            " CodConfig=" + parCodConfig + " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Credito='D' And TipoCaixa is null");
                    bolDes = true;
                }
                else
                {
                    rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                            " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' And " +
                            " CodConfig=" + parCodConfig + " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Credito='N' And TipoCaixa is null");
                    bolDes = false;
                }
                while (rsDebito.next())
                {
                    vetCaixaDebito.add(rsDebito.getString("DEBITO"));
                    // bolDes true adds the amount to debit; false adds it to dblDesconto and 0 to
                    // debit.
                    if (bolDes) {
                        dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                        dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                    }
                    else {
                        if (!bolDes) {
                            dblDebito = Double.valueOf("0.0");
                            dblTotDebito = dblTotDebito + Double.valueOf("0.0");
                            dblDesconto = dblDesconto + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                        }
                    }
                }
                rsDebito.close();

                // For DESCONTO the balance equals the credit alone, because dblDebito was set to
                // 0.
                dblTotal = dblCredito - dblDebito;
                dblTotTotal = dblTotTotal + dblTotal;
                vetCaixaSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
            }
            rsPagamento.close();

            if (bolPassou) {
                vetCaixaUser.add("");
                vetCaixaPagamento.add("");
                vetCaixaCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                vetCaixaDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                vetCaixaSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));
            }
            dblGeralCredito = dblGeralCredito + dblTotCredito;
            dblGeralDebito = dblGeralDebito + dblTotDebito;
            dblGeralTotal = dblGeralTotal + dblTotTotal;

            // The discount total goes to lblTotPagamento, which is visible only for the special
            // company.
            lblTotPagamento.setText(Funcoes.FormatTotal(String.valueOf(dblDesconto)));
            lblTotCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblTotDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblTotSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {

        }
    }
    /**
     * All-stores grand-total list for the special company, starting at 00:00:00. SQL errors are
     * swallowed silently.
     */
    private void CarregarCaixaTotalTodosOleo(String dtInicial,String dtFinal)
    {
        try{
            dtInicial = dtInicial +" 00:00:00";
            dtFinal = dtFinal +" 23:59:00";

            vetCaixaUser.add("");
            vetCaixaPagamento.add("Pagamento");
            vetCaixaCredito.add("Crédito R$");
            vetCaixaDebito.add("Débito R$");
            vetCaixaSaldo.add("Saldo R$");

            Boolean bolPassou = false;
            Double dblTotal = 0.00;
            Double dblGeralTotal = 0.00;
            Double dblCredito = 0.00;
            Double dblGeralCredito = 0.00;
            Double dblDebito = 0.00;
            Double dblGeralDebito = 0.00;
            Double dblTotTotal = 0.00;
            Double dblTotCredito = 0.00;
            Double dblTotDebito = 0.00;
            Double dblDesconto = 0.00;


            // Payment methods across all stores with TipoCaixa null.
            ResultSet rsPagamento = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Pagamento From Caixa  Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                    " And TipoCaixa is null Group by Pagamento");

            dblTotal = 0.00;
            dblCredito = 0.00;
            dblDebito = 0.00;
            dblTotTotal = 0.00;
            dblTotCredito = 0.00;
            dblTotDebito = 0.00;

            while (rsPagamento.next()) {

                if (!bolPassou)
                {
                    vetCaixaUser.add("Caixa: TOTAL GERAL");
                    vetCaixaPagamento.add("");
                    vetCaixaCredito.add("");
                    vetCaixaDebito.add("");
                    vetCaixaSaldo.add("");

                    bolPassou = true;
                }

                vetCaixaUser.add("");
                vetCaixaPagamento.add(rsPagamento.getString("Pagamento"));

                ResultSet rsCredito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as CREDITO " +
                        " From Caixa Where Data >= '"+ dtInicial+"' AND Data <= '"+dtFinal+"' "+
                        " And Pagamento='"+rsPagamento.getString("Pagamento")+"' "+" And Credito='C' And TipoCaixa is null");
                while (rsCredito.next())
                {
                    vetCaixaCredito.add(rsCredito.getString("CREDITO"));
                    dblCredito = Double.valueOf(rsCredito.getString("CREDITO").replace(".",".").replace(",","."));
                    dblTotCredito = dblTotCredito + Double.valueOf((rsCredito.getString("CREDITO").replace(".",".").replace(",",".")));
                }
                rsCredito.close();

                Boolean bolDes = false;
                ResultSet rsDebito;

                // Same DESCONTO split as the per-store variant: 'N' entries for DESCONTO and 'D'
                // entries otherwise.
                if (!rsPagamento.getString("Pagamento").equals("DESCONTO")) {
                    rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                            " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' " +
                            " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Credito='D' And TipoCaixa is null");
                    bolDes = true;
                }
                else
                {
                    rsDebito = Funcoes.CarregarRS("SET DATEFORMAT dmy Select Replace(Convert(Varchar(100),  Convert(Numeric(15,2),case when Sum(Valor) is null then 0 else Sum(Valor) End)), '.', ',') as DEBITO " +
                            " From Caixa Where Data >= '" + dtInicial + "' AND Data <= '" + dtFinal + "' " +
                            " And Pagamento='" + rsPagamento.getString("Pagamento") + "' " + " And Credito='N' And TipoCaixa is null");
                    bolDes = false;
                }
                while (rsDebito.next())
                {
                    vetCaixaDebito.add(rsDebito.getString("DEBITO"));
                    if (bolDes) {
                        dblDebito = Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                        dblTotDebito = dblTotDebito + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                    }
                    else {
                        if (!bolDes) {
                            dblDebito = Double.valueOf("0.0");
                            dblTotDebito = dblTotDebito + Double.valueOf("0.0");
                            // The DESCONTO amount goes only into dblDesconto, while the debit
                            // column still shows it as text.
                            dblDesconto = dblDesconto + Double.valueOf(rsDebito.getString("DEBITO").replace(".", ".").replace(",", "."));
                        }
                    }
                }
                rsDebito.close();

                dblTotal = dblCredito - dblDebito;
                dblTotTotal = dblTotTotal + dblTotal;
                vetCaixaSaldo.add(Funcoes.FormatValor(String.valueOf(dblTotal)));
            }
            rsPagamento.close();

            if (bolPassou) {
                vetCaixaUser.add("");
                vetCaixaPagamento.add("");
                vetCaixaCredito.add(Funcoes.FormatTotal(String.valueOf(dblTotCredito)));
                vetCaixaDebito.add(Funcoes.FormatTotal(String.valueOf(dblTotDebito)));
                vetCaixaSaldo.add(Funcoes.FormatTotal(String.valueOf(dblTotTotal)));
            }
            dblGeralCredito = dblGeralCredito + dblTotCredito;
            dblGeralDebito = dblGeralDebito + dblTotDebito;
            dblGeralTotal = dblGeralTotal + dblTotTotal;

            // The label totals are written even when no payment method matched, so they show
            // formatted zeros.
            lblTotPagamento.setText(Funcoes.FormatTotal(String.valueOf(dblDesconto)));
            lblTotCredito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralCredito)));
            lblTotDebito.setText(Funcoes.FormatTotal(String.valueOf(dblGeralDebito)));
            lblTotSaldo.setText(Funcoes.FormatTotal(String.valueOf(dblGeralTotal)));
        }
        catch(SQLException Err)
        {

        }
    }

    /**
     * Attaches a new adapter over the grand-total lists; call it after a CarregarCaixaTotal*
     * loader.
     */
    public void CarregarCaixaT() {
        itemCaixaTotal adapter = new itemCaixaTotal(getActivity(), vetCaixaUser, vetCaixaPagamento,vetCaixaCredito,vetCaixaDebito,vetCaixaSaldo);
        lstTotal.setAdapter(adapter);
    }

    /**
     * Clears the grand-total lists before a reload; like LimparCaixa, the adapter built here is
     * not attached, and the lists are cleared directly.
     */
    public void LimparCaixaT()
    {
        itemCaixaTotal adapter = new itemCaixaTotal(getActivity(), vetCaixaUser, vetCaixaPagamento,vetCaixaCredito,vetCaixaDebito,vetCaixaSaldo);
        adapter.clear();adapter.notifyDataSetChanged();
        vetCaixaUser.clear();
        vetCaixaPagamento.clear();
        vetCaixaCredito.clear();
        vetCaixaDebito.clear();
        vetCaixaSaldo.clear();
    }

    /**
     * Opens a date dialog preset to today, or to the date already chosen for the side named by
     * strData. The picked value reaches PickDate.onDateSet.
     */
    public void Calendario() {
        Integer year = 0;
        Integer month = 0;
        Integer day = 0;

        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so today's
        // values pass through unchanged.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


        // A stored date "dd/MM/yyyy" splits into day, month and year; the month drops by 1 to
        // become zero-based, so "07/03/<year>" opens on day 7, month index 2.
        if (strData.equals("Inicial")) {
            if (!strDataInicial.equals("Vazio")) {
                String[] vet = strDataInicial.split("/");
                day = Integer.valueOf(vet[0].toString());
                month = Integer.valueOf(vet[1].toString()) - 1;
                year = Integer.valueOf(vet[2].toString());

            }
        }
        // Both company branches restore the final date in the same way.
        if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
            if (strData.equals("Final")) {
                if (!strDataFinal.equals("Vazio")) {
                    String[] vet = strDataFinal.split("/");
                    day = Integer.valueOf(vet[0].toString());
                    month = Integer.valueOf(vet[1].toString()) - 1;
                    year = Integer.valueOf(vet[2].toString());
                }
            }
        }
        else {
            if (strData.equals("Final")) {
                if (!strDataFinal.equals("Vazio")) {
                    String[] vet = strDataFinal.split("/");
                    day = Integer.valueOf(vet[0].toString());
                    month = Integer.valueOf(vet[1].toString()) - 1;
                    year = Integer.valueOf(vet[2].toString());
                }
            }
        }

        // updateDate repeats the preset values. Both buttons are given the dialog itself as their
        // click listener, so confirming with OK goes through the dialog's own handling, which ends
        // in PickDate.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new PickDate(), year, month, day);
        dialog.updateDate(year, month, day);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", dialog);
        dialog.show();
    }

    /**
     * Receives the picked date, formats it as text and, for the initial date, blanks the report.
     * For the final date it checks the range and reloads both lists, limited to the selected store
     * or covering all stores.
     */
    private class PickDate implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            view.updateDate(year, monthOfYear, dayOfMonth);
            String dt;
            // monthOfYear is zero-based, hence the +1 before padding.
            String dia = String.valueOf(dayOfMonth).trim();
            String mes = String.valueOf((monthOfYear + 1)).trim();
            String ano = String.valueOf(year).trim();
            Integer intDiaLength = dia.length();
            Integer intMesLength = mes.length();

            // Day and month are padded to two digits, so day 5 of month index 2 becomes
            // "05/03/<year>".
            if (intDiaLength == 1)
                dia = "0" + dia;

            if (intMesLength == 1)
                mes = "0" + mes;
            int auxdia = 0;
            // For the special company's final date, the day is rebuilt from an int, so the padding
            // is lost: "05" becomes "5/03/<year>". The dd/MM/yyyy parser below still reads that
            // form.
            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {

                dt = dia + "/" + mes + "/" + ano;
            }
            else{
                if (strData.equals("Final")) {
                    auxdia = Integer.valueOf(dia);
                    auxdia = auxdia + 0;
                    dt = (auxdia) + "/" + mes + "/" + ano;
                }
                else {
                    dt = dia + "/" + mes + "/" + ano;
                }
            }
            // Picking an initial date saves it, shows a half-filled header, and blanks both lists
            // until a final date is chosen.
            if (strData.equals("Inicial")) {
                strDataInicial = dt;
                lblData.setText("Relatório Caixa de "+dt+" a \n ");

                // Reloads with a window that covers only the single day 01-01-1900 for the global
                // modFuncoes.CodConfig. The totals labels are forced to zero right after, whatever
                // that query returned.
                LimparCaixa();
                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                   CarregarValorCaixa("01-01-1900", "01-01-1900", String.valueOf(modFuncoes.CodConfig));
                }
                else {
                    CarregarValorCaixaOleo("01-01-1900", "01-01-1900", String.valueOf(modFuncoes.CodConfig));
                }

                CarregarCaixa();


                // These overwrite the sums the loader just wrote, so the labels read zero until
                // the final date is picked.
                lblCredito.setText(Funcoes.FormatTotal("0"));
                lblDebito.setText(Funcoes.FormatTotal("0"));
                lblSaldo.setText(Funcoes.FormatTotal("0"));


                // Same blanking step for the grand-total list and its labels.
                LimparCaixaT();
                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                    CarregarCaixaTotal("01-01-1900", "01-01-1900", String.valueOf(modFuncoes.CodConfig));
                }
                else {
                    CarregarCaixaTotalOleo("01-01-1900", "01-01-1900", String.valueOf(modFuncoes.CodConfig));
                }
                CarregarCaixaT();
                lblTotCredito.setText(Funcoes.FormatTotal("0"));
                lblTotDebito.setText(Funcoes.FormatTotal("0"));
                lblTotSaldo.setText(Funcoes.FormatTotal("0"));
            }
            else if (strData.equals("Final")) {
                // The final date is stored before the range check, so it stays saved even when the
                // check rejects it.
                strDataFinal = dt;
                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                    lblData.setText("Relatório Caixa de " + strDataInicial + " a \n " + dt);
                }
                else{
                    // The header uses the padded day here, while dt may hold the unpadded day.
                    lblData.setText("Relatório Caixa de " + strDataInicial + " a \n " + dia+ "/" + mes + "/" + ano);
                }

                try {
                    // Both dates are parsed as dd/MM/yyyy. If no initial date was picked, "Vazio"
                    // fails to parse, and the outer catch shows the exception instead of
                    // reloading.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    Date firstDate = sdf.parse(strDataInicial);
                    Date secondDate = sdf.parse(dt);
                    // An initial date after the final date shows a message and returns before any
                    // reload, leaving the lists as they were.
                    if (firstDate.compareTo(secondDate) > 0) {
                        Funcoes.Mensagem(getActivity(), "A Data Inicial não pode ser maior que Data Final!");
                        return;
                    }

                    // CodigoLoja set by the spinner chooses between the per-store loaders and the
                    // all-stores loaders.
                    if (!CodigoLoja.equals("Vazio")) {

                        try {
                            LimparCaixa();

                            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                CarregarValorCaixa(strDataInicial, strDataFinal, CodigoLoja);
                            }
                            else {
                                CarregarValorCaixaOleo(strDataInicial, strDataFinal, CodigoLoja);
                            }

                            CarregarCaixa();
                        } catch (Exception e) {
                        }
                        try {
                            LimparCaixaT();
                            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                CarregarCaixaTotal(strDataInicial, strDataFinal, CodigoLoja);
                            }
                            else {
                                CarregarCaixaTotalOleo(strDataInicial, strDataFinal, CodigoLoja);
                            }

                            CarregarCaixaT();
                        } catch (Exception e) {
                        }
                    }
                    else
                    {
                        // With no store selected, both lists are rebuilt from every store's rows
                        // in the chosen range.
                        try {
                            LimparCaixa();
                            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                CarregarValorCaixaTodos(strDataInicial, strDataFinal);
                            }
                            else {
                                CarregarValorCaixaTodosOleo(strDataInicial, strDataFinal);
                            }
                            CarregarCaixa();
                        } catch (Exception e) {
                        }
                        try {
                            LimparCaixaT();
                            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                CarregarCaixaTotalTodos(strDataInicial, strDataFinal);
                            }
                            else {
                                CarregarCaixaTotalTodosOleo(strDataInicial, strDataFinal);
                            }
                            CarregarCaixaT();
                        } catch (Exception e) {
                        }
                    }

                }
                catch (Exception e)
                {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        }
    }

    //region CARREGAR LOJA, CARREGAR CODIGO LOJA

    ArrayAdapter<String> adpLoja;
    Spinner cboLoja;
    /**
     * Spinner entries: a leading blank string followed by each Config description in Codigo order.
     */
    ArrayList<String> vetLoja;
    RelativeLayout relTop;
    RelativeLayout relMiddle;
    RelativeLayout relBottom;

    /**
     * Fills vetLoja from the Config table; on an error it keeps whatever entries were added so far
     * and shows no alert.
     */
    public void CarregarLoja()
    {
        try{
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Descricao From Config Order by Codigo;");
            // The blank entry comes first so the spinner can represent "no store", which the
            // selection listener maps to CodigoLoja "Vazio".
            vetLoja.add("              ");
            while (rs.next())
            {
                vetLoja.add(rs.getString("Descricao"));
            }
            rs.close();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Looks up a store code by its description. It returns "0" when nothing matches or the query
     * fails, and that value is then used as CodConfig.
     */
    public String CarregarCodLoja(String parLoja)
    {
        String codLoja = "0";
        try {
            ResultSet rsLoja = null;
            // apostrophes are doubled so the store name stays inside the SQL literal
            rsLoja = Funcoes.CarregarRS("Select Codigo From Config Where Descricao='"+parLoja.replace("'", "''")+"';");
            // If several rows share the description, the last row read wins.
            while (rsLoja.next()){
                codLoja = rsLoja.getString("Codigo");
            }
            rsLoja.close();
        }
        catch(Exception err)
        {
            // On an error the default "0", or the last code read before the failure, is returned.
            return codLoja;
        }
        return codLoja;
    }

    //endregion
}
