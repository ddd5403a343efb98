/*
 * Shows the open items of one order or table, lets the user add, delete and print them, and keeps
 * a note and a head count for it. modFuncoes.CheckNomeComanda decides which key every query uses:
 * strCodComanda when it is "True", strMesaAtual otherwise. Query rows fill seven parallel lists,
 * which the itemComanda adapter shows in listComanda. Calcular then sums each row's total, adding
 * a ten percent fee when the configuration enables it. onCreateView must run CarregarDadosMesa
 * before CarregarObs, because the note and head-count queries need the order number it stores in
 * strCodOrdem. Deleting runs btnEditar, then msgExcluir, then either ExcluirProdutos at once or
 * msgSenha and msgObs first, and after each outcome the list is rebuilt.
 */
package quavatro.nanocomanda.comandapdv;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.fragment.fgmProduto;
import quavatro.nanocomanda.item.itemComanda;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Fields hold view references and per-screen state. The seven vet lists are filled together by
 * CarregarDados, so index i in each of them describes the same row.
 */
public class fgmComanda  extends Fragment {


    /**
     * Set by typing in the observation field or by confirming a head count. The consulta,
     * opcionais and OK handlers check it and call SalvarObs before they leave this screen.
     */
    Boolean bolAltObs = false;

    // Controle do Produto !!!
    EditText txtCodProd;

    String strQtd;
    /**
     * Static, like btnEditar and bolOpcionais, so that the static members of this class can reach
     * these views without an instance.
     */
    static ImageButton btnOpcionais;
    /**
     * Shown, hidden and relabelled only through the static OcultarBotao, which is why it must be
     * static too.
     */
    static Button btnEditar;

    EditText txtQtd;
    /**
     * Its icon reflects the product code field: an add icon when the field has text, a search icon
     * when it is empty.
     */
    static ImageButton btnConsulta;
    ImageButton btnBarcode;

    /**
     * relTop and relBottom take their background colours from modFuncoes.strCorTop and
     * strCorBottom at the end of onCreateView.
     */
    RelativeLayout relTop;
    RelativeLayout relBottom;

    // Controle da Mesa !!!
    TextView lblMesa;

    /**
     * Bound to a fresh itemComanda adapter by CarregarMesas. Calcular uses its getCount() as the
     * row count, so the adapter must be attached before totals are computed.
     */
    ListView listComanda;
    /**
     * Product names, one per open item row, in query order.
     */
    ArrayList<String> vetProduto;
    /**
     * Each entry reads "Qtd. q ¬ Vlr Uni u ¬ Total t" with comma decimals. Calcular reads the
     * money value back out of the third segment, so this format must stay in sync with that
     * parser.
     */
    ArrayList<String> vetQuantidade;
    /**
     * Product codes. Calcular uses them to look up each product's group for the service fee.
     */
    ArrayList<String> vetCodProd;
    /**
     * Image resource per row. CarregarDados sets R.drawable.clear_img for every loaded row.
     */
    ArrayList<Integer> vetImgMesa;
    /**
     * Check state per row as text. Every loaded row starts as "false".
     */
    ArrayList<String> vetCheck;
    /**
     * The Codigo of each Comanda row, which identifies that single item record.
     */
    ArrayList<String> vetCodComanda;
    /**
     * Internal product codes, stored with the "Cód. " prefix ready for display.
     */
    ArrayList<String> vetCodInterno;

    // Botão Ok !!!
    Button btnOk;

    // Variável que indica se a tag do check é verdadeira ou falsa !!!
    static Boolean bolOpcionais=false;

    String strObsExclusao;


    // Totalizador !!!
    TextView lblTotal;
    /**
     * Shows the ten percent fee. Hidden when the configuration has no fee.
     */
    TextView lblTaxa;
    /**
     * Shows the grand total, or only the plain total with a larger font when there is no fee.
     */
    TextView lblGeral;


    // Observações !!!
    EditText txtObservacao;
    /**
     * Input field of whichever dialog was opened last. Each msg method replaces it with a new
     * EditText, and the OK handlers read it when clicked.
     */
    EditText txtObs;
    /**
     * Head count loaded by CarregarObs from R7.ValorPago and written back to the same column by
     * SalvarObs. Zero means none recorded.
     */
    Integer intNumPessoas = 0;


    // Botões !!!
    ImageButton btnImp;
    /**
     * Opens the head-count dialog, msgNumPessoas.
     */
    ImageButton btnNumPessoas;
    /**
     * Opens the table-change flow. It is visible only when CheckNomeComanda is "True".
     */
    ImageButton btnMesa;

    /**
     * CodOrdens of the open order, set by CarregarDadosMesa. SalvarObs and CarregarObs parse it
     * with Integer.valueOf, so while it is still "" they throw and fall into their catch blocks.
     */
    String strCodOrdem = "";
    /**
     * Table label of the open order, set by CarregarDadosMesa and by msgNumMesa. It is used in the
     * table dialog titles and in the check for an unchanged table.
     */
    String strMesa = "";

