/*
 * Lists the strings in itemTipo as rows, each drawn as black text on a white background. The list
 * given to the constructor is both the data shown and the adapter's row source.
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

public class itemTipo extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemTipo;

    public itemTipo(Activity context, ArrayList<String> itemTipo) {
        super(context, R.layout.item_tipo, itemTipo);
        this.context = context;
        this.itemTipo = itemTipo;
    }

    //Método que configura os elementos na tela, cores, textos.
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_tipo, null, true);

        //Configuração do Layout
        TextView lblTipo = (TextView) rowView.findViewById(R.id.itemTipo_lblTipo);
        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemTipo_relFundo);

        lblTipo.setText(this.itemTipo.get(position));
        // The colours are set on every call, so every row looks the same whatever the layout
        // declares for itemTipo_relFundo and itemTipo_lblTipo.
        relFundo.setBackgroundColor(Color.parseColor("#ffffff"));
        lblTipo.setTextColor(Color.parseColor("#000000"));

        return rowView;
    }

    public void Mensagem(Context Context, String Mensagem) {
        // Shows the given text in a short toast on the supplied context.
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }
}
