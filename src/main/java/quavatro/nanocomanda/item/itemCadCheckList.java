/*
 * Renders checklist answer rows: a description cut to 13 characters, an icon decoded from stored
 * bytes, and, in "Respostas" grid mode, a background coloured by the checklist results for that
 * answer code. The colouring uses the shared modFuncoes state (strStatusGrid,
 * strCodOrdensCheckList, CodConfig) and matches the row code against RespostasCHL.Codigo. Green
 * means rows came back and none had CheckOk false. Every other outcome is white, except that a
 * "Vazio" checklist code leaves the layout's own background.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class itemCadCheckList extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemDescricao;
    private final ArrayList<byte[]> itemIcone;


    /**
     * itemCodigo sets the row count; the description and icon lists are read at the same position
     * and must be at least as long.
     */
    public itemCadCheckList(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemDescricao,ArrayList<byte[]> itemIcone) {
        super(context, quavatro.nanocomanda.R.layout.item_cadchecklist, itemCodigo);
        this.context = context;
        this.itemCodigo = itemCodigo;
        this.itemDescricao = itemDescricao;
        this.itemIcone = itemIcone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Bitmap bmp;

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.item_cadchecklist, null, true);

        TextView lblDecricao = (TextView) rowView.findViewById(R.id.itemCadCheckList_lblDescricao);
        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemCadCheckList_picIcone);
        RelativeLayout relFundo =  (RelativeLayout) rowView.findViewById(R.id.itemCadCheckList_relFundo);

        Integer intDecricao=itemDescricao.get(position).length();
        if (intDecricao>13) {
            // The filter must be in place before setText because TextView applies its filters when
            // the text is assigned; a 20-character description shows only its first 13.
            lblDecricao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            lblDecricao.setText(itemDescricao.get(position));
        }else
        { lblDecricao.setText(itemDescricao.get(position)); }

        try{
            // A null entry or a position past the end of itemIcone throws here; the exception is
            // swallowed and the row keeps the layout's icon.
            bmp = BitmapFactory.decodeByteArray(itemIcone.get(position), 0, itemIcone.get(position).length);
            picIcone.setImageBitmap(bmp);
        }catch (Exception exc)
        { }

           // Only "Respostas" mode runs the query; any other mode falls to the else branch and the
           // row is painted white.
           if (modFuncoes.strStatusGrid.equals("Respostas")) {
            if(!modFuncoes.strCodOrdensCheckList.equals("Vazio")) {
                Boolean bolCheckOk=true;
                Boolean bolPassou=false;
                try
                {
                    // Grouping by CheckOk returns one row per distinct value; for example, answers
                    // {true, false} give two rows and the row turns white.
                    ResultSet RSItem = Funcoes.CarregarRSitem
                            ("Select CheckOk From (((ItensCheckList left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) left Join  Categoria on Categoria.Codigo = SubCategoria.CodCategoria) Left Join  TotalCheckList on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens Where TotalCheckList.CodOrdens= " +
                                    modFuncoes.strCodOrdensCheckList +  " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig+
                                    " And  RespostasCHL.Codigo=" + itemCodigo.get(position) + "  And ItensCheckList.CodConfig=" + modFuncoes.CodConfig + " Group by CheckOk");

                    while (RSItem.next()) { bolPassou=true;  if (RSItem.getBoolean("CheckOk")==false) { bolCheckOk=false; }  }
                    RSItem.close();
                }catch (SQLException exc)
                { Mensagem(context, exc.toString()); }
                // With no rows bolCheckOk is still true; the bolPassou test below turns that case
                // white.
                if (bolCheckOk==true)
                {
                    relFundo.setBackgroundColor(Color.parseColor("#32CD32"));
                }else{ relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }

                if (bolPassou==false)
                {relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }



            }
        }
        else
        { relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }




        return rowView;
    }

    public void Mensagem(Context Context,String Mensagem)
    { Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show(); }
}
