/*
 * Renders vehicle rows from six parallel lists, showing plate, model, colour, year and fuel in
 * separate labels, with backgrounds alternating by position. The superclass receives itemLinha, so
 * its size sets the row count, and the other five lists are read at the same index. Each getView
 * call inflates item_carros again and returns it.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemCarros extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemPlaca;
    private final ArrayList<String> itemModelo;
    private final ArrayList<String> itemCor;
    private final ArrayList<String> itemAno;
    private final ArrayList<String> itemCombustivel;
    private final ArrayList<String> itemLinha;

    /**
     * Static, so the alternation state is shared by all itemCarros instances and carries over from
     * one list to the next. It flips once per getView call; the colour follows the row position.
     */
    private static Boolean bolPassou=false;

    public itemCarros(Activity context, ArrayList<String> itemPlaca, ArrayList<String> itemModelo, ArrayList<String> itemCor, ArrayList<String> itemAno,  ArrayList<String> itemCombustivel, ArrayList<String> itemLinha ) {
        // itemLinha decides how many rows exist; itemPlaca, itemModelo, itemCor, itemAno and
        // itemCombustivel must have at least that many entries.
        super(context, quavatro.nanocomanda.R.layout.item_clientes, itemLinha);
        this.context = context;
        this.itemPlaca = itemPlaca;
        this.itemModelo = itemModelo;
        this.itemCor = itemCor;
        this.itemAno = itemAno;
        this.itemCombustivel = itemCombustivel;
        this.itemLinha = itemLinha;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.item_carros, null, true);

        TextView lblPlaca = (TextView) rowView.findViewById(R.id.itemCarros_lblPlaca);
        TextView lblModelo = (TextView) rowView.findViewById(R.id.itemCarros_lblModelo);
        TextView lblCor = (TextView) rowView.findViewById(R.id.itemCarros_lblCor);
        TextView lblAno = (TextView) rowView.findViewById(R.id.itemCarros_lblAno);
        TextView lblCombustivel = (TextView) rowView.findViewById(R.id.itemCarros_lblCombustivel);
        RelativeLayout relFundo =  (RelativeLayout) rowView.findViewById(R.id.itemCarros_relFundo);

        // alterna a cor de fundo entre as linhas
        if (position % 2 == 0)
        { relFundo.setBackgroundColor(Color.parseColor("#FFFFFF")); bolPassou=true;}
        else
        { relFundo.setBackgroundColor(Color.parseColor("#FFFFF0")); bolPassou=false; }

        lblPlaca.setText(itemPlaca.get(position));
        lblModelo.setText(itemModelo.get(position));
        // The colour is shown with a leading " - " separator, for example " - Prata".
        lblCor.setText(" - "+itemCor.get(position));
        lblAno.setText(itemAno.get(position));
        lblCombustivel.setText(itemCombustivel.get(position));

        return rowView;
    }

    /**
     * Short toast helper; it needs the context the toast is shown in.
     */
    public void Mensagem(Context Context, String Mensagem)
    { Toast.makeText(Context,Mensagem, Toast.LENGTH_SHORT).show(); }

}
