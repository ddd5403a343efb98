/*
 * Shows and builds a pending stock count for one date and for the configuration in
 * modFuncoes.CodConfig, reading and writing the Inventario table through Funcoes. The chosen date
 * is kept in the shared field modFuncoes.strDataInventario, so it is still set when the view is
 * created again after another screen. onCreateView first saves any products left in
 * modFuncoes.strProdutosInventario and then reloads the list. Every reload calls LimparProdutos,
 * CarregarInventario and CarregarProdutos in that order: the parallel lists are emptied, refilled
 * with one entry per database row, and handed to a new adapter. A scanned code, or the search
 * button, passes the entered code to fgmProduto through shared modFuncoes fields.
 */
package quavatro.nanocomanda.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.item.itemInventario;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class fgmInventario extends Fragment {
    EditText txtCodProd;
    Button btnCancelar;
    ImageButton btnConsulta;
    ListView lstProduto;
    ImageButton btnBarCode;
    ImageButton btnData;
    RelativeLayout relTop;
    RelativeLayout relBottom;
    TextView lblData;
    TextView lblTotal;
    ImageView imgData;
    Spinner cboData;
    /**
     * Parallel lists: index i in each one describes the same Inventario row, so they must always
     * be filled and cleared together.
     */
    ArrayList<String> vetCodProd;
    ArrayList<String> vetCodInterno;
    ArrayList<String> vetNome;
    ArrayList<String> vetQuantidade;
    ArrayList<String> vetQtdAntiga;
    ArrayList<String> vetValorCusto;
    ArrayList<String> vetTamanho;
    ArrayList<String> vetDataInventario;
    ArrayAdapter<String> adpData;
    /**
     * Filled by CarregarData with a blank first entry and then one dd/MM/yyyy string per pending
     * date.
     */
    ArrayList<String> vetData;

    /**
     * Opens a date picker preset to today and sends the chosen date to PickDate. Calendar.MONTH is
     * zero-based, and so is the month DatePickerDialog expects, so no offset is needed here.
     */
    public void Calendario() {
        // Calendário para escolher a data do inventário.
        Calendar c = Calendar.getInstance();
        Integer year	= c.get(Calendar.YEAR);
        Integer month	= c.get(Calendar.MONTH);
        Integer day	= c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new PickDate(),
                year.intValue(),
                month.intValue(),
                day.intValue());
        dialog.updateDate(year.intValue(), month.intValue(), day.intValue());
        // The dialog is its own click listener: DatePickerDialog handles the positive button by
        // reporting the date to PickDate, and the negative button closes it without reporting a
        // date.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancelar",dialog);
        dialog.show();
    }

    /**
     * Turns the picked date into dd/MM/yyyy, stores it as the current count date and reloads the
     * list for that date.
     */
    private class PickDate implements DatePickerDialog.OnDateSetListener
    {
        //Recebe a data escolhida no calendário.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            view.updateDate(year, monthOfYear, dayOfMonth);
            String dia = String.valueOf(dayOfMonth).trim();
            // monthOfYear is zero-based, so 1 is added: day 5 with month index 2 becomes "05/03/"
            // plus the year after padding.
            String mes = String.valueOf(monthOfYear + 1).trim();
            String ano = String.valueOf(year).trim();
            Integer I = dia.length();
            Integer J = mes.length();
            if (I.intValue() == 1) { // Caso for digito add 0
                dia = "0" + dia;
            }
            if (J.intValue() == 1) { // Caso for digito add 0
                mes = "0" + mes;
            }
            // Uses the same dd/MM/yyyy form that CarregarData builds and that the queries compare
            // against after SET DATEFORMAT dmy.
            String dt = dia + "/" + mes + "/" + ano;
            lblData.setText(dt);
            // Kept in the shared field so the Inventario queries and later views of this screen
            // use the same date.
            modFuncoes.strDataInventario = dt;
            if (!modFuncoes.strDataInventario.equals("Vazio")){
                try {
                    // Clearing comes first because CarregarInventario only appends; otherwise rows
                    // from the previous date would stay in the lists.
                    LimparProdutos();
                    CarregarInventario();
                    CarregarProdutos();
                    // Saber a quantidade de itens no Inventário
                    lblTotal.setText("Nº Itens : " + String.valueOf(lstProduto.getCount()));
                }catch (Exception e) {Funcoes.Alerta(getActivity(),  e.toString());}
            }
        }
    }

    /**
     * Builds dd/MM/yyyy in SQL by zero-padding day and month, so day 7 of month 9 gives "07/09/"
     * plus the year. Group by returns one row per distinct pending date for this configuration.
     */
    private void CarregarData(){
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Case When Len(Convert(varchar(2), Day(Data))) = 1 Then '0' +  Convert(varchar(2), Day(Data)) " +
                    "Else Convert(varchar(2), Day(Data)) End + '/' +  Case When Len(Convert(varchar(2), Month(Data))) = 1 " +
                    "Then '0' + Convert(varchar(2), Month(Data)) " +
                    "Else  Convert(varchar(2), Month(Data)) " +
                    "End + '/' + Convert(varchar(4), Year(Data)) as Data " +
                    "From Inventario " +
                    " Where Status='Pendente' And CodConfig="+modFuncoes.CodConfig +
                    " Group by " +
                    "Data\t");
            vetData.add("              ");
            while (rs.next()) {
                vetData.add(rs.getString("Data"));
            }
            rs.close();
        }catch(SQLException e){
            // On a failure, the dates read before the error stay in vetData.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Adds a counted quantity for one product to the pending count of the current date. If a row
     * already exists for that product, configuration and date, the quantity is added to it.
     * Otherwise a new row stores the quantity, the stock figure from Funcoes.AjusteQtde as the old
     * quantity, and the product's cost. Any failure, including a code or quantity that does not
     * parse, only shows an alert.
     */
    private void SalvarProduto(String parCodProd, String parQtdProd){
        try {
            // Código e quantidade convertidos para número antes de montar as consultas.
            final String strCodProd = String.valueOf(Long.parseLong(parCodProd.trim()));
            // Double.valueOf accepts "2.5", but a comma decimal such as "2,5" throws and ends up
            // in the alert.
            final Double dblQtdProd = Double.valueOf(parQtdProd);
            // Single quotes are doubled because the date is placed inside quoted SQL literals.
            final String strData = modFuncoes.strDataInventario.replace("'", "''");

            // Pegar a Qtd ANTIGA.
            final Double dblQtdOld = Funcoes.AjusteQtde(String.valueOf(modFuncoes.CodConfig), strCodProd);

            // Pegar o valor do VR Custo.
            ResultSet rs;
            // Stays 0.0 when no product has this code; if several rows come back, the last one
            // wins.
            Double dblCusto=0.0;
            try {
                rs = Funcoes.CarregarRS("Select ValorCusto From Produto " +
                        "Where Codigo="+strCodProd);
                while (rs.next()) {dblCusto=rs.getDouble("ValorCusto");}
                rs.close();
            } catch (SQLException e) { throw e; }

            // Saber se tem o produto na tabela inventário.
            String strCodInventario="Vazio";
            Double dblQtd = 0.0;
            try {
                rs = Funcoes.CarregarRS("SET DATEFORMAT dmy " +
                        "Select Codigo, Qtd " +
                        "From Inventario  " +
                        "Where CodProd=" + strCodProd +
                        " And Status='Pendente' " +
                        "And CodConfig=" + modFuncoes.CodConfig +
                        "  And Inventario.Data='" + strData+"'");
                // Se existir faz update, se não insere.
                while (rs.next()) {
                    // Any match replaces the "Vazio" sentinel, and that selects the update branch
                    // below.
                    strCodInventario=rs.getString("Codigo");
                    dblQtd = rs.getDouble("Qtd");
                }
                rs.close();
            } catch (SQLException e) { throw e; }

            // Se tiver update.
            if (!strCodInventario.equals("Vazio")){
                // Counts accumulate: with 3 already counted and 2 entered now, the row stores 5.
                final Double dblTotal = dblQtd+dblQtdProd;
                Funcoes.Inserir("Update Inventario set Qtd=" + dblTotal + " Where Codigo="+ strCodInventario);
            }
            else{
                // Status 'Pendente' and the same date string make the new row appear in
                // CarregarInventario. Tamanho is always 'U' here.
                Funcoes.Inserir("SET DATEFORMAT dmy " +
                                "Insert Into Inventario (" +
                                "CodProd, " +
                                "CodConfig, " +
                                "Qtd, " +
                                "QtdAntiga, " +
                                "ValorCusto, " +
                                "Tamanho, " +
                                "Status, " +
                                "Data" +
                                ") Values(" +
                                strCodProd + "," +
                                modFuncoes.CodConfig + ", " +
                                dblQtdProd + "," +
                                dblQtdOld + "," +
                                dblCusto + "," +
                                "'U'," +
                                "'Pendente', " +
                                "'" + strData +"')");
            }
        }catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Appends one entry to every parallel list for each pending row of this configuration and
     * date. The left join keeps rows whose product is missing; they get a null name and the code
     * text "Cód. null".
     */
    private void CarregarInventario(){
        try {
            ResultSet rs = Funcoes.CarregarRS("SET DATEFORMAT dmy "+
                    "Select Produto.CodigoInterno, Produto.Nome, " +
                    " CodProd, CodConfig, Qtd, QtdAntiga, Inventario.ValorCusto, Tamanho, Status, Inventario.Data " +
                    "From  Inventario " +
                    "left join Produto on Produto.Codigo=Inventario.CodProd " +
                    "Where Status='Pendente' " +
                    "And  CodConfig="+modFuncoes.CodConfig +
                    " And Inventario.Data='" + modFuncoes.strDataInventario.replace("'", "''") +"'");
            while (rs.next()) {
                vetCodProd.add(rs.getString("CodProd"));
                vetCodInterno.add("Cód. "+rs.getString("CodigoInterno"));
                vetNome.add(rs.getString("Nome"));
                vetQuantidade.add(rs.getString("Qtd"));
                vetQtdAntiga.add(rs.getString("QtdAntiga"));
                vetValorCusto.add(rs.getString("ValorCusto"));
                vetTamanho.add(rs.getString("Tamanho"));
                vetDataInventario.add(rs.getString("Data"));
            }
            rs.close();
        }catch(SQLException e){
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * A new adapter over the same lists is set on every call, so the ListView shows whatever the
     * lists hold at that moment.
     */
    public void CarregarProdutos(){
        // Carregar os produtos no ListView
        itemInventario adapter = new itemInventario(getActivity(), vetNome, vetCodInterno, vetCodProd, vetTamanho, vetQuantidade, vetQtdAntiga );
        lstProduto.setAdapter(adapter);
    }

    public void LimparProdutos(){
        // Carregar os produtos no ListView
        itemInventario adapter = new itemInventario(getActivity(), vetNome, vetCodInterno, vetCodProd, vetTamanho, vetQuantidade, vetQtdAntiga );
        // Limpar os produtos no ListView
        adapter.clear();
        adapter.notifyDataSetChanged();
        //Limpar todos os Vetores
        vetNome.clear();
        vetCodInterno.clear();
        vetCodProd.clear();
        vetTamanho.clear();
        vetQuantidade.clear();
        vetQtdAntiga.clear();
        vetValorCusto.clear();
        vetDataInventario.clear();
    }

    /**
     * Receives the result of the scanner started with request code 0. bolBarCode is set before
     * setText so the text watcher treats the new text as a scan and opens fgmProduto.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == getActivity().RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                modFuncoes.bolBarCode = true;
                txtCodProd.setText(contents.toString().trim());
            }
        }
    }

    /**
     * Replaces the content of content_frame with the given fragment. The second setTransition
     * overrides the first, so the open transition is the one used.
     */
    public void TrocaFragment(Fragment fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The lists are created here, so each new view starts with empty lists.
        View view = inflater.inflate(R.layout.fgm_inventario, container, false);
        vetCodProd = new ArrayList<String>();
        vetCodInterno = new ArrayList<String>();
        vetNome = new ArrayList<String>();
        vetQuantidade = new ArrayList<String>();
        vetQtdAntiga = new ArrayList<String>();
        vetValorCusto = new ArrayList<String>();
        vetTamanho = new ArrayList<String>();
        vetDataInventario = new ArrayList<String>();
        txtCodProd = (EditText) view.findViewById(R.id.fgmInventario_txtCodProd);
        relTop = (RelativeLayout) view.findViewById(R.id.fgmInventario_relTop);
        relBottom = (RelativeLayout) view.findViewById(R.id.fgmInventario_relBottom);
        vetData=new ArrayList<String>();

        lblData = (TextView)view.findViewById(R.id.fgmInventario_lblData);
        lblTotal = (TextView)view.findViewById(R.id.fgmInventario_lblTotal);
        cboData  = (Spinner) view.findViewById(R.id.fgmInventario_cboData);
        imgData = (ImageView)view.findViewById(R.id.fgmInventario_imgData);
        imgData.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Calendario();
            }
        });

        lstProduto = (ListView) view.findViewById(R.id.fgmInventario_lstProduto);
        lstProduto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
        });
        btnConsulta = (ImageButton) view.findViewById(R.id.fgmInventario_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v){
                // Records whether a code was entered before moving to fgmProduto. An empty field
                // sets the flag to false.
                if (txtCodProd.getText().toString().trim().length()==0)
                    modFuncoes.bolBarCode = false;
                else
                    modFuncoes.bolBarCode = true;
                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                // These shared fields carry the code and the calling screen to fgmProduto.
                modFuncoes.TagProdutos="Inventario";
                modFuncoes.strTelaAtual="fgmProduto";
                TrocaFragment(new fgmProduto());
            }
        });
        txtCodProd = (EditText) view.findViewById(R.id.fgmInventario_txtCodProd);
        // A TipoTextProd value of "True" allows letters in codes; any other value gives a numeric
        // keyboard that also allows decimals.
        if (modFuncoes.TipoTextProd.equals("True"))
            txtCodProd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        else
            txtCodProd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtCodProd = (EditText) view.findViewById(R.id.fgmInventario_txtCodProd);
        txtCodProd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Fires on every change, but only navigates while bolBarCode is true. Typing by hand
            // after the search button has cleared the flag does nothing until the button is
            // pressed again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    if (modFuncoes.bolBarCode) {
                        Funcoes.hideKeyboard(getActivity(), txtCodProd);
                        modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                        modFuncoes.TagProdutos="Inventario";
                        modFuncoes.strTelaAtual="fgmProduto";
                        TrocaFragment(new fgmProduto());
                    }
                }
                catch (Exception e) {Funcoes.Alerta(getActivity(), e.toString()); }
            }
        });
        btnBarCode = (ImageButton) view.findViewById(R.id.fgmInventario_btnBarCode);
        btnBarCode.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // The result decides whether to launch the scanner or to ask for it to be
                    // installed, and it is also kept in modFuncoes.BarcodeScan.
                    modFuncoes.BarcodeScan = Funcoes.ListApps(getActivity());
                    if (modFuncoes.BarcodeScan)
                    {
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "SCAN_MODE");
                        // Request code 0 is the value onActivityResult checks for.
                        startActivityForResult(intent, 0);
                    }
                    else {
                        // When no scanner is found, a message is shown and the store page for the
                        // scanner app is opened in a new task.
                        Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");
                        String url = "https://play.google.com/store/apps/details?id=com.google.zxing.client.android";
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(it);
                    }
                }
                catch (Exception e) {}
            }
        });
        btnData = (ImageButton) view.findViewById(R.id.fgmInventario_btnData);
        btnData.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                modFuncoes.strTelaAtual="fgmConInventario";
                TrocaFragment(new fgmConInventario());
            }
        });
        btnCancelar =   (Button) view.findViewById(R.id.fgmInventario_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // A TipoNano value of "1" leads to fgmMesas; any other value leads to fgmMDI.
                if (modFuncoes.TipoNano.equals("1")) {
                    modFuncoes.strTelaAtual="fgmMesas";
                    TrocaFragment(new fgmMesas());
                } else {
                    modFuncoes.strTelaAtual="fgmMDI";
                    TrocaFragment(new fgmMDI());
                }
            }
        });

        // Setar o grid do inventário no cadastro de produtos.
        if (!modFuncoes.strDataInventario.equals("Vazio")){
            // Setar a data.
            lblData.setText(modFuncoes.strDataInventario);

            // Se tiver produtos em vetor
            if (!modFuncoes.strProdutosInventario.equals("Vazio")){
                // Records are separated by "¬" and fields by "£". Field 1 is the quantity and
                // field 2 is the product code, so "x£2£42" saves 2 of product 42.
                String[] vetProdutos = modFuncoes.strProdutosInventario.split("¬");
                for (int i = 0; i < vetProdutos.length; i++) {
                    String[] vetProd = vetProdutos[i].split("£");
                    String strQtd = vetProd[1];
                    String strCodProd = vetProd[2];
                    SalvarProduto(strCodProd, strQtd);
                }
                // Reset so the same products are not saved again the next time this view is
                // created.
                modFuncoes.strProdutosInventario = "Vazio";
            }
            // Carregar os produtos do inventário
            try {
                LimparProdutos();
                CarregarInventario();
                CarregarProdutos();
                // Saber a quantidade de itens no Inventário
                lblTotal.setText("Nº Itens : " + String.valueOf(lstProduto.getCount()));
            } catch (Exception e) {
                Funcoes.Alerta(getActivity(), e.toString());
            }
        }
        else{ // Sem data definida
            // With no date chosen, the list stays empty until PickDate sets one.
            lblData.setText("Data");
        }
        // Header and footer colours come from shared settings; Color.parseColor throws on a value
        // it cannot parse.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        return view;
    }
}
