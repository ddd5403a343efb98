/*
 * Renders category or subcategory rows with a description and an icon, and colours each row by the
 * checklist answers stored for it. getView reads shared state in modFuncoes: strStatusGrid chooses
 * which join column the row code is matched on, strCodOrdensCheckList selects the checklist, and
 * CodConfig filters both checklist tables. The query result is reduced to two flags: whether any
 * row came back and whether any row had CheckOk false. A row turns green only when rows exist and
 * none is false; otherwise it is white. SQL errors are shown as a toast through Mensagem, and the
 * flags keep whatever they held when the error was raised.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class itemCadCategorias extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemDescricao;
    private final ArrayList<Bitmap> itemIcone;


    public itemCadCategorias(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemDescricao,ArrayList<Bitmap> itemIcone) {
        // itemCodigo supplies the row count and the code used in the queries; itemDescricao and
        // itemIcone are read at the same position, so they must be at least as long.
        super(context, quavatro.nanocomanda.R.layout.item_cadcategoria, itemCodigo);
        this.context = context;
        this.itemCodigo = itemCodigo;
        this.itemDescricao = itemDescricao;
        this.itemIcone = itemIcone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is not reused, so
        // every row starts from the layout's own defaults.
        View rowView= inflater.inflate(R.layout.item_cadcategoria, null, true);

        TextView lblDecricao = (TextView) rowView.findViewById(R.id.itemCadCategoria_lblDescricao);
        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemFotoCheckList_picIcone);
        RelativeLayout relFundo =  (RelativeLayout) rowView.findViewById(R.id.itemCadCategoria_relFundo);


        lblDecricao.setText(itemDescricao.get(position));
        try { // item sem imagem mantém o ícone do layout
            picIcone.setImageBitmap(itemIcone.get(position));
        }catch (Exception exc)
        { }


        // In "Categoria" mode the row code is matched against Categoria.Codigo. Any other mode
        // first resets the row to white in the else branch, and the "SubCategoria" block below may
        // then recolour it.
        if (modFuncoes.strStatusGrid.equals("Categoria"))
        {
            // When the checklist code is the literal "Vazio", no query runs and no colour is set,
            // so the row keeps the layout's background.
            if(!modFuncoes.strCodOrdensCheckList.equals("Vazio"))
            {
                Boolean bolCheckOk=true;
                Boolean bolPassou=false;
                try
                {
                    // Group by CheckOk returns one row per distinct CheckOk value; for example,
                    // answers {true, true, false} come back as two rows, true and false, and the
                    // row ends up white.
                    ResultSet RSItem = Funcoes.CarregarRSitem
                            ("Select CheckOk From (((ItensCheckList left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) left Join  Categoria on Categoria.Codigo = SubCategoria.CodCategoria) Left Join  TotalCheckList on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens Where TotalCheckList.CodOrdens= " +
                                            modFuncoes.strCodOrdensCheckList + " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig +
                                            " And  Categoria.Codigo=" + itemCodigo.get(position)
                                            +" And ItensCheckList.CodConfig=" + modFuncoes.CodConfig +
                                            " Group by CheckOk");
                    // bolPassou records that at least one answer exists, and a single false
                    // CheckOk clears bolCheckOk for the rest of the loop.
                    while (RSItem.next()) { bolPassou=true;  if (RSItem.getBoolean("CheckOk")==false) { bolCheckOk=false; }  }
                    RSItem.close();
                }catch (SQLException exc)
                { Mensagem(context, exc.toString()); }
                // bolCheckOk starts true, so with no rows it would still be true and paint green;
                // the bolPassou test below turns that case back to white.
                if (bolCheckOk==true)
                {
                    relFundo.setBackgroundColor(Color.parseColor("#32CD32"));
                }else{ relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }

                if (bolPassou==false)
                {relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }

            }
        }else {relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }



        // This is the same check as above but matched on SubCategoria.Codigo. It runs after the
        // first block, whose else branch has already painted the row white.
        if (modFuncoes.strStatusGrid.equals("SubCategoria"))
        {
            if(!modFuncoes.strCodOrdensCheckList.equals("Vazio"))
            {
                Boolean bolCheckOk=true;
                Boolean bolPassou=false;
                try
                {
                    ResultSet RSItem = Funcoes.CarregarRSitem
                            ("Select CheckOk From (((ItensCheckList left Join RespostasCHL on  ItensCheckList.CodResposta=RespostasCHL.Codigo) left Join SubCategoria on RespostasCHL.CodSubCat =  SubCategoria.Codigo) left Join  Categoria on Categoria.Codigo = SubCategoria.CodCategoria) Left Join  TotalCheckList on TotalCheckList.CodOrdens=ItensCheckList.CodOrdens Where TotalCheckList.CodOrdens= " +
                                            modFuncoes.strCodOrdensCheckList + " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig +
                                            " And  SubCategoria.Codigo=" + itemCodigo.get(position)
                                            +"  And ItensCheckList.CodConfig=" + modFuncoes.CodConfig +
                                            " Group by CheckOk");
                    while (RSItem.next()) { bolPassou=true;  if (RSItem.getBoolean("CheckOk")==false) { bolCheckOk=false; }  }
                    RSItem.close();
                }catch (SQLException exc)
                { Mensagem(context, exc.toString()); }
                if (bolCheckOk==true)
                {
                    relFundo.setBackgroundColor(Color.parseColor("#32CD32"));
                }else{ relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }

                if (bolPassou==false)
                {relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); }

            }
        }








        return rowView;
    }

    /**
     * Shows a short toast; here it reports SQL errors from the checklist queries.
     */
    public void Mensagem(Context Context,String Mensagem)
    { Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show(); }
}
