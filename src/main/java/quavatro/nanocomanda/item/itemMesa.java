/*
 * Fills one cell per entry in itemCodComanda with the table number from itemMesa, the client from
 * itemCliente and an image from itemImg, all read at the same position.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemMesa extends ArrayAdapter<String> {
    protected Object gridView1;
    private final Activity context;
    private final ArrayList<String> itemMesa;
    private final ArrayList<String> itemCliente;
    private final ArrayList<String> itemCodComanda;
    private final ArrayList<Integer> itemImg;

    public itemMesa(Activity context, ArrayList<String> itemMesa, ArrayList<String> itemCliente, ArrayList<String> itemCodComanda, ArrayList<Integer> itemImg) {
        // itemCodComanda backs the adapter and sets the count, so the other three lists must be at
        // least as long.
        super(context, R.layout.item_mesa, itemCodComanda);
        this.context = context;
        this.itemMesa = itemMesa;
        this.itemCliente = itemCliente;
        this.itemCodComanda = itemCodComanda;
        this.itemImg = itemImg;
    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.item_mesa, null, true);

        // lblCodOrdem points at the lblCliMesa view and is filled with the client name, not an
        // order code.
        TextView lblCodOrdem = (TextView) rowView.findViewById(R.id.lblCliMesa);
        TextView lblNumMesa = (TextView) rowView.findViewById(R.id.lblNumMesa);
        ImageView picMesa = (ImageView) rowView.findViewById(R.id.picItemMesa);

        lblNumMesa.setText(itemMesa.get(position));
        lblCodOrdem.setText(itemCliente.get(position));
        // itemImg holds drawable resource ids, passed straight to setImageResource.
        picMesa.setImageResource(itemImg.get(position));

        return rowView;
    }
}
