/*
 * Holds screen code built around an order list. The view it creates binds only listComanda; the
 * other members are separate helpers. Seven parallel lists feed an itemComanda adapter, and
 * CarregarDados fills them from open Comanda rows. Further helpers read one comanda's header
 * fields, load and save a logo image, and look for an installed app.
 */
package quavatro.nanocomanda.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemComanda;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class fgmTest extends Fragment {

    /**
     * The seven lists are index-aligned: entry i of each describes the same Comanda row, so every
     * add or clear must touch all of them together.
     */
    ArrayList<String> vetProduto = new ArrayList<String>();
    ArrayList<String> vetQuantidade = new ArrayList<String>();
    ArrayList<String> vetCodProd = new ArrayList<String>();
    ArrayList<Integer> vetImgMesa = new ArrayList<Integer>();
    ArrayList<String> vetCheck = new ArrayList<String>();
    ArrayList<String> vetCodComanda = new ArrayList<String>(),vetCodInterno = new ArrayList<String>();

    Button testebutton1;

    ListView listComanda;

    WebView webView1;

    Button button1;

    private ProgressBar progressBar;
    private int progressStatus = 0;
    EditText txtObs;

    AlertDialog.Builder builder;

    ImageView imageView2;

    /**
     * Lists launcher activities sorted by display name. Once the single package it checks for is
     * found, it shows a message with that package name and stops; if the package is absent,
     * nothing is shown.
     */
    public void Apps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        Collections.sort(activities,      new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo ri : activities) {
            final String str = ri.activityInfo.packageName;
            if(str.equals("com.google.zxing.client.android")){
                Funcoes.Mensagem(getActivity(),String.valueOf(str.trim()));
                break;
            }
        }
    }

    /**
     * Returns the open comanda for modFuncoes.strMesaAtual under the current CodConfig as nine
     * fields joined by "£", in select order. With several grouped rows, the last one wins; with
     * none, or after an SQLException, it returns null.
     */
    private String CarregarDadosMesa(){
        String strComanda = null;
        ResultSet rs = null;
        try {
            rs = Funcoes.CarregarRS("Select CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome  From Comanda Where CodComanda='" +
                    modFuncoes.strMesaAtual + "' And Comanda.Status = 'Aberto' " +
                    " And Comanda.CodConfig =" + modFuncoes.CodConfig +
                    " Group by CodOrdens, CodComanda, CodConfig, Misto, CodFunc, CodCli, Tipo, ImpOk, Nome");
            while (rs.next()) {
                strComanda = rs.getString("CodOrdens")+"£"+rs.getString("CodComanda")+"£"+rs.getString("CodConfig")
                        +"£"+rs.getString("Misto")+"£"+rs.getString("CodFunc")+"£"+rs.getString("CodCli")
                        +"£"+rs.getString("Tipo")+"£"+rs.getString("ImpOk")+"£"+rs.getString("Nome");
            }
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignored) {
                }
            }
        }
        return strComanda;
    }

    public void CarregarMesas(){
        itemComanda adapter = new itemComanda(getActivity(),
                vetProduto,vetQuantidade,vetCodProd, vetImgMesa,vetCheck,vetCodComanda,vetCodInterno);
        // Needs onCreateView to have run first, since listComanda is only bound there.
        listComanda.setAdapter(adapter);
    }

    public void LimparMesas(){
        itemComanda adapter = new itemComanda(getActivity(),
                vetProduto,vetQuantidade,vetCodProd, vetImgMesa,vetCheck,vetCodComanda,vetCodInterno);
        // A fresh adapter is built over the lists just to call clear. The lists are then cleared
        // explicitly, so they end empty whether or not that adapter shares them.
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
     * Loads the rows of comanda 1 for the current CodConfig into the lists. The query rounds
     * amounts to two decimals, and the code then gives them a comma decimal separator.
     */
    private void CarregarDados(){

        try {
            // Comanda
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Produto, Qtd, Convert(Numeric(15,2),ValorUnitario) ValorUni, " +
                    " Convert(Numeric(15,2), Qtd * ValorUnitario) as TotalUni, CodProd, CodProdInterno From " +
                    " Comanda Where CodComanda=1" + " And Comanda.Status = 'Aberto' " +
                    " And Comanda.CodConfig =" + modFuncoes.CodConfig);
            while (rs.next()) {

                // Example: Qtd "2.5", ValorUni "3.00" and TotalUni "7.50" give "Qtd. 2,5 ¬ Vlr Uni
                // 3,00 ¬ Total 7,50".
                String strDados = "Qtd. " + rs.getString("Qtd").replace(".", ",") +
                        " ¬ Vlr Uni " + rs.getString("ValorUni").replace(".", ",") +
                        " ¬ Total " + rs.getString("TotalUni").replace(".", ",");

                vetCodInterno.add("Cód. "+rs.getString("CodProdInterno"));
                vetProduto.add(rs.getString("Produto"));
                vetQuantidade.add(strDados);
                vetCodProd.add(rs.getString("CodProd"));
                // Every row starts with the same clear_img drawable and an unchecked "false" flag.
                vetImgMesa.add(R.drawable.clear_img);
                vetCheck.add("false");
                vetCodComanda.add(rs.getString("Codigo"));
            }
            rs.close();
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    private void CarregarImg(){
        // If SelectImg returns null, the length lookup throws into the empty catch and the image
        // view keeps its current picture.
        byte[] fileBytes = Funcoes.SelectImg("Select Logo from Config Where Codigo='"+modFuncoes.CodConfig+"'");
        try {
            Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
            imageView2.setImageBitmap(bmp);
        }catch(Exception e){

        }
    }

    /**
     * The bitmap is stored as JPEG at quality 60 even though the file is named logo.bmp. The
     * Relatorios folder under external storage must already exist, because createNewFile does not
     * create parent folders and throws IOException instead. An existing file is overwritten by the
     * stream.
     */
    public static File savebitmap(Bitmap bmp) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        File f = new File(Environment.getExternalStorageDirectory()
                + "/Relatorios/"+"logo.bmp");
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        try {
            fo.write(bytes.toByteArray());
        } finally {
            fo.close();
        }

        return f;
    }

    /**
     * Captures what imageView2 currently draws through its drawing cache and writes it with
     * savebitmap. An IOException is only printed.
     */
    private void Save(){
        imageView2.buildDrawingCache(true);
        Bitmap  bmp = imageView2.getDrawingCache(true);
        try {
            savebitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the list view is bound here; none of the loading helpers are called.
        View view = inflater.inflate(R.layout.fgm_test, container, false);
        listComanda = (ListView) view.findViewById(R.id.Test_listComanda);

        return view;
    }

}
