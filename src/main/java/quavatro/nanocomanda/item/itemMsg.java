/*
 * Fills a list with one row per string in itemOpc, each row pairing that text with the image whose
 * resource ID sits at the same index of itemImg. The row count comes from itemOpc, which is handed
 * to the ArrayAdapter base, so itemImg must hold at least as many entries or getView throws
 * IndexOutOfBoundsException.
 */
package quavatro.nanocomanda.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemMsg extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemOpc;
    private final ArrayList<Integer> itemImg;

    public itemMsg(Activity context, ArrayList<String> itemOpc, ArrayList<Integer> itemImg) {
        super(context, R.layout.item_msg, itemOpc);
        this.context = context;
        this.itemOpc = itemOpc;
        this.itemImg = itemImg;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_msg, null, true);

        //Configuração do Layout
        ImageView picFoto = (ImageView) rowView.findViewById(R.id.layoutmsg_picFoto);
        TextView lblOpc = (TextView) rowView.findViewById(R.id.layoutmsg_lblObs);

        lblOpc.setText(itemOpc.get(position));
        // itemImg holds integer resource IDs, and each is read at the same position as the label
        // text.
        picFoto.setImageResource(itemImg.get(position));

        return rowView;
    }

    public void Mensagem(Context Context, String Mensagem) {
        // Shows the given text as a short toast on the supplied context.
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }
}
