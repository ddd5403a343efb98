/*
 * Drives a vehicle check-list screen: the user picks a client and a car, taps a category to list
 * its subcategory answers, and each chosen answer is written to the database through Funcoes
 * helpers. The first answer creates the check-list header and one unchecked item per subcategory.
 * Later answers update that same check-list, whose code is read back from lblCheck. The chosen
 * client, car, check-list code and grid mode live in modFuncoes string fields, where "Vazio" means
 * nothing is chosen, so a new instance can rebuild the screen from them. Buttons turn the answers
 * into a pending order and export, open or mail a PDF report.
 */
package quavatro.nanocomanda.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemCadCategorias;
import quavatro.nanocomanda.item.itemCheckListLista;
import quavatro.nanocomanda.item.itemMsg;
import quavatro.nanocomanda.modFuncoes;
import quavatro.nanocomanda.rel.relCheckTimbrado;
import quavatro.nanocomanda.rel.relCheckTimbradoLista2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The labels, btnOk and Cadastrar are static so the static loaders and AlterarResposta can reach
 * them without an instance. They point at the views of whichever instance last ran onCreateView,
 * so those static methods need that view to have been inflated first.
 */
public class fgmCadCheckListLista extends Fragment {

    ListView lstMsg;
    /**
     * vetOpc and vetImage are parallel lists: entry i of each gives the label and the drawable of
     * row i in the photo dialog, so they are filled and cleared together.
     */
    ArrayList<String> vetOpc;
    ArrayList<Integer> vetImage;
    GridView grdCategorias;
    /**
     * vetCodigo, vetDescricao and vetIcone feed the categories grid side by side. CarregarDados
     * appends to them and LimparCategorias empties them.
     */
    ArrayList<String> vetCodigo;
    ArrayList<String> vetDescricao;
    ArrayList<Bitmap> vetIcone;
    GridView grdResposta;
    /**
     * The six lists from vetCodCategoria to vetResIcone are parallel rows of the answers grid.
     * Despite its name, vetCodCategoria holds a composite key "subcategory£answer£subcategory
     * name", which AlterarResposta later splits.
     */
    ArrayList<String> vetCodCategoria;
    ArrayList<String> vetCategoria;
    ArrayList<String> vetSubCategoria;
    ArrayList<String> vetCodResposta;
    ArrayList<String> vetResDescricao;
    ArrayList<Bitmap> vetResIcone;
    /**
     * Static so AlterarResposta can make it visible once an answer has been saved. Until then it
     * keeps whatever visibility the layout gives it.
     */
    static Button btnOk;
    ImageButton btnCamera;
    ImageButton btnConsultar;
    ImageButton btnCarro;
    ImageButton btnCliente;
    Button btnCancelar;
    ImageButton btnEnviar;
    ImageButton btnImp;
    ImageButton btnAssinar;
    /**
     * Mode switch read by AlterarResposta. "Cadastrar" makes the next answer create a new
     * check-list, and "Alterar" updates the check-list whose code is shown in lblCheck. Because
     * the field is static, it keeps its value across new instances of this fragment until the
     * Cancelar button resets it.
     */
    public static String Cadastrar = "Cadastrar";
    /**
     * onActivityResult processes only results that carry CAM_REQUEST. REQUEST_CODE is the code
     * passed when MsgFoto launches the image picker.
     */
    private static final int CAM_REQUEST = 0;
    private static final int REQUEST_CODE = 1;
    /**
     * Holds the last photo received in onActivityResult. MsgFoto also copies it into the image of
     * the tapped row.
     */
    private Bitmap bitmap;
    Boolean bolResposta = false;
    Boolean bolPassou = false;
    static TextView lblAno;
    static TextView lblPlaca;
    static TextView lblModelo;
    static TextView lblCor;
    static TextView lblCliente;
    static TextView lblFantasia;
    static TextView lblCPF;
    /**
     * Holds "Cód. " followed by the check-list code. onActivityResult, AlterarResposta and the OK
     * button strip that prefix to get the code back, so the text format of this label is part of
     * the data flow.
     */
    static TextView lblCheck;
    TextView lblCategoria;
    EditText txtObservacao;
    RelativeLayout relTop;
    RelativeLayout relBottom;
    ImageView picLogo;

