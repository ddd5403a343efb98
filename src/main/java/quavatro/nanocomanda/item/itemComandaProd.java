/*
 * Turns parallel lists of product names, values and bitmaps into list rows, one row per entry of
 * the code list handed to the superclass. getView reads the entry at the same position from each
 * list, so the name and value lists must hold at least as many entries as the code list. A short
 * image list is tolerated only through the catch around the bitmap. Mensagem is a separate helper
 * that shows a short toast.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemComandaProd extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemNome;
    private final ArrayList<String> itemValor;
    private final ArrayList<Bitmap> itemImagem;

    public itemComandaProd(
            Activity context,
            ArrayList<String> itemCodigo,
            ArrayList<String> itemNome,
            ArrayList<String> itemValor,
            ArrayList<Bitmap> itemImagem) {

        // The code list is what the adapter counts, so the number of rows equals its size.
        super(context, R.layout.item_comandaprod, itemCodigo);
        this.context = context;

        this.itemCodigo = itemCodigo;
        this.itemNome = itemNome;
        this.itemValor = itemValor;
        this.itemImagem = itemImagem;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Each call inflates a new row and ignores the recycled view argument, so no earlier row
        // state carries over.
        View rowView = context.getLayoutInflater().inflate(R.layout.item_comandaprod, null, true);

        TextView lblNome = (TextView) rowView.findViewById(R.id.itemComandaProd_lblNome);

        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemComandaProd_picImage);

        TextView lblValor = (TextView) rowView.findViewById(R.id.itemComandaProd_lblValor);

        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.itemComandaProd_relFundo);

        int intLength = itemNome.get(position).length();

        // A LengthFilter also applies to setText, so a 40-character name shows only its first 32
        // characters; shorter names are shown whole.
        if (intLength > 32) {
            lblNome.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            lblNome.setText(itemNome.get(position));
        } else {
            lblNome.setText(itemNome.get(position));
        }

        lblValor.setText(itemValor.get(position));

        // An index past the end of the image list throws IndexOutOfBoundsException inside get; the
        // empty catch keeps the icon the layout gives it instead of failing the list.
        try {
            picIcone.setImageBitmap(itemImagem.get(position));
        } catch (Exception ex) {

        }

        return rowView;
    }

    /**
     * Função para Exibir Mensagens ao Usuário
     *
     * @param Context:  Context onde deve-se apresentar a mensagem
     * @param Mensagem: Mensagem a ser apresentada
     */
    public void Mensagem(Context Context, String Mensagem) {
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }

}
