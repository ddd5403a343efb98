/*
 * Shows each string of itemLinha as the single text of a row, one row per list entry, in list
 * order.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemQuery extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemLinha;

    public itemQuery(Activity context, ArrayList<String> itemLinha) {
        super(context, R.layout.item_query, itemLinha);
        this.context = context;
        this.itemLinha = itemLinha;
    }

    //Método que configura os elementos na tela, textos.
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row from R.layout.item_query and fills it from itemLinha at the
        // requested position.
        View rowView = inflater.inflate(R.layout.item_query, null, true);

        //Configuração do Layout
        TextView lblProduto = (TextView) rowView.findViewById(R.id.itemQuery_lblLinha);

        //Configuração dos Produtos/Informações do Layout
        lblProduto.setText(itemLinha.get(position));

        return rowView;
    }

    public void Mensagem(Context Context, String Mensagem) {
        // Shows the given text in a short toast on the supplied context.
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }
}
