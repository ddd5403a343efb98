/*
 * Shows one product's sale price and stock quantity for a chosen store, and writes the edited
 * values back to the database. A product is loaded either from a scanned barcode returned by an
 * external scanner app, or from the static strCodProd kept across screens; the store comes from a
 * spinner filled from the Config table. Shared fields hold the loaded product code ("Vazio" means
 * none), the selected store code and the last loaded price and quantity, which serve as baselines
 * for detecting edits. The Editar/Salvar button works in two presses: the first unlocks the
 * fields, the second saves whatever differs from the baselines and locks them again. A quantity
 * change goes through SalvarQtde, or through SalvarQtdeCasaDoOleo when the company name matches a
 * special case, and each change is recorded in the Log table.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmAltProduto extends Fragment {
    TextView lblCodInterno, lblProduto, lblLoja;
    Spinner cboLoja;
    EditText txtValor, txtQtd, txtCodProd;
    Button btnEditar;
    /**
     * Edit-mode flags: true while the price and quantity fields are unlocked, so the next press of
     * btnEditar saves instead of unlocking.
     */
    Boolean bolValor = false, bolQtd = false;
    /**
     * "Vazio" is the sentinel for "nothing selected" in both strCodigoProduto and CodigoLoja;
     * strValorAntigo and strQtdAntigo hold the values last loaded, in dot-decimal form, and saving
     * happens only when the field text differs from them.
     */
    String strCodigoProduto = "Vazio", strValorAntigo = "", strQtdAntigo = "", strLoja = "Vazio", CodigoLoja = "Vazio";
    /**
     * Being static, this keeps its value when the fragment is recreated, so onCreateView and the
     * store spinner can reload the last product without a new scan.
     */
    public static String strCodProd = "Vazio";
    ArrayAdapter<String> adpLoja;
    ArrayList<String> vetLoja;
    RelativeLayout relValor, relQtd, relTop, relBarCode;
    ImageButton btnBarCode, btnCamera, btnConsulta;

    /**
     * Matches the code against both the CodigoBarra table (joined by product) and the product's
     * own CodigoBarra column, active products only. If several rows match, the last one read wins;
     * if none match, the fields keep their previous contents and strCodigoProduto is unchanged.
     */
    private void CarregarProduto(String parCodBarra) {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Produto.Codigo, CodigoInterno, Nome, Valor From Produto " +
                    " left join CodigoBarra on Produto.Codigo = CodigoBarra.CodProd" +
                    " Where  (CodigoBarra.CodigoBarra = '" + parCodBarra.trim().replace("'", "''") + "' Or " +
                    " Produto.CodigoBarra = '" + parCodBarra.trim().replace("'", "''") + "') And Inativo = 'false'");
            while (rs.next()) {
                strCodigoProduto = rs.getString("Codigo");
                strCodProd = strCodigoProduto;
                lblCodInterno.setText("Cód. Interno - " + rs.getString("CodigoInterno"));
                lblProduto.setText(rs.getString("Nome"));
                // Commas in the formatted price become dots, e.g. "12,50" turns into "12.50", so
                // the text matches the dot-normalized field text compared in btnEditar.
                txtValor.setText(Funcoes.FormatValor(rs.getString("Valor")).replace(",", "."));
                strValorAntigo = Funcoes.FormatValor(rs.getString("Valor")).replace(",", ".");
            }
            rs.close();
            // Quantity is read for the selected store, or for the device's own config code when
            // the blank store entry is selected.
            String strLojaQtd = CodigoLoja.equals("Vazio") ? String.valueOf(modFuncoes.CodConfig) : CodigoLoja;
            strQtdAntigo = String.valueOf(modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")
                    ? Funcoes.AjusteQtdeCasaDoOleo(strLojaQtd, strCodigoProduto)
                    : Funcoes.AjusteQtde(strLojaQtd, strCodigoProduto));
            txtQtd.setText(strQtdAntigo);
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Reloads a product by its internal code for the given store, as called from onCreateView and
     * the store spinner. The quantity lookup uses the static strCodProd; both callers pass that
     * same value as parCodProd.
     */
    private void CarregarCodProd(String parCodProd, String parCodConfig) {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Produto.Codigo, CodigoInterno, Nome, Valor From Produto " +
                    " Where Codigo='" + parCodProd.replace("'", "''") + "' And Inativo = 'false'");
            while (rs.next()) {
                strCodigoProduto = rs.getString("Codigo");
                lblCodInterno.setText("Cód. Interno - " + rs.getString("CodigoInterno"));
                lblProduto.setText(rs.getString("Nome"));
                txtValor.setText(Funcoes.FormatValor(rs.getString("Valor")).replace(",", "."));
                strValorAntigo = Funcoes.FormatValor(rs.getString("Valor")).replace(",", ".");
            }
            rs.close();
            // A failure in the quantity lookup clears both the field and its baseline, so no stale
            // number is left; the name and price already shown stay.
            try {
                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                    strQtdAntigo = String.valueOf(Funcoes.AjusteQtde(parCodConfig, strCodProd));
                    txtQtd.setText(strQtdAntigo);
                } else {
                    strQtdAntigo = String.valueOf(Funcoes.AjusteQtdeCasaDoOleo(parCodConfig, strCodProd));
                    txtQtd.setText(strQtdAntigo);
                }
            } catch (Exception e) {
                strQtdAntigo = "";
                txtQtd.setText("");
                Funcoes.Alerta(getActivity(), e.toString());
            }
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Request code 0 is the one both scan buttons use; "SCAN_RESULT" carries the scanned text. A
     * null result makes the load throw, and that exception is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 0) {
            if(resultCode == getActivity().RESULT_OK) {
                String contents =  intent.getStringExtra("SCAN_RESULT");
                try {
                    CarregarProduto(contents.toString().trim());
                }catch (Exception ex){

                }
            }
        }
    }

    /**
     * Records a quantity change as a delta: the stored quantity is read first, the difference goes
     * into AjusteQtde, Qtde is overwritten with the new absolute value, and a Log row keeps old,
     * delta and new. Example: stored 10, new 7 gives an AjusteQtde Qtd of -3.
     */
    private void SalvarQtde(String parCodInterno, String parCodConfig, Double parQtd, String parCodProd) {
        try {
            Double dblResul = Funcoes.AjusteQtde(parCodConfig, parCodProd);
            Double dblQtd = parQtd - dblResul;
            // SET DATEFORMAT dmy makes SQL Server read the date text from getDataHora in
            // day-month-year order.
            Funcoes.Inserir("SET DATEFORMAT dmy INSERT INTO AjusteQtde (CodProd, Qtd, CodConfig, Tabela, Data, CodUser) " +
                    " VALUES (" + parCodProd + "," + dblQtd + "," + parCodConfig + ",'QTDE', '" + Funcoes.getDataHora() + "'," + modFuncoes.CodigoUser + ")");
            Funcoes.Atualizar("Update Qtde set Qtd =" + parQtd + " where CodProd = " + parCodProd + " and CodConfig = " + parCodConfig);
            Funcoes.Inserir("INSERT INTO Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) " +
                    " VALUES ('" + Funcoes.getDataHora() + "'," + modFuncoes.CodigoUser + ", 'Qtd Antiga: " + dblResul + " Ajuste: " + dblQtd + "'," +
                    " 'Qtd Nova: " + parQtd + " Cód. Prod.: " + parCodInterno.replace("'", "''") + " Loja.: " + parCodConfig + "', 'QTDE AJUSTE','PRODUTO','ALTERAÇÃO'," + modFuncoes.CodConfig + ")");
        }catch (Exception ex){
            // Any failure is rethrown unchecked and ends in the edit button's catch as an alert;
            // inserts that ran before the failure stay in the database.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Alternative quantity save: rewrites the whole Qtde row for this product and store, keeping
     * its other columns but setting the new Qtd and Acabou to False. It then stores the delta in
     * Descarte with motive 'Q' and writes the same Log entry as SalvarQtde. Example: stored 5, new
     * 8 gives a Descarte Qtde of 3.
     */
    private void SalvarQtdeCasaDoOleo(String parCodInterno, String parCodConfig, Double parQtd, String parCodProd) {
        Double dblResul = Funcoes.AjusteQtdeCasaDoOleo(parCodConfig, parCodProd);
        Double dblQtd = parQtd - dblResul;

        String strTamanho = "", strQtdMinima = "", strEmFalta = "", strValorCusto = "", strValor = "";
        try {
            String strDesconto = "", strCodQtde = "";
            ResultSet rs = Funcoes.CarregarRS("Select Tamanho, QtdMinima, EmFalta, ValorCusto, Valor, Desconto, " +
                    " Codigo as CodQtde From Qtde Where CodProd=" + parCodProd + " And CodConfig=" + parCodConfig);
            // If several Qtde rows exist for the product and store, the values of the last one
            // read are used.
            while (rs.next()) {
                strTamanho = rs.getString("Tamanho");
                strQtdMinima = rs.getString("QtdMinima");
                strEmFalta = rs.getString("EmFalta");
                strValorCusto = rs.getString("ValorCusto");
                strValor = rs.getString("Valor");
                strDesconto = rs.getString("Desconto");
                strCodQtde = rs.getString("CodQtde");
            }
            rs.close();

            // The update runs only when a Qtde row was found (empty strCodQtde skips it, but
            // Descarte and Log are still written); a failed update throws, which skips the
            // Descarte insert and the log.
            if (strCodQtde.length() > 0 && !Funcoes.Atualizar("UPDATE Qtde SET Tamanho = '" + strTamanho + "', QtdMinima = " + strQtdMinima + ", " +
                    " Qtd = " + parQtd + ", EmFalta = '" + strEmFalta + "', ValorCusto =" + strValorCusto + ", " +
                    " Valor = " + strValor + ", Desconto = " + strDesconto + ", Acabou ='False' where Codigo = " + strCodQtde)) {
                throw new SQLException("Falha na alteração da quantidade!");
            }
            Funcoes.Inserir("INSERT INTO Descarte (CodProd, Qtde, Motivo, CodConfig) " +
                    " VALUES (" + parCodProd + "," + dblQtd + ", 'Q', " + parCodConfig + ");");
        }catch (SQLException e){
            throw new RuntimeException(e);
        }

        // The log insert is outside the try, so it runs only after the Descarte insert succeeded.
        Funcoes.Inserir("INSERT INTO Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) " +
                " VALUES ('" + Funcoes.getDataHora() + "'," + modFuncoes.CodigoUser + ", 'Qtd Antiga: " + dblResul + " Ajuste: " + dblQtd + "'," +
                " 'Qtd Nova: " + parQtd + " Cód. Prod.: " + parCodInterno.replace("'", "''") + " Loja.: " + parCodConfig + "', 'QTDE AJUSTE','PRODUTO','ALTERAÇÃO'," + modFuncoes.CodConfig + ")");
    }

    /**
     * Fills vetLoja with store descriptions ordered by code; only the names are kept, and
     * CarregarCodLoja maps a chosen name back to its code.
     */
    public void CarregarLoja() {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo," +
                    " Descricao From Config Order by Codigo;");
            // The blank padding entry is the "no store" choice; onItemSelected compares against
            // this exact string, so the two must stay identical.
            vetLoja.add("              ");
            while (rs.next()) {
                vetLoja.add(rs.getString("Descricao"));
            }
            rs.close();
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Returns "0" when no store has that description or the query fails; with duplicate
     * descriptions the last code read is returned.
     */
    public String CarregarCodLoja(String parLoja) {
        String codLoja = "0";
        try {
            ResultSet rsLoja = Funcoes.CarregarRS("Select Codigo From Config Where Descricao='" + parLoja.replace("'", "''") + "';");
            while (rsLoja.next()) {
                codLoja = rsLoja.getString("Codigo");
            }
            rsLoja.close();
            return codLoja;
        } catch (Exception e) {
        }
        return codLoja;
    }

    /**
     * Replaces whatever is in content_frame without adding to the back stack. setTransition keeps
     * only the last value, so the open transition is the one applied.
     */
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    /**
     * Binds views, sets the input mode, wires listeners, loads stores before the spinner adapter
     * is built, locks the fields, then reloads the remembered product if there is one.
     */
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_altproduto, container, false);

        lblCodInterno = (TextView) view.findViewById(R.id.fgmAltProduto_lblCodInterno);
        lblProduto = (TextView) view.findViewById(R.id.fgmAltProduto_lblProduto);
        txtValor = (EditText) view.findViewById(R.id.fgmAltProduto_txtValor);
        relValor = (RelativeLayout) view.findViewById(R.id.fgmAltProduto_relValor);
        txtQtd = (EditText) view.findViewById(R.id.fgmAltProduto_txtQtd);
        relQtd = (RelativeLayout) view.findViewById(R.id.fgmAltProduto_relQtd);
        relTop = (RelativeLayout) view.findViewById(R.id.fgmAltProduto_relTop);
        vetLoja = new ArrayList<String>();
        lblLoja = (TextView) view.findViewById(R.id.fgmAltProduto_lblLoja);
        txtCodProd = (EditText) view.findViewById(R.id.fgmAltProduto_txtCodProd);

        // TipoTextProd is compared as the string "True": text entry with capitals, otherwise
        // numeric entry with decimals.
        if (modFuncoes.TipoTextProd.equals("True")) {
            txtCodProd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }else {
            txtCodProd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        btnConsulta = (ImageButton) view.findViewById(R.id.fgmAltProduto_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the typed code, a barcode flag and the "AltProduto" caller tag to
                    // fgmProduto through the shared modFuncoes fields before switching screens.
                    modFuncoes.strProdutos = null;
                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    modFuncoes.bolBarCode = true;
                    modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                    modFuncoes.TagProdutos = "AltProduto";
                    modFuncoes.strTelaAtual = "fgmProduto";
                    TrocaFragment(new fgmProduto());
                }catch (Exception ex){}
            }
        });

        relBarCode = (RelativeLayout) view.findViewById(R.id.fgmAltProduto_relBarCode);
        relBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ListApps decides whether the scanner app is installed; the result is also
                    // stored in modFuncoes.BarcodeScan.
                    modFuncoes.BarcodeScan = Funcoes.ListApps(getActivity());
                    if (modFuncoes.BarcodeScan == true) {
                        // Starts the external scanner with request code 0; the result comes back
                        // through onActivityResult.
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "SCAN_MODE");
                        startActivityForResult(intent, 0);
                    }
                    else {
                        // Without a scanner, the user is told to install one and the scanner's
                        // store page is opened in a new task.
                        Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");
                        String url = "https://play.google.com/store/apps/details?id=com.google.zxing.client.android";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(intent);
                    }
                }catch (Exception ex){
                    Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");
                }
            }
        });

        // Same scan behaviour as the relBarCode area above.
        btnBarCode = (ImageButton) view.findViewById(R.id.fgmAltProduto_btnBarCode);
        btnBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    modFuncoes.BarcodeScan = Funcoes.ListApps(getActivity());
                    if (modFuncoes.BarcodeScan == true) {
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "SCAN_MODE");
                        startActivityForResult(intent, 0);
                    }
                    else {
                        Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");
                        String url = "https://play.google.com/store/apps/details?id=com.google.zxing.client.android";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(intent);
                    }
                }catch (Exception ex){
                    Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");
                }
            }
        });

        btnCamera = (ImageButton) view.findViewById(R.id.fgmAltProduto_btnCamera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A product must be loaded first; its code reaches fgmFotoProduto through that
                    // class's static field.
                    if (strCodigoProduto.equals("Vazio")) {
                        Funcoes.Mensagem(getActivity(), "Selecione um produto para atualizar a foto!");
                    } else {
                        fgmFotoProduto.strCodigoProduto = strCodigoProduto;
                        modFuncoes.strTelaAtual = "fgmFotoProduto";
                        TrocaFragment(new fgmFotoProduto());
                    }
                } catch (Exception ex) {
                }
            }
        });

        // CarregarLoja must run before the adapter below is built, because the adapter wraps
        // vetLoja and shows its contents.
        try {
            CarregarLoja();
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }

        cboLoja = (Spinner) view.findViewById(R.id.fgmAltProduto_cboLoja);
        adpLoja = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetLoja);
        adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboLoja.setAdapter(adpLoja);
        // A Spinner also reports its initial selection, so this can run once at startup with the
        // blank entry and reload the remembered product for the device's own store.
        cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String strLoja = cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString();
                    lblLoja.setText("Loja");
                    // The blank entry resets CodigoLoja to "Vazio", and quantities then fall back
                    // to modFuncoes.CodConfig.
                    if (!strLoja.equals("              ")) {
                        lblLoja.setText(strLoja);
                        // Changing the store reloads the product, which overwrites the price and
                        // quantity fields and discards any unsaved edits.
                        CodigoLoja = CarregarCodLoja(strLoja);
                        if (!strCodProd.equals("Vazio")) {
                            CarregarCodProd(strCodProd, CodigoLoja);
                        }
                    } else {
                        lblLoja.setText("Loja");
                        CodigoLoja = "Vazio";
                        if (!strCodProd.equals("Vazio")) {
                            CarregarCodProd(strCodProd, String.valueOf(modFuncoes.CodConfig));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnEditar = (Button) view.findViewById(R.id.fgmAltProduto_btnEditar);
        // First press unlocks; a press while unlocked validates, saves changed values, shows one
        // success message and locks again.
        btnEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Commas become dots, so "12,5" is read as "12.5".
                    String strValor = txtValor.getText().toString().trim().replace(".", ".").replace(",", ".");
                    // Checks run in order: a product must be loaded, then price and quantity must
                    // be non-empty; each failure stops before any save.
                    if (strCodigoProduto.equals("Vazio")) {
                        Funcoes.Mensagem(getActivity(), "Selecione um produto para atualizar o valor!");
                    } else if (strValor.length() == 0) {
                        Funcoes.Mensagem(getActivity(), "Campo valor é obrigatório!");
                        txtValor.requestFocus();
                    } else if (txtQtd.getText().toString().trim().replace(".", ".").replace(",", ".").length() == 0) {
                        Funcoes.Mensagem(getActivity(), "Campo qtd é obrigatório!");
                        txtQtd.requestFocus();
                    } else {
                        Boolean bolPassou = false;
                        // Saves only while unlocked and only if the price differs from the loaded
                        // baseline, so the unlocking press never writes.
                        if ((bolValor.booleanValue()) && (!strValorAntigo.equals(txtValor.getText().toString().trim().replace(".", ".").replace(",", ".")))) {
                            // A non-numeric price throws here and ends in the alert with nothing
                            // saved; toPlainString keeps exponent form out of the SQL, e.g. "1E3"
                            // becomes "1000".
                            String strValorNumerico = new BigDecimal(strValor).toPlainString();
                            String Query = "Update Produto set Valor=" + strValorNumerico + " Where Codigo = " + strCodigoProduto + ";";
                            if (Funcoes.Atualizar(Query) == true) {
                                bolPassou = true;
                            } else {
                                Funcoes.Mensagem(getActivity(), "Falha na alteração do produto!");
                                // On a failed update the field goes back to the old price and no
                                // log row is written.
                                txtValor.setText(strValorAntigo);
                            }
                            String strData = Funcoes.getDataHora();
                            String strCodUser = modFuncoes.CodigoUser;
                            String ValorAntigo = Funcoes.Num(strValorAntigo);
                            // The log texts show decimals with commas, e.g. 12.5 as "12,5",
                            // followed by the product name or internal code.
                            String strAntigo = ValorAntigo.replace(",", ",").replace(".", ",") + " - " + lblProduto.getText().toString();
                            String Valor = Funcoes.Num(strValor);
                            // Swaps the label prefix for "Cód. Prod.:" so the log's new value
                            // names the product.
                            String strNovo = Valor.replace(",", ",").replace(".", ",") + " " + lblCodInterno.getText().toString().replace("Cód. Interno -", "Cód. Prod.:");
                            String strColuna = "VALOR VENDA";
                            String strTabela = "PRODUTO";
                            String strMotivo = "ALTERAÇÃO";
                            Integer intCodConfig = modFuncoes.CodConfig;
                            if (bolPassou) {
                                Funcoes.Inserir("Insert Into Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) " +
                                        " Values('" + strData + "'," + strCodUser + ",'" + strAntigo.replace("'", "''") + "','" + strNovo.replace("'", "''") + "','" + strColuna + "', " +
                                        " '" + strTabela + "','" + strMotivo + "'," + intCodConfig + ");");
                            }
                        }
                        // Quantity is saved only while unlocked and when the text differs from the
                        // loaded baseline; a non-numeric value throws in Double.valueOf and ends
                        // in the alert.
                        if ((bolQtd.booleanValue()) && (!strQtdAntigo.equals(txtQtd.getText().toString().trim().replace(".", ".").replace(",", ".")))) {
                            Double dblQtd = Double.valueOf(txtQtd.getText().toString().trim().replace(".", ".").replace(",", "."));
                            // Recovers the internal code by removing the label prefix set when the
                            // product was loaded.
                            String strCodInterno = lblCodInterno.getText().toString().trim().replace("Cód. Interno - ", "");
                            String CodLoja;
                            if (!CodigoLoja.equals("Vazio")) {
                                CodLoja = CodigoLoja;
                            } else {
                                CodLoja = String.valueOf(modFuncoes.CodConfig);
                            }
                            if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                SalvarQtde(strCodInterno, CodLoja, dblQtd, strCodigoProduto);
                            } else {
                                SalvarQtdeCasaDoOleo(strCodInterno, CodLoja, dblQtd, strCodigoProduto);
                            }
                            // Reached only if the quantity save did not throw, since both save
                            // methods raise on failure.
                            bolPassou = true;
                        }
                        if (bolPassou) {
                            Funcoes.Mensagem(getActivity(), "Produto alterado com sucesso!");
                            bolPassou = false;
                        }
                        // Toggles edit mode; when locking, the price baseline takes the saved text
                        // so the next edit compares against it.
                        if (!bolValor) {
                            txtValor.setEnabled(true);
                            relValor.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            btnEditar.setText("Salvar");
                            bolValor = true;
                            txtQtd.setEnabled(true);
                            relQtd.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            btnEditar.setText("Salvar");
                            bolQtd = true;
                        } else {
                            txtValor.setEnabled(false);
                            relValor.setBackgroundColor(Color.parseColor("#EEEEE0"));
                            btnEditar.setText("Editar");
                            bolValor = false;
                            strValorAntigo = txtValor.getText().toString().trim().replace(".", ".").replace(",", ".");
                            txtQtd.setEnabled(false);
                            relQtd.setBackgroundColor(Color.parseColor("#EEEEE0"));
                            btnEditar.setText("Editar");
                            bolQtd = false;
                        }
                    }
                } catch (Exception e) {
                    Funcoes.Alerta(getActivity(), e.toString());
                }
            }
        });

        // Starts locked with no product selected; strCodProd is kept, so the reload below can
        // still restore the product.
        try {
            txtValor.setEnabled(false);
            relValor.setBackgroundColor(Color.parseColor("#EEEEE0"));
            btnEditar.setText("Editar");
            bolValor = false;
            strCodigoProduto = "Vazio";
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }

        try {
            txtQtd.setEnabled(false);
            relQtd.setBackgroundColor(Color.parseColor("#EEEEE0"));
            btnEditar.setText("Editar");
            bolQtd = false;
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }

        try {
            // Restores the last product for the device's own store when one is remembered.
            if (!strCodProd.equals("Vazio")) {
                CarregarCodProd(strCodProd, String.valueOf(modFuncoes.CodConfig));
            }
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }

        // strCorTop must be a colour string Color.parseColor accepts; otherwise it throws
        // IllegalArgumentException, which is not caught here.
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));

        return view;
    }
}
