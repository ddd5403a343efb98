/*
 * Lists checklist photos, one row per caption in itemOpc, each with an image decoded from the
 * matching byte array in itemImg. The two lists are read at the same position, so itemImg needs an
 * entry for every caption.
 */
package quavatro.nanocomanda.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemFotoCheckList extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemOpc;
    private final ArrayList<byte[]> itemImg;

    public itemFotoCheckList(Activity context, ArrayList<String> itemOpc, ArrayList<byte[]> itemImg) {
        super(context, R.layout.item_fotochecklist, itemOpc);
        this.context = context;
        this.itemOpc = itemOpc;
        this.itemImg = itemImg;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("ViewHolder") final View rowView = inflater.inflate(R.layout.item_fotochecklist, null, true);

        ImageView picFoto = (ImageView) rowView.findViewById(R.id.itemFotoCheckList_picIcone);
        TextView lblOpc = (TextView) rowView.findViewById(R.id.itemFotoCheckList_lblFoto);

        // The caption is set before decoding, so it shows even when the image step fails.
        lblOpc.setText(itemOpc.get(position));

        try {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the image
            // empty; a null array or a missing index throws, is caught, and leaves the caption
            // without a picture.
            Bitmap bmp = BitmapFactory.decodeByteArray(itemImg.get(position), 0, itemImg.get(position).length);
            picFoto.setImageBitmap(bmp);
        }catch (Exception e){
        }


        return rowView;
    }

    /**
     * Shows the given text as a short Toast on the given context.
     */
    public void Mensagem(Context Context, String Mensagem){
        Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show();
    }
}
