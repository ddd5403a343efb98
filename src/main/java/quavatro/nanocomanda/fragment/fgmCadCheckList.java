/*
 * Runs a vehicle checklist screen. The user picks a client and a car on other screens, then drills
 * through three grids (categories, subcategories, answers) that are filled from SQL queries. The
 * first answer picked creates the checklist header and one item row per subcategory; each later
 * pick updates the item row for the chosen subcategory. State is shared through static fields of
 * modFuncoes (client, car and checklist codes, the grid stage, the chosen category and
 * subcategory), where "Vazio" marks an unset value, and through the static Cadastrar mode flag.
 * Each grid reads parallel ArrayLists that are refreshed by a Limpar call followed by Carregar
 * calls. The OK button can build a sales order from answers linked to products, and other buttons
 * print or e-mail a PDF, open the camera or switch screens.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemCadCategorias;
import quavatro.nanocomanda.item.itemCadCheckList;
import quavatro.nanocomanda.item.itemMsg;
import quavatro.nanocomanda.modFuncoes;
import quavatro.nanocomanda.rel.relCheckTimbrado;
import quavatro.nanocomanda.rel.relCheckTimbradoLista;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The lists and view references are rebuilt in every onCreateView, while anything that must
 * outlive a screen switch lives in static fields here or in modFuncoes.
 */
public class fgmCadCheckList extends Fragment {

    /**
     * Static mode flag that survives fragment replacement. "Cadastrar" makes the next answer click
     * create a new checklist. "Alterar" makes it update the checklist whose code is shown in
     * lblCheck. btnCancelar resets it to "Cadastrar".
     */
    public static String Cadastrar = "Cadastrar";

    ImageButton btnCliente, btnCarro, btnConsultar, btnCamera, btnAssinar, btnImp, btnEnviar, btnCamRes;
    Button btnCancelar, btnOk;
    TextView lblPlaca, lblCor, lblModelo, lblAno, lblCliente, lblFantasia, lblCPF;
    TextView lblCheck, lblCategoria, lblResposta;
    GridView grdSubCategorias, grdCategorias, grdRespostas;
    /**
     * Parallel lists: index i of vetCodigo, vetDescricao and vetIcone describe one category, and
     * the vetSub and vetResposta lists work the same way for subcategories and answers. vetOpc and
     * vetImage feed the photo dialog.
     */
    ArrayList<String> vetOpc, vetCodigo, vetDescricao, vetSubCodigo, vetSubDescricao, vetRespostaCodigo, vetRespostaDescricao;
    ArrayList<byte[]> vetRespostaIcone;
    ArrayList<Integer> vetImage;
    ArrayList<Bitmap> vetIcone, vetSubIcone;
    /**
     * bolResposta becomes true only when a clicked answer code is found in RespostasCHL. It gates
     * the camera button and is cleared by the OK button.
     */
    Boolean bolResposta = false, bolPassou = false;
    /**
     * Request code for the camera capture started by btnCamRes. onActivityResult matches on it.
     */
    private static final int CAM_REQUEST = 0;
    /**
     * Request code for the image picker started from the photo dialog.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Last camera thumbnail received. MsgFoto shows it in the tapped slot.
     */
    private Bitmap bitmap;
    /**
     * Kept as a field so the list item listener can dismiss the dialog after starting the picker.
     */
    AlertDialog ad = null;
    ListView lstMsg;