    /**
     * Handles only results that are not cancelled, carry data and have request code CAM_REQUEST.
     * It takes the "data" extra as a Bitmap and finds the item of the current subcategory
     * (modFuncoes.strCodSubCategoria) in the check-list shown in lblCheck. It then stores the
     * photo in that item's Foto column through SalvarImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                String codCheck = "";
                if (requestCode == CAM_REQUEST) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    // Recovers the numeric code from the label, for example "Cód. 42" becomes
                    // "42".
                    String CodOrdem = lblCheck.getText().toString().replace("Cód. ", "");
                    try {
                        ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList_Lista.Codigo From (ItensCheckList_Lista left join  RespostasCHL on RespostasCHL.Codigo=ItensCheckList_Lista.CodResposta) left join TotalCheckList_Lista on  ItensCheckList_Lista.CodOrdens = TotalCheckList_Lista.CodOrdens Where RespostasCHL.CodSubCat =  " + modFuncoes.strCodSubCategoria + " And ItensCheckList_Lista.CodOrdens=" + CodOrdem + "  And TotalCheckList_Lista.CodConfig=" + modFuncoes.CodConfig);
                        // When several rows match, the last Codigo read wins. A failed query is
                        // swallowed and leaves codCheck as an empty string.
                        while (rs.next()) {
                            codCheck = rs.getString("Codigo");
                        }
                    } catch (SQLException e) {
                    }
                    // The ? marks where the image bytes go; SalvarImg encodes the bitmap as PNG
                    // before handing the bytes to Funcoes.SalvarImg.
                    SalvarImg("Update ItensCheckList_Lista set Foto=? Where Codigo=" + codCheck, bitmap);
                }
            }
        }
    }

    /**
     * Opens a dialog listing five photo slots. Only the "Foto 1" row acts: it launches a content
     * picker for any image type, closes the dialog and copies the current bitmap field into that
     * row's image. The other four rows do nothing when tapped.
     */
    public void MsgFoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Foto do veículo");
        lstMsg = new ListView(getActivity());
        // The listener reads the field ad, which is assigned further down before show() is called,
        // so ad is already set by the time any row can be tapped.
        lstMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewGroup vg = (ViewGroup) view;
                TextView txt = (TextView) vg.findViewById(R.id.layoutmsg_lblObs);
                ImageView picIcone = (ImageView) vg.findViewById(R.id.layoutmsg_picFoto);
                // Rows are told apart by their visible text, so these strings must match the
                // labels that CarregarItem adds exactly.
                if (txt.getText().toString().equals("Foto 1")) {
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_CODE);
                        // startActivityForResult returns at once and the picked image arrives
                        // later. The image set below is therefore whatever the bitmap field held
                        // before this tap, and it is null if no photo has arrived yet.
                        ad.dismiss();
                    } catch (Exception e) {
                        Funcoes.Alerta(getActivity(), e.toString());
                        return;
                    }
                    try {
                        // Setting null and destroying the drawing cache first drops the old image
                        // before the new one is set. Any failure here is ignored.
                        picIcone.setImageBitmap(null);
                        picIcone.destroyDrawingCache();
                        picIcone.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }
                } else if (txt.getText().toString().equals("Foto 2")) {
                } else if (txt.getText().toString().equals("Foto 3")) {
                } else if (txt.getText().toString().equals("Foto 4")) {
                } else if (txt.getText().toString().equals("Foto 5")) {
                }
            }
        });
        // Order matters here. Clearing first keeps both lists at five entries each instead of
        // growing by five every time the dialog opens, and the adapter is built only after the
        // lists are refilled.
        try {
            LimparMsg();
            CarregarItem();
            CarregarMsg();
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
        builder.setView(lstMsg);
        // Despite its "Cancel" label, this is the positive button; it only closes the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        ad = builder.create();
        ad.show();
    }

    /**
     * Adds five labels, each paired with the same placeholder drawable, so vetOpc and vetImage
     * stay the same length.
     */
    public void CarregarItem() {
        vetOpc.add("Foto 1");
        vetImage.add(R.drawable.ic_add_cinza_100x100);
        vetOpc.add("Foto 2");
        vetImage.add(R.drawable.ic_add_cinza_100x100);
        vetOpc.add("Foto 3");
        vetImage.add(R.drawable.ic_add_cinza_100x100);
        vetOpc.add("Foto 4");
        vetImage.add(R.drawable.ic_add_cinza_100x100);
        vetOpc.add("Foto 5");
        vetImage.add(R.drawable.ic_add_cinza_100x100);
    }

    public void CarregarMsg() {
        itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
        lstMsg.setAdapter(adapter);
    }

    /**
     * Builds an adapter over the lists and clears it, then clears the two lists themselves. The
     * adapter attached to lstMsg is replaced only in CarregarMsg.
     */
    public void LimparMsg() {
        itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetOpc.clear();
        vetImage.clear();
    }

    /**
     * The dialog built by MsgFoto. A row tap dismisses it through this field.
     */
    AlertDialog ad = null;

    /**
     * Reads the categories reached from answer rows, through the right join to RespostasCHL
     * grouped by code and description, and appends each code and description. For each category, a
     * second query fetches its Icone bytes and decodes them. Every icon row appends one bitmap, so
     * the three lists line up only when each category yields exactly one icon row. A SQL failure
     * shows an alert and keeps whatever was already appended.
     */
    private void CarregarDados() {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Categoria.Codigo, Categoria.Descricao From (Categoria Left join  SubCategoria on SubCategoria.CodCategoria=Categoria.Codigo) " + "Right Join RespostasCHL on RespostasCHL.CodSubCat= SubCategoria.Codigo  Group by Categoria.Codigo, Categoria.Descricao;");
            while (rs.next()) {
                vetCodigo.add(rs.getString("Codigo"));
                vetDescricao.add(rs.getString("Descricao"));
                ResultSet rsIcone = Funcoes.CarregarRS("Select Icone From Categoria Where Codigo=" + rs.getString("Codigo"));
                while (rsIcone.next()) {
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // decodable image, and that null is still added to vetIcone. A null Icone
                    // column throws NullPointerException at .length; this passes out of the method
                    // because only SQLException is caught here.
                    Bitmap bmp = BitmapFactory.decodeByteArray(rsIcone.getBytes("Icone"), 0, rsIcone.getBytes("Icone").length);
                    vetIcone.add(bmp);
                }
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Binds the categories grid to a new adapter over the current lists. Call it after
     * CarregarDados so the grid shows the refreshed rows.
     */
    public void CarregarCategorias() {
        itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetCodigo, vetDescricao, vetIcone);
        grdCategorias.setAdapter(adapter);
    }

    /**
     * Empties the category lists so the next CarregarDados does not append duplicates. The adapter
     * created here is not the one attached to grdCategorias.
     */
    public void LimparCategorias() {
        itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetCodigo, vetDescricao, vetIcone);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetCodigo.clear();
        vetDescricao.clear();
        vetIcone.clear();
    }

    /**
     * Loads every subcategory and answer of the category in modFuncoes.strCodCategoria, one row
     * per answer. The left joins also return subcategories that have no answers, with null answer
     * columns. The grid swap runs inside the loop, so for a category with no rows the categories
     * grid stays visible and the answers grid stays hidden.
     */
    private void CarregarResposta() {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select SubCategoria.Codigo, Categoria.Descricao as Categoria,  " + "SubCategoria.Descricao as SubCategoria, RespostasCHL.Codigo As CodRes, RespostasCHL.Resposta,  " + "case when RespostasCHL.codprod is not null then RespostasCHL.codprod else 0 end as CodProd  " + "From (Categoria Left Join SubCategoria on Categoria.Codigo = SubCategoria.CodCategoria) " + "left join   RespostasCHL on SubCategoria.Codigo=RespostasCHL.CodSubCat " + "Where Categoria.Codigo=" + modFuncoes.strCodCategoria);
            while (rs.next()) {
                // Builds the key that AlterarResposta splits on "£". For example, row Codigo 12,
                // CodRes 34 and SubCategoria "FREIOS" gives "12£34£FREIOS". A subcategory with no
                // answer gives "12£null£FREIOS", because string concatenation turns null into
                // "null".
                vetCodCategoria.add(rs.getString("Codigo") + "£" + rs.getString("CodRes") + "£" + rs.getString("SubCategoria"));
                vetCategoria.add(rs.getString("Categoria"));
                vetSubCategoria.add(rs.getString("SubCategoria"));
                vetCodResposta.add(rs.getString("CodRes"));
                vetResDescricao.add(rs.getString("Resposta"));
                // Picks the icon from the answer text. "MANTER" and "OK" use R.drawable.manter,
                // and "TROCA BREVE" uses troca. "SUBSTITUIR", "AVARIA", any other text and a null
                // answer all use substituir. equals is called on the literal, so a null answer
                // cannot throw.
                if ("MANTER".equals(rs.getString("Resposta"))) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.manter);
                    vetResIcone.add(bmp);
                } else if ("OK".equals(rs.getString("Resposta"))) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.manter);
                    vetResIcone.add(bmp);
                } else if ("TROCA BREVE".equals(rs.getString("Resposta"))) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.troca);
                    vetResIcone.add(bmp);
                } else if ("SUBSTITUIR".equals(rs.getString("Resposta"))) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.substituir);
                    vetResIcone.add(bmp);
                } else if ("AVARIA".equals(rs.getString("Resposta"))) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.substituir);
                    vetResIcone.add(bmp);
                } else {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.substituir);
                    vetResIcone.add(bmp);
                }
                grdCategorias.setVisibility(View.INVISIBLE);
                grdResposta.setVisibility(View.VISIBLE);
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Binds the answers grid to a new adapter over the six response lists. Call it after
     * CarregarResposta so the grid shows the new rows.
     */
    public void CarregarRespostas() {
        itemCheckListLista adapter = new itemCheckListLista(getActivity(), vetCodCategoria, vetCategoria, vetSubCategoria, vetCodResposta, vetResDescricao, vetResIcone);
        grdResposta.setAdapter(adapter);
    }

    /**
     * Empties all six response lists so the answers of the previously tapped category do not stay
     * in the grid.
     */
    public void LimparRespostas() {
        itemCheckListLista adapter = new itemCheckListLista(getActivity(), vetCodCategoria, vetCategoria, vetSubCategoria, vetCodResposta, vetResDescricao, vetResIcone);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetCodCategoria.clear();
        vetCategoria.clear();
        vetSubCategoria.clear();
        vetCodResposta.clear();
        vetResDescricao.clear();
        vetResIcone.clear();
    }

    /**
     * Looks up one car that has a client; the CASE expressions turn missing model, KM, year, fuel,
     * colour and motor into empty strings. The car code goes into modFuncoes.strCodCarroCheckList,
     * and plate, model, colour and year go into the static labels. With no matching row, the
     * labels and the global stay unchanged, and SQL errors are swallowed.
     */
    public static void CarregarCarro(String parCodigo) {
        try {
            String queryString = "Select Carro.Codigo, Placa, Case When Modelo is not NULL Then Modelo Else '' End as Modelo, "
                    + " Case When KM is not NULL Then KM Else '' End as KM, Case When Ano is not NULL Then Ano Else '' End as Ano, "
                    + " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel, "
                    + " Case When Cor is not NULL Then Cor Else '' End as Cor, Case When Motor is not NULL Then Motor Else '' End as Motor, "
                    + " CodCli, Cliente.Nome From Carro Left Join Cliente on Carro.CodCli = Cliente.Codigo Where CodCli is not null And "
                    + " Carro.Codigo=" + parCodigo + " Order by Carro.Codigo asc";
            ResultSet rs = Funcoes.CarregarRSitem(queryString);
            while (rs.next()) {
                modFuncoes.strCodCarroCheckList = rs.getString("Codigo");
                lblPlaca.setText(rs.getString("Placa"));
                lblModelo.setText(rs.getString("Modelo"));
                lblCor.setText(rs.getString("Cor"));
                lblAno.setText(rs.getString("Ano"));
            }
            rs.close();
        } catch (SQLException e) {
        }
    }

    /**
     * Loads the client by its trimmed code into the static labels and
     * modFuncoes.strCodCliCheckList. CPF shows "-" when it is null or empty, and Fantasia shows
     * "-" when it is blank. The CASE in the query turns a null Fantasia into an empty string, so
     * the trim call always has a string to work on.
     */
    public static void CarregarCliente(String parCodigo) {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome, CPF, " + " Case when Fantasia is not null then Fantasia else '' end as Fantasia " + " From Cliente Where Codigo=" + parCodigo.trim());
            while (rs.next()) {
                modFuncoes.strCodCliCheckList = rs.getString("Codigo");
                lblCliente.setText(rs.getString("Nome"));
                String CPF = rs.getString("CPF");
                if (CPF == null || CPF.length() == 0) {
                    lblCPF.setText("-");
                } else {
                    lblCPF.setText(rs.getString("CPF"));
                }
                if (rs.getString("Fantasia").trim().length() == 0) {
                    lblFantasia.setText("-");
                } else {
                    lblFantasia.setText(rs.getString("Fantasia"));
                }
            }
            rs.close();
        } catch (SQLException e) {
        }
    }

    /**
     * Reads the header row of a check-list for the current config and reloads the client and car
     * labels from its codes. It then writes "Cód. " plus the code into lblCheck, which later
     * methods parse. VerificarSubCategoria runs outside the try, so it still runs when the header
     * query fails.
     */
    private static void CarregarCheckList(String parOrdens) {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, CodCli, CodCarro From TotalCheckList "
                    + " Where CodOrdens=" + parOrdens
                    + " And CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {
                CarregarCliente(rs.getString("CodCli"));
                CarregarCarro(rs.getString("CodCarro"));
            }
            rs.close();
            // Reached only when the header query did not throw, even if it returned no rows.
            lblCheck.setText("Cód. " + parOrdens);
        } catch (SQLException e) {
        }

        VerificarSubCategoria(parOrdens);
    }

    /**
     * For each subcategory of the config, counts this check-list's items in that subcategory.
     * Where the count is 0, it takes the subcategory's first answer and queues an unchecked item
     * pointing at it. The statements are joined with newlines and sent in one Funcoes.Inserir
     * call, and "Vazio" means nothing was queued. For example, with subcategories 5, 6 and 7 where
     * only 6 has no item, one insert is sent, for 6's first answer. The local bolPassou shadows
     * the field and only marks whether strQuery already holds a statement.
     */
    private static void VerificarSubCategoria(String parOrdens) {
        String strQuery = "Vazio";
        Boolean bolPassou = false;
        try {
            ResultSet rs = Funcoes.CarregarRS("Select SubCategoria.Codigo From SubCategoria "
                    + "Left Join Categoria on  SubCategoria.CodCategoria=Categoria.Codigo "
                    + "Where Categoria.CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {
                ResultSet rsSub = Funcoes.CarregarRS("Select Count(*) as Result From (((ItensCheckList "
                        + "left Join RespostasCHL  on ItensCheckList.CodResposta=RespostasCHL.Codigo) "
                        + "left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) "
                        + "left Join Categoria on Categoria.Codigo=SubCategoria.CodCategoria) "
                        + "Left Join TotalCheckList  on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens "
                        + "Where TotalCheckList.CodOrdens=" + parOrdens + "  "
                        + "And TotalCheckList.CodConfig=" + modFuncoes.CodConfig
                        + " And SubCategoria.Codigo=" + rs.getString("Codigo") + ";");
                while (rsSub.next()) {
                    // A subcategory with no answers returns no Top 1 row, so it gets no item even
                    // when its count is 0.
                    if (rsSub.getInt("Result") == 0) {
                        try {
                            ResultSet rsResposta = Funcoes.CarregarRS("Select Top 1 Codigo From "
                                    + "RespostasCHL  Where CodSubCat=" + rs.getString("Codigo") + ";");
                            while (rsResposta.next()) {
                                if (bolPassou == false) {
                                    strQuery = "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) "
                                            + " Values("
                                            + parOrdens + ","
                                            + rsResposta.getString("Codigo") + ",'False',"
                                            + modFuncoes.CodConfig
                                            + ");";
                                    bolPassou = true;
                                } else {
                                    strQuery += "\n"
                                            + "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) "
                                            + " Values("
                                            + parOrdens + ","
                                            + rsResposta.getString("Codigo") + ",'False',"
                                            + modFuncoes.CodConfig
                                            + ");";
                                }
                            }
                            rsResposta.close();
                        } catch (SQLException e) {
                        }
                    }
                }
            }
            rs.close();
        } catch (SQLException e) {
        }
        if (!strQuery.equals("Vazio")) {
            Funcoes.Inserir(strQuery);
        }
    }

    /**
     * Computes the next check-list code as the highest Ordens.Cod for table 'TotalCheckList' in
     * this config, plus one. The CASE turns an empty result into 0, so the first code is "1", and
     * a maximum of 41 gives "42". If the query fails, the method returns "0".
     */
    private static String GerarCodigo() {
        int intCod = 0;
        try {
            String queryString = "Select Case When Max(Cod) is not NULL Then Max(Cod) Else 0 End as Cod "
                    + " From Ordens Where Tabela='TotalCheckList'"
                    + " And CodConfig=" + modFuncoes.CodConfig;
            ResultSet rs = Funcoes.CarregarRSitem(queryString);
            while (rs.next()) {
                intCod = Integer.valueOf(rs.getString("Cod")) + 1;
            }
            rs.close();
        } catch (SQLException e) {
        }
        return String.valueOf(intCod);
    }

    /**
     * Seeds a check-list with one unchecked item per subcategory of the config that has at least
     * one answer; each item points at that subcategory's first answer. It builds the same batch as
     * VerificarSubCategoria but does not look at existing items. Calling it twice for one code
     * therefore inserts every item twice.
     */
    public static void SalvarRespostas(String parCodOrdens) {
        String strQuery = "Vazio";
        Boolean bolPassou = false;
        try {
            ResultSet rs = Funcoes.CarregarRSitem("Select SubCategoria.Codigo From SubCategoria "
                    + " Left Join Categoria on SubCategoria.CodCategoria=Categoria.Codigo Where Categoria.CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {
                try {
                    ResultSet rsResposta = Funcoes.CarregarRSitem("Select Top 1 Codigo From "
                            + "RespostasCHL  Where CodSubCat=" + rs.getString("Codigo") + ";");
                    while (rsResposta.next()) {
                        if (bolPassou == false) {
                            strQuery = "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) "
                                    + " Values("
                                    + parCodOrdens + ","
                                    + rsResposta.getString("Codigo") + ",'False',"
                                    + modFuncoes.CodConfig
                                    + ");";
                            bolPassou = true;
                        } else {
                            strQuery += "\n\n"
                                    + "Insert Into ItensCheckList(CodOrdens, CodResposta, CheckOk, CodConfig) "
                                    + " Values("
                                    + parCodOrdens + ","
                                    + rsResposta.getString("Codigo") + ",'False',"
                                    + modFuncoes.CodConfig
                                    + ");";
                        }

                    }
                    rsResposta.close();
                } catch (SQLException e) {
                }
            }
            rs.close();
        } catch (SQLException e) {
        }
        if (!strQuery.equals("Vazio")) {
            Funcoes.Inserir(strQuery);
        }
    }

    /**
     * PNG is lossless and Bitmap.compress ignores the quality argument for it, so the 10 does not
     * shrink the image. The bytes are sent with parQuery, whose ? receives them. A null bitmap
     * throws inside the try and is shown as an alert.
     */
    private void SalvarImg(String parQuery, Bitmap parBmp) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            parBmp.compress(Bitmap.CompressFormat.PNG, 10, stream);
            byte[] byteArray = stream.toByteArray();
            Funcoes.SalvarImg(parQuery, byteArray);
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Turns a check-list into a pending order in TotalConsig and ItensConsig, at most once per
     * check-list: it stops when a TotalConsig row already has CheckList equal to this code. It
     * builds one SQL batch that reserves the order number in Ordens, inserts the header and
     * inserts one item per answer linked to a product. The batch is sent only when all items share
     * a single CheckOk value and at least one answered item has a product; otherwise nothing is
     * written and no message appears.
     */
    private void SalvarPedido(String parCodOrdem) {
        int intTotal = 0;
        try {
            ResultSet rsCount = Funcoes.CarregarRS("Select Count(CheckList) as Total From TotalConsig " + " Where CheckList=" + parCodOrdem + " And CodConfig=" + modFuncoes.CodConfig + ";");
            while (rsCount.next()) {
                intTotal = rsCount.getInt("Total");
            }
        } catch (Exception e) {
        }

        // intTotal stays 0 when the count query fails, so a failed check still lets order creation
        // go ahead.
        if (intTotal == 0) {
            int count = 0;
            Boolean bolPassou = false;
            Integer CodPed = Funcoes.GerarCodPedido("Select MAX(CONVERT(INTEGER, Cod)) As CodPedido From Ordens "
                    + "Where CodConfig=" + modFuncoes.CodConfig
                    + " And Tabela='TotalConsig'");

            String Query = "Insert Into Ordens (Tabela, Cod, CodConfig) "
                    + "Values('TotalConsig'," + CodPed
                    + "," + modFuncoes.CodConfig + ");";

            try {
                ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.CheckOk From "
                        + "(ItensCheckList left Join RespostasCHL on ItensCheckList.CodResposta=RespostasCHL.Codigo) "
                        + "left join TotalCheckList on TotalCheckList.CodOrdens =  ItensCheckList.CodOrdens "
                        + "Where TotalCheckList.CodOrdens=" + parCodOrdem + " And "
                        + " TotalCheckList.CodConfig=" + modFuncoes.CodConfig
                        + " Group by ItensCheckList.CheckOk;");
                // Grouping by CheckOk makes the row count equal to the number of distinct CheckOk
                // values. A count of 1 means every item has the same value, for example all
                // 'True'. A count of 0 (no items) or 2 (mixed values) skips the order.
                while (rs.next()) {
                    count += 1;
                }
                if (count == 1) {
                    String strCodCli = "0";
                    String strPlaca = null, strModelo = null, strCor = null, strAno = null, strMotor = null;
                    ResultSet rsTotal = Funcoes.CarregarRS("Select TotalCheckList.CodCli, TotalCheckList.CodCarro, Carro.Placa, "
                            + " Carro.Modelo, Carro.Cor, Carro.Ano, Carro.Motor From (((ItensCheckList"
                            + " left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) "
                            + "left join TotalCheckList on TotalCheckList.CodOrdens =  ItensCheckList.CodOrdens) "
                            + "left join Carro on Carro.Codigo=TotalCheckList.CodCarro) "
                            + "left join Produto on  Produto.Codigo=RespostasCHL.CodProd "
                            + "Where TotalCheckList.CodOrdens=" + parCodOrdem + " And "
                            + " TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " And RespostasCHL.CodProd is not null "
                            + " Group by TotalCheckList.CodCli, TotalCheckList.CodCarro, Carro.Placa, Carro.Modelo, "
                            + " Carro.Cor, Carro.Ano, Carro.Motor;");
                    // Grouping by the client and car columns normally leaves one row. If several
                    // rows remain, the last one read supplies the values.
                    while (rsTotal.next()) {
                        strCodCli = rsTotal.getString("CodCli");
                        strPlaca = rsTotal.getString("Placa");
                        strModelo = rsTotal.getString("Modelo");
                        strCor = rsTotal.getString("Cor");
                        strAno = rsTotal.getString("Ano");
                        strMotor = rsTotal.getString("Motor");
                    }
                    // The header insert is built before the items are read, so *Total* and *Custo*
                    // go in as placeholders and are replaced once the item loop has summed the
                    // values.
                    String strAuxiliar = Funcoes.Auxiliar();
                    //Cria o Sql de Total do Pedido
                    Query +=
                            "\n\n"
                                    + "SET DATEFORMAT dmy Insert Into TotalConsig (CodOrdens, Data, CodCli, Total, Descricao, "
                                    + " Status, Custo, Desconto, Entrega, CodFunc, CodConfig, Acrescimo, DataRetirada, DataEntrega, Comanda, "
                                    + " StatusPedido, Placa, Modelo, Cor, Ano, Motor, NivelCombustivel, KMSaida, KMEntrada, Seguro, "
                                    + " Sinistro, UsuarioAlt, CheckList, ValorFrete, AuxiliarPed, Operador) Values("
                            + CodPed + ","
                            + "'" + Funcoes.getData() + "'," //Data
                            + strCodCli + "," //Codigo do Cliente
                            + "*Total*" + "," //Total
                            + "'','Pendente'," //Descricao, Status
                            + "*Custo*," //Custo
                            + "'|','',"
                            + modFuncoes.CodFunc + "," //Código do funcionario
                            + modFuncoes.CodConfig + ","
                            + "'0,00|0,00',"//Acrescimo
                            + "'" + Funcoes.getData() + "'," //DataRetirada
                            + "'" + Funcoes.getData() + "'," //DataEntrega
                            + "'','',"
                            + "'" + String.valueOf(strPlaca).replace("'", "''") + "',"
                            + "'" + String.valueOf(strModelo).replace("'", "''") + "',"
                            + "'" + String.valueOf(strCor).replace("'", "''") + "',"
                            + "'" + String.valueOf(strAno).replace("'", "''") + "',"
                            + "'" + String.valueOf(strMotor).replace("'", "''") + "',"
                            + "'','0','0','','','',"
                            + "'" + parCodOrdem + "',"
                            + 0 + ","
                            + "'" + strAuxiliar + "',"
                            + "'" + modFuncoes.NomeFunc + "');";

                    // Returns one row per item of this check-list whose answer has a product,
                    // ordered by category. The quantity of 1 and the zero prices come from the
                    // query itself.
                    try {
                        ResultSet rsItens = Funcoes.CarregarRS("Select 1 as Qtd, RespostasCHL.CodProd as CodigoProduto, "
                                + "  Produto.Nome, 0 as ValorUnitario, 0 as ValorTotal, Produto.CodigoInterno, "
                                + "  Produto.ValorCusto, Produto.UnidadeMedida, 'U' as Tamanho, 0 as UniSemDesc, 0 as Promocao,  "
                                + " 0 as Desconto, 1 as Autorizado From (((((ItensCheckList left Join RespostasCHL on ItensCheckList.CodResposta = "
                                + " RespostasCHL.Codigo) left join TotalCheckList on TotalCheckList.CodOrdens = ItensCheckList.CodOrdens) "
                                + " left join Carro on Carro.Codigo=TotalCheckList.CodCarro) left join Produto on Produto.Codigo = "
                                + " RespostasCHL.CodProd) left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) "
                                + "  left join Categoria on SubCategoria.CodCategoria=Categoria.Codigo Where "
                                + " TotalCheckList.CodOrdens=" + parCodOrdem + " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " "
                                + " And RespostasCHL.CodProd is not null Order by Categoria.Codigo");
                        // Running sums that replace *Custo* and *Total*. The loop fixes ValorCusto
                        // and ValorTotal at "0", so both sums stay 0.0 for any number of items.
                        // For example, Qtd "1" makes strCustoItem "0.0" and adds 0.0.
                        Double dblCustoTotal = 0.0, dblTotal = 0.0;
                        String strTotalItem, strCustoItem;
                        String Qtd, CodigoProduto, Nome, ValorUnitario, ValorTotal, CodigoInterno, ValorCusto, UnidadeMedida, Tamanho, UniSemDesc, Promocao, Desconto,
                                Autorizado, DataAdd, strMedidaA, strMedidaB, strQtdMedida, strAuxiliarItem, strTabelaPreco;
                        while (rsItens.next()) {
                            Qtd = rsItens.getString("Qtd");
                            CodigoProduto = rsItens.getString("CodigoProduto");
                            Nome = rsItens.getString("Nome");
                            ValorUnitario = "0";
                            ValorTotal = "0";
                            CodigoInterno = rsItens.getString("CodigoInterno");
                            ValorCusto = "0";
                            UnidadeMedida = "UN";
                            Tamanho = rsItens.getString("Tamanho");
                            UniSemDesc = "0";
                            Promocao = "False";
                            Desconto = rsItens.getString("Desconto");
                            Autorizado = "True";
                            DataAdd = Funcoes.getData();
                            strMedidaA = "0";
                            strMedidaB = "0";
                            strQtdMedida = "0";
                            strCustoItem = ValorCusto;
                            strCustoItem = String.valueOf(Double.valueOf(strCustoItem) * Double.valueOf(Qtd));
                            dblCustoTotal = dblCustoTotal + (Double.valueOf(strCustoItem) * (Double.valueOf(Qtd)));
                            strTotalItem = ValorTotal;
                            strTotalItem = String.valueOf(Double.valueOf(strTotalItem) * Double.valueOf(Qtd));
                            dblTotal += Double.valueOf(strTotalItem);
                            strAuxiliarItem = Funcoes.Auxiliar();
                            strTabelaPreco = "PADRÃO";
                            // Each product row appends one ItensConsig insert tied to CodPed.
                            // Single quotes in the product name are doubled so the name fits
                            // inside the SQL string literal.
                            if (bolPassou == false) {
                                Query +=
                                        "\n\n"
                                                + "SET DATEFORMAT dmy INSERT INTO ItensConsig (CodOrdens, Qtd, CodigoProduto, "
                                                + " Produto, ValorUnitario, ValorTotal, CodigoInterno, Custo, UM, Tamanho, CodConfig, UniSemDesc, "
                                                + " Promocao, Desconto, MedidaA, MedidaB, QtdMedida, DataAdd, CodigoFuncionario, Autorizado, CampoPedido, TabelaPreco, AuxiliarPed) "
                                                + " Values("
                                        + CodPed + ","
                                        + Qtd + ","
                                        + "'" + CodigoProduto + "',"
                                        + "'" + String.valueOf(Nome).replace("'", "''") + "',"
                                        + Funcoes.Num(ValorUnitario) + ","
                                        + Funcoes.Num(ValorTotal) + ","
                                        + "'" + CodigoInterno + "',"
                                        + Funcoes.Num(ValorCusto) + ","
                                        + "'" + UnidadeMedida + "',"
                                        + "'" + Tamanho + "',"
                                        + modFuncoes.CodConfig + ","
                                        + Funcoes.Num(UniSemDesc) + ","
                                        + "'" + Promocao + "',"
                                        + Desconto + ","
                                        + strMedidaA + ","
                                        + strMedidaB + ","
                                        + strQtdMedida + ","
                                        + "'" + DataAdd + "',"
                                        + "'" + modFuncoes.CodFunc + "',"
                                        + "'" + Autorizado + "','',"
                                        + "'" + strTabelaPreco + "',"
                                        + "'" + strAuxiliarItem + "');";
                                bolPassou = true;
                            } else {
                                Query +=
                                        "\n\n"
                                                + "SET DATEFORMAT dmy INSERT INTO ItensConsig (CodOrdens, Qtd, CodigoProduto, "
                                                + " Produto, ValorUnitario, ValorTotal, CodigoInterno, Custo, UM, Tamanho, CodConfig, UniSemDesc, "
                                                + " Promocao, Desconto, MedidaA, MedidaB, QtdMedida, DataAdd, CodigoFuncionario, Autorizado, CampoPedido, TabelaPreco, AuxiliarPed) "
                                                + " Values("
                                        + CodPed + ","
                                        + Qtd + ","
                                        + "'" + CodigoProduto + "',"
                                        + "'" + String.valueOf(Nome).replace("'", "''") + "',"
                                        + Funcoes.Num(ValorUnitario) + ","
                                        + Funcoes.Num(ValorTotal) + ","
                                        + "'" + CodigoInterno + "',"
                                        + Funcoes.Num(ValorCusto) + ","
                                        + "'" + UnidadeMedida + "',"
                                        + "'" + Tamanho + "',"
                                        + modFuncoes.CodConfig + ","
                                        + Funcoes.Num(UniSemDesc) + ","
                                        + "'" + Promocao + "',"
                                        + Desconto + ","
                                        + strMedidaA + ","
                                        + strMedidaB + ","
                                        + strQtdMedida + ","
                                        + "'" + DataAdd + "',"
                                        + "'" + modFuncoes.CodFunc + "',"
                                        + "'" + Autorizado + "','',"
                                        + "'" + strTabelaPreco + "',"
                                        + "'" + strAuxiliarItem + "');";
                            }
                        }
                        // Swaps the placeholders for Funcoes.Num of the sums; a sum of 0.0 reaches
                        // Num as the string "0.0".
                        Query = Query.trim().replace("*Custo*", Funcoes.Num(String.valueOf(dblCustoTotal))).trim().replace
                                ("*Total*", Funcoes.Num(String.valueOf(dblTotal)));
                        // strCodCli keeps "0" when no product-linked row was found, and then
                        // nothing is written. Funcoes.Inserir returning "OK" means success, and
                        // any other text is shown as an alert.
                        if (!strCodCli.equals("0")) {
                            String strResultado = Funcoes.Inserir(Query);
                            if (strResultado.equals("OK")) {
                                Funcoes.Mensagem(getActivity(), "O Pedido " + CodPed + " foi salvo com sucesso!");
                            } else {
                                Funcoes.Alerta(getActivity(), strResultado);
                            }
                        }
                    } catch (Exception e) {
                        Funcoes.Alerta(getActivity(), e.toString());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves one answer picked on the answers grid. parLinha is the composite key built in
     * CarregarResposta, split on "£" into the subcategory (vet[0], also stored in
     * modFuncoes.strCodSubCategoria) and the answer code (vet[1]). Returns "" on success, or the
     * exception text otherwise; a key without "£" ends in an ArrayIndexOutOfBoundsException whose
     * text is returned.
     */
    public static String AlterarResposta(String parLinha) {
        String strRetornar;
        try {
            String str = parLinha;
            String[] vet;
            vet = str.split("£");
            modFuncoes.strCodSubCategoria = vet[0].toString().trim();
            // New check-list path, in order: generate the code, reserve it in Ordens, insert the
            // header with the chosen client, the chosen car and today's date, then seed the items.
            // Seeding must come before the lookup because the lookup needs an item to find. The
            // found item is then pointed at the chosen answer with CheckOk 'True'. Switching to
            // "Alterar" afterwards makes the next answer reuse this check-list instead of creating
            // another.
            if (Cadastrar.equals("Cadastrar")) {
                String CodOrdem = GerarCodigo();
                Funcoes.Inserir("Insert Into Ordens (Cod, Tabela, CodConfig) "
                        + " Values(" + CodOrdem + ",'TotalCheckList',"
                        + modFuncoes.CodConfig + ");");
                Funcoes.Inserir("SET DATEFORMAT dmy Insert Into TotalCheckList (CodOrdens, CodCli, CodCarro, Data, CodConfig) "
                        + " Values(" + CodOrdem
                        + "," + modFuncoes.strCodCliCheckList
                        + "," + modFuncoes.strCodCarroCheckList
                        + ", '" + Funcoes.getData()
                        + "'," + modFuncoes.CodConfig
                        + ");");
                SalvarRespostas(CodOrdem);
                String codCheck = "";
                try {
                    ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.Codigo From (ItensCheckList left join  RespostasCHL on "
                            + "RespostasCHL.Codigo=ItensCheckList.CodResposta) left join TotalCheckList on "
                            + " ItensCheckList.CodOrdens = TotalCheckList.CodOrdens Where RespostasCHL.CodSubCat =  " + modFuncoes.strCodSubCategoria
                            + " And ItensCheckList.CodOrdens=" + CodOrdem + "  And TotalCheckList.CodConfig=" + modFuncoes.CodConfig
                            + " And ItensCheckList.CodConfig=" + modFuncoes.CodConfig);
                    while (rs.next()) {
                        codCheck = rs.getString("Codigo");
                    }
                } catch (SQLException e) {
                }
                Funcoes.Inserir("Update ItensCheckList set CodResposta=" + vet[1].toString().trim()
                        + ", CheckOk='True' "
                        + "  Where Codigo=" + codCheck);
                // Records the new code globally so the camera, signature, print, e-mail and reload
                // paths all work on this check-list. CarregarCheckList then refreshes the labels
                // and lblCheck.
                modFuncoes.strStatusGrid = "Categoria";
                modFuncoes.strCodOrdensCheckList = CodOrdem;
                CarregarCheckList(modFuncoes.strCodOrdensCheckList);
                Cadastrar = "Alterar";
                btnOk.setVisibility(View.VISIBLE);
            } else if (Cadastrar.equals("Alterar")) {
                String CodOrdem = lblCheck.getText().toString().replace("Cód. ", "");
                String codCheck = "Vazio";
                try {
                    ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.Codigo From (ItensCheckList left join  RespostasCHL on "
                            + "RespostasCHL.Codigo=ItensCheckList.CodResposta) left join TotalCheckList on "
                            + " ItensCheckList.CodOrdens = TotalCheckList.CodOrdens Where RespostasCHL.CodSubCat =  " + modFuncoes.strCodSubCategoria
                            + " And ItensCheckList.CodOrdens=" + CodOrdem + "  And TotalCheckList.CodConfig=" + modFuncoes.CodConfig
                            + " And ItensCheckList.CodConfig=" + modFuncoes.CodConfig);
                    while (rs.next()) {
                        codCheck = rs.getString("Codigo");
                    }
                } catch (SQLException e) {
                }
                if (!codCheck.equals("Vazio")) {
                    Funcoes.Inserir("Update ItensCheckList set CodResposta=" + vet[1].toString().trim()
                            + ", CheckOk='True' "
                            + "  Where Codigo=" + codCheck);
                } else {
                    Funcoes.Inserir("Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) "
                            + " Values(" + CodOrdem + "," + vet[1].toString().trim()
                            + ",'True',"
                            + modFuncoes.CodConfig + ");");
                }
                btnOk.setVisibility(View.VISIBLE);
            }
            strRetornar = "";
        } catch (Exception e) {
            strRetornar = e.toString();
        }
        return strRetornar;
    }

    /**
     * Counts the distinct answer texts in RespostasCHL, which become the column count of the
     * answers grid; for example, MANTER, OK, TROCA BREVE and SUBSTITUIR give 4. Returns 0 when the
     * query fails.
     */
    private int CalcularNumResposta() {
        int NumResposta = 0;
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Resposta From RespostasCHL Group by Resposta;");
            while (rs.next()) {
                NumResposta+=1;
            }
            rs.close();
        } catch (SQLException e) {
        }
        return NumResposta;
    }

    /**
     * Stores the trimmed, uppercased observation in the current check-list header. '&' becomes 'E'
     * and an apostrophe becomes an acute accent so the text fits inside the single-quoted SQL
     * literal; for example, "óleo & filtro d'ar" becomes "ÓLEO E FILTRO D´AR". It relies on
     * modFuncoes.strCodOrdensCheckList holding a code, and errors are ignored.
     */
    private void SalvarObs() {
        try {
            String Obs = txtObservacao.getText().toString().trim().toUpperCase().replace("&", "E").replace("'", "´");
            Funcoes.Inserir("Update TotalChecklist set Observacao='" + Obs + "' Where CodOrdens="
                    + modFuncoes.strCodOrdensCheckList
                    + " And CodConfig=" + modFuncoes.CodConfig + ";");
        } catch (Exception e) {
        }
    }

    /**
     * Fills the observation field from the header. When no header row exists, it clears the field
     * so text from an earlier check-list does not remain.
     */
    private void CarregarObs() {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Observacao From TotalChecklist "
                    + "Where CodOrdens=" + modFuncoes.strCodOrdensCheckList
                    + " And CodConfig=" + modFuncoes.CodConfig + ";");
            Boolean bolPassou = false;
            while (rs.next()) {
                txtObservacao.setText(rs.getString("Observacao"));
                bolPassou = true;
            }
            rs.close();
            if (bolPassou == false) {
                txtObservacao.getText().clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces whatever is in content_frame. A transaction keeps a single transition value, so the
     * later setTransition call wins and TRANSIT_FRAGMENT_OPEN is used. The transaction is not
     * added to the back stack.
     */
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    /**
     * Inflates the layout, locks portrait orientation and creates fresh lists, so each new
     * instance starts empty. It then binds the views, loads the categories and wires the
     * listeners. Finally it restores the car, client, check-list and observation from the
     * modFuncoes globals that are not "Vazio". An exception in the outer block shows an alert, and
     * the view is still returned with whatever setup finished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cadchecklist_lista, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            vetCodigo = new ArrayList<>();
            vetDescricao = new ArrayList<>();
            vetIcone = new ArrayList<>();
            vetCodCategoria = new ArrayList<>();
            vetCategoria = new ArrayList<>();
            vetSubCategoria = new ArrayList<>();
            vetCodResposta = new ArrayList<>();
            vetResDescricao = new ArrayList<>();
            vetResIcone = new ArrayList<>();
            lblPlaca = (TextView) view.findViewById(R.id.CheckList_Lista_lblPlaca);
            lblCor = (TextView) view.findViewById(R.id.CheckList_Lista_lblCor);
            lblModelo = (TextView) view.findViewById(R.id.CheckList_Lista_lblModelo);
            lblAno = (TextView) view.findViewById(R.id.CheckList_Lista_lblAno);
            lblCliente = (TextView) view.findViewById(R.id.CheckList_Lista_lblCliente);
            lblFantasia = (TextView) view.findViewById(R.id.CheckList_Lista_lblFantasia);
            lblCPF = (TextView) view.findViewById(R.id.CheckList_Lista_lblCPF);
            lblCheck = (TextView) view.findViewById(R.id.CheckList_Lista_lblCheck);
            lblCategoria = (TextView) view.findViewById(R.id.CheckList_Lista_lblCategoria);
            grdCategorias = (GridView) view.findViewById(R.id.CheckList_Lista_grdCategorias);
            grdCategorias.setVisibility(View.VISIBLE);
            grdResposta = (GridView) view.findViewById(R.id.CheckList_Lista_grdResposta);
            vetOpc = new ArrayList<String>();
            vetImage = new ArrayList<Integer>();
            txtObservacao = (EditText) view.findViewById(R.id.CheckList_Lista_txtObservacao);
            relTop = (RelativeLayout) view.findViewById(R.id.CheckList_Lista_relTop);
            relBottom = (RelativeLayout) view.findViewById(R.id.CheckList_Lista_relBottom);
            // Failures while loading categories are ignored so the rest of setup still runs; the
            // grid is then empty or partly filled.
            try {
                LimparCategorias();
                CarregarDados();
                CarregarCategorias();
            } catch (Exception e) {
            }
            grdCategorias = (GridView) view.findViewById(R.id.CheckList_Lista_grdCategorias);
            grdCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Whatever itemCadCategorias returns for this position becomes, as text,
                        // the category code used in the queries below.
                        String str = grdCategorias.getItemAtPosition(position).toString();
                        // A client and a car must be chosen first, because the first saved answer
                        // writes their codes into the new check-list header.
                        if (modFuncoes.strCodCliCheckList.equals("Vazio")) {
                            Funcoes.Mensagem(getActivity(), "Selecione o cliente!");
                        } else if (modFuncoes.strCodCarroCheckList.equals("Vazio")) {
                            Funcoes.Mensagem(getActivity(), "Selecione o veículo!");
                        } else {
                            // A tap loads answers only in "Categoria" mode; AlterarResposta,
                            // Cancelar and OK all set that mode.
                            if (modFuncoes.strStatusGrid.equals("Categoria")) {
                                modFuncoes.strCodCategoria = str;
                                try {
                                    ResultSet rs = Funcoes.CarregarRS("Select Descricao From Categoria Where Codigo="
                                            + modFuncoes.strCodCategoria);
                                    while (rs.next()) {
                                        lblCategoria.setText(rs.getString("Descricao"));
                                    }
                                } catch (SQLException e) {
                                }
                                // Runs clear, load, then bind, in that order: clearing keeps the
                                // previous category's answers out, and binding last makes the grid
                                // show the refilled lists.
                                LimparRespostas();
                                CarregarResposta();
                                CarregarRespostas();
                                modFuncoes.bolPassouGrid = true;
                            }
                        }
                    } catch (Exception e) {
                        Funcoes.Mensagem(getActivity(), e.toString());
                    }
                }
            });
            btnCliente = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnCliente);
            btnCliente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modFuncoes.bolBotaoNovo = true;
                    modFuncoes.TagClientes = "CheckList";
                    modFuncoes.strTelaAtual = "fgmClientes";
                    TrocaFragment(new fgmClientes());
                }
            });
            btnCarro = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnCarro);
            btnCarro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The car screen opens only after a client is chosen; otherwise a message asks
                    // for the client.
                    if (!modFuncoes.strCodCliCheckList.equals("Vazio")) {
                        modFuncoes.bolBotaoNovo = true;
                        modFuncoes.TagCarros = "CheckList";
                        modFuncoes.strTelaAtual = "fgmCarros";
                        TrocaFragment(new fgmCarros());
                    } else {
                        Funcoes.Mensagem(getActivity(), "Selecione o Cliente!");
                    }
                }
            });
            btnConsultar = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnConsultar);
            btnConsultar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modFuncoes.strTelaAtual = "fgmConCheckList";
                    TrocaFragment(new fgmConCheckList());
                }
            });
            btnCamera = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnCamera);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo screen opens only when the categories grid has items and a client
                    // and a car are chosen. fgmFotoCheckList.Cadastrar is set to "Alterar" when a
                    // check-list code exists and to "Cadastrar" otherwise.
                    if (grdCategorias.getCount() > 0) {
                        if (modFuncoes.strCodCliCheckList.equals("Vazio")) {
                            Funcoes.Mensagem(getActivity(), "Selecione o cliente!");
                        } else if (modFuncoes.strCodCarroCheckList.equals("Vazio")) {
                            Funcoes.Mensagem(getActivity(), "Selecione o veículo!");
                        } else {
                            if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")){
                                fgmFotoCheckList.Cadastrar = "Alterar";
                            }else{
                                fgmFotoCheckList.Cadastrar = "Cadastrar";
                            }
                            modFuncoes.strTelaAtual = "fgmFotoCheckList_Lista";
                            TrocaFragment(new fgmFotoCheckList());
                        }
                    }
                }
            });
            btnAssinar = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnAssinar);
            btnAssinar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signing needs an existing check-list code.
                    if (modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                        Funcoes.Mensagem(getActivity(), "Selecione o check-list!");
                    } else {
                        modFuncoes.TagAssinatura = "CheckList";
                        modFuncoes.strTelaAtual = "fgmAssinatura";
                        TrocaFragment(new fgmAssinatura());
                    }
                }
            });
            btnImp = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnImp);
            btnImp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A non-empty observation is saved first so the stored header is current
                        // before the report is built.
                        if (!TextUtils.isEmpty(txtObservacao.getText().toString())) {
                            SalvarObs();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Integer intCheck = 0;
                        if (intCheck != 0) {
                            Funcoes.Mensagem(getActivity(), "Selecione todas as resposta!");
                        } else {
                            if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                                try {
                                    // modFuncoes.CheckListListaPDF equal to "True" selects
                                    // relCheckTimbradoLista2, and any other value selects
                                    // relCheckTimbrado. A result other than "OK" shows a failure
                                    // message. The viewer below is in a separate try, so it is
                                    // launched either way.
                                    if (modFuncoes.CheckListListaPDF.equals("True")) {
                                        if (!relCheckTimbradoLista2.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList).equals("OK")) {
                                            Funcoes.Mensagem(getActivity(), "Falha ao exportar o PDF!");
                                        }
                                    } else {
                                        if (!relCheckTimbrado.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList).equals("OK")) {
                                            Funcoes.Mensagem(getActivity(), "Falha ao exportar o PDF!");
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    //INFORMA O CAMINHO DO ARQUIVO ONDE O PDF FOI SALVO
                                    File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");
                                    //ABRE O PDF PARA EXIBIÇÃO
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // For code 42 the file is Check_42.pdf in the NANO folder of
                                    // external storage; the e-mail button attaches the same path.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // From Lollipop on, the file is exposed through FileProvider
                                    // with authority package name plus ".provider", and a
                                    // temporary read grant is added. On older versions a file URI
                                    // is used, and the setFlags call there replaces the earlier
                                    // flags with CLEAR_TOP alone.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Uri path = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                        intent.setDataAndType(path, "application/pdf");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // For Read permission
                                    } else {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setDataAndType(Uri.fromFile(direct), "application/pdf");
                                    }
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            btnEnviar = (ImageButton) view.findViewById(R.id.CheckList_Lista_btnEnviar);
            btnEnviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(txtObservacao.getText().toString())) {
                            SalvarObs();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Integer intCheck = 0;
                        if (intCheck != 0) {
                            Funcoes.Mensagem(getActivity(), "Selecione todas as resposta!");
                        } else {
                            if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                                //ENVIAR PDF POR EMAIL...
                                if (modFuncoes.CheckListListaPDF.equals("True")) {
                                    // The mail intent is built only when the report returns "OK";
                                    // unlike the print button, a failed export shows no message
                                    // here.
                                    if (relCheckTimbradoLista2.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList).equals("OK")) {
                                        // strEmail stays " " when the client row is missing, and
                                        // the CASE turns a null e-mail into an empty string. A
                                        // query failure shows an alert, but the intent is still
                                        // built.
                                        String strEmail = " ";
                                        try {
                                            ResultSet rs = Funcoes.CarregarRS("Select Case When Email is not NULL Then Email Else '' End " +
                                                    " as Email From Cliente Where Codigo=" + modFuncoes.strCodCliCheckList);
                                            while (rs.next()) {
                                                strEmail = rs.getString("Email");
                                            }
                                            rs.close();
                                        } catch (SQLException p) {
                                            Funcoes.Alerta(getActivity(), p.toString());
                                        }
                                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        emailIntent.setType("application/pdf");
                                        //EMAIL - FINAL
                                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{strEmail});
                                        //TÍTULO
                                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check_" + modFuncoes.strCodOrdensCheckList);
                                        //TEXTO FINAL
                                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "CheckList_Lista Nº " + modFuncoes.strCodOrdensCheckList + " enviado em " + Funcoes.getDataHora() + ".");
                                        //INFORMA O CAMINHO DO PDF
                                        File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");
                                        // This path always uses FileProvider, with no version
                                        // check.
                                        Uri file = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                        emailIntent.putExtra(Intent.EXTRA_STREAM, file);
                                        // The chooser lets the user pick the sending app;
                                        // EXTRA_EMAIL carries the single recipient in an array.
                                        startActivity(Intent.createChooser(emailIntent, "Enviar"));
                                    }
                                } else {
                                    if (relCheckTimbrado.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList).equals("OK")) {
                                        String strEmail = " ";
                                        try {
                                            ResultSet rs = Funcoes.CarregarRS("Select Case When Email is not NULL Then Email Else '' End " +
                                                    " as Email From Cliente Where Codigo=" + modFuncoes.strCodCliCheckList);
                                            while (rs.next()) {
                                                strEmail = rs.getString("Email");
                                            }
                                            rs.close();
                                        } catch (SQLException p) {
                                            Funcoes.Alerta(getActivity(), p.toString());
                                        }
                                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        emailIntent.setType("application/pdf");
                                        //EMAIL - FINAL
                                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{strEmail});
                                        //TÍTULO
                                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check_" + modFuncoes.strCodOrdensCheckList);
                                        //TEXTO FINAL
                                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "CheckList_Lista Nº " + modFuncoes.strCodOrdensCheckList + " enviado em " + Funcoes.getDataHora() + ".");
                                        //INFORMA O CAMINHO DO PDF
                                        File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");
                                        Uri file = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                        emailIntent.putExtra(Intent.EXTRA_STREAM, file);
                                        startActivity(Intent.createChooser(emailIntent, "Enviar"));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            btnCancelar = (Button) view.findViewById(R.id.CheckList_Lista_btnCancelar);
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the chosen client, car and check-list, returns to category mode with
                    // a new check-list pending, and replaces this screen with a fresh instance so
                    // onCreateView starts blank.
                    modFuncoes.strCodCliCheckList = "Vazio";
                    modFuncoes.strCodCarroCheckList = "Vazio";
                    modFuncoes.strCodOrdensCheckList = "Vazio";
                    modFuncoes.strStatusGrid = "Categoria";
                    Cadastrar = "Cadastrar";
                    modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                    TrocaFragment(new fgmCadCheckListLista());
                }
            });
            btnOk = (Button) view.findViewById(R.id.CheckList_Lista_btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(txtObservacao.getText().toString())) {
                            SalvarObs();
                        }
                    } catch (Exception e) {
                    }
                    // The code is read from the label before the UI is reset, and SalvarPedido
                    // runs last. strCodOrdensCheckList and Cadastrar are left unchanged, so
                    // further answers still go to the same check-list.
                    String CodOrdem = lblCheck.getText().toString().replace("Cód. ", "");
                    try {
                        LimparCategorias();
                        CarregarDados();
                        CarregarCategorias();
                    } catch (Exception e) {
                    }
                    lblCategoria.setText("Categoria");
                    bolResposta = false;
                    modFuncoes.strStatusGrid = "Categoria";
                    grdCategorias.setVisibility(View.VISIBLE);
                    grdResposta.setVisibility(View.INVISIBLE);
                    SalvarPedido(CodOrdem);
                }
            });
            txtObservacao = (EditText) view.findViewById(R.id.CheckList_Lista_txtObservacao);
            // Saves the observation whenever the field loses focus with text in it. An empty field
            // is never saved, so clearing the text leaves the stored observation as it was.
            txtObservacao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (!TextUtils.isEmpty(txtObservacao.getText().toString())) {
                            try {
                                SalvarObs();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
            // Car and client are restored from the globals first. CarregarCheckList then reloads
            // both from the header and fills in any missing items through VerificarSubCategoria.
            try {
                if (!modFuncoes.strCodCarroCheckList.equals("Vazio")) {
                    CarregarCarro(modFuncoes.strCodCarroCheckList);
                }
            } catch (Exception e) {
            }
            try {
                if (!modFuncoes.strCodCliCheckList.equals("Vazio")) {
                    CarregarCliente(modFuncoes.strCodCliCheckList);
                }
            } catch (Exception e) {
            }
            if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                CarregarCheckList(modFuncoes.strCodOrdensCheckList);
            }
            if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                CarregarObs();
            }
            // The answers grid starts hidden, with one column per distinct answer text.
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, and the outer catch turns that into an alert.
            grdResposta.setVisibility(View.INVISIBLE);
            getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
            grdResposta.setNumColumns(CalcularNumResposta());
            relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
            relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
        } catch (Exception e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
        return view;
    }
}
