/*
 * Shows pending elevator orders grouped by elevator and store, with each group's gross total,
 * discount and net total, and lets the user narrow the list by store and elevator or open one
 * group. Every refresh follows the same order: LimparListElevador empties the shared parallel
 * lists, Carregar or CarregarPorLoja refills them from the database through Funcoes.CarregarRS,
 * CarregarListElevador binds them to the ListView through itemConElevador, and Calcular plus the
 * two labels then report the sum and row count. The two spinners read each other's label text to
 * build the combined filter. Tapping a row stores its elevator, discount and store code in
 * modFuncoes before switching to fgmElevador, while msgValor saves or deletes the discount of one
 * group.
 */
package quavatro.nanocomanda.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemConElevador;
import quavatro.nanocomanda.modFuncoes;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class fgmConElevador extends Fragment {

    ImageButton btnConsulta;
    TextView lblLoja;
    TextView lblElevador;
    itemConElevador adapterPedido;

    /**
     * Status, TotalSemDesc, Desconto, Elevador and Total each receive one entry per grouped order
     * row, so index i across them describes the same group; Loja and Endereco get one entry per
     * store row found for that group. All seven are created in onCreateView and must exist before
     * any load method runs.
     */
    ArrayList<String> Elevador;
    ArrayList<String> Desconto;
    ArrayList<String> TotalSemDesc;
    ArrayList<String> Loja;
    ArrayList<String> Endereco;
    ArrayList<String> Total;
    ArrayList<String> Status;
    TextView lblTotal;
    TextView lblQtd;
    ListView lstElevador;

    /**
     * Store spinner; the chosen description is also copied into lblLoja, which the elevator
     * spinner's listener reads as its store filter.
     */
    Spinner cboLoja;
    ArrayList<String> vetLoja;
    ArrayAdapter<String> adpLoja;
    String strLoja = "Vazio";

    Spinner cboElevador;
    ArrayList<String> vetElevador;
    ArrayAdapter<String> adpElevador;
    String strElevador = "Vazio";

    /**
     * Input box of the discount dialog, kept as a field so the OK handler and the text watcher
     * created in msgValor reach the same view.
     */
    EditText txtValor;
    String strValor;
    Double dblValor = 0.0;


    /**
     * Fills the elevator spinner with a blank first entry and the fixed numbers 1 to 10; it only
     * appends, so calling it twice would duplicate the choices.
     */
    public  void CarregarElevador()
    {
        try {

            // This blank string is the "no choice" entry; the elevator spinner's listener compares
            // against exactly this text, so both must stay identical.
            vetElevador.add("              ");
            vetElevador.add("1");
            vetElevador.add("2");
            vetElevador.add("3");
            vetElevador.add("4");
            vetElevador.add("5");
            vetElevador.add("6");
            vetElevador.add("7");
            vetElevador.add("8");
            vetElevador.add("9");
            vetElevador.add("10");

        } catch (Exception er) {}
    }

    /**
     * Reads every store from Config ordered by Codigo and appends each Descricao to vetLoja after
     * a blank first entry, so spinner position 0 means no store and position n is the n-th store
     * by code.
     */
    public  void CarregarLoja()
    {
        try {

            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Descricao " +
                    "From Config Order by Codigo;");

            vetLoja.add("              ");

            // Only descriptions are kept; CarregarPorLoja later finds the store code again by
            // matching this text in Config.
            while (rs.next()) {
                vetLoja.add(rs.getString("Descricao"));
            }
            rs.close();

        } catch (Exception er) {Funcoes.Alerta(getActivity(), er.toString());}
    }

    /**
     * Loads every pending group without filters. The query sums ValorUnitario * Qtd per elevator,
     * status and store; for each group the store name and address and the pending discount are
     * fetched by separate queries, and the net total is the gross sum minus that discount.
     */
    public void Carregar() {

        try {

            //Pedidos
            ResultSet rs = Funcoes.CarregarRS("Select ItensElevador.Elevador, ItensElevador.Status, " +
                    " ItensElevador.CodConfig, Sum(ValorUnitario * Qtd) As TotalSemDesc From ItensElevador" +
                    " Where ItensElevador.Status='PENDENTE'  Group By ItensElevador.Elevador, ItensElevador.Status," +
                    " ItensElevador.CodConfig;");

            while (rs.next()) {

                Status.add(rs.getString("Status"));
                TotalSemDesc.add(rs.getString("TotalSemDesc"));

                //Loja
                try {

                    // A failure here is swallowed, so a group whose store lookup fails still gets
                    // its other entries.
                    ResultSet rsLoja = Funcoes.CarregarRS("Select Descricao, Endereco From Config  Where Codigo="+rs.getString("CodConfig")+";");
                    while (rsLoja.next()) {
                        Loja.add(rsLoja.getString("Descricao"));
                        Endereco.add(rsLoja.getString("Endereco"));
                    }

                    rsLoja.close();

                } catch (Exception err) {}

                Double dblDesc = 0.0;
                Double dblTotal=0.0;

                try {

                    // The CASE turns a null Valor into 0; if several pending discount rows match,
                    // the loop keeps the last one read, and with none dblDesc stays 0.0.
                    ResultSet rsDesc = Funcoes.CarregarRS("Select Codigo, case when Valor is null then 0 else Valor End as Valor From Desconto Where" +
                            " Status='PENDENTE' And  CodConfig="+rs.getString("CodConfig")+" And Elevador="+rs.getString("Elevador")+";");

                    while (rsDesc.next()) {
                        dblDesc = Double.valueOf(rsDesc.getString("Valor"));
                    }

                    rsDesc.close();

                } catch (Exception err) {Funcoes.Alerta(getActivity(), err.toString());}

                Desconto.add(String.valueOf(dblDesc));

                // Each Elevador entry packs three fields joined by "£": elevator, discount, store
                // code. For elevator 3, discount 20 and store 1 this gives "3£20.0£1"; the row
                // click handler splits it back in that order.
                Elevador.add(String.valueOf(rs.getString("Elevador")) + "£" +
                                String.valueOf(dblDesc) + "£" + rs.getString("CodConfig"));

                // Example: a gross TotalSemDesc of "150.00" with a 20.0 discount gives 130.0,
                // stored as "130.0" in Total.
                dblTotal = Double.valueOf(rs.getString("TotalSemDesc")) - dblDesc;

                Total.add(String.valueOf(dblTotal));

            }

            rs.close();

        } catch (Exception er) {Funcoes.Alerta(getActivity(), er.toString());}
    }

    /**
     * Same row building as Carregar, but the grouped query is limited to one store and one
     * elevator taken from the labels' text. Unlike Carregar, errors in the discount lookup and in
     * the main query are swallowed without an alert, so a failed filter just leaves the lists
     * empty.
     */
    public void CarregarPorLoja(String parLoja, String parElevador)
    {
        try {

            // This stays "0" when no store has this description. With duplicate descriptions, the
            // last matching code read is used. With no store chosen yet (the label still says
            // "Loja") every store is kept, as "Elevador=Elevador" keeps every elevator.
            String codLoja=parLoja.equals("Loja") ? "CodConfig" : "0";

            try {
                // Apostrophes in the store name are doubled so the SQL literal stays intact
                ResultSet rsLoja = Funcoes.CarregarRS("Select Codigo From Config Where Descricao='"+parLoja.replace("'", "''")+"';");
                while (rsLoja.next()) {
                    codLoja=rsLoja.getString("Codigo");
                }
                rsLoja.close();

            } catch (Exception er) {}

            //Pedidos
            ResultSet rs = Funcoes.CarregarRS("Select ItensElevador.Elevador, ItensElevador.Status, ItensElevador.CodConfig, " +
                    " Sum(ValorUnitario * Qtd) As TotalSemDesc From ItensElevador" +
                    " Where ItensElevador.Status='PENDENTE' " +
                    " And CodConfig="+codLoja+" And Elevador="+parElevador+" Group By ItensElevador.Elevador, " +
                    " ItensElevador.Status, ItensElevador.CodConfig");

            while (rs.next()) {

                Status.add(rs.getString("Status"));
                TotalSemDesc.add(rs.getString("TotalSemDesc"));

                //Loja
                try {

                    ResultSet rsLoja = Funcoes.CarregarRS("Select Descricao, Endereco From Config  Where Codigo="+rs.getString("CodConfig")+";");

                    while (rsLoja.next()) {
                        Loja.add(rsLoja.getString("Descricao"));
                        Endereco.add(rsLoja.getString("Endereco"));
                    }

                    rsLoja.close();

                } catch (Exception err) {}

                Double dblDesc=0.0;
                Double dblTotal=0.0;

                try {

                    // This lookup reads only Valor; as in Carregar, the last pending row wins and
                    // a null value counts as 0.
                    ResultSet rsDesc = Funcoes.CarregarRS("Select case when Valor is null then 0 else Valor End as Valor " +
                            "From Desconto Where Status='PENDENTE' And  CodConfig="+rs.getString("CodConfig")+" And Elevador="+rs.getString("Elevador")+";");

                    while (rsDesc.next()) {
                        dblDesc = Double.valueOf(rsDesc.getString("Valor"));
                    }

                    rsDesc.close();

                } catch (Exception err) {}

                Desconto.add(String.valueOf(dblDesc));

                Elevador.add(String.valueOf(rs.getString("Elevador")) + "£" +
                                String.valueOf(dblDesc) + "£" + rs.getString("CodConfig"));

                dblTotal = Double.valueOf(rs.getString("TotalSemDesc")) - dblDesc;

                Total.add(String.valueOf(dblTotal));

            }

            rs.close();

        } catch (Exception er) {}
    }

    /**
     * Builds a new itemConElevador over the seven lists and sets it on lstElevador; it must run
     * after the lists are filled, and Calcular relies on the row count it produces.
     */
    public void CarregarListElevador() {

        try {

            adapterPedido = new itemConElevador(getActivity(), Elevador, Loja, Status, Endereco, Desconto, TotalSemDesc, Total);

            adapterPedido.notifyDataSetChanged();

            lstElevador.setAdapter(adapterPedido);


        } catch (Exception e) {

            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Empties the seven lists before a reload; the load methods only append, so skipping this
     * would show every group twice after the next refresh.
     */
    public void LimparListElevador()
    {
        adapterPedido = new itemConElevador(getActivity(), Elevador, Loja, Status, Endereco, Desconto, TotalSemDesc, Total);
        adapterPedido.clear();

        adapterPedido.notifyDataSetChanged();

        Elevador.clear();
        Loja.clear();
        Status.clear();
        Endereco.clear();
        Desconto.clear();
        TotalSemDesc.clear();
        Total.clear();
    }

    /**
     * Adds up the Total entries for as many rows as the ListView reports and hands the sum to
     * Funcoes.FormatTotal. With Totals "130.0" and "45.5" the loop gives 175.5, passed on as
     * "175.5"; an empty list gives 0.0.
     */
    public String Calcular()
    {
        Double dblTotal=0.0;
        Double dblResul=0.0;

        //Somar
        Integer grid = lstElevador.getCount();

        for (int i = 0; i < grid; i++) {

            String total = String.valueOf(Total.get(i));
            dblTotal = Double.parseDouble(total);

            dblResul = dblResul + dblTotal;
        }

        return Funcoes.FormatTotal(String.valueOf(dblResul));
    }

    /**
     * Formats parValor with the DecimalFormat pattern in parCasas and then turns any dot into a
     * comma, so with pattern "0.00" the value 20.0 becomes "20,00" whether the locale produced a
     * dot or a comma.
     */
    private String Num(Double parValor, String parCasas)
    {
        DecimalFormat df = new DecimalFormat(parCasas);
        String txtFianl = df.format(parValor).replace(",",",").replace(".", ",");

        return txtFianl;
    }

    /**
     * Opens a dialog to set the pending discount of one elevator and store. The title shows the
     * current discount via Num; the OK action saves the typed value, deletes the row when the
     * value rounds to zero, and reloads the unfiltered list with new totals.
     */
    private void msgValor(Context context, String parValor, final String parElevador, final String parCodConfig) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // parValor must parse as a Double; a non-numeric value throws here before the dialog is
        // shown.
        builder.setTitle("Elevador "+ parElevador+"\nDesconto Vlr R$ "+Num(Double.valueOf(parValor), "0.00"));

        txtValor = new EditText(context);
        txtValor.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        txtValor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtValor.setHint("Digite o Valor!");

        builder.setView(txtValor);


        builder.setPositiveButton("Cancelar",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                }catch(Exception e){}
            }
        });


        // The OK action sits on the negative button; it stays disabled until the text watcher
        // below sees input.
        builder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {


                    String str = txtValor.getText().toString();

                    String codDesc="Vazio";
                    try {

                        // Finds the code of the existing pending discount for this elevator and
                        // store; the last matching row wins, and "Vazio" stays when there is none.
                        ResultSet rs = Funcoes.CarregarRS("Select Codigo From Desconto Where Status='PENDENTE' And  CodConfig="+parCodConfig+" And Elevador="+parElevador+";");
                        while (rs.next()) {
                            codDesc = rs.getString("Codigo");
                        }

                        rs.close();

                    } catch (Exception erro) {}

                    // A typed comma becomes a decimal point so "12,5" parses as 12.5; input that
                    // BigDecimal cannot parse throws, lands in the outer catch, and nothing is
                    // written.
                    str = str.replace(",", ".").replace(".", ".");

                    // toPlainString keeps the number out of exponent notation so it can be placed
                    // directly into the SQL text.
                    String vlr = new BigDecimal(str).toPlainString();

                    // With an existing pending row only its Valor is updated; otherwise a new
                    // PENDENTE row is inserted for this elevator and store.
                    if(!codDesc.equals("Vazio")) {
                         Funcoes.Atualizar("UPDATE Desconto set Valor="+vlr+" Where Codigo="+codDesc);
                    }else
                    {
                        Funcoes.Atualizar("Insert Into Desconto (Elevador, Valor, Status, CodConfig)" +
                                "  Values("+parElevador+","+vlr+",'PENDENTE'," +parCodConfig+")");
                    }

                    //Excluir
                    if(Num(Double.valueOf(str), "0.00").replace(",",".").replace(".", ".").equals("0.00")) {
                        // Runs after the save: the value is rounded to two places and compared
                        // with "0.00", so input "0,004" becomes "0,00", then "0.00", and the
                        // pending discount row for this elevator and store is deleted instead of
                        // kept as zero.
                        Funcoes.Atualizar("Delete From Desconto Where Elevador ="+parElevador+"  And Status ='PENDENTE' And CodConfig ="+parCodConfig);
                    }

                    //Carregar
                    try {

                        // Reload uses Carregar, so any store or elevator filter chosen in the
                        // spinners is not reapplied here.
                        LimparListElevador();

                        Carregar();

                        CarregarListElevador();

                    } catch (Exception e) {}

                    // Totals are recomputed only after the adapter is set, since Calcular counts
                    // rows through lstElevador.
                    lblTotal.setText("Total R$ "+Calcular());
                    lblQtd.setText("Qtd: "+ String.valueOf(lstElevador.getCount()));

                } catch (Exception error) { }
            }
        });

        AlertDialog ad=builder.create();
        ad.show();

        // Buttons exist only after show(), so the OK button is disabled here rather than on the
        // builder; it starts off because the box is empty.
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);

        // Enables OK whenever the box holds at least one character and disables it again when
        // emptied; only length is checked here, not content.
        txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    String str = txtValor.getText().toString();

                    if (str.length() > 0) {
                        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                    } else {
                        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                    }

                } catch (Exception e) {}
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Replaces whatever fragment is in R.id.content_frame with the given one and commits; the row
     * click handler uses it to open fgmElevador.
     */
    public void TrocaFragment(android.app.Fragment fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    /**
     * Builds the screen: the seven lists are created first, then the labels and list are found,
     * the spinners filled and wired, the search button and row click set, and finally one
     * unfiltered load runs before the action bar title is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fgm_conelevador, container, false);

        Elevador = new ArrayList<String>();
        Loja = new ArrayList<String>();
        Status = new ArrayList<String>();
        Endereco = new ArrayList<String>();
        Desconto = new ArrayList<String>();
        TotalSemDesc = new ArrayList<String>();
        Total = new ArrayList<String>();

        //Loja
        vetLoja = new ArrayList<String>();
        lblLoja = (TextView) view.findViewById(R.id.ConElevador_lblLoja);

        //Elevador
        vetElevador = new ArrayList<String>();
        lblElevador = (TextView) view.findViewById(R.id.ConElevador_lblElevador);

        //Fim
        lblTotal = (TextView) view.findViewById(R.id.ConElevador_lblTotal);
        lblQtd = (TextView) view.findViewById(R.id.ConElevador_lblQtd);

        //Lista
        lstElevador = (ListView) view.findViewById(R.id.ConElevador_lstElevador);

        //Carregar Loja
        try {
            // Must come after vetLoja is created, since CarregarLoja appends to it; the adapter
            // below is built over the already filled list.
            CarregarLoja();

        } catch (Exception er) {Funcoes.Alerta(getActivity(), er.toString());}

        cboLoja = (Spinner) view.findViewById(R.id.ConElevador_cboLoja);
        adpLoja= new ArrayAdapter<String>(getActivity(),R.layout.item_opc_cboopcionais, vetLoja);
        adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboLoja.setAdapter(adpLoja);

        // On a real store the label shows its name and the list reloads filtered by that store and
        // by whatever the elevator label says; choosing the blank entry only puts "Loja" back on
        // the label and leaves the current list as is.
        cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                try {
                    String strLoja = cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString();
                    lblLoja.setText("Loja");

                    if(!strLoja.equals("              ")) {

                        lblLoja.setText(strLoja);
                        // The elevator label holds either a number or "Elevador"; trimmed, it goes
                        // into the query as the elevator filter.
                        String strElevador = lblElevador.getText().toString().trim();

                        LimparListElevador();

                        CarregarPorLoja(strLoja, strElevador);

                        CarregarListElevador();

                        lblTotal.setText("Total R$ " + Calcular());
                        lblQtd.setText("Qtd: " + String.valueOf(lstElevador.getCount()));

                    }else
                    {
                        lblLoja.setText("Loja");
                    }

                } catch (Exception e) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //Elevador
        try {
            CarregarElevador();

        } catch (Exception er) {Funcoes.Alerta(getActivity(), er.toString());}

        cboElevador = (Spinner) view.findViewById(R.id.ConElevador_cboElevador);
        adpElevador= new ArrayAdapter<String>(getActivity(),R.layout.item_opc_cboopcionais, vetElevador);
        adpElevador.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboElevador.setAdapter(adpElevador);

        // Mirror of the store listener: a number becomes the label text and the filter, with the
        // store taken from lblLoja; the blank entry restores "Elevador" without reloading.
        cboElevador.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                try {
                    String strElevador = cboElevador.getItemAtPosition(cboElevador.getSelectedItemPosition()).toString();
                    lblElevador.setText("Elevador");

                    if(!strElevador.equals("              ")) {

                        lblElevador.setText(strElevador);
                        String strLoja = lblLoja.getText().toString().trim();

                        LimparListElevador();

                        CarregarPorLoja(strLoja, strElevador);

                        CarregarListElevador();

                        lblTotal.setText("Total R$ " + Calcular());
                        lblQtd.setText("Qtd: " + String.valueOf(lstElevador.getCount()));

                    }else
                    {
                        lblElevador.setText("Elevador");
                    }

                } catch (Exception e) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The search button ignores both spinners and reloads every pending group; the labels keep
        // their text, so the next spinner change filters again.
        btnConsulta = (ImageButton) view.findViewById(R.id.ConElevador_btnConsulta);
        btnConsulta.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {

                try {

                    LimparListElevador();

                    Carregar();

                    CarregarListElevador();

                    lblTotal.setText("Total R$ "+Calcular());
                    lblQtd.setText("Qtd: "+ String.valueOf(lstElevador.getCount()));

                } catch (Exception e) { }

            }
        });


        //Clicou em cima do Elevador
        lstElevador = (ListView) view.findViewById(R.id.ConElevador_lstElevador);
        // Opens the detail screen for the tapped group, passing its fields through static values
        // in modFuncoes rather than a Bundle.
        lstElevador.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String s = lstElevador.getItemAtPosition(position).toString();

                try {

                    // Expects the elevator£discount£store layout built by the load methods; a
                    // string with fewer than three parts throws here and the error is shown in an
                    // alert.
                    String[] vetElevador = s.split("£");

                    modFuncoes.strCodElevador = vetElevador[0].toString();
                    modFuncoes.strCodLojaElevador = vetElevador[2].toString();
                    modFuncoes.strDescontoElevador= vetElevador[1].toString();

                        TrocaFragment(new fgmElevador());

                } catch (Exception er) {Funcoes.Alerta(getActivity(), er.toString());}
            }
        });

        try {

            // First load when the view is created, so the screen opens listing every pending
            // group.
            LimparListElevador();

            Carregar();

            CarregarListElevador();

            lblTotal.setText("Total R$ "+Calcular());
            lblQtd.setText("Qtd: "+ String.valueOf(lstElevador.getCount()));


        } catch (Exception e) { }

        //Mudar o Título na action bar
        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);

        return view;
    }
}
