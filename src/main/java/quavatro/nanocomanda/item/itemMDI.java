/*
 * Builds menu tiles, one per label in itemBotao, each with an icon resource and a background
 * drawable resource taken from itemIcone and itemRel at the same position. Rows take their layout
 * from R.layout.item_mdi, which getView inflates itself, even though the constructor passes
 * R.layout.item_mesa to ArrayAdapter.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemMDI extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemBotao;
    private final ArrayList<Integer> itemIcone;
    private final ArrayList<Integer> itemRel;

    public itemMDI(Activity context, ArrayList<String> itemBotao, ArrayList<Integer> itemIcone, ArrayList<Integer> itemRel){
        super(context, R.layout.item_mesa, itemBotao);
        this.context = context;
        this.itemBotao = itemBotao;
        this.itemIcone = itemIcone;
        this.itemRel = itemRel;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.item_mdi, null, true);

        TextView lblBotao = (TextView) rowView.findViewById(R.id.itemMdi_lblBotao);
        ImageView picIcone = (ImageView) rowView.findViewById(R.id.itemMdi_picBotao);
        RelativeLayout rel = (RelativeLayout) rowView.findViewById(R.id.itemMdi_relBotao);

            // Any failure, such as a list shorter than itemBotao or an unknown resource id, is
            // caught; fields set before the failure keep their values and the row is still
            // returned.
            try {
                lblBotao.setText(itemBotao.get(position));
                picIcone.setImageResource(itemIcone.get(position));
                // Each itemRel entry is a drawable resource id, resolved through
                // ContextCompat.getDrawable and set as the tile background.
                rel.setBackgroundDrawable(ContextCompat.getDrawable(context, itemRel.get(position)));
            }catch (Exception e){
            }

        return rowView;
    }
}
