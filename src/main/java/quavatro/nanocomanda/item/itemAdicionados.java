/*
 * Turns two parallel string lists into rows for added items. Each getView call inflates a new
 * item_comandapdv_add row and paints its background one fixed colour. It then fills the item label
 * and the value label from the entries at the same position. The row count comes from the item
 * list handed to the superclass, so the value list must have at least as many entries.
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

public class itemAdicionados extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemAdicionados;
    private final ArrayList<String> itemValorAdicionado;
    static Boolean bolPassou = false;


    public itemAdicionados(Activity context, ArrayList<String> itemAdicionados, ArrayList<String> itemValorAdicionado) {
        // The item list given to the superclass sets getCount, so it alone decides how many rows
        // are drawn.
        super(context, quavatro.nanocomanda.R.layout.item_comandapdv_add, itemAdicionados);
        this.context = context;
        this.itemAdicionados = itemAdicionados;
        this.itemValorAdicionado = itemValorAdicionado;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(quavatro.nanocomanda.R.layout.item_comandapdv_add, null, true);

        TextView lblAdicionados = (TextView) rowView.findViewById(R.id.itemComandaPdvAdd_lblOpcionais);
        TextView lblValor = (TextView) rowView.findViewById(R.id.itemComandaPdvAdd_lblValor);
        RelativeLayout relFundo =  (RelativeLayout) rowView.findViewById(R.id.itemComandaPdvAdd_relFundo);
        relFundo.setBackgroundColor(Color.parseColor("#FFD191"));

        lblAdicionados.setText(itemAdicionados.get(position));
        // The value is shown with a comma decimal separator, so "12.50" is displayed as "12,50".
        lblValor.setText(itemValorAdicionado.get(position).replace(".",",").replace(",",","));

        return rowView;
    }

    public void Mensagem(Context Context,String Mensagem)
    { Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show(); }

}