    Double intQtd=0.0;
    Integer CodComanda=0;
    /**
     * Appends one entry to each parallel list for every open COMANDA row of the current key and
     * config. It does not clear the lists first, so callers run LimparMesas before it to avoid
     * duplicate rows.
     */
    private void CarregarDados() {

        try {

            String queryString;

            // CheckNomeComanda "True" keys the order by its code, strCodComanda. Otherwise the
            // current table number, strMesaAtual, is used as CodComanda.
            if (modFuncoes.CheckNomeComanda.equals("True")){
                queryString = "Select Codigo, Produto, Qtd, Convert(Numeric(15,2),ValorUnitario) ValorUni,  Convert(Numeric(15,2), Qtd * ValorUnitario) as TotalUni, CodProd, CodProdInterno From  Comanda Where CodComanda="
                        + modFuncoes.strCodComanda + " And Comanda.Status = 'Aberto'  And Comanda.CodConfig ="+
                        modFuncoes.CodConfig + " And Tipo='COMANDA'";
            }else{

                queryString = "Select Codigo, Produto, Qtd, Convert(Numeric(15,2),ValorUnitario) ValorUni,  Convert(Numeric(15,2), Qtd * ValorUnitario) as TotalUni, CodProd, CodProdInterno From  Comanda Where CodComanda="
                        + modFuncoes.strMesaAtual + " And Comanda.Status = 'Aberto'  And Comanda.CodConfig ="+
                        modFuncoes.CodConfig + " And Tipo='COMANDA'";
            }

            // ValorUni and TotalUni come back from SQL already rounded to two decimals, because
            // the product Qtd * ValorUnitario is converted to Numeric(15,2).
            ResultSet rs=	Funcoes.CarregarRS(queryString);

            while(rs.next()){

                // Decimal dots become commas for display. For example Qtd 2, ValorUni 5.50 and
                // TotalUni 11.00 give "Qtd. 2 ¬ Vlr Uni 5,50 ¬ Total 11,00".
                String str = "Qtd. "+ rs.getString("Qtd").replace(".", ",") + " ¬ Vlr Uni "+ rs.getString("ValorUni").replace(".", ",")+" ¬ Total " + rs.getString("TotalUni").replace(".", ",");
                vetCodInterno.add("Cód. "+rs.getString("CodProdInterno"));
                vetProduto.add(rs.getString("Produto"));
                vetQuantidade.add(str);
                vetCodProd.add(rs.getString("CodProd"));
                // New rows start with the clear image and the check text "false", so a reload also
                // drops any selection made in the list.
                vetImgMesa.add(R.drawable.clear_img);
                vetCheck.add("false");
                vetCodComanda.add(rs.getString("Codigo"));
            }
            rs.close();

        } catch (SQLException e) {
            // Rows read before the failure stay in the lists. The error is only shown in an alert.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }



    /**
     * Fills the three total labels from the rows already in vetQuantidade. Only rows whose product
     * group is not "SEM DEZ PORCENTO" count toward the fee base. For example, a row of 11,00 in a
     * normal group and a row of 4,00 in that group give a total of 15.00, a fee base of 11.00, a
     * fee of 1.10 and a grand total of 16.10.
     */
    public void Calcular(){

        Double dblVal;
        Double dblTaxa = 0.0;
        Double dblResul=0.0;
        Double dblResulTaxa=0.0;

        String strGrupo="";
        // Row count is taken from the list view, so CarregarMesas must have bound the current
        // lists before this runs.
        Integer grid= listComanda.getCount();
        for(int i=0;i <grid;i++){

            // Splitting "Qtd. 2 ¬ Vlr Uni 5,50 ¬ Total 11,00" on "¬" leaves " Total 11,00" at
            // index 2. Removing " Total " and turning the comma into a dot then parses as 11.00.
            dblVal = Double.parseDouble(String.valueOf(vetQuantidade.get(i)).split("¬")[2].toString().replace(" Total ", "").replace(",",".").trim());
            dblResul = dblResul+dblVal;

            String CodProd= String.valueOf(vetCodProd.get(i));
            try {
                // Each row runs its own product query, so this costs one database round trip per
                // item.
                ResultSet rs=	Funcoes.CarregarRS("Select LTRIM(RTRIM(Grupo)) as Grupo From Produto Where Codigo="+CodProd);
                while(rs.next()){

                    strGrupo=rs.getString("Grupo");

                }
                rs.close();
            } catch (SQLException e) {
            }

            // The group name is compared exactly after SQL trims its spaces. Any other group,
            // including an empty one, adds the row to the fee base.
            if (strGrupo.equals("SEM DEZ PORCENTO")==false){
                dblResulTaxa= dblResulTaxa+dblVal;

            }

        }

        // DezPorcento queries the Config table, and it runs twice in this method.
        if (DezPorcento()==true){
            // Fee is ten percent of the base. A base of 11.00 becomes 11.00 / 100 * 10 = 1.10.
            dblTaxa = (dblResulTaxa / 100)*10;
        }

        Double dblGeral = (dblResul + (dblTaxa)) ;


        // With the fee enabled, all three labels show values. Without it, the total and fee labels
        // are hidden and the enlarged grand-total label shows the plain sum under the "Total"
        // caption.
        if (DezPorcento()==true){
            lblTotal.setText("Total R$ " + Funcoes.FormatValor(String.valueOf(dblResul)));

            lblTaxa.setText("Taxa R$ " + Funcoes.FormatValor(String.valueOf(dblTaxa)));

            lblGeral.setText("Geral R$ " + Funcoes.FormatValor(String.valueOf(dblGeral)));
        }else {

            lblTotal.setText("Total R$ 0,00");
            lblTotal.setVisibility(View.INVISIBLE);

            lblTaxa.setVisibility(View.INVISIBLE);
            lblTaxa.setText("Taxa R$ 0,00");
            lblGeral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            lblGeral.setText("Total R$ " + Funcoes.FormatValor(String.valueOf(dblResul)));

        }
    }

    /**
     * Reports whether the current config has the ten percent fee turned on. The SQL turns a NULL
     * DezPorcento into 0, and a missing row or a failed query also leaves 0, which counts as off.
     * Any positive value counts as on.
     */
    private Boolean DezPorcento(){
        Integer intDezPorcento=0;
        Boolean bolDezPorcento=false;

        try{
            String queryString;

            queryString= "SELECT "
                    + "Case When Convert(Int, DezPorcento) is not null Then  Convert(Int, DezPorcento) Else 0 End As DezPorcento FROM Config WHERE Codigo = "+modFuncoes.CodConfig ;
            ResultSet rs=	Funcoes.CarregarRS(queryString);

            while(rs.next()){

                intDezPorcento= rs.getInt("DezPorcento");

            }
            rs.close();

        } catch (SQLException e) {

        }

        if (intDezPorcento>0){
            bolDezPorcento = true;
        }else {
            bolDezPorcento = false;
        }
        return bolDezPorcento;
    }

    /**
     * Asks the database for the sum of Qtd * ValorUnitario over the open rows and returns it as
     * "Total R$ x,yy". For example, a sum of 12.5 is formatted with the "0.00" pattern and becomes
     * "Total R$ 12,50".
     */
    private String CarregarTotal(){
        String strTotal = null;
        String queryString;
        try {

            if (modFuncoes.CheckNomeComanda.equals("True")){
                queryString = "Select Sum(Qtd * ValorUnitario) as Total From Comanda  Where CodComanda = " +
                        modFuncoes.strCodComanda + " And Comanda.Status = 'Aberto' And Comanda.CodConfig ="+
                        modFuncoes.CodConfig+ " And Tipo='COMANDA'";
            }else{

                queryString = "Select Sum(Qtd * ValorUnitario) as Total From Comanda  Where CodComanda = " +
                        modFuncoes.strMesaAtual + " And Comanda.Status = 'Aberto' And Comanda.CodConfig ="+
                        modFuncoes.CodConfig+ " And Tipo='COMANDA'";
            }

            ResultSet rs=	Funcoes.CarregarRS(queryString);

            while(rs.next()){

                // Sum returns one row even when nothing matches, with NULL as the total. In that
                // case strTotal stays null.
                strTotal = rs.getString("Total");
            }
            rs.close();

        } catch (SQLException e) {

        }


        String vt = null;
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            // A null or unparsable total throws here and is swallowed, so the method then returns
            // null instead of a label.
            Double total = Double.parseDouble(strTotal);
            vt = df.format(total);

            // DecimalFormat uses the default locale's separator. Any dot it produces is swapped
            // for a comma, and a comma it already produced is kept.
            vt = "Total R$ " + vt.replace(".", ",");

        } catch (Exception e) {
        }
        return vt;
    }
    /**
     * Loads the header fields of the open order and returns them joined by "£", in the order
     * CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa. As a side
     * effect it stores CodOrdens and Mesa in strCodOrdem and strMesa. With no matching row it
     * returns null and leaves both fields as they were.
     */
    private String CarregarDadosMesa(){
        String strComanda = null;

        try {


            String queryString;
            if (modFuncoes.CheckNomeComanda.equals("True")){
                // The CASE turns an empty or NULL Mesa into a single space, so strMesa is not null
                // whenever a row was read. GROUP BY collapses the item rows to one row per
                // distinct header.
                queryString = "Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome,  Case When Mesa <> '' Then Case When Mesa is not NULL Then Mesa Else ' ' End Else ' ' End as Mesa  From Comanda Where CodComanda='"+ modFuncoes.strCodComanda
                        + "' And Comanda.Status = 'Aberto'  And Comanda.CodConfig="+
                        modFuncoes.CodConfig + " And Tipo='COMANDA'  Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa";

            }else{
                queryString = "Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome,  Case When Mesa <> '' Then Case When Mesa is not NULL Then Mesa Else ' ' End Else ' ' End as Mesa  From Comanda Where CodComanda='"+ modFuncoes.strMesaAtual
                        + "' And Comanda.Status = 'Aberto'  And Comanda.CodConfig="+
                        modFuncoes.CodConfig + " And Tipo='COMANDA'  Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome, Mesa";

            }
            ResultSet rs=	Funcoes.CarregarRS(queryString);

            while(rs.next()){

                // With several header groups the loop keeps the last row's values.
                strCodOrdem = rs.getString("CodOrdens");
                strMesa = rs.getString("Mesa");

                strComanda = rs.getString("CodOrdens")+ "£" +rs.getString("CodComanda")+ "£" +rs.getString("CodConfig")+ "£" +
                        rs.getString("Misto")+ "£" +rs.getString("CodFunc")+ "£" +rs.getString("CodCli")+ "£" +
                        rs.getString("Tipo")+ "£" +rs.getString("ImpOk")+ "£" +rs.getString("Nome")+ "£" +rs.getString("Mesa");
            }
            rs.close();

        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
        return strComanda;
    }

    /**
     * Wraps the current parallel lists in a new itemComanda adapter and attaches it to
     * listComanda. Calling it again after reloading the lists refreshes the view.
     */
    public void CarregarMesas(){

        itemComanda adapter = new itemComanda(getActivity(), vetProduto, vetQuantidade, vetCodProd, vetImgMesa, vetCheck,vetCodComanda, vetCodInterno);

        listComanda.setAdapter(adapter);
    }

    /**
     * Empties all seven parallel lists so the next CarregarDados starts from zero. The adapter
     * built here is never attached to listComanda, so the view only refreshes when CarregarMesas
     * runs.
     */
    public void LimparMesas(){


        itemComanda adapter = new itemComanda(getActivity(), vetProduto, vetQuantidade, vetCodProd, vetImgMesa, vetCheck, vetCodComanda, vetCodInterno);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetProduto.clear();
        vetQuantidade.clear();
        vetCodProd.clear();
        vetImgMesa.clear();
        vetCheck.clear();
        vetCodComanda.clear();
        vetCodInterno.clear();
    }


    /**
     * Replaces whatever is in R.id.content_frame with the given fragment. The transaction is not
     * added to the back stack. Every navigation in this screen goes through this method.
     */
    public void TrocaFragment(Fragment Fragment){

        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflates the layout and wires all views in order. Then, unless the mode is CADASTRAR, it
        // loads the header, items, totals and note, and finally sets title, keyboard, button
        // visibility and colours.
        View view = inflater.inflate(R.layout.fgm_comanda, container, false);

        // Pan mode keeps the focused input visible when the soft keyboard opens, without resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Zera as arraylist para não ter problemas de duplicação !!!
        vetProduto= new ArrayList<String>();
        // Fresh lists on every view creation, so rows from an earlier view of this fragment do not
        // carry over.
        vetQuantidade = new ArrayList<String>();
        vetCodProd = new ArrayList<String>();
        vetImgMesa= new ArrayList<Integer>();
        vetCheck= new ArrayList<String>();
        vetCodComanda= new ArrayList<String>();
        vetCodInterno= new ArrayList<String>();

        // ListView que contem os produtos !!!
        listComanda = (ListView)view.findViewById(R.id.Comanda_listComanda);

        // Mostra o numero da comanda !!!
        lblMesa = (TextView)view.findViewById(R.id.Comanda_lblMesa);

        relTop = (RelativeLayout)view.findViewById(R.id.Comanda_relTop);
        relBottom = (RelativeLayout)view.findViewById(R.id.Comanda_relBottom);

        // Header label shows the order code in name mode, or the table number otherwise.
        if (modFuncoes.CheckNomeComanda.equals("True")){
            lblMesa.setText(modFuncoes.strCodComanda);
        }else{
            lblMesa.setText(modFuncoes.strMesaAtual);
        }

        // Recebe o total da comanda !!!
        lblTotal = (TextView)view.findViewById(R.id.Comanda_lblTotal);


        // Recebe o dez porcento !!!
        lblTaxa = (TextView)view.findViewById(R.id.Comanda_lblTaxa);

        // Recebe o total-geral !!1
        lblGeral = (TextView)view.findViewById(R.id.Comanda_lblGeral);


        // Recebe a observação !!!!
        txtObservacao = (EditText) view.findViewById(R.id.Comanda_txtObservacao);




        try{
            // Header data is skipped in CADASTRAR mode. Elsewhere it must load here, before
            // CarregarObs runs near the end, because that method needs strCodOrdem.
            if (modFuncoes.TagComanda != "CADASTRAR"){
                modFuncoes.strDadosComanda =  CarregarDadosMesa();

            }

        }catch (Exception e){
            // The returned "£"-joined header is published in modFuncoes.strDadosComanda, where
            // other screens can read it.
            Funcoes.Alerta(getActivity(), e.toString());
        }

        txtCodProd = (EditText) view.findViewById(R.id.Comanda_txtCodProd);

        // Define o tipo de teclado do código do produto !!!
        if (modFuncoes.TipoTextProd.equals("True")){
            // TipoTextProd "True" gives an upper-case text keyboard for alphanumeric codes.
            // Otherwise a numeric keyboard with decimal point is used.
            txtCodProd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }else{
            txtCodProd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }


        txtCodProd = (EditText) view.findViewById(R.id.Comanda_txtCodProd);
        txtCodProd.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // bolBarCode is set by onActivityResult just before it writes the scanned code
                    // here. The resulting text change sends that code straight to fgmProduto with
                    // TagProdutos "Comanda".
                    if(modFuncoes.bolBarCode)
                    {
                        modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                        modFuncoes.TagProdutos = "Comanda";
                        modFuncoes.strTelaAtual = "fgmProduto";

                        TrocaFragment(new fgmProduto());

                    }
                    String codProd = txtCodProd.getText().toString();

                    // Swaps the lookup button icon: add when a code is typed, search when the
                    // field is empty.
                    if (codProd.length()>0){
                        btnConsulta.setImageResource(R.drawable.ic_add_cinza_50x50);
                    }else {
                        btnConsulta.setImageResource(R.drawable.ic_consulta_cinza_50x50);
                    }


                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });




        btnBarcode =  (ImageButton)view.findViewById(R.id.Comanda_btnBarCode);
        btnBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Funcoes.ListApps decides whether the scanner app is available, and its
                    // result is kept in modFuncoes.BarcodeScan.
                    modFuncoes.BarcodeScan = Funcoes.ListApps(getActivity());

                    if(modFuncoes.BarcodeScan){
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "SCAN_MODE");
                        // Request code 0 is the one onActivityResult checks for when the scan
                        // result comes back.
                        startActivityForResult(intent, 0);
                    }else{
                        // When the scanner is not available, the user gets a message and the store
                        // page for the scanner app is opened in a new task.
                        Funcoes.Mensagem(getActivity(),"É necessário instalar o barcode scanner!");



                        String url = "https://play.google.com/store/apps/details?id=com.google.zxing.client.android";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(i);



                    }

                }
                catch (Exception e){
                    // Any failure while launching, including a missing activity for the intent,
                    // ends in the same install message.
                    Funcoes.Mensagem(getActivity(),"É necessário instalar o barcode scanner!");
                }
            }
        });


        // Botão que direciona para a página de produtos !!!
        btnConsulta = (ImageButton)view.findViewById(R.id.Comanda_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any note or head count still pending is saved before this screen may be
                // replaced.
                try {
                    if(bolAltObs){
                        SalvarObs();
                    }
                }catch(Exception e){

                }


                try {

                    String strCodProd="";
                    Boolean bolPassou=false;
                    try {
                        // First lookup is by internal code, among active products only. Single
                        // quotes are doubled so the typed text stays inside the SQL string
                        // literal.
                        ResultSet rs=	Funcoes.CarregarRS("Select Codigo, CodigoInterno, Nome, Valor From Produto  Where CodigoInterno='"+txtCodProd.getText().toString().trim().replace("'", "''")+"' And Inativo = 'false'");
                        while(rs.next()){

                            strCodProd= rs.getString("Codigo");

                            String CodigoInterno= rs.getString("CodigoInterno");
                            String Nome = rs.getString("Nome");
                            String Valor= rs.getString("Valor");

                            // bolPassou is set only when the internal-code lookup returned a row.
                            // It decides whether the barcode lookup below runs.
                            bolPassou=true;

                        }
                        rs.close();} catch (SQLException e) {

                        }

                    // The barcode column is tried only when the internal code matched nothing. In
                    // both lookups the last matching row's Codigo wins.
                    if (bolPassou == false){

                        try {
                            ResultSet rs=	Funcoes.CarregarRS("Select Codigo, CodigoInterno, Nome, Valor From Produto  Where CodigoBarra='"+txtCodProd.getText().toString().trim().replace("'", "''")+"' And Inativo = 'false'");
                            while(rs.next()){

                                strCodProd= rs.getString("Codigo");

                                String CodigoInterno= rs.getString("CodigoInterno");
                                String Nome = rs.getString("Nome");
                                String Valor= rs.getString("Valor");

                            }
                            rs.close();} catch (SQLException e) {
                            Funcoes.Alerta(getActivity(), e.toString());

                        }
                    }


                    // In PDV mode an unknown code is rejected and products with optionals open the
                    // PDV screen. Outside PDV mode every press opens the product list.
                    if (modFuncoes.CheckPDV.equals("True")) {
                        // Goes on when the code was found or the field is empty. A non-empty code
                        // with no match only shows "Produto não cadastrado!".
                        if (strCodProd.length() > 0 || TextUtils.isEmpty(txtCodProd.getText().toString())) {
                            // Empty field opens the full product list. strCodProdAtual is "" here,
                            // so bolBarCode is set to false.
                            if (TextUtils.isEmpty(txtCodProd.getText().toString())) {

                                modFuncoes.strProdutos = null;
                                Funcoes.hideKeyboard(getActivity(), txtCodProd);

                                modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                                if (modFuncoes.strCodProdAtual.length() > 0) {
                                    modFuncoes.bolBarCode = true;
                                } else {
                                    modFuncoes.bolBarCode = false;
                                }
                                modFuncoes.TagProdutos = "Comanda";
                                modFuncoes.strTelaAtual = "fgmProduto";
                                TrocaFragment(new fgmProduto());

                            } else {
                                String strOpc = "0";
                                try {
                                    // Counts the optionals linked to the found product. If the
                                    // query fails, strOpc stays "0" and the product is treated as
                                    // having none.
                                    ResultSet rs = Funcoes.CarregarRS("Select Count(*) As Result From VincProdOpc Where CodProd=" + strCodProd);
                                    while (rs.next()) {
                                        strOpc = rs.getString("Result");

                                    }
                                    rs.close();
                                } catch (SQLException e) {

                                }

                                // Products with at least one optional go to fgmComandaPDV, which
                                // receives the code in modFuncoes.strCodProdPdv.
                                if (strOpc.equals("0") == false) {
                                    modFuncoes.bolTelaProduto = false;
                                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                                    modFuncoes.strCodProdPdv = strCodProd;
                                    modFuncoes.strTelaAtual = "fgmComandaPDV";
                                    TrocaFragment(new fgmComandaPDV());

                                } else {
                                    modFuncoes.strProdutos = null;
                                    Funcoes.hideKeyboard(getActivity(), txtCodProd);

                                    // Without optionals, the typed code is passed on through
                                    // strCodProdAtual, and bolBarCode is true because the code is
                                    // non-empty.
                                    modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                                    if (modFuncoes.strCodProdAtual.length() > 0) {
                                        modFuncoes.bolBarCode = true;
                                    } else {
                                        modFuncoes.bolBarCode = false;
                                    }
                                    modFuncoes.TagProdutos = "Comanda";
                                    modFuncoes.strTelaAtual = "fgmProduto";
                                    TrocaFragment(new fgmProduto());

                                }
                            }
                        } else {
                            Funcoes.Mensagem(getActivity(), "Produto não cadastrado!");

                        }
                    }   else {
                        modFuncoes.strProdutos = null;
                        Funcoes.hideKeyboard(getActivity(), txtCodProd);

                        modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                        if (modFuncoes.strCodProdAtual.length() > 0) {
                            modFuncoes.bolBarCode = true;
                        } else {
                            modFuncoes.bolBarCode = false;
                        }
                        modFuncoes.TagProdutos = "Comanda";
                        modFuncoes.strTelaAtual = "fgmProduto";
                        TrocaFragment(new fgmProduto());


                    }
                } catch (Exception e){
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });

        // Botão que direciona para a página de opcionais !!!
        btnOpcionais = (ImageButton)view.findViewById(R.id.Comanda_btnOpcionais);
        btnOpcionais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(bolAltObs){
                        SalvarObs();
                    }
                }catch(Exception e){

                }
                try {

                    // Static state of fgmOpcionais and fgmCboOpcionais is reset to "Vazio" or
                    // empty before opening, so the optionals screen starts without leftovers from
                    // its last use.
                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    modFuncoes.strTelaAtual = "fgmOpcionais";
                    fgmOpcionais.bolGrid=false;
                    fgmCboOpcionais.strGridOpc = "Vazio";
                    fgmOpcionais.strOpcionais = "";
                    fgmOpcionais.bolGridProd=false;
                    modFuncoes.strProdutosOpc="Vazio";
                    modFuncoes.strBuscaProdutosOpc="Vazio";
                    TrocaFragment(new fgmOpcionais());


                } catch (Exception e){
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });
        // Edita o produto !!!
        btnEditar = (Button)view.findViewById(R.id.Comanda_btnEditar);
        btnEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // bolOpcionais is true only after OcultarBotao was called with a positive
                    // count. Otherwise the click does nothing.
                    if (bolOpcionais==true){

                        // Row count is published before the delete confirmation opens.
                        modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                        msgExcluir();

                    }

                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });
        // Botão OK !!!
        btnOk = (Button)view.findViewById(R.id.Comanda_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    String Query="";

                    if (modFuncoes.CheckNomeComanda.equals("True")){
                        // Marks with ImpOk 'False' every open row of this order whose ImpOk is
                        // still NULL. msgExcluir lets NULL rows be deleted without a password, so
                        // rows confirmed here need one afterwards.
                        Query= "Update Comanda set ImpOk='False' From Comanda Where CodConfig='"+ modFuncoes.CodConfig+"' And CodComanda='"+modFuncoes.strCodComanda+"' And Comanda.Status = 'Aberto' And ImpOK is Null" ;
                    }else{
                        Query= "Update Comanda set ImpOk='False' From Comanda Where CodConfig='"+ modFuncoes.CodConfig+"' And CodComanda='"+modFuncoes.strMesaAtual+"' And Comanda.Status = 'Aberto' And ImpOK is Null" ;
                    }

                    // A failed update is silently ignored, and the handler still saves the note
                    // and leaves the screen.
                    Funcoes.Atualizar(Query);

                }catch (Exception e){

                }
                try {
                    if(bolAltObs){
                        SalvarObs();
                    }
                }catch(Exception e){

                }
                try{
                    // Pending note saved above, control returns to the tables screen.
                    modFuncoes.strTelaAtual = "fgmMesas";

                    TrocaFragment(new fgmMesas());




                } catch (Exception e){

                }
            }
        });


        // Botão Imp !!!
        btnImp = (ImageButton)view.findViewById(R.id.Comanda_btnImp);
        btnImp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImpComanda();
            }
        });
        // Recebe o numero de pessoas !!!
        btnNumPessoas = (ImageButton)view.findViewById(R.id.Comanda_btnNumPessoas);
        btnNumPessoas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                msgNumPessoas();
            }
        });
        // Botão para alterar o numero da comanda !!!
        btnMesa = (ImageButton)view.findViewById(R.id.Comanda_btnMesa);
        btnMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Errors from the confirmation dialog are ignored.
                    msgMudarMesa();

                } catch (Exception e) {

                }
            }
        });



        // Salva a observação !!!
        txtObservacao = (EditText) view.findViewById(R.id.Comanda_txtObservacao);
        txtObservacao.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any change marks the note as dirty. That includes the text CarregarObs
                    // loads, because this listener is attached before CarregarObs runs.
                    bolAltObs = true;

                }
                catch (Exception e){

                }
            }
        });




        // Carrega as mesas !!!
        if (modFuncoes.TagComanda != "CADASTRAR"){

            try{
                // Clear, reload and rebind, in that order. Reloading without clearing would append
                // duplicate rows.
                LimparMesas();
                CarregarDados();
                CarregarMesas();

                // bolCheckProduto and the row count are left in modFuncoes for other screens.
                modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                modFuncoes.bolCheckProduto = true;

            }catch (Exception e){
                Funcoes.Alerta(getActivity(), e.toString());
            }

            try {
                // Runs after CarregarMesas because Calcular reads its row count from the bound
                // list view.
                Calcular();

            } catch (Exception e) {
                Funcoes.Alerta(getActivity(), e.toString());
            }


        }



        try {
            // Fills the note field and head count. Errors, such as an empty strCodOrdem in
            // CADASTRAR mode, are ignored.
            CarregarObs();
        }catch(Exception e){

        }



        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
        // Zero hides the Editar button and clears bolOpcionais, so no delete can start until a row
        // is checked.
        OcultarBotao(0);
        modFuncoes.strProdComandaSel = "Vazio";
        // "Botao" focuses the code field and shows the keyboard through Funcoes. "Teclado" asks
        // the window for a visible keyboard and puts the cursor at the end of the code.
        if (modFuncoes.strComandaKeyBoard.equals("Botao")){
            txtCodProd.requestFocus();
            Funcoes.showKeyboard(getActivity(), txtCodProd);
        }else if (modFuncoes.strComandaKeyBoard.equals("Teclado")){
            txtCodProd.clearFocus();
            txtCodProd.requestFocus();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            txtCodProd.setSelection(txtCodProd.getText().toString().length());
        }

        // Table change is offered only in name mode, which matches msgNumMesa's update keyed on
        // strCodComanda.
        if (modFuncoes.CheckNomeComanda.equals("True")){
            btnMesa.setVisibility(View.VISIBLE);
        } else{
            btnMesa.setVisibility(View.INVISIBLE);
        }


        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));

        return view;
    }

    /**
     * Dialog for the number of people at the table. The positive button is labelled "Cancel" and
     * the negative one "OK". A confirmed value is stored in intNumPessoas and saved later by
     * SalvarObs.
     */
    private void msgNumPessoas() {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Qtde de Pessoas na mesa");

        txtObs = new EditText(getActivity());
        txtObs.setBackgroundColor(Color.TRANSPARENT);

        txtObs.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtObs.setHint("Digite o numero de pessoas");
        // A count above zero is pre-filled. Zero leaves the field empty so the hint shows.
        if (intNumPessoas>0){
            txtObs.setText(String.valueOf(intNumPessoas));
        }else {
            txtObs.getText().clear();
        }

        builder.setView(txtObs);

        builder.setPositiveButton("Cancel",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{

                    dialog.dismiss();

                }catch(Exception e){


                }
            }
        });


        builder.setNegativeButton("OK",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{

                    String str = txtObs.getText().toString();
                    if (str.length()>0){
                        // A number outside int range makes Integer.valueOf throw. The catch
                        // swallows it, and the previous count and dirty flag stay unchanged.
                        intNumPessoas = Integer.valueOf(str);
                        bolAltObs = true;
                    }
                }catch(Exception e){


                }


            }
        });




        final AlertDialog ad = builder.create();
        ad.show();
        // getButton returns the button only after show(), so OK can be disabled only here. It
        // starts disabled and is re-enabled just below when a count was pre-filled.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);


        String str = txtObs.getText().toString();

        if (str.length()>0){
            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        } else{
            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        }
        // Keeps OK enabled exactly while the field has text, so an empty count cannot be
        // confirmed.
        txtObs.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    String str = txtObs.getText().toString();

                    if (str.length()>0){
                        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                    } else{
                        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                    }
                }
                catch (Exception e){

                }
            }
        });


    }

    /**
     * Asks for confirmation before the table-number dialog. OK opens msgNumMesa.
     */
    private void msgMudarMesa(){

        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        builder.setTitle("Mesa "+strMesa);
        builder.setMessage("Deseja alterar a mesa desta comanda?");

        builder.setPositiveButton("Cancelar",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("OK",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{


                    msgNumMesa();


                }catch(Exception e){
                    Funcoes.Alerta(getActivity(), e.toString());

                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Dialog for a new table number. On OK, a value different from strMesa is written to every
     * open row of this order's code, and the new value is kept locally as well.
     */
    private void msgNumMesa(){
        AlertDialog.Builder builder;
        builder =new AlertDialog.Builder(getActivity());

        builder.setTitle("Mesa "+strMesa);
        txtObs = new EditText(getActivity());
        txtObs.setBackgroundColor(Color.TRANSPARENT);

        txtObs.setInputType(InputType.TYPE_CLASS_NUMBER);


        txtObs.setHint("Digite o numero da mesa");
        builder.setView(txtObs);
        builder.setPositiveButton("Cancel",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{

                    dialog.dismiss();

                }catch(Exception e){


                }
            }
        });

        builder.setNegativeButton("OK",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    String str = txtObs.getText().toString();
                    // Entering the current table again skips the update entirely.
                    if (strMesa.equals(str)==false){
                        String Query="";

                        // Single quotes in the entry are doubled. Rows are keyed by strCodComanda,
                        // which fits name mode, the only mode where btnMesa is visible.
                        Query = "UPDATE Comanda SET Mesa='"+str.replace("'", "''")+"'  Where CodComanda="+modFuncoes.strCodComanda+"  And Status='Aberto' And Comanda.CodConfig="+modFuncoes.CodConfig+";";

                        Funcoes.Inserir(Query);

                        strMesa=str.trim();
                        // strMesaAtual is updated too, so screens that key on the table number see
                        // the new table.
                        modFuncoes.strMesaAtual=str.trim();

                    }

                }catch(Exception e){


                }


            }
        });




        final AlertDialog ad = builder.create();
        ad.show();
        // OK stays disabled until a number is typed, through the watcher below.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);


        String str = txtObs.getText().toString();

        if (str.length()>0){
            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        } else{
            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        }
        txtObs.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    String str = txtObs.getText().toString();

                    if (str.length()>0){
                        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                    } else{
                        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                    }
                }
                catch (Exception e){

                }
            }
        });
    }
    /**
     * Saves the note and head count in table R7, whose CodUser column matches this order's
     * CodOrdens. An existing R7 row for the open order is updated, otherwise a new one is
     * inserted. The head count goes into ValorPago.
     */
    private void SalvarObs(){
        try{
            String Query="";
            Integer intCodigo = 0;
            // Integer.valueOf throws NumberFormatException while strCodOrdem is empty or not
            // numeric. The catch below then shows it as an alert and nothing is saved.
            ResultSet rs=	Funcoes.CarregarRS("Select R7.Codigo From R7 Left Join Comanda On Comanda.CodOrdens=R7.CodUser  And Comanda.CodConfig=R7.CodConfig "+
                    "Where CodUser="+Integer.valueOf(strCodOrdem)+" And Comanda.Status='Aberto'  And Comanda.CodConfig="+modFuncoes.CodConfig+ " Group by R7.Codigo;");

            while(rs.next()){
                // Zero means no R7 row was found. If several match, the last one's Codigo is used.
                intCodigo = Integer.valueOf(rs.getString("Codigo"));
            }
            rs.close();

            if (intCodigo !=0){

                // The note is trimmed and upper-cased, "&" becomes "E" and a single quote becomes
                // an acute accent, so it fits inside the SQL string literal.
                String Obs = txtObservacao.getText().toString().trim().toUpperCase().replace("&","E").replace("'", "´");
                Query="Update R7 set R7.COO='"+ Obs+"',  ValorPago="+intNumPessoas+" Where Codigo="+intCodigo+";" ;
                Funcoes.Inserir(Query);

            }else{

                String Obs = txtObservacao.getText().toString().trim().toUpperCase().replace("&","E").replace("'", "´");
                Query="Insert Into R7 (CodUser, COO, ValorPago, CodConfig) Values("+Integer.valueOf(strCodOrdem)+", '"+ Obs+"', "+intNumPessoas+", "+modFuncoes.CodConfig+");" ;
                Funcoes.Inserir(Query);
            }
        }catch(Exception e){
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Loads the saved note and head count of the open order from R7 into txtObservacao and
     * intNumPessoas. With no row, both are reset to empty and zero. Any error, including a
     * non-numeric strCodOrdem, is silently ignored.
     */
    private void CarregarObs(){
        try{
            Boolean bolPassou;

            // ValorPago is converted to Int in SQL so it can be parsed with Integer.valueOf below.
            ResultSet rs=	Funcoes.CarregarRS("Select R7.Codigo, R7.CodUser as CodComanda, R7.COO as Obs,  Convert(Int, R7.ValorPago) as NumPessoas From R7 left join Comanda "+
                    "On Comanda.CodOrdens=R7.CodUser  And Comanda.CodConfig=R7.CodConfig Where CodUser= "+
                    Integer.valueOf(strCodOrdem)+"  And Comanda.Status='Aberto' And Comanda.CodConfig="+modFuncoes.CodConfig+
                    "  Group by R7.Codigo, R7.CodUser, R7.COO, R7.ValorPago");

            bolPassou = false;
            while(rs.next()){
                intNumPessoas = Integer.valueOf(rs.getString("NumPessoas"));
                // setText fires the observation watcher, which marks the note dirty again.
                txtObservacao.setText(rs.getString("Obs"));
                bolPassou = true;
            }
            rs.close();

            // No row leaves a cleared field and a zero count, so nothing from a previous order
            // remains.
            if ( bolPassou == false){
                intNumPessoas = 0;
                txtObservacao.getText().clear();
            }
        }
        catch(Exception e){

        }
    }


    /**
     * Asks for the reason a deletion needs. OK with text deletes the selected rows through
     * ExcluirProdutos, which logs that reason. Cancel reloads the list, which also drops the row
     * selection.
     */
    private void msgObs(){

        AlertDialog.Builder builder;
        builder =new AlertDialog.Builder(getActivity());

        builder.setTitle("Motivo da Exclusão");
        txtObs = new EditText(getActivity());
        txtObs.setBackgroundColor(Color.TRANSPARENT);
        txtObs.setHint("Digite o motivo");
        builder.setView(txtObs);




        builder.setPositiveButton("Cancel",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reload, hide Editar, recount and recalculate, the same refresh every delete path
                // runs.
                try{
                    LimparMesas();
                    CarregarDados();
                    CarregarMesas();
                    OcultarBotao(0);
                    modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                    Calcular();
                    dialog.dismiss();

                }catch(Exception e){


                }
            }
        });




        builder.setNegativeButton("OK",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{

                    String str = txtObs.getText().toString();
                    if (str.length()>0){

                        // Reason is upper-cased, trimmed and its quotes doubled, because
                        // ExcluirProdutos embeds it in the log SQL as is.
                        ExcluirProdutos(str.toUpperCase().trim().replace("'", "''"));
                        LimparMesas();
                        CarregarDados();
                        CarregarMesas();
                        OcultarBotao(0);
                        modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                        Calcular();

                        // Clears the published selection and puts the cursor back in the code
                        // field, ready for the next item.
                        modFuncoes.strProdComandaSel = "Vazio";
                        Funcoes.Mensagem(getActivity(),"Produto(s) excluido(s) com sucesso!");
                        txtCodProd.clearFocus();
                        txtCodProd.requestFocus();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        txtCodProd.setSelection(txtCodProd.getText().toString().length());



                    }else{
                        // Asks again when the reason is empty, since a deletion here must carry
                        // one.
                        Funcoes.Mensagem(getActivity(), "Campo observação é obrigatório!");
                        msgObs();

                    }

                }catch(Exception e){
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });







        final AlertDialog ad = builder.create();
        ad.show();
        // OK starts disabled and the watcher below enables it only while a reason is typed.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

        txtObs.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    String str = txtObs.getText().toString();

                    if (str.length()>0){
                        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                    } else{
                        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                    }
                }
                catch (Exception e){

                }
            }
        });

    }
    /**
     * Password check for deleting rows that already have ImpOk set. Any Usuario row with that
     * password and a Nivel other than 'USUÁRIO' passes and opens msgObs. A wrong password shows a
     * message and reopens this dialog.
     */
    private void msgSenha(){
        try{
            AlertDialog.Builder builder;
            builder =new AlertDialog.Builder(getActivity());

            builder.setTitle("Verificação de Senha");
            txtObs = new EditText(getActivity());
            txtObs.setBackgroundColor(Color.TRANSPARENT);
            // Password variation masks the typed characters.
            txtObs.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            txtObs.setHint("Digite a senha");
            builder.setView(txtObs);




            builder.setPositiveButton("Cancel",  new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        LimparMesas();
                        CarregarDados();
                        CarregarMesas();
                        OcultarBotao(0);
                        modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                        Calcular();
                        dialog.dismiss();

                    }catch(Exception e){


                    }
                }
            });




            builder.setNegativeButton("OK",  new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{

                        String str = txtObs.getText().toString();
                        if (str.length()>0){

                            Boolean bolSenhaOK=false;
                            try {
                                // The query only needs at least one match, and quotes are doubled
                                // inside the literal. A failed query leaves bolSenhaOK false, so
                                // it counts as a wrong password.
                                ResultSet rs=	Funcoes.CarregarRS("Select Nome from Usuario where Senha ='"+str.replace("'", "''")+"' and Nivel <> 'USUÁRIO'");
                                while(rs.next()){
                                    bolSenhaOK= true;

                                }
                                rs.close();
                            } catch (SQLException e) {
                            }

                            if (bolSenhaOK){
                                msgObs();}else{
                                Funcoes.Mensagem(getActivity(), "Senha inválida!");
                                msgSenha();
                            }

                        }

                    }catch(Exception e){

                    }
                }
            });




            final AlertDialog ad = builder.create();
            ad.show();
            // OK starts disabled and the watcher enables it only while the field has text.
            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

            txtObs.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        String str = txtObs.getText().toString();

                        if (str.length()>0){
                            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                        } else{
                            ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                        }
                    }
                    catch (Exception e){

                    }
                }
            });

        } catch (Exception e){

        }
    }

    /**
     * Writes "table|printer|product" to the Tempo column of every open row of this order. For
     * example, table "12", ImpPadrao "P1" and product "345" give "12|P1|345".
     */
    private void ImpObs(String strCodProd){
        String strImp = modFuncoes.strMesaAtual+"|"+ modFuncoes.ImpPadrao+"|"+ strCodProd;

        try{
            String Query="";

            if (modFuncoes.CheckNomeComanda.equals("True")){
                Query= "Update Comanda set Tempo='"+strImp.trim()+"' From Comanda Where  CodComanda='"+modFuncoes.strCodComanda+"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig ="+modFuncoes.CodConfig;

            } else{
                Query= "Update Comanda set Tempo='"+strImp.trim()+"' From Comanda Where  CodComanda='"+modFuncoes.strMesaAtual+"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig ="+modFuncoes.CodConfig;
            }

            Funcoes.Atualizar(Query);


        }catch (Exception e) {
            // Any failure is reported with a fixed print-failure message instead of the exception
            // text.
            Funcoes.Alerta(getActivity(), "Falha ao enviar a impressão!");
        }

    }

    /**
     * Confirms deletion of the rows listed in modFuncoes.strProdutosComanda, a "¬"-separated list
     * of Comanda codes. Rows whose ImpOk is still NULL are deleted without a reason and without a
     * log entry. Any other row sends the user through msgSenha and msgObs first.
     */
    private void msgExcluir() {

        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        builder.setTitle("Excluir");
        builder.setMessage("Deseja realmente excluir o(s) produto(s) selecionado(s)?");

        builder.setPositiveButton("Cancelar",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancel rebuilds the list, which resets every row check and hides Editar.
                LimparMesas();
                CarregarDados();
                CarregarMesas();
                OcultarBotao(0);
                modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                Calcular();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("OK",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{

                    // str starts as "NOK", so if the first code finds no row, the delete still
                    // requires a password.
                    String str="NOK";

                    String[] vetProdutos = modFuncoes.strProdutosComanda.split("¬");
                    for(int i = 0; i < vetProdutos.length; i ++){
                        try {
                            // The CASE turns a NULL ImpOk into 'OK' and any set value into 'NOK'.
                            ResultSet rs=	Funcoes.CarregarRS("Select Case When ImpOk is NULL Then 'OK' Else 'NOK' End as Produto From Comanda Where Codigo="+vetProdutos[i].toString().trim()+";");

                            while(rs.next()){
                                str = rs.getString("Produto");

                            }
                            rs.close();


                        } catch (SQLException e) {

                        }
                        // The first 'NOK' ends the scan. For example, with "101¬102", 101 having
                        // NULL and 102 having 'False', the loop stops at 102 and msgSenha opens.
                        if (str.equals("NOK")){
                            break;
                        }
                    }
                    if (str.equals("NOK")){

                        msgSenha();

                    }else{
                        // Every row scanned as 'OK', so the rows are deleted with an empty reason.
                        // ExcluirProdutos skips the log insert when the reason is empty.
                        ExcluirProdutos("");
                        LimparMesas();
                        CarregarDados();
                        CarregarMesas();
                        OcultarBotao(0);
                        modFuncoes.strListaComanda = String.valueOf(listComanda.getCount());
                        Calcular();
                        modFuncoes.strProdComandaSel = "Vazio";
                        Funcoes.Mensagem(getActivity(),"Produto(s) excluido(s) com sucesso!");
                        txtCodProd.clearFocus();
                        txtCodProd.requestFocus();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        txtCodProd.setSelection(txtCodProd.getText().toString().length());


                    }




                }catch(Exception e){
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Deletes each Comanda row listed in modFuncoes.strProdutosComanda in one batched statement.
     * When parObs is not empty, it first runs a batch of Log inserts that record employee,
     * product, quantity, order and reason for each row. Any failure is rethrown as a
     * RuntimeException for the calling dialog handler's catch.
     */
    private void ExcluirProdutos(String parObs) {
        try {
            String[] vetProdutos = modFuncoes.strProdutosComanda.split("¬");
            Boolean bolPassou;

            String Query = null;
            String Query2 = null;
            bolPassou = false;

            // One timestamp is shared by every log line of this deletion.
            String strDataHora = Funcoes.getDataHora();
            for(int i = 0; i < vetProdutos.length; i ++){

                // bolPassou separates the first statement from the rest, so only later ones are
                // prefixed with the blank-line separator.
                if (bolPassou == false){
                    bolPassou = true;
                    ResultSet rs=	Funcoes.CarregarRS("Select CodOrdens, CodProd, Qtd, ValorUnitario, CodFunc, Produto From Comanda Where Codigo="+vetProdutos[i].toString().trim());

                    while(rs.next()){
                        // "SET DATEFORMAT dmy" makes the server read strDataHora as
                        // day-month-year. modFuncoes.ImpPadrao is written into the Motivo column,
                        // and the reason text goes into the Novo column after "Obs: ".
                        Query2 = "SET DATEFORMAT dmy Insert Into Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) "+
                                "Values ('"+	strDataHora + "',"+modFuncoes.CodigoUser+
                                ",'Func: "+modFuncoes.CodFunc+", Produto: "+rs.getString("Produto").replace("'", "''")+", Qtd: "+rs.getString("Qtd") +
                                "','Comanda/Mesa: "+rs.getString("CodOrdens")+", Obs: "+parObs+"','COMANDA','COMANDA','"+modFuncoes.ImpPadrao+"',"+modFuncoes.CodConfig+");";

                    }
                    rs.close();

                }else{
                    ResultSet rs=	Funcoes.CarregarRS("Select CodOrdens, CodProd, Qtd, ValorUnitario, CodFunc, Produto From Comanda Where Codigo="+vetProdutos[i].toString().trim());

                    while(rs.next()){
                        Query2 = Query2 + "\n" + "\n" + "SET DATEFORMAT dmy Insert Into Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) "+
                                "Values ('"+	strDataHora + "',"+modFuncoes.CodigoUser+
                                ",'Func: "+modFuncoes.CodFunc+", Produto: "+rs.getString("Produto").replace("'", "''")+", Qtd: "+rs.getString("Qtd") +
                                "','Comanda/Mesa: "+rs.getString("CodOrdens")+", Obs: "+parObs+"','COMANDA','COMANDA','"+modFuncoes.ImpPadrao+"',"+modFuncoes.CodConfig+");";



                    }
                    rs.close();

                }


            }

            // Logs only deletions that came with a reason, which are the ones msgObs sends.
            if (parObs.length()>0){

                Funcoes.Inserir(Query2);
            }
            // The flag is reset so the delete batch builds its first statement without a
            // separator, just like the log batch.
            bolPassou = false;

            for(int i = 0; i < vetProdutos.length; i ++){
                if(bolPassou==false){

                    bolPassou=true;
                    // For codes "101¬102" the batch holds two DELETE statements separated by blank
                    // lines, and one call to Funcoes.Deletar sends both.
                    Query = "SET DATEFORMAT dmy Delete From Comanda Where Codigo = "+vetProdutos[i].toString().trim()+";";
                }else {
                    Query =	Query + "\n"+"\n" + "SET DATEFORMAT dmy Delete From Comanda Where Codigo = "+vetProdutos[i].toString().trim()+";";
                }

            }
            Funcoes.Deletar(Query);

        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }



    /**
     * Turns the Excluir button on or off from the checked-row count. A count above 0 shows the
     * button with the "Excluir" label and sets bolOpcionais. A count of 0 hides it and clears the
     * flag. A negative count hides it but leaves bolOpcionais as it was.
     */
    public static void OcultarBotao(Integer intCheck){
        if (intCheck >0){

            btnEditar.setVisibility(View.VISIBLE);

        }else{
            btnEditar.setVisibility(View.INVISIBLE);
        }

        if (intCheck >0){
            bolOpcionais= true;
            btnEditar.setText("Excluir");

        }else if (intCheck ==0){
            bolOpcionais= false;
        }
    }
    /**
     * Requests a print by writing "key|printer" into the Tempo column of every open row of this
     * order. The key is strCodComanda in name mode and strMesaAtual otherwise, so table "12" with
     * printer "P1" writes "12|P1".
     */
    private void ImpComanda() {

        String strImp;

        if (modFuncoes.CheckNomeComanda.equals("True")){
            strImp = modFuncoes.strCodComanda+"|"+modFuncoes.ImpPadrao;
        }else{
            strImp = modFuncoes.strMesaAtual+"|"+ modFuncoes.ImpPadrao;
        }
        try {
            String Query="";

            if (modFuncoes.CheckNomeComanda.equals("True")){
                Query= "Update Comanda set Tempo='"+strImp.trim()+"' From Comanda Where  CodComanda='"+modFuncoes.strCodComanda+"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig ="+modFuncoes.CodConfig;

            } else{
                Query= "Update Comanda set Tempo='"+strImp.trim()+"' From Comanda Where  CodComanda='"+modFuncoes.strMesaAtual+"' And Comanda.Status = 'Aberto'  And Comanda.CodConfig ="+modFuncoes.CodConfig;
            }

            Funcoes.Atualizar(Query);


        } catch (Exception e){
            // Update failures are reported with a fixed message instead of the exception text.
            Funcoes.Alerta(getActivity(), "Falha ao enviar a impressão!");
        }

        Funcoes.Mensagem(getActivity(), "Impressão enviada!");



    }

    /**
     * Recomputes the fee and grand-total labels from a total label such as "Total R$ 12,50", using
     * the same Config query as DezPorcento. With the fee enabled, 12,50 gives a fee of 1.25 and a
     * grand total of 13.75. Otherwise the given text is copied into the visible grand-total label
     * and the other two labels are hidden.
     */
    public void CalcularTaxa(String parTotal) {

        Integer intDezPorcento=0;

        try {
            ResultSet rs=	Funcoes.CarregarRS("SELECT "
                    + "Case When Convert(Int, DezPorcento) is not null Then  Convert(Int, DezPorcento) Else 0 End As DezPorcento FROM Config WHERE Codigo = "+modFuncoes.CodConfig);

            while(rs.next()){

                intDezPorcento= rs.getInt("DezPorcento");

            }
            rs.close();

        } catch (SQLException e) {

        }

        if (intDezPorcento>0){

            try{
                // Removing the "Total R$ " prefix and turning the comma into a dot gives "12.50",
                // which Double.valueOf can parse.
                String s = parTotal.replace("Total R$ ", "").replace(",", ".").replace(".", ".");
                Double dblTotal = Double.valueOf(0.0);
                dblTotal = Double.valueOf(s);

                // The parsed total is shown to the user as a message before the labels are
                // updated.
                Funcoes.Mensagem(getActivity(),String.valueOf(dblTotal).trim());
                Double dblTaxa  = (double) 0.0;
                dblTaxa = (dblTotal /100);
                dblTaxa = dblTaxa *10;
                lblTaxa.setText("Taxa R$ " + Funcoes.FormatValor(String.valueOf(dblTaxa)));

                Double dblGeral  = 0.0;
                dblGeral = dblTotal+ (dblTaxa);
                lblGeral.setText("Geral R$ " + Funcoes.FormatValor(String.valueOf(dblGeral)));
            }catch (Exception e){
                // An unparsable total shows the exception and zeroes all three labels.
                Funcoes.Alerta(getActivity(), e.toString());
                lblTotal.setText("Total R$ 0,00");
                lblTaxa.setText("Taxa R$ 0,00");
                lblGeral.setText("Geral R$ 0,00");
            }
        }else {
            lblTotal.setText(parTotal);
            lblTotal.setVisibility(View.INVISIBLE);
            lblTaxa.setVisibility(View.INVISIBLE);
            lblTaxa.setText("Taxa R$ 0,00");
            lblGeral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            lblGeral.setText(parTotal);

        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Handles only the request code 0 used by the scan button. Cancelled or failed scans are
        // ignored.
        if(requestCode==0){
            if(resultCode==getActivity().RESULT_OK){
                String contents=intent.getStringExtra("SCAN_RESULT");

                String txtCodigoProd = contents.toString().trim();



                // The flag must be set before setText, because the code field's watcher reads it
                // to open fgmProduto with the scanned code.
                modFuncoes.bolBarCode=true;
                txtCodProd.setText(txtCodigoProd.toString().trim());


            }
        }
    }

}