    /**
     * Handles only camera results. A cancelled result or null data is ignored. The thumbnail is
     * stored on the ItensCheckList row that belongs to the open checklist and the currently
     * selected subcategory.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(resultCode != Activity.RESULT_CANCELED && data != null) {
            if (requestCode == CAM_REQUEST) {
                // With no output URI on the capture intent, the camera app returns a small
                // thumbnail Bitmap under the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");

                // lblCheck holds "Cód. " followed by the code, as written by CarregarCheckList, so
                // removing the prefix recovers the code; for example, "Cód. 42" gives "42".
                String CodOrdem = lblCheck.getText().toString().replace("Cód. ", "");
                String codCheck = "";

                try {
                    ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.Codigo From (ItensCheckList left join  RespostasCHL on RespostasCHL.Codigo=ItensCheckList.CodResposta) " +
                            "left join TotalCheckList on  ItensCheckList.CodOrdens = TotalCheckList.CodOrdens " +
                            "Where RespostasCHL.CodSubCat =  " + modFuncoes.strCodSubCategoria +
                            " And ItensCheckList.CodOrdens=" + CodOrdem +
                            "  And TotalCheckList.CodConfig=" + modFuncoes.CodConfig);
                    // When several rows match, the loop leaves codCheck holding the last one.
                    while (rs.next()) {
                        codCheck = rs.getString("Codigo");
                    }
                } catch (SQLException e) {

                }

                // The code found is concatenated into the WHERE clause; the image bytes are bound
                // to the "?" parameter by Funcoes.SalvarImg.
                SalvarImg("Update ItensCheckList set Foto=? Where Codigo=" + codCheck, bitmap);
            }
        }
    };

    /**
     * Builds and shows a dialog of five photo slots. Before it is shown, the list is rebuilt in a
     * fixed order: LimparMsg empties the lists, CarregarItem adds the slots and CarregarMsg binds
     * the adapter. Of the slots, only "Foto 1" has an action.
     */
    public void MsgFoto(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Foto do veículo");
        lstMsg = new ListView(getActivity());
        lstMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {

                // Each row is the itemMsg layout, so the label and the picture are looked up
                // inside the clicked row by id.
                ViewGroup vg = (ViewGroup) view;
                TextView txt =  (TextView) vg.findViewById(R.id.layoutmsg_lblObs);
                ImageView picIcone = (ImageView) vg.findViewById(R.id.layoutmsg_picFoto);

                // Rows are told apart by their visible label text, not by position.
                if (txt.getText().toString().equals("Foto 1")) {
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // Opens a chooser for any openable image. The result comes back through
                        // onActivityResult under REQUEST_CODE.
                        startActivityForResult(intent, REQUEST_CODE);
                        ad.dismiss();
                    }
                    catch (Exception ERR)
                    {
                        Funcoes.Alerta(getActivity(), ERR.toString());
                        // Returning here leaves the slot picture unchanged when the picker could
                        // not be started.
                        return;
                    }

                    try {

                        // The image is cleared and the drawing cache dropped before the current
                        // camera thumbnail is set. A null bitmap leaves the slot empty.
                        picIcone.setImageBitmap(null);
                        picIcone.destroyDrawingCache();

                        picIcone.setImageBitmap(bitmap);
                    }catch (Exception e){

                    }

                } else if (txt.getText().toString().equals("Foto 2")) {

                }else if (txt.getText().toString().equals("Foto 3")) {

                }else if (txt.getText().toString().equals("Foto 4")) {

                }else if (txt.getText().toString().equals("Foto 5")) {

                }

            }

        });

        // Any failure while rebuilding the slot list is shown as an alert, and the dialog is still
        // created with whatever rows were bound.
        try {
            LimparMsg();
            CarregarItem();
            CarregarMsg();
        }
        catch (Exception ERR)
        {
            Funcoes.Alerta(getActivity(), ERR.toString());
        }

        builder.setView(lstMsg);
        // The only button, labelled Cancel, just closes the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.dismiss();
                }
                catch (Exception ERR)
                {

                }
            }
        });

        ad = builder.create();
        ad.show();

    }

    /**
     * Appends five slots with the same placeholder drawable. Nothing clears the lists here, so
     * LimparMsg must run first; for example, two calls without clearing would give ten rows.
     */
    public void CarregarItem(){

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

    /**
     * Binds the slot lists to the dialog list view. Both lists must already have matching lengths.
     */
    public void CarregarMsg(){
        itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
        lstMsg.setAdapter(adapter);
    }

    /**
     * Empties vetOpc and vetImage so the next CarregarItem starts from zero. The throwaway adapter
     * is cleared and notified first, and the explicit clears after it leave both lists empty.
     */
    public void LimparMsg(){
        itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);

        adapter.clear();
        adapter.notifyDataSetChanged();

        vetOpc.clear();
        vetImage.clear();
    }

    /**
     * Fills the category lists from categories reached through subcategories that have answers.
     * The GROUP BY lists each category once, however many answers it has. A second query per
     * category loads its icon blob and decodes it into a Bitmap.
     */
    private void CarregarDados(){

        try
        {
            ResultSet rs = Funcoes.CarregarRS("Select Categoria.Codigo, Categoria.Descricao " +
                    "From (Categoria Left join  SubCategoria on SubCategoria.CodCategoria=Categoria.Codigo) " +
                    "Right Join RespostasCHL on RespostasCHL.CodSubCat= SubCategoria.Codigo  " +
                    "Group by Categoria.Codigo, Categoria.Descricao;");
            while (rs.next()) {

                vetCodigo.add(rs.getString("Codigo"));
                vetDescricao.add(rs.getString("Descricao"));

                ResultSet rsIcone = Funcoes.CarregarRS("Select Icone From Categoria Where Codigo=" + rs.getString("Codigo"));
                while (rsIcone.next()) {
                    // Decodes the whole blob from offset 0. A category with no icon row adds no
                    // entry to vetIcone.
                    Bitmap bmp = BitmapFactory.decodeByteArray(rsIcone.getBytes("Icone"), 0, rsIcone.getBytes("Icone").length);
                    vetIcone.add(bmp);
                }

            }

            // An SQLException raised inside the loop skips this close and is reported through
            // Funcoes.Alerta.
            rs.close();
        }
        catch(SQLException sqlex)
        {
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }

    }

    /**
     * Binds the category grid to the three category lists. It must run after CarregarDados has
     * filled them.
     */
    public void CarregarCategorias(){
        itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetCodigo, vetDescricao, vetIcone);
        grdCategorias.setAdapter(adapter);
    }

    /**
     * Empties the category lists so CarregarDados does not append to the previous contents.
     */
    public void LimparCategorias(){
        itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetCodigo, vetDescricao, vetIcone);

        adapter.clear();
        adapter.notifyDataSetChanged();

        vetCodigo.clear();
        vetDescricao.clear();
        vetIcone.clear();
    }

    /**
     * Loads the subcategories of modFuncoes.strCodCategoria that have at least one answer,
     * together with their icons.
     */
    private void CarregarSubCat(){

        try
        {
            ResultSet rs = Funcoes.CarregarRS("Select SubCategoria.Codigo, SubCategoria.Descricao " +
                    "From SubCategoria  Right Join RespostasCHL on RespostasCHL.CodSubCat=SubCategoria.Codigo  " +
                    "Where CodCategoria=" + modFuncoes.strCodCategoria + " Group by SubCategoria.Codigo, SubCategoria.Descricao");

            while (rs.next()) {

                vetSubCodigo.add(rs.getString("Codigo"));
                vetSubDescricao.add(rs.getString("Descricao"));

                ResultSet rsIcone = Funcoes.CarregarRS("Select Icone From SubCategoria Where Codigo=" + rs.getString("Codigo"));
                while (rsIcone.next()) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(rsIcone.getBytes("Icone"), 0, rsIcone.getBytes("Icone").length);
                    vetSubIcone.add(bmp);
                }

                // The visibility switch happens only inside the loop. If the category has no
                // subcategory with answers, the category grid stays in front.
                grdSubCategorias.setVisibility(View.VISIBLE);
                grdCategorias.setVisibility(View.INVISIBLE);
            }
            rs.close();
        }
        catch(SQLException sqlex)
        {
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }

    }

    /**
     * Binds the subcategory grid. This reuses the category item adapter with the subcategory
     * lists.
     */
    public void CarregarSubCategorias(){
        itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetSubCodigo, vetSubDescricao, vetSubIcone);
        grdSubCategorias.setAdapter(adapter);
    }

    /**
     * Empties the subcategory lists before CarregarSubCat refills them.
     */
    public void LimparSubCategorias(){
        itemCadCategorias adapter = new itemCadCategorias(getActivity(), vetSubCodigo, vetSubDescricao, vetSubIcone);

        adapter.clear();
        adapter.notifyDataSetChanged();

        vetSubCodigo.clear();
        vetSubDescricao.clear();
        vetSubIcone.clear();
    }

    /**
     * Loads the answers of modFuncoes.strCodSubCategoria. Their icons are kept as raw bytes for
     * itemCadCheckList.
     */
    private void CarregarResposta() {

        try {
            ResultSet rs = Funcoes.CarregarRS("Select RespostasCHL.Codigo, RespostasCHL.Resposta, RespostasCHL.Icone, " +
                    " Case When RespostasCHL.CodProd is not NULL Then RespostasCHL.CodProd Else '' End as CodProd, " +
                    " Case When Produto.CodigoInterno is not NULL Then Produto.CodigoInterno Else '' End as CodigoInterno " +
                    "From (RespostasCHL left Join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) " +
                    " Left Join Produto on RespostasCHL.CodProd=Produto.Codigo " +
                    "Where SubCategoria.Codigo=" + modFuncoes.strCodSubCategoria);

            while (rs.next()) {

                vetRespostaCodigo.add(rs.getString("Codigo"));
                vetRespostaDescricao.add(rs.getString("Resposta"));
                vetRespostaIcone.add(rs.getBytes("Icone"));

                // As with subcategories, the answer grid is brought forward only when at least one
                // answer row exists.
                grdSubCategorias.setVisibility(View.INVISIBLE);
                grdCategorias.setVisibility(View.INVISIBLE);
                grdRespostas.setVisibility(View.VISIBLE);
            }
            rs.close();
        } catch (SQLException sqlex) {
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }

    }

    /**
     * Binds the answer grid to the answer lists.
     */
    public void CarregarRespostas(){
        itemCadCheckList adapter = new itemCadCheckList(getActivity(), vetRespostaCodigo, vetRespostaDescricao, vetRespostaIcone);
        grdRespostas.setAdapter(adapter);
    }

    /**
     * Empties the answer lists. Every answer click and every subcategory click calls this before
     * reloading.
     */
    public void LimparRespostas(){
        itemCadCheckList  adapter = new itemCadCheckList (getActivity(), vetRespostaCodigo, vetRespostaDescricao, vetRespostaIcone);

        adapter.clear();
        adapter.notifyDataSetChanged();

        vetRespostaCodigo.clear();
        vetRespostaDescricao.clear();
        vetRespostaIcone.clear();

    }

    /**
     * Shows the car with code parCodigo, but only if it has a client. The CASE expressions turn
     * null columns into empty strings. If no row matches, the labels and
     * modFuncoes.strCodCarroCheckList keep their previous values.
     */
    public void CarregarCarro(String parCodigo)
    {
        try {
            String queryString = "Select Carro.Codigo, Placa, " +
                    "Case When Modelo is not NULL Then Modelo Else '' End as Modelo, " +
                    " Case When KM is not NULL Then KM Else '' End as KM, " +
                    "Case When Ano is not NULL Then Ano Else '' End as Ano, " +
                    " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel, " +
                    " Case When Cor is not NULL Then Cor Else '' End as Cor, " +
                    "Case When Motor is not NULL Then Motor Else '' End as Motor, " +
                    " CodCli, Cliente.Nome " +
                    "From Carro Left Join Cliente on Carro.CodCli = Cliente.Codigo " +
                    "Where CodCli is not null And  Carro.Codigo=" + parCodigo + " Order by Carro.Codigo asc";

            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next()) {

                // Stores the code as read back from the database, which later inserts and checks
                // use.
                modFuncoes.strCodCarroCheckList = rs.getString("Codigo");

                lblPlaca.setText(rs.getString("Placa"));
                lblModelo.setText(rs.getString("Modelo"));
                lblCor.setText(rs.getString("Cor"));
                lblAno.setText(rs.getString("Ano"));

            }
            rs.close();
        }
        catch(SQLException sqlex)
        {
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }
    }

    /**
     * Shows the client with code parCodigo and stores its code in modFuncoes.strCodCliCheckList.
     * An empty CPF or trade name is shown as "-".
     */
    public void CarregarCliente(String parCodigo)
    {
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome, CPF, " +
                    " Case when Fantasia is not null then Fantasia else '' end as Fantasia " +
                    " From Cliente Where Codigo=" + parCodigo.trim());

            while (rs.next()) {

                modFuncoes.strCodCliCheckList = rs.getString("Codigo");

                lblCliente.setText(rs.getString("Nome"));

                String CPF = rs.getString("CPF");
                // A null or zero-length CPF is shown as "-".
                if (CPF == null || CPF.length() == 0){
                    lblCPF.setText("-");
                }else {
                    lblCPF.setText(rs.getString("CPF"));
                }

                // The CASE turns a null Fantasia into an empty string, and the trim makes a blank
                // one count as empty too; for example, "  " is shown as "-".
                if (rs.getString("Fantasia").trim().length() == 0) {
                    lblFantasia.setText("-");
                } else {
                    lblFantasia.setText(rs.getString("Fantasia"));
                }

            }
            rs.close();
        }
        catch(SQLException sqlex)
        {
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }
    }

    /**
     * Loads a checklist header by code and config, shows its client and car, and writes "Cód.
     * <code>" into lblCheck, which the other handlers parse back. VerificarSubCategoria then adds
     * any missing item rows. It runs outside the try, so it also runs after a query error.
     */
    private void CarregarCheckList(String parOrdens){

        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, CodCli, CodCarro From TotalCheckList " +
                    " Where CodOrdens=" + parOrdens +
                    " And CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {

                CarregarCliente(rs.getString("CodCli"));

                CarregarCarro(rs.getString("CodCarro"));

            }
            rs.close();

            lblCheck.setText("Cód. " + parOrdens);
        }catch (SQLException e){
            Funcoes.Alerta(getActivity(), e.toString());
        }
        VerificarSubCategoria(parOrdens);
    }

    /**
     * Makes sure the checklist has an item row for every subcategory of the current config. For
     * each subcategory, it counts the checklist's items whose answer belongs to that subcategory.
     * When the count is 0, it queues an insert of the subcategory's first answer with CheckOk
     * 'False'. For example, with three subcategories of which one has no item, exactly one insert
     * is built. A subcategory without answers queues nothing.
     */
    private void VerificarSubCategoria(String parOrdens){
        // "Vazio" marks that no statement has been built yet. It is checked before anything is
        // executed.
        String strQuery = "Vazio";
        Boolean bolPassou = false;
        try {

            ResultSet rs = Funcoes.CarregarRS("Select SubCategoria.Codigo From SubCategoria " +
                    "Left Join Categoria on  SubCategoria.CodCategoria=Categoria.Codigo Where Categoria.CodConfig=" + modFuncoes.CodConfig + ";");
            while (rs.next()) {

                ResultSet rsSub = Funcoes.CarregarRS("Select Count(*) as Result From (((ItensCheckList left Join RespostasCHL  on ItensCheckList.CodResposta=RespostasCHL.Codigo)" +
                        " left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) left Join Categoria on Categoria.Codigo=SubCategoria.CodCategoria) " +
                        "Left Join TotalCheckList  on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens " +
                        "Where TotalCheckList.CodOrdens=" + parOrdens + "  And TotalCheckList.CodConfig=" + modFuncoes.CodConfig +
                        " And SubCategoria.Codigo=" + rs.getString("Codigo") + ";");
                while (rsSub.next()) {

                    if (rsSub.getInt("Result") == 0){

                        try {
                            ResultSet rsResposta = Funcoes.CarregarRS("Select Top 1 Codigo From RespostasCHL  Where CodSubCat=" + rs.getString("Codigo") + ";");
                            while (rsResposta.next()) {

                                // The local bolPassou tells the first statement, which replaces
                                // the marker, apart from later ones, which are appended after a
                                // newline so that one batch is sent.
                                if (!bolPassou) {

                                    strQuery = "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) " +
                                            " Values(" + parOrdens + "," + rsResposta.getString("Codigo") + ",'False'," +
                                            modFuncoes.CodConfig + ");";

                                    bolPassou = true;
                                } else {

                                    strQuery += "\n" + "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) "
                                            + " Values(" + parOrdens + "," + rsResposta.getString("Codigo") + ",'False'," +
                                            modFuncoes.CodConfig + ");";
                                }

                            }
                            // A failure on one subcategory is swallowed so that the other
                            // subcategories are still checked.
                            rsResposta.close();
                        }catch (SQLException sqlex){

                        }
                    }
                }
            }
            rs.close();
        }catch (SQLException sqlex){
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }
        // All queued inserts go to the database in a single Funcoes.Inserir call. Nothing is sent
        // when none were queued.
        if(!strQuery.equals("Vazio")) {
            Funcoes.Inserir(strQuery);
        }

    }

    /**
     * Returns the next checklist code: the highest Cod recorded in Ordens for TotalCheckList in
     * this config, plus 1. The CASE gives 0 when there are none, so the first code is "1". For
     * example, a maximum of 41 gives "42". If the query fails, "0" is returned.
     */
    private String GerarCodigo(){

        int intCod = 0;

        try {
            String queryString = "Select Case When Max(Cod) is not NULL Then Max(Cod) Else 0 End as Cod " +
                    " From Ordens Where Tabela='TotalCheckList' And CodConfig=" + modFuncoes.CodConfig;
            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next()) {
                intCod = Integer.valueOf(rs.getString("Cod")) + 1;
            }
            rs.close();

        }
        catch(SQLException sqlex)
        {
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }

        return String.valueOf(intCod);
    }

    /**
     * Creates one unchecked item row for every subcategory returned by the join, using each
     * subcategory's first answer (SQL Server "Top 1"). Unlike VerificarSubCategoria, it does not
     * look for existing rows, so it is called only right after a new header is inserted.
     */
    public void SalvarRespostas(String parCodOrdens){

        String strQuery = "Vazio";
        Boolean bolPassou = false;

        try {

            ResultSet rs = Funcoes.CarregarRS("Select SubCategoria.Codigo From SubCategoria Left Join Categoria on  SubCategoria.CodCategoria=Categoria.Codigo;");
            while (rs.next()) {
                try {
                    ResultSet rsResposta = Funcoes.CarregarRS("Select Top 1 Codigo From RespostasCHL  Where CodSubCat=" + rs.getString("Codigo") + ";");
                    while (rsResposta.next()) {

                        if (!bolPassou) {

                            strQuery = "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) " +
                                    " Values(" + parCodOrdens + "," + rsResposta.getString("Codigo") + ",'False'," +
                                    modFuncoes.CodConfig + ");";

                            bolPassou = true;
                        } else {

                            strQuery += "\n" + "Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig) "
                                    + " Values(" + parCodOrdens + "," + rsResposta.getString("Codigo") + ",'False'," +
                                    modFuncoes.CodConfig + ");";
                        }

                    }
                    // A failure for one subcategory is swallowed and the loop continues with the
                    // next one.
                    rsResposta.close();
                }catch (SQLException sqlex){

                }
            }
            rs.close();
        }catch (SQLException sqlex){
            Funcoes.Alerta(getActivity(), sqlex.toString());
        }

        // The whole batch is sent in a single call. The call is skipped when no subcategory
        // produced a statement.
        if(!strQuery.equals("Vazio")) {
            Funcoes.Inserir(strQuery);
        }
    }

    /**
     * Compresses the bitmap to PNG and hands the bytes to Funcoes.SalvarImg with the given
     * statement. PNG is lossless, so the quality argument of 10 has no effect. Any failure,
     * including a null bitmap, is shown as an alert.
     */
    private void SalvarImg(String parQuery, Bitmap parBmp){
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
     * Builds a sales order from a checklist, at most once: only when no TotalConsig row references
     * this checklist, and only when all its items share one CheckOk value. A single script is
     * assembled: an Ordens row that reserves the order code, a TotalConsig header with *Total* and
     * *Custo* placeholders, and one ItensConsig insert per item whose answer is linked to a
     * product. The placeholders are replaced with the summed values before the script is sent.
     */
    private void SalvarPedido(String parCodOrdem){

        int intTotal = 0;
        try {

            // If this query fails, intTotal stays 0 and the order is still built.
            ResultSet rsCount = Funcoes.CarregarRS("Select Count(CheckList) as Total From TotalConsig " +
                    " Where CheckList=" + parCodOrdem + " And CodConfig=" + modFuncoes.CodConfig + ";");
            while (rsCount.next()) {
                intTotal = rsCount.getInt("Total");
            }
        }catch (Exception e){

        }

        if (intTotal == 0) {

            int count = 0;
            Boolean bolPassou = false;

            // The order code comes from Funcoes.GerarCodPedido, based on the highest TotalConsig
            // code recorded in Ordens for this config.
            Integer CodPed = Funcoes.GerarCodPedido("Select MAX(CONVERT(INTEGER, Cod)) As CodPedido From Ordens Where CodConfig=" + modFuncoes.CodConfig + " And Tabela='TotalConsig'");

            // ---------- TOTAL CONSIG -----------
            String Query = "Insert Into Ordens (Tabela, Cod, CodConfig) Values('TotalConsig'," + CodPed + "," + modFuncoes.CodConfig + ");";

            try {

                ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.CheckOk From (ItensCheckList left Join RespostasCHL on ItensCheckList.CodResposta=RespostasCHL.Codigo) " +
                        " left join TotalCheckList on TotalCheckList.CodOrdens =  ItensCheckList.CodOrdens" +
                        " Where TotalCheckList.CodOrdens=" + parCodOrdem + " And " +
                        " TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " Group by ItensCheckList.CheckOk;");
                // Counts the distinct CheckOk values among the checklist's items. For example,
                // items that are all 'True' give 1, while a mix of 'True' and 'False' gives 2 and
                // no order is built.
                while (rs.next()) {
                    count++;
                }

                // Apart from a text placeholder in the header insert, strCodCli stays "0" unless
                // the header query below returns a row. That happens only when at least one answer
                // carries a product.
                if (count == 1) {

                    String strCodCli = "0";
                    String strPlaca = null;
                    String strModelo = null;
                    String strCor = null;
                    String strAno = null;
                    String strMotor = null;

                    ResultSet rsTotal = Funcoes.CarregarRS("Select TotalCheckList.CodCli, TotalCheckList.CodCarro, Carro.Placa, " +
                            " Carro.Modelo, Carro.Cor, Carro.Ano, Carro.Motor " +
                            " From (((ItensCheckList left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) " +
                            " left join TotalCheckList on TotalCheckList.CodOrdens =  ItensCheckList.CodOrdens) " +
                            " left join Carro on Carro.Codigo=TotalCheckList.CodCarro) " +
                            " left join Produto on  Produto.Codigo=RespostasCHL.CodProd " +
                            " Where TotalCheckList.CodOrdens=" + parCodOrdem + " And " +
                            " TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " And RespostasCHL.CodProd is not null " +
                            " Group by TotalCheckList.CodCli, TotalCheckList.CodCarro, Carro.Placa, Carro.Modelo, " +
                            " Carro.Cor, Carro.Ano, Carro.Motor;");
                    // Only the last grouped row is kept for the header values.
                    while (rsTotal.next()) {

                        strCodCli = rsTotal.getString("CodCli");
                        strPlaca = rsTotal.getString("Placa");
                        strModelo = rsTotal.getString("Modelo");
                        strCor = rsTotal.getString("Cor");
                        strAno = rsTotal.getString("Ano");
                        strMotor = rsTotal.getString("Motor");
                    }

                    String strAuxiliar = Funcoes.Auxiliar();

                    // SET DATEFORMAT dmy makes the server read the date strings as day-month-year.
                    // String.valueOf turns a null column into the text "null". Doubling single
                    // quotes keeps each value inside its SQL literal.
                    Query += "\n\n" + "SET DATEFORMAT dmy Insert Into TotalConsig (CodOrdens, Data, CodCli, Total, Descricao, " +
                            " Status, Custo, Desconto, Entrega, CodFunc, CodConfig, Acrescimo, DataRetirada, DataEntrega, Comanda, " +
                            " StatusPedido, Placa, Modelo, Cor, Ano, Motor, NivelCombustivel, KMSaida, KMEntrada, Seguro, " +
                            " Sinistro, UsuarioAlt, CheckList, ValorFrete, AuxiliarPed, Operador) Values(" +
                            CodPed + ",'" + Funcoes.getData() + "',"
                            + strCodCli + "," + "*Total*" + ",'','Pendente'," + "*Custo*" + "," + "'|','',"
                            + modFuncoes.CodFunc + "," + modFuncoes.CodConfig + ",'0,00|0,00','" + Funcoes.getData() + "',"
                            + "'" + Funcoes.getData() + "','','','" + String.valueOf(strPlaca).replace("'", "''") + "','" + String.valueOf(strModelo).replace("'", "''") + "','" +
                            String.valueOf(strCor).replace("'", "''") + "'," + "'" + String.valueOf(strAno).replace("'", "''") + "','" + String.valueOf(strMotor).replace("'", "''") + "','','0','0','','','','"
                            + parCodOrdem + "',0," + "'" + strAuxiliar + "',"
                            + "'" + modFuncoes.NomeFunc + "');";

                    // ---------- ITENS CONSIG -----------
                    try {

                        ResultSet rsItens = Funcoes.CarregarRS("Select 1 as Qtd, RespostasCHL.CodProd as CodigoProduto, " +
                                "  Produto.Nome, 0 as ValorUnitario, 0 as ValorTotal, Produto.CodigoInterno, " +
                                "  Produto.ValorCusto, Produto.UnidadeMedida, 'U' as Tamanho, 0 as UniSemDesc, 0 as Promocao, " +
                                "  0 as Desconto, 1 as Autorizado From (((((ItensCheckList left Join RespostasCHL on ItensCheckList.CodResposta =  " +
                                "  RespostasCHL.Codigo) left join TotalCheckList on TotalCheckList.CodOrdens = ItensCheckList.CodOrdens) " +
                                " left join Carro on Carro.Codigo=TotalCheckList.CodCarro) left join Produto on Produto.Codigo =  " +
                                " RespostasCHL.CodProd) left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo)  " +
                                " left join Categoria on SubCategoria.CodCategoria=Categoria.Codigo Where " +
                                " TotalCheckList.CodOrdens=" + parCodOrdem + " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " " +
                                " And RespostasCHL.CodProd is not null Order by Categoria.Codigo");
                        // Running sums that replace the *Custo* and *Total* placeholders once
                        // every item has been added.
                        Double dblCustoTotal = 0.00;
                        Double dblTotal = 0.00;

                        while (rsItens.next()) {

                            // ---------- COLETA DADOS -----------

                            String Qtd = rsItens.getString("Qtd");
                            String CodigoProduto = rsItens.getString("CodigoProduto");
                            String Nome = rsItens.getString("Nome");
                            // Price, cost and promotion fields are fixed values here; only the
                            // quantity, product code, name, internal code, size and discount come
                            // from the query.
                            String ValorUnitario = "0";
                            String ValorTotal = "0";
                            String CodigoInterno = rsItens.getString("CodigoInterno");
                            String ValorCusto = "0";
                            String UnidadeMedida = "UN";
                            String Tamanho = rsItens.getString("Tamanho");
                            String UniSemDesc = "0" ;
                            String Promocao = "False";
                            String Desconto = rsItens.getString("Desconto");
                            String Autorizado = "True";
                            String DataAdd = Funcoes.getData();

                            String strMedidaA = "0";
                            String strMedidaB = "0";
                            String strQtdMedida = "0";

                            // ---------- CUSTO TOTAL -----------

                            String strCustoItem = ValorCusto;
                            // With ValorCusto fixed at "0", both the item cost and the running
                            // cost total stay 0.00.
                            strCustoItem = String.valueOf(Double.valueOf(strCustoItem) * Double.valueOf(Qtd));
                            dblCustoTotal = dblCustoTotal + (Double.valueOf(strCustoItem) * Double.valueOf(Qtd));

                            // ---------- TOTAL -----------
                            String strTotalItem = ValorTotal;
                            // ValorTotal is also "0", so dblTotal stays 0.00 and the header total
                            // comes out as zero.
                            strTotalItem = String.valueOf(Double.valueOf(strTotalItem) * Double.valueOf(Qtd));
                            dblTotal = dblTotal + Double.valueOf(strTotalItem);

                            String strAuxiliarItem = Funcoes.Auxiliar();
                            String strTabelaPreco = "PADRÃO";

                            // ---------- SALVAR -----------

                            if (!bolPassou) {

                                Query += "\n\n" + "SET DATEFORMAT dmy INSERT INTO ItensConsig (CodOrdens, Qtd, CodigoProduto, " +
                                        " Produto, ValorUnitario, ValorTotal, CodigoInterno, Custo, UM, Tamanho, CodConfig, UniSemDesc, " +
                                        " Promocao, Desconto, MedidaA, MedidaB, QtdMedida, DataAdd, CodigoFuncionario, Autorizado, CampoPedido, TabelaPreco, AuxiliarPed) " +
                                        " Values(" + CodPed + "," + Qtd + "," +
                                        "'" + CodigoProduto + "'," + "'" + String.valueOf(Nome).replace("'", "''") + "'," +
                                        Funcoes.Num(ValorUnitario) + "," + Funcoes.Num(ValorTotal) + "," +
                                        "'" + CodigoInterno + "'," + Funcoes.Num(ValorCusto) + "," +
                                        "'" + UnidadeMedida + "'," + "'" + Tamanho + "'," +
                                        modFuncoes.CodConfig + "," + Funcoes.Num(UniSemDesc) + "," +
                                        "'" + Promocao + "'," + Desconto + "," +
                                        strMedidaA + "," + strMedidaB + "," + strQtdMedida + "," +
                                        "'" + DataAdd + "'," + "'" + modFuncoes.CodFunc +
                                        "','" + Autorizado + "'," + "'','" + strTabelaPreco + "','" + strAuxiliarItem + "');";

                                bolPassou = true;

                            } else {

                                Query += "\n\n" + "SET DATEFORMAT dmy INSERT INTO ItensConsig (CodOrdens, Qtd, CodigoProduto, " +
                                        " Produto, ValorUnitario, ValorTotal, CodigoInterno, Custo, UM, Tamanho, CodConfig, UniSemDesc, " +
                                        " Promocao, Desconto, MedidaA, MedidaB, QtdMedida, DataAdd, CodigoFuncionario, Autorizado, CampoPedido, TabelaPreco, AuxiliarPed) " +
                                        " Values(" + CodPed + "," + Qtd + "," +
                                        "'" + CodigoProduto + "'," + "'" + String.valueOf(Nome).replace("'", "''") + "'," +
                                        Funcoes.Num(ValorUnitario) + "," + Funcoes.Num(ValorTotal) + "," +
                                        "'" + CodigoInterno + "'," + Funcoes.Num(ValorCusto) + "," +
                                        "'" + UnidadeMedida + "'," + "'" + Tamanho + "'," +
                                        modFuncoes.CodConfig + "," + Funcoes.Num(UniSemDesc) + "," +
                                        "'" + Promocao + "'," + Desconto + "," +
                                        strMedidaA + "," + strMedidaB + "," + strQtdMedida + "," +
                                        "'" + DataAdd + "'," + "'" + modFuncoes.CodFunc +
                                        "','" + Autorizado + "'," + "'','" + strTabelaPreco + "','" + strAuxiliarItem + "');";
                            }


                        }

                        // Total
                        Query = Query.trim().replace("*Custo*", Funcoes.Num(String.valueOf(dblCustoTotal))).trim().replace("*Total*", Funcoes.Num(String.valueOf(dblTotal)));

                        // The placeholders have already been replaced. The script is sent only
                        // when a header row with products was found. A result of "OK" shows a
                        // success message with the order code, and any other result text is shown
                        // as an alert.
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
     * Replaces whatever is in content_frame with the given fragment. Only one transition style is
     * kept per transaction, so the later OPEN setting takes effect. Nothing is added to the back
     * stack.
     */
    public void TrocaFragment(Fragment Fragment)
    {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();

    }

    /**
     * Inflates the screen, locks it to portrait, creates the lists, binds views and loads the
     * category grid. It then wires every listener and, as the last step, reloads the car, client
     * and checklist from the shared modFuncoes codes, so that returning from the client or car
     * screen shows the selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fgm_cadchecklist, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        vetCodigo = new ArrayList<String>();
        vetDescricao = new ArrayList<String>();
        vetIcone = new ArrayList<Bitmap>();

        vetSubCodigo = new ArrayList<String>();
        vetSubDescricao = new ArrayList<String>();
        vetSubIcone = new ArrayList<Bitmap>();

        vetRespostaCodigo = new ArrayList<String>();
        vetRespostaDescricao = new ArrayList<String>();
        vetRespostaIcone = new ArrayList<byte[]>();

        lblPlaca = (TextView) view.findViewById(R.id.CheckList_lblPlaca);
        lblCor = (TextView) view.findViewById(R.id.CheckList_lblCor);
        lblModelo = (TextView) view.findViewById(R.id.CheckList_lblModelo);
        lblAno = (TextView) view.findViewById(R.id.CheckList_lblAno);

        lblCliente = (TextView) view.findViewById(R.id.CheckList_lblCliente);
        lblFantasia = (TextView) view.findViewById(R.id.CheckList_lblFantasia);
        lblCPF = (TextView) view.findViewById(R.id.CheckList_lblCPF);

        lblCheck = (TextView) view.findViewById(R.id.CheckList_lblCheck);
        lblCategoria = (TextView) view.findViewById(R.id.CheckList_lblCategoria);
        lblResposta = (TextView) view.findViewById(R.id.CheckList_lblResposta);

        // Only the category grid starts visible. The other two grids are stacked in the same area
        // and are switched by visibility.
        grdCategorias = (GridView) view.findViewById(R.id.CheckList_grdCategorias);
        grdCategorias.setVisibility(View.VISIBLE);

        grdSubCategorias = (GridView) view.findViewById(R.id.CheckList_grdSubCategorias);
        grdSubCategorias.setVisibility(View.INVISIBLE);

        grdRespostas = (GridView) view.findViewById(R.id.CheckList_grdRespostas);
        grdRespostas.setVisibility(View.INVISIBLE);

        vetOpc = new ArrayList<String>();
        vetImage = new ArrayList<Integer>();

        // Clear, load and bind must run in this order. Failures here are swallowed and leave the
        // grid empty.
        try {
            LimparCategorias();
            CarregarDados();
            CarregarCategorias();
        }
        catch (Exception ERR)
        {

        }

        grdCategorias = (GridView) view.findViewById(R.id.CheckList_grdCategorias);
        grdCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked item's string form is used as the category code in the queries
                // below.
                String str = grdCategorias.getItemAtPosition(position).toString();

                // A client and then a car must be chosen first. After that, clicks count only
                // while the stage is "Categoria".
                if (modFuncoes.strCodCliCheckList.equals("Vazio")){
                    Funcoes.Mensagem(getActivity(), "Selecione o cliente!");
                }else if (modFuncoes.strCodCarroCheckList.equals("Vazio")){

                    Funcoes.Mensagem(getActivity(), "Selecione o veículo!");

                }else if (modFuncoes.strStatusGrid.equals("Categoria")) {
                    modFuncoes.strCodCategoria = str;

                    try{
                        ResultSet rs = Funcoes.CarregarRS("Select Descricao From Categoria Where Codigo=" + modFuncoes.strCodCategoria);
                        while (rs.next()){
                            lblCategoria.setText(rs.getString("Descricao"));
                        }
                    }catch (SQLException e){

                    }

                    LimparSubCategorias();
                    CarregarSubCat();
                    CarregarSubCategorias();
                    // Advancing the stage makes further category clicks do nothing until the stage
                    // returns to "Categoria".
                    modFuncoes.strStatusGrid = "SubCategoria";

                }

            }

        });

        grdSubCategorias = (GridView) view.findViewById(R.id.CheckList_grdSubCategorias);
        grdSubCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked item's string form becomes modFuncoes.strCodSubCategoria, which
                // answer loading, photo saving and item lookups all use.
                String str = grdSubCategorias.getItemAtPosition(position).toString();

                if (modFuncoes.strStatusGrid.equals("SubCategoria")) {
                    modFuncoes.strCodSubCategoria = str;

                    try{
                        ResultSet rs = Funcoes.CarregarRS("Select Descricao From SubCategoria Where Codigo=" + modFuncoes.strCodSubCategoria);
                        while (rs.next()){
                            // Appends " - <subcategory>" to the category label. btnOk later takes
                            // the text before the first "-" as the category name.
                            String strDescricao = lblCategoria.getText().toString();
                            lblCategoria.setText(strDescricao + " - " + rs.getString("Descricao"));
                        }
                    }catch (SQLException e){

                    }

                    LimparRespostas();

                    CarregarResposta();
                    CarregarRespostas();
                    modFuncoes.strStatusGrid = "Respostas";

                }

            }

        });

        grdRespostas = (GridView) view.findViewById(R.id.CheckList_grdRespostas);
        grdRespostas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked item's string form is used as the answer code in the lookups and
                // updates below.
                String str = grdRespostas.getItemAtPosition(position).toString();

                try{
                    ResultSet rs = Funcoes.CarregarRS("Select Resposta From RespostasCHL Where Codigo=" + str.toString());
                    while (rs.next()){
                        lblResposta.setText(" - " + rs.getString("Resposta"));
                        bolResposta = true;
                    }
                }catch (SQLException e){

                }

                // First answer of a new checklist. In order, it reserves the next code in Ordens,
                // inserts the header with the shared client and car, creates unchecked items for
                // every subcategory, and then marks the current subcategory's item with the chosen
                // answer and CheckOk 'True'. The header insert must come before SalvarRespostas
                // because the item lookup joins on it.
                if (Cadastrar.equals("Cadastrar")){

                    String CodOrdem = GerarCodigo();

                    Funcoes.Inserir("Insert Into Ordens (Cod, Tabela, CodConfig)  Values(" + CodOrdem + ",'TotalCheckList'," + modFuncoes.CodConfig + ");" );

                    Funcoes.Inserir("SET DATEFORMAT dmy Insert Into TotalCheckList (CodOrdens, CodCli, CodCarro, Data, CodConfig, Observacao) " +
                            " Values(" +  CodOrdem + "," + modFuncoes.strCodCliCheckList + "," + modFuncoes.strCodCarroCheckList +
                            ", '" + Funcoes.getData() + "'," + modFuncoes.CodConfig + ", '');");


                    SalvarRespostas(CodOrdem);

                    String codCheck = "";

                    try {
                        ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.Codigo From (ItensCheckList left join  RespostasCHL on RespostasCHL.Codigo=ItensCheckList.CodResposta) " +
                                "left join TotalCheckList on  ItensCheckList.CodOrdens = TotalCheckList.CodOrdens " +
                                "Where RespostasCHL.CodSubCat =  " + modFuncoes.strCodSubCategoria +
                                " And ItensCheckList.CodOrdens=" + CodOrdem +
                                "  And TotalCheckList.CodConfig=" + modFuncoes.CodConfig +
                                "  And ItensCheckList.CodConfig=" + modFuncoes.CodConfig);
                        while (rs.next()) {
                            codCheck = rs.getString("Codigo");
                        }
                    } catch (SQLException e) {

                    }

                    // If no item row was found, codCheck stays empty and the WHERE clause ends
                    // without a value.
                    Funcoes.Inserir("Update ItensCheckList set CodResposta=" + str.toString() + ", CheckOk='True' " +
                            "  Where Codigo=" + codCheck);

                    // Stores the new code for the other buttons and reloads the header, which also
                    // writes "Cód. <code>" into lblCheck. After the switch to "Alterar", later
                    // clicks edit this checklist instead of creating another one.
                    modFuncoes.strStatusGrid = "Categoria";
                    modFuncoes.strCodOrdensCheckList = CodOrdem;
                    CarregarCheckList(modFuncoes.strCodOrdensCheckList);
                    Cadastrar = "Alterar";
                    btnOk.setVisibility(View.VISIBLE);

                }else if (Cadastrar.equals("Alterar")){

                    // Editing an existing checklist: its code is taken back from lblCheck. The
                    // item of the current subcategory is updated, or inserted as checked if it
                    // does not exist.
                    String CodOrdem = lblCheck.getText().toString().replace("Cód. ", "");
                    String codCheck = "Vazio";

                    try {
                        ResultSet rs = Funcoes.CarregarRS("Select ItensCheckList.Codigo From (ItensCheckList left join  RespostasCHL on RespostasCHL.Codigo=ItensCheckList.CodResposta) " +
                                "left join TotalCheckList on  ItensCheckList.CodOrdens = TotalCheckList.CodOrdens " +
                                "Where RespostasCHL.CodSubCat =  " + modFuncoes.strCodSubCategoria +
                                " And ItensCheckList.CodOrdens=" + CodOrdem +
                                "  And TotalCheckList.CodConfig=" + modFuncoes.CodConfig +
                                "  And ItensCheckList.CodConfig=" + modFuncoes.CodConfig);
                        while (rs.next()) {
                            codCheck = rs.getString("Codigo");
                        }
                    } catch (SQLException e) {

                    }

                    // "Vazio" remains only when no item row of this subcategory was found.
                    if (!codCheck.equals("Vazio")) {

                        Funcoes.Inserir("Update ItensCheckList set CodResposta=" + str.toString() + ", CheckOk='True' " +
                                "  Where Codigo=" + codCheck);

                    }else{

                        Funcoes.Inserir("Insert Into ItensCheckList (CodOrdens, CodResposta, CheckOk, CodConfig)  Values(" + CodOrdem + "," + str.toString() + ",'True'," + modFuncoes.CodConfig + ");");

                    }

                    btnOk.setVisibility(View.VISIBLE);
                }

                // Reloads the answer grid after either branch so it shows current data.
                try{
                    LimparRespostas();
                    CarregarResposta();
                    CarregarRespostas();
                }catch (Exception e){

                }
            }

        });

        // Marks the client screen as opened from the checklist before switching. The chosen client
        // comes back through modFuncoes.strCodCliCheckList, which onCreateView reads.
        btnCliente = (ImageButton) view.findViewById(R.id.CheckList_btnCliente);
        btnCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modFuncoes.bolBotaoNovo = true;
                modFuncoes.TagClientes = "CheckList";
                modFuncoes.strTelaAtual = "fgmClientes";
                TrocaFragment(new fgmClientes());
            }
        });

        btnCarro = (ImageButton) view.findViewById(R.id.CheckList_btnCarro);
        btnCarro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A car can be picked only after a client, since the car screen is opened for that
                // client.
                if (!modFuncoes.strCodCliCheckList.equals("Vazio")) {
                    modFuncoes.bolBotaoNovo = true;
                    modFuncoes.TagCarros = "CheckList";
                    modFuncoes.strTelaAtual = "fgmCarros";
                    TrocaFragment(new fgmCarros());
                }else{
                    Funcoes.Mensagem(getActivity(), "Selecione o Cliente!");
                }
            }
        });

        btnConsultar = (ImageButton) view.findViewById(R.id.CheckList_btnConsultar);
        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modFuncoes.strTelaAtual = "fgmConCheckList";
                TrocaFragment(new fgmConCheckList());
            }
        });

        btnCamera = (ImageButton) view.findViewById(R.id.CheckList_btnCamera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the category grid has entries. The photo screen is put in edit
                // mode when a checklist already exists, and in create mode otherwise.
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
                        modFuncoes.strTelaAtual = "fgmFotoCheckList";
                        TrocaFragment(new fgmFotoCheckList());
                    }
                }
            }
        });

        // Capturing a photo for an answer requires a client, a car and a chosen answer. The
        // thumbnail is saved in onActivityResult under CAM_REQUEST.
        btnCamRes = (ImageButton) view.findViewById(R.id.CheckList_btnCamRes);
        btnCamRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modFuncoes.strCodCliCheckList.equals("Vazio")) {
                    Funcoes.Mensagem(getActivity(), "Selecione o cliente!");
                } else if (modFuncoes.strCodCarroCheckList.equals("Vazio")) {
                    Funcoes.Mensagem(getActivity(), "Selecione o veículo!");
                } else if (bolResposta) {
                    Intent Cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(Cameraintent, CAM_REQUEST);
                } else {
                    Funcoes.Mensagem(getActivity(), "Selecione a resposta!");
                }
            }
        });

        // A signature needs an existing checklist. TagAssinatura records where the signature
        // screen was opened from.
        btnAssinar = (ImageButton) view.findViewById(R.id.CheckList_btnAssinar);
        btnAssinar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                    Funcoes.Mensagem(getActivity(), "Selecione o check-list!");
                }else{
                    modFuncoes.TagAssinatura = "CheckList";
                    modFuncoes.strTelaAtual = "fgmAssinatura";
                    TrocaFragment(new fgmAssinatura());
                }
            }
        });

        // Generates the checklist PDF with one of two report builders, chosen by the
        // CheckListListaPDF setting, then opens the file in a PDF viewer. Nothing happens until a
        // checklist exists.
        btnImp = (ImageButton) view.findViewById(R.id.CheckList_btnImp);
        btnImp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    Integer intCheck = 0;

                    // intCheck is set to 0 just above, so this branch is the one taken.
                    if (intCheck == 0) {

                        if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {

                            if (modFuncoes.CheckListListaPDF.equals("True")) {

                                try {

                                    String relCheck = relCheckTimbradoLista.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList);
                                    if (!relCheck.equals("OK")) {
                                        Funcoes.Mensagem(getActivity(), "Falha ao exportar o PDF!");
                                    }
                                } catch (Exception e) {

                                }

                                try {

                                    // The report is expected under external storage at
                                    // NANO/Check_<code>.pdf. The viewer is opened even if
                                    // generation reported a failure.
                                    final File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");

                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Uri path = null;
                                    // From API 21, a FileProvider content URI with a read grant is
                                    // used. On older versions, a plain file URI is used, and
                                    // setFlags replaces the flags with CLEAR_TOP alone.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        path = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                        intent.setDataAndType(path, "application/pdf");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setDataAndType(Uri.fromFile(direct), "application/pdf");
                                    }

                                    startActivity(intent);

                                } catch (Exception ex) {

                                }

                            } else {

                                try {

                                    String relCheck = relCheckTimbrado.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList);
                                    if (!relCheck.equals("OK")) {
                                        Funcoes.Mensagem(getActivity(), "Falha ao exportar o PDF!");
                                    }
                                } catch (Exception e) {

                                }

                                try {

                                    final File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");

                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Uri path = null;
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        path = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                        intent.setDataAndType(path, "application/pdf");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setDataAndType(Uri.fromFile(direct), "application/pdf");
                                    }

                                    startActivity(intent);

                                } catch (Exception ex) {

                                }

                            }
                        }
                    } else {
                        Funcoes.Mensagem(getActivity(), "Selecione todas as resposta!");
                    }

                }catch (Exception e){

                }
            }
        });

        // Generates the PDF the same way as printing, but sends it only when the report builder
        // returns "OK". The client's e-mail is prefilled, the file is attached through
        // FileProvider, and a chooser is opened.
        btnEnviar = (ImageButton) view.findViewById(R.id.CheckList_btnEnviar);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    Integer intCheck = 0;

                    if (intCheck == 0) {

                        if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                            if (modFuncoes.CheckListListaPDF.equals("True")) {

                                String relCheck = relCheckTimbradoLista.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList);
                                if (relCheck.equals("OK")) {

                                    // Stays " " when the client row is missing, and the CASE gives
                                    // "" for a null e-mail.
                                    String strEmail = " ";
                                    try {
                                        ResultSet rs = Funcoes.CarregarRS("Select Case When Email is not NULL Then Email Else '' End " +
                                                " as Email From Cliente Where Codigo=" + modFuncoes.strCodCliCheckList);
                                        while (rs.next()) {

                                            strEmail = rs.getString("Email");

                                        }
                                        rs.close();
                                    } catch (SQLException sqlex) {
                                        Funcoes.Alerta(getActivity(), sqlex.toString());
                                    }

                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("application/pdf");
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmail});
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Check_" + modFuncoes.strCodOrdensCheckList);
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "CheckList_Lista Nº " + modFuncoes.strCodOrdensCheckList + " enviado em " + Funcoes.getDataHora() + ".");
                                    File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");
                                    Uri file = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                    emailIntent.putExtra(Intent.EXTRA_STREAM, file);

                                    startActivity(Intent.createChooser(emailIntent, "Enviar"));
                                }

                            } else {

                                String relCheck = relCheckTimbrado.relCheck(getActivity(), modFuncoes.strCodOrdensCheckList);
                                if (relCheck.equals("OK")) {

                                    String strEmail = " ";
                                    try {
                                        ResultSet rs = Funcoes.CarregarRS("Select Case When Email is not NULL Then Email Else '' End " +
                                                " as Email From Cliente Where Codigo=" + modFuncoes.strCodCliCheckList);
                                        while (rs.next()) {

                                            strEmail = rs.getString("Email");

                                        }
                                        rs.close();
                                    } catch (SQLException sqlex) {
                                        Funcoes.Alerta(getActivity(), sqlex.toString());
                                    }

                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("application/pdf");
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmail});
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Check_" + modFuncoes.strCodOrdensCheckList);
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "CheckList_Lista Nº " + modFuncoes.strCodOrdensCheckList + " enviado em " + Funcoes.getDataHora() + ".");
                                    File direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Check_" + modFuncoes.strCodOrdensCheckList + ".pdf");
                                    Uri file = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getPackageName() + ".provider", direct);
                                    emailIntent.putExtra(Intent.EXTRA_STREAM, file);

                                    startActivity(Intent.createChooser(emailIntent, "Enviar"));
                                }

                            }
                        }

                    }else{
                        Funcoes.Mensagem(getActivity(), "Selecione todas as resposta!");
                    }
                }catch (Exception e){

                }
            }
        });

        // Clears every shared checklist code, the grid stage and the mode, then loads a fresh
        // instance of this screen.
        btnCancelar = (Button) view.findViewById(R.id.CheckList_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modFuncoes.strCodCliCheckList = "Vazio";
                modFuncoes.strCodCarroCheckList = "Vazio";
                modFuncoes.strCodOrdensCheckList = "Vazio";
                modFuncoes.strStatusGrid = "Categoria";
                Cadastrar = "Cadastrar";
                modFuncoes.strTelaAtual = "fgmCadCheckList";
                TrocaFragment(new fgmCadCheckList());
            }
        });

        // Checks whether every item of the current category now shares one CheckOk value. If so,
        // the grids go back to categories; otherwise the subcategories of the same category are
        // shown again. In both cases SalvarPedido is then tried and the button is hidden.
        btnOk = (Button) view.findViewById(R.id.CheckList_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String CodOrdem = lblCheck.getText().toString().replace("Cód. ", "");
                // The label reads "Category - Subcategory", so the first piece of the split is the
                // category name.
                String[] vetCategoria = lblCategoria.getText().toString().split("-");
                String Categoria = vetCategoria[0].toString();

                int count = 0;
                try {

                    // Quotes in the category name are doubled so the SQL literal stays intact
                    ResultSet rsCount = Funcoes.CarregarRS("Select CheckOk From (((ItensCheckList left Join RespostasCHL on " +
                            " ItensCheckList.CodResposta=RespostasCHL.Codigo) left Join SubCategoria on RespostasCHL.CodSubCat = " +
                            " SubCategoria.Codigo) left Join " +
                            " Categoria on Categoria.Codigo = SubCategoria.CodCategoria) Left Join " +
                            " TotalCheckList on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens " +
                            " Where TotalCheckList.CodOrdens= " + CodOrdem + " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig +
                            " And  Categoria.Descricao='" + Categoria.replace("'", "''") + "' And ItensCheckList.CodConfig=" + modFuncoes.CodConfig +
                            " Group by CheckOk");
                    while (rsCount.next()) {
                        count++;
                    }
                }catch (Exception e){

                }

                // For example, all items 'True' form one group and the category is done. One
                // 'False' left makes two groups, so the subcategory grid comes back. Zero rows
                // also take the else branch.
                if (count == 1) {

                    try {
                        LimparCategorias();
                        CarregarDados();
                        CarregarCategorias();
                    }
                    catch (Exception ERR)
                    {

                    }
                    lblCategoria.setText("Categoria");
                    lblResposta.setText("");
                    // Clearing bolResposta means the camera button asks for an answer again.
                    bolResposta = false;

                    modFuncoes.strStatusGrid = "Categoria";
                    grdCategorias.setVisibility(View.VISIBLE);
                    grdSubCategorias.setVisibility(View.INVISIBLE);
                    grdRespostas.setVisibility(View.INVISIBLE);

                }else{

                    try{
                        ResultSet rs = Funcoes.CarregarRS("Select Descricao From Categoria  Where Codigo=" + modFuncoes.strCodCategoria);
                        while (rs.next()){
                            lblCategoria.setText(rs.getString("Descricao"));
                        }
                    }catch (SQLException e){

                    }

                    LimparSubCategorias();
                    CarregarSubCat();
                    CarregarSubCategorias();
                    modFuncoes.strStatusGrid = "SubCategoria";

                    grdCategorias.setVisibility(View.INVISIBLE);
                    grdSubCategorias.setVisibility(View.VISIBLE);
                    grdRespostas.setVisibility(View.INVISIBLE);
                    lblResposta.setText("");
                    bolResposta = false;
                }

                // Runs whichever branch was taken. SalvarPedido itself checks that the order does
                // not exist yet and that the checklist's items agree.
                SalvarPedido(CodOrdem);

                btnOk.setVisibility(View.INVISIBLE);
            }
        });

        // Restores the selection made on other screens. Each value is loaded only when it is not
        // "Vazio".
        try{
            if (!modFuncoes.strCodCarroCheckList.equals("Vazio")){
                CarregarCarro(modFuncoes.strCodCarroCheckList);
            }
        }catch (Exception e){

        }

        try{
            if (!modFuncoes.strCodCliCheckList.equals("Vazio")){
                CarregarCliente(modFuncoes.strCodCliCheckList);
            }
        }catch (Exception e){

        }

        // Runs after the car and client loads, so a checklist's own client and car replace them in
        // the labels and shared codes.
        if (!modFuncoes.strCodOrdensCheckList.equals("Vazio")){
            CarregarCheckList(modFuncoes.strCodOrdensCheckList);
        }

        // OK stays hidden until an answer is picked in this screen.
        btnOk.setVisibility(View.INVISIBLE);

        // Alterar Nome do Menu superior
        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);

        // The inflated view is returned only after all listeners are attached and the saved state
        // is loaded.
        return view;

    }
}
