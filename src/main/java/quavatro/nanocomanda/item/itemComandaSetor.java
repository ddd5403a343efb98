/*
 * Builds one list row per sector name, showing the name and the bitmap at the same position. The
 * row count comes from the name list, and the image list is read by the same index. That list may
 * be shorter without failing, because of the catch in getView. Mensagem shows a short toast and is
 * independent of the row logic.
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

public class itemComandaSetor extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemNome;
    private final ArrayList<Bitmap> itemImagem;

    public itemComandaSetor(
            Activity context,
            ArrayList<String> itemCodigo,
            ArrayList<String> itemNome,
            ArrayList<Bitmap> itemImagem) {

        // The name list is what the adapter counts, so itemCodigo plays no part in the number of
        // rows.
        super(context, R.layout.item_comandasetor, itemNome);
        this.context = context;

        this.itemCodigo = itemCodigo;
        this.itemNome = itemNome;
        this.itemImagem = itemImagem;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = context.getLayoutInflater().inflate(R.layout.item_comandasetor, null, true);

        TextView lblNome = (TextView) rowView.findViewById(R.id.itemComandaSetor_lblNome);

        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemComandaSetor_picImage);

        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.itemComandaSetor_relFundo);

        int intLength = itemNome.get(position).length();

        // Names over 32 characters get a LengthFilter, which setText honours, so a 35-character
        // name is cut to its first 32.
        if (intLength > 32) {
            lblNome.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            lblNome.setText(itemNome.get(position));
        } else {
            lblNome.setText(itemNome.get(position));
        }

        // A missing image index throws inside get; the empty catch leaves the row with the
        // layout's default icon.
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
